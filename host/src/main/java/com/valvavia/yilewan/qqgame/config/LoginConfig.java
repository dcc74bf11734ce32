/*
 * Immutable holder for a user's account, nickname, avatar URL, qq and wx app ids and login sig,
 * filled step by step through the nested Builder and consumed by ConfigStorage.storeLoginConfig.
 * The private constructor copies each Builder field once, so later changes to the Builder do not
 * affect an instance that is already built.
 */
package com.valvavia.yilewan.qqgame.config;

public class LoginConfig {

    private String account;
    private String nickName;
    private String avatarUrl;
    private String qqAppId;
    private String wxAppId;
    private String loginSig;

    private LoginConfig(Builder builder) {
        this.account = builder.account;
        this.nickName = builder.nickName;
        this.avatarUrl = builder.avatarUrl;
        this.qqAppId = builder.qqAppId;
        this.wxAppId = builder.wxAppId;
        this.loginSig = builder.loginSig;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getQqAppId() {
        return qqAppId;
    }


    public String getWxAppId() {
        return wxAppId;
    }


    public String getLoginSig() {
        return loginSig;
    }


    /**
     * Each setter returns the same Builder for chaining; any field that is never set stays null,
     * and the matching getter returns null.
     */
    public static class Builder{

        private String account;
        private String nickName;
        private String avatarUrl;
        private String qqAppId;
        private String wxAppId;
        private String loginSig;

        public Builder() {

        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder nickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder avatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder qqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder loginSig(String loginSig) {
            this.loginSig = loginSig;
            return this;
        }

        /**
         * Can be called more than once; each call creates a new LoginConfig holding the Builder's
         * current values.
         */
        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
