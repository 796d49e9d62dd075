/*
 * Lazily created singleton that holds the jump switch and the jump seconds read from a JSON config
 * block.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 跳转控制类
 */
public class JumpCtrl {

    private static JumpCtrl instance;

    //是否开启该控制
    private boolean isOpen = false;

    //跳转秒数
    private int jumpSeconds = 0;

    public static JumpCtrl getInstance() {
        if (instance == null) {
            instance = new JumpCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject jsonObject) {
        // The flag is overwritten only when "status" is present, so without it the previous value
        // is kept.
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        // When the switch is off, jumpSeconds is left unchanged, and getJumpSeconds still returns
        // its last value.
        if (!isOpen) {
            return;
        }
        Log.i("JumpCtrl:" + jsonObject.toString());

        if (jsonObject.has("jumpSeconds")) {
            jumpSeconds = jsonObject.optInt("jumpSeconds");
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    public int getJumpSeconds() {
        return jumpSeconds;
    }
}
