package com.valvavia.yilewan.examine.game.modle;

/**
 * Data of account/played/like. Nothing in this version reads it.
 */
public class LikeGame {
}
