/*
 * Lazily created singleton that holds the privacy switch and the policy URL read from a JSON
 * config block.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 隐私政策控制类
 */
public class PrivacyCtrl {

    private static PrivacyCtrl instance;

    //是否开启该控制
    private boolean isOpen = false;

    //隐私政策地址
    private String privacyUrl = "";

    public static PrivacyCtrl getInstance() {
        if (instance == null) {
            instance = new PrivacyCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject jsonObject) {
        // The flag is overwritten only when "status" is present, so without it the previous value
        // is kept.
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        // When the switch is off, the URL is not updated, and getPrivacyUrl still returns the last
        // value set.
        if (!isOpen) {
            return;
        }
        Log.i("PrivacyCtrl:" + jsonObject.toString());

        if (jsonObject.has("url")) {
            privacyUrl = jsonObject.optString("url");
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
