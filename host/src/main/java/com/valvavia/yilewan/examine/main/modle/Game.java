/*
 * Read-only view of one game entry: image, name, player count, type, players, tags, code,
 * description, category code and name, logo, url and title, plus two yes-or-no flags. It declares
 * getters only, so each implementing class decides which of its own fields supplies every value.
 */
package com.valvavia.yilewan.examine.main.modle;

import java.util.List;

public interface Game {
    /**
     * 游戏图标
     */
    String getImageUrl();

    /**
     * 游戏名称
     */
    String getGameName();

    /**
     * 参与人数
     */
    String getPlayerNO();


    boolean hasLogin();

    boolean isPhoneGame();

    /**
     * 游戏类型
     * 2 手游
     */
    String getGameType();

    List<String> getPlayer();

    String getSdkType();

    List<String> getTagList();

    String getGameCode();

    String getDescription();

    String getGameCategory();

    String getGameCategoryName();

    String getLogo();

    String getUrl();

    String getTitle();
}
