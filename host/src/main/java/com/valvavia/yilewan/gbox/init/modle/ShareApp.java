package com.valvavia.yilewan.gbox.init.modle;

/**
 * Text and link used to share the app, from the init data ("app_share").
 * The plug-in's class, under the name the host's code imports.
 */
public class ShareApp extends com.valvavia.yilewan.gbox.plugin.init.modle.ShareApp {
}
