package com.valvavia.yybminsdk.bean;

/**
 * 类描述：小游戏的简要信息（小程序AppId与所在位置）
 */
public class YYBMinSimpleDetailBean {
    /**
     * 微信小程序自己的微信AppId
     */
    public String programWxAppId;
    /**
     * 小游戏区域所在卡片位置
     */
    public int posCard;
    /**
     * 小游戏区域所在卡片内位置
     */
    public int posInCard;
    /**
     * 场景位ID
     */
    public String sceneID;
    /**
     * 卡片ID
     */
    public String cardID;

    public YYBMinSimpleDetailBean(String programWxAppId, int posCard, int posInCard, String sceneID, String cardID) {
        this.programWxAppId = programWxAppId;
        this.posCard = posCard;
        this.posInCard = posInCard;
        this.sceneID = sceneID;
        this.cardID = cardID;
    }
}
