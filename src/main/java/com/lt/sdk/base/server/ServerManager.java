/*
 * Reads the SDK settings from a properties file in the app's assets and turns them into server
 * endpoints and app identifiers. initSDKParam must run first, because every getter reads the
 * cached developInfo and returns null, 0 or "" while it is unset or lacks the key. Endpoint
 * getters build on getBaseServerURL, while the order and auth getters let an explicit key override
 * the base-derived path. The class also holds the current UToken for other code to set and read.
 */
package com.lt.sdk.base.server;

import android.content.Context;
import android.util.Base64;

import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.verify.UToken;

import java.util.Map;

public class ServerManager  {

    /**
     * Lazily created on first getInstance call and then shared, so every caller sees the same
     * developInfo and loginToken.
     */
    private static ServerManager instance;	// 单例
    /**
     * Null until initSDKParam runs; each getter checks it before reading a key.
     */
    private SDKParams developInfo;			// 配置文件信息
    private UToken loginToken = null;

    public static ServerManager getInstance() {
        if (instance == null)
            instance = new ServerManager();

        return instance;
    }

    /**
     * 初始化配置信息
     */
    public void initSDKParam(Context mContext) {
        // Replaces any earlier settings, so calling it again reloads the asset file.
        developInfo = getSDKParams(mContext);
    }

    /**
     * 获取SDK参数配置
     */
    private SDKParams getSDKParams(Context mContext){
        // Decodes a Base64 literal into the asset file name; flag 0 is Base64.DEFAULT.
        String filePath = new String(Base64.decode("bHRfZGV2ZWxvcGVyX2NvbmZpZy5wcm9wZXJ0aWVz", 0));

        Map<String,String> propMap = SDKTools.getAssetPropConfig(mContext,filePath);
        return new SDKParams(propMap);
    }

    /**
     * 获取SDK参数配置
     */
    public SDKParams getSDKParams(){
        return developInfo;
    }

    /**
     * 获取服务器地址，无需append参数
     *
     */
    public String getBaseServerURL(){
        // Without the key, or before initSDKParam, there is no base URL and every endpoint built
        // from it becomes null.
        if (developInfo == null || !developInfo.contains("U8SERVER_URL")) {
            return null;
        }
        String baseURL = developInfo.getString("U8SERVER_URL");
        if (baseURL == null || baseURL.trim().length() == 0)
            return null;

        // Strips all trailing slashes so appended paths never produce a double slash; a value
        // ending in "//" loses both.
        while(baseURL.endsWith("/"))
            baseURL = baseURL.substring(0, baseURL.length() - 1);

        return baseURL;
    }

    /**
     * 获取订单地址
     */
    public String getOrderURL() {
        if (developInfo == null)
            return null;

        String orderURL = null;
        // An explicit U8_ORDER_URL wins and is returned as stored, without the trailing-slash
        // trimming or the null check applied to the base URL.
        if (developInfo.contains("U8_ORDER_URL")) {
            orderURL = developInfo.getString("U8_ORDER_URL");
            return orderURL;
        }

        String url = getBaseServerURL();
        if (url == null)
            return null;

        // With base "srv", this gives "srv/pay/getOrderID".
        orderURL = url + "/pay/getOrderID";
        return orderURL;
    }

    /**
     * 获取认证URL
     */
    public String getAuthURL() {
        if (developInfo == null)
            return null;

        String authURL = null;
        // Same override rule as the order URL; otherwise the path "/user/getToken" is appended to
        // the trimmed base.
        if (developInfo.contains("U8_AUTH_URL")) {
            authURL = developInfo.getString("U8_AUTH_URL");
            return authURL;
        }

        String url = getBaseServerURL();
        if (url == null)
            return null;

        authURL = url + "/user/getToken";
        return authURL;
    }

    /**
     * 获取支付完成URL
     */
    public String getPayCompleteURL() {
        if (developInfo == null)
            return null;

        String url = getBaseServerURL();
        if (url == null)
            return null;

        return url + "/pay/complete";
    }

    /**
     * 支付结果校验URL
     */
    public String getPayCheckURL() {
        if (developInfo == null)
            return null;

        String url = getBaseServerURL();
        if (url == null)
            return null;

        return url + "/pay/check";
    }

    public UToken getUToken() {
        return loginToken;
    }

    public void setUToken(UToken ut) {
        loginToken = ut;
    }

    /***
     * 获取当前channel
     */
    public int getCurrChannel(){
        if(developInfo!=null && developInfo.contains("U8_Channel")){
            // A missing key yields channel 0.
            return developInfo.getInt("U8_Channel");
        }else{
            return 0;
        }
    }

    public int getAppID(){
        if(developInfo!=null && developInfo.contains("U8_APPID")){
            return developInfo.getInt("U8_APPID");
        }else{
            return 0;
        }
    }

    public String getAppKey(){
        if(developInfo!=null && developInfo.contains("U8_APPKEY")){
            return developInfo.getString("U8_APPKEY");
        }else{
            return "";
        }
    }

    public String getSDKVersionCode() {

        if(developInfo!=null && developInfo.contains("U8_SDK_VERSION_CODE")){
            return developInfo.getString("U8_SDK_VERSION_CODE");
        }else{
            return "";
        }
    }

    /**
     * True whenever some auth URL resolves, whether from U8_AUTH_URL or from the base URL.
     */
    public boolean isAuth() {
        String authURL = getAuthURL();

        if (authURL == null)
            return false;

        return true;
    }

    /**
     * True whenever an order URL resolves by the same override-then-base rule.
     */
    public boolean isGetOrder() {
        String orderURL = this.getOrderURL();

        if (orderURL == null)
            return false;

        return true;
    }
}
