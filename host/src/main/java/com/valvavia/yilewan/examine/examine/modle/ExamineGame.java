package com.valvavia.yilewan.examine.examine.modle;

/**
 * One review or news row; time is in epoch seconds.
 * The plug-in's class, under the name the host's code imports.
 */
public class ExamineGame extends com.valvavia.yilewan.gbox.plugin.examine.modle.ExamineGame {
}
