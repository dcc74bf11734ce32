package com.valvavia.yilewan.gbox.plugin.main.modle;

import java.util.List;

/**
 * Common read-only view of a game that the list adapters bind from.
 */
public interface Game {

    //游戏游玩人数
    String getPlayerNO();
    //活跃玩家昵称
    List<String> getPlayer();
    //类型标签
    List<String> getTagList();
    //游戏简介
    String getDescription();

    //游戏Code
    String getGameCode();
    //游戏图片Url
    String getImageUrl();
    //游戏标题
    String getTitle();

    /**
     * Separate from getTitle; GameStory and LeaderBoardGame back it with game_name.
     */
    String getGameName();

    //游戏大类型
    String getGameType();

    //游戏小类型
    String getGameCategory();

    //获取sdkType，如果sdkType为1，则表示是是新的sdk游戏登录模式
    String getSdkType();

    //获取游戏分类名称
    String getGameCategoryName();
    //获取游戏链接
    String getUrl();
    //游戏logo
    String getLogo();
    //是否是掌机类型
    boolean isPhoneGame();
    //是否先登录，在跳转
    boolean hasLogin();
}
