/*
 * Analytics plugin contract: init with the activity, initPm with server-supplied parameters, and
 * onResult for each event.
 */
package com.lt.sdk.base.plugin.umg;

import android.app.Activity;

/**
 * 统计插件接口，由游戏配置的统计插件实现
 */
public interface IUmeg {
    void init(Activity activity);

    //服务器下发的统计初始化参数(sc)
    void initPm(String params);

    //上报事件
    void onResult(String jsonString, String eventName);
}
