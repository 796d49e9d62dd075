/*
 * Lazily created singleton that holds the return-key and virtual-key ad settings read from a JSON
 * config block. The two enable checks also require the block's status, while the rates and popup
 * type are returned as stored.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 返回键 & 虚拟键控制类
 */
public class VirtualCtrl {

    private static VirtualCtrl instance;

    //是否开启该控制
    private boolean isOpen = false;

    //返回键是否触发广告
    private boolean openReturnKey = false;

    //返回键触发概率(0-100)
    private int returnKeyRate = 0;

    //虚拟键是否触发广告
    private boolean openVirtualKey = false;

    //虚拟键触发概率(0-100)
    private int virtualKeyRate = 0;

    //弹出广告类型：SPLASH、NATIVE_SCREEN、TEMPLATE_SCREEN、VIDEO、SCREEN
    private String popupType = "";

    public static VirtualCtrl getInstance() {
        if (instance == null) {
            instance = new VirtualCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject jsonObject) {
        // The flag is overwritten only when "status" is present, so without it the previous value
        // is kept.
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        // When the switch is off, none of the key settings are read, and the earlier values stay
        // stored.
        if (!isOpen) {
            return;
        }
        Log.i("VirtualCtrl:" + jsonObject.toString());

        // Each setting is replaced only when its key is present. Absent keys keep their previous
        // values.
        if (jsonObject.has("returnKey")) {
            openReturnKey = jsonObject.optBoolean("returnKey");
        }
        if (jsonObject.has("returnKeyRate")) {
            returnKeyRate = jsonObject.optInt("returnKeyRate");
        }
        if (jsonObject.has("virtualKey")) {
            openVirtualKey = jsonObject.optBoolean("virtualKey");
        }
        if (jsonObject.has("virtualKeyRate")) {
            virtualKeyRate = jsonObject.optInt("virtualKeyRate");
        }
        if (jsonObject.has("popupType")) {
            popupType = jsonObject.optString("popupType");
        }
    }

    public boolean isOpenReturnKey() {
        // Example: {"status":true,"returnKey":true,"returnKeyRate":30} gives true here and 30 from
        // getReturnKeyRate. A later {"status":false} makes this false, while the rate stays 30.
        return isOpen && openReturnKey;
    }

    public int getReturnKeyRate() {
        return returnKeyRate;
    }

    public boolean isOpenVirtualKey() {
        return isOpen && openVirtualKey;
    }

    public int getVirtualKeyRate() {
        return virtualKeyRate;
    }

    /**
     * An empty string means no popupType has been set.
     */
    public String getPopupType() {
        return popupType;
    }
}
