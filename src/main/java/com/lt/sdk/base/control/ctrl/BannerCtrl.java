/*
 * Holds banner tuning values (refresh interval, same-position load interval, maximum close count
 * and banner type priority), read from one JSON config into a shared, lazily created instance.
 * initCtrl overwrites a value only when status is true and its key is present. Otherwise the
 * getters return the defaults 30, 0, 0 and SYSTEM, or whatever an earlier enabled call set.
 */
package com.lt.sdk.base.control.ctrl;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.BannerPriorityType;

import org.json.JSONObject;

/**
 * banner条控制类
 */
public class BannerCtrl {

    private static BannerCtrl instance;

    //是否开启该控制
    private boolean isOpen = false;

    //banner刷新时间
    private int bannerRefreshTime = 30;

    //同位置加载间隔时间
    private int loadIntervalTime = 0;

    //显示最大关闭次数
    private int maxCloseTimes = 0;

    //banner类型优先级
    private BannerPriorityType bannerPriorityType = BannerPriorityType.SYSTEM;

    public static BannerCtrl getInstance() {
        if (instance == null) {
            instance = new BannerCtrl();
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
        Log.i("BannerCtrl:" + jsonObject.toString());

        // Integers are stored as given with no range check; optInt yields 0 for a present value it
        // cannot read as a number.
        if (jsonObject.has("refreshIntervalSeconds")) {
            bannerRefreshTime = jsonObject.optInt("refreshIntervalSeconds");
        }
        if (jsonObject.has("loadIntervalSeconds")) {
            loadIntervalTime = jsonObject.optInt("loadIntervalSeconds");
        }
        if (jsonObject.has("maxCloseQuantity")) {
            maxCloseTimes = jsonObject.optInt("maxCloseQuantity");
        }
        // Matching is exact and case-sensitive against the enum names, so only "TEMPLATE" or
        // "NATIVE" change the priority. "template", "SYSTEM" or any other string leaves the
        // current value in place, even if an earlier call set TEMPLATE.
        if (jsonObject.has("priorityType")) {
            String priorityType = jsonObject.optString("priorityType");
            if (BannerPriorityType.TEMPLATE.name().equals(priorityType)) {
                bannerPriorityType = BannerPriorityType.TEMPLATE;
            } else if (BannerPriorityType.NATIVE.name().equals(priorityType)) {
                bannerPriorityType = BannerPriorityType.NATIVE;
            }
        }
    }

    public int getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    public int getLoadIntervalTime() {
        return loadIntervalTime;
    }

    public int getMaxCloseTimes() {
        return maxCloseTimes;
    }

    public BannerPriorityType getBannerPriorityType() {
        return bannerPriorityType;
    }
}
