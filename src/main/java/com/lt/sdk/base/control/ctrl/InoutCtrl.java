/*
 * Holds the enter/exit ad settings: a starting count, a time interval, a count interval, and
 * per-type rates for native interstitial, native splash, interstitial, splash and template
 * interstitial. Values come from one JSON config through initCtrl on the lazily created shared
 * instance, and every number is 0 until an enabled config supplies it. isOpen exposes the status,
 * so callers can tell a disabled config from one that set zeros.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 进出广告控制类
 */
public class InoutCtrl {

    private static InoutCtrl instance;

    private boolean isOpen = false;

    private int inoutBeginTimes = 0;

    private int inoutIntervalTime = 0;

    private int inoutIntervalTimes = 0;

    private int nativeIntersRate = 0;

    private int nativeSplashRate = 0;

    private int intersRate = 0;

    private int splashRate = 0;

    private int templateIntersRate = 0;

    public static InoutCtrl getInstance() {
        if (instance == null) {
            instance = new InoutCtrl();
        }
        return instance;
    }

    /**
     * Precondition: jsonObject is non-null. The status gate returns before any other key is read,
     * and absent keys leave their fields untouched. Rates are stored independently:
     * {"status":true,"screenRate":60} sets intersRate to 60 and leaves the other four rates at 0,
     * with no check that they add up to any total.
     */
    public void initCtrl(JSONObject jsonObject) {
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        if (!isOpen) {
            return;
        }
        Log.i("InoutCtrl:" + jsonObject.toString());
        if (jsonObject.has("beginQuantity")) {
            inoutBeginTimes = jsonObject.optInt("beginQuantity");
        }
        if (jsonObject.has("intervalSeconds")) {
            inoutIntervalTime = jsonObject.optInt("intervalSeconds");
        }
        if (jsonObject.has("intervalQuantity")) {
            inoutIntervalTimes = jsonObject.optInt("intervalQuantity");
        }
        if (jsonObject.has("nativeScreenRate")) {
            nativeIntersRate = jsonObject.optInt("nativeScreenRate");
        }
        if (jsonObject.has("nativeSplashRate")) {
            nativeSplashRate = jsonObject.optInt("nativeSplashRate");
        }
        if (jsonObject.has("screenRate")) {
            intersRate = jsonObject.optInt("screenRate");
        }
        if (jsonObject.has("splashRate")) {
            splashRate = jsonObject.optInt("splashRate");
        }
        if (jsonObject.has("templateScreenRate")) {
            templateIntersRate = jsonObject.optInt("templateScreenRate");
        }
    }

    /**
     * Reflects the last "status" value seen, and false before any config supplies one.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public int getInoutBeginTimes() {
        return inoutBeginTimes;
    }

    public int getInoutIntervalTime() {
        return inoutIntervalTime;
    }

    public int getInoutIntervalTimes() {
        return inoutIntervalTimes;
    }

    public int getNativeIntersRate() {
        return nativeIntersRate;
    }

    public int getNativeSplashRate() {
        return nativeSplashRate;
    }

    public int getIntersRate() {
        return intersRate;
    }

    public int getSplashRate() {
        return splashRate;
    }

    public int getTemplateIntersRate() {
        return templateIntersRate;
    }
}
