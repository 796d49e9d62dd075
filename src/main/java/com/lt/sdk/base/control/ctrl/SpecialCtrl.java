/*
 * Lazily created singleton that holds the attribution switch read from a JSON config block.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 归因特殊控制类
 */
public class SpecialCtrl {

    private static SpecialCtrl instance;

    //是否开启该控制
    private boolean isOpen = false;

    //是否归因投放
    private boolean adAttribution = false;

    public static SpecialCtrl getInstance() {
        if (instance == null) {
            instance = new SpecialCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject jsonObject) {
        // The flag is overwritten only when "status" is present, so without it the previous value
        // is kept.
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        if (!isOpen) {
            return;
        }
        Log.i("SpecialCtrl:" + jsonObject.toString());

        if (jsonObject.has("adAttribution")) {
            adAttribution = jsonObject.optBoolean("adAttribution");
        }
    }

    public boolean isAdAttribution() {
        // True only when both the block's status and adAttribution are true, so turning the status
        // off hides an earlier true.
        return isOpen && adAttribution;
    }
}
