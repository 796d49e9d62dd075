/*
 * Singleton facade that forwards ad requests to an IAd plugin and treats a plugin whose init threw
 * as absent. Without a plugin, flag queries return false and show calls do nothing, except that
 * interstitial and video requests still produce a result carrying an error message so the caller
 * gets a callback. The AdInstType methods add a second path: Video goes to the plugin, Splash
 * launches the app's launcher activity, and every other type picks the first ready AdHandler from
 * the list given to setAllAdHandlers, filtered by AdControl.getCanEjectAdList.
 */
package com.lt.sdk.base.plugin.ad;

import android.app.Activity;
import android.content.Intent;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.List;

/**
 * 目的: 广告管理类
 */
public class AdManager {

    /**
     * Created on the first call to getInstance.
     */
    private static AdManager instance;
    private IAd adPlugin;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private List<AdHandler> allAdHandlers;

    /**
     * If plugin.init throws, adPlugin is reset to null, so isInitSuccess returns false and every
     * forwarding method falls back.
     */
    public void initPlugin(Activity context, IAd plugin) {
        try {
            this.adPlugin = plugin;
            adPlugin.init(context);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ad init plugin error:" + e.getMessage());
            this.adPlugin = null;
        }
    }

    public boolean isInitSuccess() {
        return adPlugin != null;
    }

    public boolean isReady(AdType type, String sceneId) {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.isReady(type, sceneId);
    }

    /**
     * Without a plugin, only Inters and Video get an immediate result (1002 and 1004
     * respectively). Other types return without any report.
     */
    public void show(AdType type, String sceneId) {
        if (!isInitSuccess()) {
            if (type == AdType.Inters) {
                SDKAdPlatform.getInstance().onResult(1002,
                        new AdParams().setType(AdType.Inters).setErrorMsg("广告组件未初始化完成"));
            } else if (type == AdType.Video) {
                SDKAdPlatform.getInstance().onResult(1004,
                        new AdParams().setType(AdType.Video).setErrorMsg("广告组件未初始化完成"));
            }
            return;
        }
        adPlugin.show(type, sceneId);
    }

    public void hide(AdType type) {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hide(type);
    }

    public void showBanner(int pos) {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.showBanner(pos);
    }

    public void hideBanner() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hideBanner();
    }

    public boolean getIntersFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getIntersFlag();
    }

    public void showInters() {
        if (!isInitSuccess()) {
            SDKAdPlatform.getInstance().onResult(1002,
                    new AdParams().setType(AdType.Inters).setErrorMsg("广告组件未初始化完成"));
            return;
        }
        adPlugin.showInters();
    }

    public boolean getVideoFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getVideoFlag();
    }

    public void showVideo() {
        if (!isInitSuccess()) {
            SDKAdPlatform.getInstance().onResult(1004,
                    new AdParams().setType(AdType.Video).setErrorMsg("广告组件未初始化完成"));
            return;
        }
        adPlugin.showVideo();
    }

    public boolean getNativeBigFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getNativeBigFlag();
    }

    public void showNativeBig() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.showNativeBig();
    }

    public void hideNativeBig() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hideNativeBig();
    }

    public boolean getFloatIconFlag() {
        if (!isInitSuccess()) {
            return false;
        }
        return adPlugin.getFloatIconFlag();
    }

    public void showFloatIcon(double rateX, double rateY) {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.showFloatIcon(rateX, rateY);
    }

    public void hideFloatIcon() {
        if (!isInitSuccess()) {
            return;
        }
        adPlugin.hideFloatIcon();
    }

    /**
     * Reports no method as supported, and invokeSpecialMethod does nothing.
     */
    public boolean isSupportMethod(String method) {
        return false;
    }

    public void invokeSpecialMethod(String method) {

    }

    /**
     * @param allAdHandlers 初始化所有的广告Handler, 这里用的引用，外面修改了广告handler的参数，这里也是最新的参数
     */
    public void setAllAdHandlers(List<AdHandler> allAdHandlers) {
        // A null or empty list is ignored and the previously set list is kept.
        if (allAdHandlers != null && allAdHandlers.size() > 0) {
            this.allAdHandlers = allAdHandlers;
        }
    }

    /**
     * Uses the same sources that showWithAdInstType draws on, so a true result here means that
     * method would find something to show.
     */
    public boolean isReadyWithAdInstType(AdInstType instType) {
        switch (instType) {
            case Video:
                return getVideoFlag();
            case Splash:
                return getSplashIntent() != null;
            default:
                return getReadyHandler(instType) != null;
        }
    }

    /**
     * Returns whether a display was started, not whether it succeeded. The splash activity is
     * started with request code 1001, and its result comes back to the main activity.
     */
    public boolean showWithAdInstType(AdInstType instType) {
        switch (instType) {
            case Video:
                if (!getVideoFlag()) {
                    return false;
                }
                showVideo();
                return true;
            case Splash:
                Intent intent = getSplashIntent();
                if (intent == null) {
                    return false;
                }
                SDKPlatform.getInstance().getMainActivity().startActivityForResult(intent, 1001);
                return true;
            default:
                AdHandler handler = getReadyHandler(instType);
                if (handler == null) {
                    return false;
                }
                handler.show();
                return true;
        }
    }

    //指定类型没有准备好时，按开关与混插配置补充其他已准备好的插屏类型
    private AdHandler getReadyHandler(AdInstType instType) {
        if (allAdHandlers == null) {
            return null;
        }
        // Returns the first handler in the order from getCanEjectAdList that is ready. Each
        // isReady call also clears that handler's failure counter.
        for (AdHandler handler : AdControl.getInstance().getCanEjectAdList(AdType.Inters, instType, true, allAdHandlers)) {
            if (handler.isReady()) {
                // Marks video handlers used as interstitials, so AdHandler.onReward sends no
                // reward and onHide reports the flag.
                handler.isVideoAsInters = handler.type == AdType.Video;
                return handler;
            }
        }
        return null;
    }

    //开屏广告页是应用的启动页，以非启动方式(isAppLaunch=false)打开，结束后返回游戏
    private Intent getSplashIntent() {
        Activity activity = SDKPlatform.getInstance().getMainActivity();
        if (activity == null) {
            return null;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // Returns null when there is no launcher component, or when the launcher is the current
        // main activity, because starting it would only reopen the game.
        if (launch == null || launch.getComponent() == null
                || launch.getComponent().getClassName().equals(activity.getClass().getName())) {
            return null;
        }
        // The intent targets the launcher component directly and passes isAppLaunch=false.
        return new Intent().setComponent(launch.getComponent()).putExtra("isAppLaunch", false);
    }
}
