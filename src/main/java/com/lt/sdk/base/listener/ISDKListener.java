/*
 * Callbacks to the game for init, login, account switch, logout, payment, generic results and
 * redemption. Each one carries a code, a message or user data.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

/**
 * SDK 回调监听
 */
public interface ISDKListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UserInfo userInfo);

    void onSwitchAccount(UToken uToken);

    void onLogout();

    void onPayResult(int code, String msg);

    void onResult(int code, String msg);

    void onRedeemResult(String msg);
}
