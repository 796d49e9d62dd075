/*
 * Holds a process-wide set of on/off flags, filled from one JSON config object and read through
 * boolean getters. The single instance is created lazily by getInstance, so every caller shares
 * the same flags. initCtrl must run before the getters mean anything: until then, or while the
 * config's status is false, every flag reads false. Each key overwrites its flag only when
 * present, so successive initCtrl calls merge into the earlier values rather than reset them.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 广告开关控制类
 */
public class AdSwitchCtrl {

    /**
     * Created on the first getInstance call and kept for the life of the class; nothing here
     * clears or replaces it.
     */
    private static AdSwitchCtrl instance;

    /**
     * Master gate read from the "status" key. It has no getter, so callers see it only through the
     * other flags staying at their prior values.
     */
    private boolean isOpen = false;

    private boolean disableRealNameSwitch = false;
    private boolean skipRealNameSwitch = false;
    private boolean rebootSkipLoginSwitch = false;

    private boolean bannerSwitch = false;
    private boolean intersSwitch = false;
    private boolean splashSwitch = false;
    private boolean videoSwitch = false;
    private boolean intersVideoSwitch = false;

    private boolean nativeBannerSwitch = false;
    private boolean templateBannerSwitch = false;
    private boolean nativeIntersSwitch = false;
    private boolean templateIntersSwitch = false;

    private boolean nativeBigSwitch = false;
    private boolean floatIconSwitch = false;
    private boolean floatBannerSwitch = false;
    private boolean nativeTransparentSwitch = false;
    private boolean nativeSplashSwitch = false;

    private boolean customizeSwitch1 = false;

    public static AdSwitchCtrl getInstance() {
        if (instance == null) {
            instance = new AdSwitchCtrl();
        }
        return instance;
    }

    /**
     * Precondition: jsonObject is non-null, because has is called on it first. A present key whose
     * value optBoolean cannot read as a boolean sets its flag to false. Example:
     * {"status":true,"banner":true} sets bannerSwitch to true and leaves every other flag as it
     * was.
     */
    public void initCtrl(JSONObject jsonObject) {
        // Without a "status" key, isOpen keeps its earlier value, so a later config that omits the
        // key is still processed after an enabled one.
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }
        // Returning here leaves each flag at its default false or at what an earlier enabled call
        // set; a disabled config does not clear them.
        if (!isOpen) {
            Log.e("该条广告开关控制配置未打开开关");
            return;
        }
        Log.i("AdSwitchCtrl:" + jsonObject.toString());
        if (jsonObject.has("disableRealName")) {
            disableRealNameSwitch = jsonObject.optBoolean("disableRealName");
        }
        if (jsonObject.has("skipRealName")) {
            skipRealNameSwitch = jsonObject.optBoolean("skipRealName");
        }
        if (jsonObject.has("rebootSkipLogin")) {
            rebootSkipLoginSwitch = jsonObject.optBoolean("rebootSkipLogin");
        }
        if (jsonObject.has("banner")) {
            bannerSwitch = jsonObject.optBoolean("banner");
        }
        // Config keys differ from field names here: "screen" feeds intersSwitch, "videoScreen"
        // intersVideoSwitch, "nativeScreen" nativeIntersSwitch, "templateScreen"
        // templateIntersSwitch and "nativeBigImg" nativeBigSwitch.
        if (jsonObject.has("screen")) {
            intersSwitch = jsonObject.optBoolean("screen");
        }
        if (jsonObject.has("splash")) {
            splashSwitch = jsonObject.optBoolean("splash");
        }
        if (jsonObject.has("video")) {
            videoSwitch = jsonObject.optBoolean("video");
        }
        if (jsonObject.has("videoScreen")) {
            intersVideoSwitch = jsonObject.optBoolean("videoScreen");
        }
        if (jsonObject.has("nativeBanner")) {
            nativeBannerSwitch = jsonObject.optBoolean("nativeBanner");
        }
        if (jsonObject.has("templateBanner")) {
            templateBannerSwitch = jsonObject.optBoolean("templateBanner");
        }
        if (jsonObject.has("nativeScreen")) {
            nativeIntersSwitch = jsonObject.optBoolean("nativeScreen");
        }
        if (jsonObject.has("templateScreen")) {
            templateIntersSwitch = jsonObject.optBoolean("templateScreen");
        }
        if (jsonObject.has("nativeBigImg")) {
            nativeBigSwitch = jsonObject.optBoolean("nativeBigImg");
        }
        if (jsonObject.has("floatIcon")) {
            floatIconSwitch = jsonObject.optBoolean("floatIcon");
        }
        if (jsonObject.has("floatBanner")) {
            floatBannerSwitch = jsonObject.optBoolean("floatBanner");
        }
        if (jsonObject.has("nativeTransparent")) {
            nativeTransparentSwitch = jsonObject.optBoolean("nativeTransparent");
        }
        if (jsonObject.has("nativeSplash")) {
            nativeSplashSwitch = jsonObject.optBoolean("nativeSplash");
        }
        // Only one customize key, "customize1", is read.
        if (jsonObject.has("customize1")) {
            customizeSwitch1 = jsonObject.optBoolean("customize1");
        }
    }

    public boolean isDisableRealNameSwitch() {
        return disableRealNameSwitch;
    }

    public boolean isSkipRealNameSwitch() {
        return skipRealNameSwitch;
    }

    public boolean isRebootSkipLoginSwitch() {
        return rebootSkipLoginSwitch;
    }

    public boolean isBannerSwitch() {
        return bannerSwitch;
    }

    public boolean isIntersSwitch() {
        return intersSwitch;
    }

    public boolean isSplashSwitch() {
        return splashSwitch;
    }

    public boolean isVideoSwitch() {
        return videoSwitch;
    }

    public boolean isIntersVideoSwitch() {
        return intersVideoSwitch;
    }

    public boolean isNativeBannerSwitch() {
        return nativeBannerSwitch;
    }

    public boolean isTemplateBannerSwitch() {
        return templateBannerSwitch;
    }

    public boolean isNativeIntersSwitch() {
        return nativeIntersSwitch;
    }

    public boolean isTemplateIntersSwitch() {
        return templateIntersSwitch;
    }

    public boolean isNativeBigSwitch() {
        return nativeBigSwitch;
    }

    public boolean isFloatIconSwitch() {
        return floatIconSwitch;
    }

    public boolean isFloatBannerSwitch() {
        return floatBannerSwitch;
    }

    public boolean isNativeTransparentSwitch() {
        return nativeTransparentSwitch;
    }

    public boolean isNativeSplashSwitch() {
        return nativeSplashSwitch;
    }

    public boolean isCustomizeSwitch1() {
        return customizeSwitch1;
    }
}
