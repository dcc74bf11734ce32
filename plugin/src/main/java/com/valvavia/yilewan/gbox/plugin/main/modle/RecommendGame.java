/*
 * Recommended game with no fields of its own; everything comes from BaseGame.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

public class RecommendGame extends BaseGame {

}
