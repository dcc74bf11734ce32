package com.valvavia.yilewan.moudle;

/**
 * The app and game values that Tracker copies into every record.
 */
public class TrackAppInfo {
    private final String gameType;
    private final String userId;
    private final String channelId;
    private final String gameId;
    private final String sdkVersionCode;
    private final String sdkVersionName;
    private final String pluginVersionCode;
    private final String pluginVersionName;

    public TrackAppInfo(String gameType, String userId, String channelId, String gameId, String sdkVersionCode, String sdkVersionName, String pluginVersionCode, String pluginVersionName) {
        this.gameType = gameType;
        this.userId = userId;
        this.channelId = channelId;
        this.gameId = gameId;
        this.sdkVersionCode = sdkVersionCode;
        this.sdkVersionName = sdkVersionName;
        this.pluginVersionCode = pluginVersionCode;
        this.pluginVersionName = pluginVersionName;
    }

    public String getGameType() {
        return gameType;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public String getPluginVersionName() {
        return pluginVersionName;
    }
}
