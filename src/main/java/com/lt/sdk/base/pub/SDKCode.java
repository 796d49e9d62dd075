package com.lt.sdk.base.pub;

/**
 * Result codes passed to listener callbacks. They step by 10 and must stay distinct, because
 * listeners such as the one in SDKPlatform compare them with ==.
 */
public class SDKCode {
    public static final int CHANNEL_SDK_INIT_SUCCESS = 10; //渠道 sdk 初始化成功回调
    public static final int CHANNEL_SDK_INIT_FAIL = 20; //渠道 sdk 初始化失败回调
    public static final int AD_SDK_INIT_SUCCESS = 30; //广告 sdk 初始化成功回调
    public static final int AD_SDK_INIT_FAIL = 40; //广告 sdk 初始化失败回调
    public static final int CHANNEL_SDK_LOGIN_SUCCESS = 50; //渠道sdk 登录成功回调
    public static final int CHANNEL_SDK_LOGIN_FAIL = 60; //渠道sdk 登录失败回调
    public static final int SERVER_LOGIN_SUCCESS = 70; //后端服务器登录成功回调
    public static final int SERVER_LOGIN_FAIL = 80; //后台服务器登录失败回调
    public static final int REQ_AD_SUCCESS = 90; //广告请求成功回调
    public static final int REQ_AD_FAIL = 100; //广告请求失败回调
    public static final int PAY_SUCCESS = 110; //支付成功回调
    public static final int PAY_FAIL = 120; //支付失败回调
    public static final int APP_EXIT = 130; //退出游戏的回调

    public static final int REAL_NAME_REGISTER_SUCCESS = 140; //实名注册成功回调

    public static final int PAY_ACTION_EVENT = 150; //支付事件的回调
    public static final int AD_ACTION_EVENT = 160; //广告事件的回调
}
