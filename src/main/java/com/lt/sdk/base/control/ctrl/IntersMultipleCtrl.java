/*
 * Holds the share given to each ad type for interstitial slots, plus an optional delay window,
 * read from one JSON config into the lazily created shared instance. initCtrl applies two
 * independent gates in order: "status" controls the six rates and "delayStatus" controls the three
 * delay values, so either part can be enabled without the other. Until configured, the rates read
 * 100 for interstitial and 0 for the rest, and the delay is off with zero values.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 插屏多类型比例控制类
 */
public class IntersMultipleCtrl {

    private static IntersMultipleCtrl instance;

    private boolean isOpen = false;

    /**
     * Defaults to 100 while the other five rates default to 0.
     */
    private int intersRate = 100;

    private int nativeIntersRate = 0;

    private int templateIntersRate = 0;

    private int intersVideoRate = 0;

    private int videoRate = 0;

    private int splashRate = 0;

    //是否开启隔时间功能
    private boolean isDelay = false;

    //隔时间开始段
    private int delayBeginTime = 0;

    //隔时间结束段
    private int delayEndTime = 0;

    /**
     * 延迟期间投放间隔次数
     */
    private int delayIntervalTimes = 0;

    public static IntersMultipleCtrl getInstance() {
        if (instance == null) {
            instance = new IntersMultipleCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject jsonObject) {
        initIntersRate(jsonObject);
        initIntersDelay(jsonObject);
    }

    /**
     * Rates are stored as given, without rebalancing: {"status":true,"videoRate":40} leaves
     * intersRate at 100 and sets videoRate to 40.
     */
    private void initIntersRate(JSONObject jsonObject) {
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        if (!isOpen) {
            return;
        }
        Log.i("IntersMultipleCtrl:" + jsonObject.toString());
        if (jsonObject.has("screenRate")) {
            intersRate = jsonObject.optInt("screenRate");
        }
        if (jsonObject.has("nativeScreenRate")) {
            nativeIntersRate = jsonObject.optInt("nativeScreenRate");
        }
        if (jsonObject.has("templateScreenRate")) {
            templateIntersRate = jsonObject.optInt("templateScreenRate");
        }
        if (jsonObject.has("videoScreenRate")) {
            intersVideoRate = jsonObject.optInt("videoScreenRate");
        }
        if (jsonObject.has("videoRate")) {
            videoRate = jsonObject.optInt("videoRate");
        }
        if (jsonObject.has("splashRate")) {
            splashRate = jsonObject.optInt("splashRate");
        }
    }

    /**
     * Runs even when status is false, because initCtrl calls it unconditionally. Begin and end
     * times are stored as read, with no ordering check between them.
     */
    private void initIntersDelay(JSONObject jsonObject) {
        if (jsonObject.has("delayStatus")) {
            isDelay = jsonObject.optBoolean("delayStatus");
        }

        if (!isDelay) {
            return;
        }

        if (jsonObject.has("popupBeginTime")) {
            delayBeginTime = jsonObject.optInt("popupBeginTime");
        }
        if (jsonObject.has("popupEndTime")) {
            delayEndTime = jsonObject.optInt("popupEndTime");
        }
        if (jsonObject.has("popupIntervalQuantity")) {
            delayIntervalTimes = jsonObject.optInt("popupIntervalQuantity");
        }
    }

    public int getIntersRate() {
        return intersRate;
    }

    public int getNativeIntersRate() {
        return nativeIntersRate;
    }

    public int getTemplateIntersRate() {
        return templateIntersRate;
    }

    public int getIntersVideoRate() {
        return intersVideoRate;
    }

    public int getVideoRate() {
        return videoRate;
    }

    public int getSplashRate() {
        return splashRate;
    }


    public boolean isDelay() {
        return isDelay;
    }

    public int getDelayBeginTime() {
        return delayBeginTime;
    }

    public int getDelayEndTime() {
        return delayEndTime;
    }

    public int getDelayIntervalTimes() {
        return delayIntervalTimes;
    }
}
