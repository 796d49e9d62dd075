/*
 * Holds interstitial pacing values (a starting count, an interval count and a time interval), read
 * from a JSON config into the lazily created shared instance. The getters return 0 until an
 * enabled config sets them.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;

import org.json.JSONObject;

/**
 * 全屏广告控制类
 */
public class IntersCtrl {

    private static IntersCtrl instance;

    //是否开启该控制
    private boolean isOpen = false;

    //开始投放次数
    private int intersBeginTimes = 0;

    //投放间隔次数
    private int intersIntervalTimes = 0;


    //时间间隔
    private int intersIntervalTime = 0;

    public static IntersCtrl getInstance() {
        if (instance == null) {
            instance = new IntersCtrl();
        }
        return instance;
    }

    public void initCtrl(JSONObject jsonObject) {
        if (jsonObject.has("status")) {
            isOpen = jsonObject.optBoolean("status");
        }

        if (!isOpen) {
            return;
        }

        Log.i("IntersCtrl:" + jsonObject.toString());
        // Keys here are the short forms "beginQty" and "intervalQty", not the "beginQuantity" and
        // "intervalQuantity" read for enter/exit settings. A present non-numeric value becomes 0
        // through optInt.
        if (jsonObject.has("beginQty")) {
            intersBeginTimes = jsonObject.optInt("beginQty");
        }
        if (jsonObject.has("intervalQty")) {
            intersIntervalTimes = jsonObject.optInt("intervalQty");
        }
        if (jsonObject.has("intervalSeconds")) {
            intersIntervalTime = jsonObject.optInt("intervalSeconds");
        }
    }


    public int getIntersBeginTimes() {
        return intersBeginTimes;
    }


    public int getIntersIntervalTimes() {
        return intersIntervalTimes;
    }

    public int getIntersIntervalTime() {
        return intersIntervalTime;
    }
}
