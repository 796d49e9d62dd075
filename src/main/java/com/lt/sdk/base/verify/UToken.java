/*
 * Result of server login authentication. The no-argument constructor marks failure with no fields
 * set, and the four-argument one marks success. Fields have no setters. ChannelManager checks
 * isSuc before reading userID, username or token.
 */
package com.lt.sdk.base.verify;

/**
 * 服务器登录认证返回的令牌
 */
public class UToken {
    private boolean suc;
    private int userID;
    private String sdkUserID;
    private String username;
    private String token;

    /**
     * On a failed token userID stays 0 and the strings stay null.
     */
    public UToken() {
        this.suc = false;
    }

    public UToken(int userID, String sdkUserID, String username, String token) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
