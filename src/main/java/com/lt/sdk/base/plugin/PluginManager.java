/*
 * Process-wide hub between the game and its plugins. loadAllPlugins reads comma-separated class
 * names from the LT_PLUGINS setting and creates each one by reflection. It falls back to demo
 * channel and ad plugins and registers the channel. initAllPlugin then starts the statistics,
 * channel, ad and ad-control layers. Most other calls forward to AdManager, ChannelManager or
 * UmegManager. Lifecycle calls go to the ad plugin and also drive the popup shown on returning to
 * the foreground. loadAllPlugins must run before initAllPlugin and before any lifecycle method,
 * because those use adPlugin.
 */
package com.lt.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.demo.DemoAd;
import com.lt.sdk.base.demo.DemoChannel;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.plugin.ad.IBAd;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.plugin.channel.IBChannel;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.server.ServerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 插件管理类：按开发者配置(LT_PLUGINS)创建插件，并把游戏的调用转给渠道、广告和统计插件
 */
public class PluginManager {

    private static PluginManager instance;

    /**
     * Holds every plugin created successfully, channel and ad plugins included, in config order.
     */
    private final List<PluginModel> plugins = new ArrayList<>();
    /**
     * Set by loadAllPlugins: the last configured IBChannel wins, otherwise a DemoChannel is used.
     */
    private IBChannel channelPlugin;
    /**
     * Set by loadAllPlugins: the last configured IBAd that is not also an IBChannel wins,
     * otherwise a DemoAd is used.
     */
    private IBAd adPlugin;

    //游戏是否切到了后台
    private boolean isPaused = false;
    //回到前台时是否跳过外呼回形(开屏广告页返回)
    private boolean skipNextInout = false;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 应用启动时创建配置的插件，没有配置渠道或广告插件时使用演示插件
     */
    public void loadAllPlugins(Context context) {
        SDKParams params = ServerManager.getInstance().getSDKParams();
        // A missing key gives "", which splits into one empty name that the loop skips.
        String names = params.contains("LT_PLUGINS") ? params.getString("LT_PLUGINS") : "";
        for (String name : names.split(",")) {
            if (TextUtils.isEmpty(name.trim())) {
                continue;
            }
            try {
                // Each class needs a public no-argument constructor. A failure is logged, that
                // entry is skipped, and the remaining names still load.
                Object plugin = Class.forName(name.trim()).newInstance();
                plugins.add(new PluginModel(plugin));
                // A class implementing both IBChannel and IBAd becomes only the channel, because
                // the channel check runs first.
                if (plugin instanceof IBChannel) {
                    channelPlugin = (IBChannel) plugin;
                } else if (plugin instanceof IBAd) {
                    adPlugin = (IBAd) plugin;
                }
            } catch (Exception e) {
                Log.e("create plugin " + name + " failed:" + e);
            }
        }
        // After these fallbacks, both channelPlugin and adPlugin are non-null.
        if (channelPlugin == null) {
            channelPlugin = new DemoChannel();
        }
        if (adPlugin == null) {
            adPlugin = new DemoAd();
        }
        ChannelManager.getInstance().setChannel(channelPlugin);
        channelPlugin.onAppCreate(context);
        adPlugin.onAppCreate(context);
    }

    public void initAllPlugin(Activity activity) {
        // Every loaded plugin, whatever its kind, is offered to UmegManager first. Then the
        // channel, the ad plugin and AdControl are initialised in that order.
        for (PluginModel plugin : plugins) {
            UmegManager.getInstance().initPlugin(activity, plugin);
        }
        ChannelManager.getInstance().init(activity);
        AdManager.getInstance().initPlugin(activity, adPlugin);
        AdControl.getInstance().init(activity);
    }

    /**
     * posId is passed on as the scene id.
     */
    public boolean isReady(AdType adType, String posId) {
        return AdManager.getInstance().isReady(adType, posId);
    }

    public void show(AdType adType, String posId) {
        AdManager.getInstance().show(adType, posId);
    }

    public void hide(AdType adType) {
        AdManager.getInstance().hide(adType);
    }

    public void showBanner(int gravity) {
        AdManager.getInstance().showBanner(gravity);
    }

    public void hideBanner() {
        AdManager.getInstance().hideBanner();
    }

    public boolean getIntersFlag() {
        return AdManager.getInstance().getIntersFlag();
    }

    public void showInters() {
        AdManager.getInstance().showInters();
    }

    public boolean getVideoFlag() {
        return AdManager.getInstance().getVideoFlag();
    }

    public void showVideo() {
        AdManager.getInstance().showVideo();
    }

    public boolean getNativeBigFlag() {
        return AdManager.getInstance().getNativeBigFlag();
    }

    public void showNativeBig() {
        AdManager.getInstance().showNativeBig();
    }

