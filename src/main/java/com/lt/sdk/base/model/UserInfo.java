/*
 * Immutable login result holding a numeric user ID, a user name and a token, all set in the
 * constructor.
 */
package com.lt.sdk.base.model;

/**
 * 登录成功后回调给游戏的用户信息
 */
public class UserInfo {
    private final int userID;
    private final String userName;
    private final String token;

    public UserInfo(int userID, String userName, String token) {
        this.userID = userID;
        this.userName = userName;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
