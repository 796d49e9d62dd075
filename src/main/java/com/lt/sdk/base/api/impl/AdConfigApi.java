/*
 * Requests this app's ad configuration with a GET to the base server URL plus "/ad/getConfig". The
 * query carries the app ID, channel ID, version name and a vpn flag. The listener receives the
 * response's "data" object, or a failure code and message.
 */
package com.lt.sdk.base.api.impl;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.http.HttpClient;
import com.lt.sdk.base.http.IHttpClientListener;
import com.lt.sdk.base.server.ServerManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告配置接口
 */
public class AdConfigApi {

    /**
     * 向服务器查询本应用的广告配置
     */
    public static void queryAdConfig(boolean vpnOrProxy, String versionName, IApiListener<JSONObject> listener) {
        String baseURL = ServerManager.getInstance().getBaseServerURL();
        // With no base URL, the listener fails synchronously with -1 and no request is made.
        if (baseURL == null) {
            listener.onFailed(-1, "server url is not configured");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appID", String.valueOf(ServerManager.getInstance().getAppID()));
        params.put("channelID", String.valueOf(ServerManager.getInstance().getCurrChannel()));
        // A null version name is sent as an empty string.
        params.put("version", versionName == null ? "" : versionName);
        params.put("vpn", vpnOrProxy ? "1" : "0");
        HttpClient.getInstance().get(baseURL + "/ad/getConfig", params, new IHttpClientListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // Success needs "state" equal to 1 and a "data" object. Otherwise the state
                    // and msg are passed on, with optInt and optString giving 0 and "" when
                    // absent. Example: {"state":0,"msg":"x"} leads to onFailed(0, "x").
                    if (json.optInt("state") != 1 || data == null) {
                        listener.onFailed(json.optInt("state"), json.optString("msg"));
                        return;
                    }
                    listener.onSuccess(data);
                } catch (Exception e) {
                    // A body that is not valid JSON fails with -2 and the parser's message.
                    listener.onFailed(-2, "ad config parse failed:" + e.getMessage());
                }
            }

            @Override
            public void onFail() {
                // A transport failure also uses -1, the same code as a missing URL.
                listener.onFailed(-1, "ad config request failed");
            }
        });
    }
}
