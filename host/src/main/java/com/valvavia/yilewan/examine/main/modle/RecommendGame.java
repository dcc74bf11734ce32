/*
 * Adds no members to BaseGame. It serves as the element type of RecommendGameResponse's list.
 */
package com.valvavia.yilewan.examine.main.modle;

public class RecommendGame extends BaseGame {

}
