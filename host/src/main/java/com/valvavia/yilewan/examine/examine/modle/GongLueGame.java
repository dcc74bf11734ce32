package com.valvavia.yilewan.examine.examine.modle;

/**
 * A game that has guides.
 * The plug-in's class, under the name the host's code imports.
 */
public class GongLueGame extends com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueGame {
}