    public void hideNativeBig() {
        AdManager.getInstance().hideNativeBig();
    }

    public boolean getFloatIconFlag() {
        return AdManager.getInstance().getFloatIconFlag();
    }

    public void showFloatIcon(double ratioX, double ratioY) {
        AdManager.getInstance().showFloatIcon(ratioX, ratioY);
    }

    public void hideFloatIcon() {
        AdManager.getInstance().hideFloatIcon();
    }

    /**
     * These support checks ask ChannelManager by method name: "login", "visitorLogin" or "exit".
     */
    public boolean isSupportLogin() {
        return ChannelManager.getInstance().isSupportMethod("login");
    }

    public boolean isSupportVisitorLogin() {
        return ChannelManager.getInstance().isSupportMethod("visitorLogin");
    }

    public void login() {
        ChannelManager.getInstance().login();
    }

    public void visitorLogin() {
        ChannelManager.getInstance().visitorLogin();
    }

    public void pay(PayParams order) {
        ChannelManager.getInstance().pay(order);
    }

    public void consumeOrder(String orderNo) {
        ChannelManager.getInstance().consumeOrder(orderNo);
    }

    public boolean isSupportExit() {
        return ChannelManager.getInstance().isSupportMethod("exit");
    }

    /**
     * 退出：返回键广告触发时先弹广告，不退出
     */
    public void exit(IExitListener listener) {
        // When AdControl reports an exit trigger, the popup type it picks is shown instead of
        // exiting. If that ad fails to show, the normal channel exit runs.
        if (AdControl.getInstance().isInvokeVirtual(true)) {
            AdInstType instType = AdControl.getInstance().getVirtualPopupType();
            Log.d("exit trigger ad:" + instType);
            //弹出广告展示了才拦截退出，否则照常走渠道退出
            if (showPopupAd(instType)) {
                // The exit is held back here, and the listener gets no callback on this path.
                AdControl.getInstance().triggerExitAdMark();
                return;
            }
        }
        ChannelManager.getInstance().exit(listener);
    }

    public void invokeSpecialMethod(String name) {
        ChannelManager.getInstance().invokeSpecialMethod(name);
    }

    public void reportEvent(int type, String eventName, JSONObject json) {
        // A null object is sent as "{}" together with the event name.
        UmegManager.getInstance().report(json == null ? "{}" : json.toString(), eventName);
    }

    public void reportEvent(int type, String eventName, Map<String, Object> json) {
        // The map is wrapped in a JSONObject and handled by the JSONObject overload.
        reportEvent(type, eventName, json == null ? null : new JSONObject(json));
    }

    public void setUserProperty(JSONObject json) {
        // User properties use the same report call with the fixed event name "setUserProperty".
        UmegManager.getInstance().report(json == null ? "{}" : json.toString(), "setUserProperty");
    }

    public void setUserProperty(Map<String, Object> json) {
        setUserProperty(json == null ? null : new JSONObject(json));
    }

    //外呼回形：游戏从后台回到前台时按配置弹出广告
    private void showInoutAd() {
        // Nothing is shown when AdControl has the feature off or reports that the interval limit
        // is reached.
        if (!AdControl.getInstance().isOpenInout() || AdControl.getInstance().isAttainInoutIntervalLimit()) {
            return;
        }
        AdInstType instType = AdControl.getInstance().getInoutPopupType();
        Log.d("inout popup type:" + instType);
        if (instType != null && showPopupAd(instType)) {
            // The last-run time advances only when an ad actually showed, so a failed attempt does
            // not start a new interval.
            AdControl.getInstance().setInoutLastRunTime();
        }
    }

    /**
     * A successful Splash sets skipNextInout. Otherwise, leaving and returning from the splash
     * page would look like a return from the background and trigger another ad.
     */
    private boolean showPopupAd(AdInstType instType) {
        boolean ret = AdManager.getInstance().showWithAdInstType(instType);
        if (ret && instType == AdInstType.Splash) {
            skipNextInout = true;
        }
        return ret;
    }

    public void onStart() {
        adPlugin.onStart();
    }

    public void onRestart() {
        adPlugin.onRestart();
    }

    public void onResume() {
        adPlugin.onResume();
        // An ad pops only if a pause came before this resume and no splash was shown in between.
        // Both flags reset on every resume. So the first resume after launch shows nothing, and
        // one splash suppresses exactly one return.
        boolean isComeBack = isPaused && !skipNextInout;
        isPaused = false;
        skipNextInout = false;
        if (isComeBack) {
            showInoutAd();
        }
    }

    public void onPause() {
        adPlugin.onPause();
        // Records the trip to the background that the next onResume checks.
        isPaused = true;
    }

    public void onStop() {
        adPlugin.onStop();
    }

    public void onDestroy() {
        adPlugin.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adPlugin.onActivityResult(requestCode, resultCode, data);
    }
}
