package com.valvavia.yilewan.qqgame;

// R8 synthetic class
public class QQMiniGameSDK_$$ExternalSynthetic0 {}
