package com.valvavia.yilewan.examine.game.modle;

/**
 * Share info of a game (share/h5). This version only caches it; no field is read.
 */
public class ShareGame {
}
