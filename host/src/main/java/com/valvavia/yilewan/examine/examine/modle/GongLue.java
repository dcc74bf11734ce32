package com.valvavia.yilewan.examine.examine.modle;

/**
 * One guide of a game's guide album.
 * The plug-in's class, under the name the host's code imports.
 */
public class GongLue extends com.valvavia.yilewan.gbox.plugin.examine.modle.GongLue {
}
