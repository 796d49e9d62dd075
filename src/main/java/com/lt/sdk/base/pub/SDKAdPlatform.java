/*
 * Public ad facade that forwards every query and display request to PluginManager and fans ad
 * results out to registered IAdListener objects. Readiness and flag queries run synchronously on
 * the caller's thread. Each show and hide call is posted to the main thread through
 * SDKPlatform.runOnMainThread, so it returns before the ad action happens.
 */
package com.lt.sdk.base.pub;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;

public class SDKAdPlatform {
    private static final String TAG = "LTSDK-SDKAdPlatform";
    private static SDKAdPlatform instance;

    /**
     * The single instance is created on the first call and reused afterwards.
     */
    public static SDKAdPlatform getInstance() {
        if (instance == null) {
            instance = new SDKAdPlatform();
        }
        return instance;
    }

    /**
     * Listeners are kept in registration order and never removed, and onResult notifies them in
     * that order.
     */
    private final List<IAdListener> adListeners = new ArrayList<>();

    /**
     * Answers at once from PluginManager for the given type and placement id, without switching
     * threads.
     */
    public boolean isReady(AdType adType, String posId) {
        return PluginManager.getInstance().isReady(adType, posId);
    }

    public void show(AdType adType, String posId) {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().show(adType, posId));
    }

    public void hide(AdType adType) {
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hide(adType));
    }


    public void addAdListener(IAdListener adListener) {
        if (adListener != null) {
            // A null listener is ignored, but the same listener added twice is stored twice and so
            // is notified twice per result.
            adListeners.add(adListener);
        }
    }

    /**
     * Each listener receives the same code and AdParams object; with no listeners registered, the
     * result goes nowhere.
     */
    public void onResult(int code, AdParams adParams) {
        for (IAdListener listener : adListeners) {
            listener.onResult(code, adParams);
        }
    }


    public void showBanner(int gravity) {
        Log.d(TAG, "showBanner, pos:" + gravity);
        // The gravity value is logged and passed to PluginManager unchanged; this method does not
        // check it.
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showBanner(gravity));
    }

    public void hideBanner() {
        Log.d(TAG, "hideBanner");
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hideBanner());
    }

    public boolean getIntersFlag() {
        // The flag is read synchronously, so it reflects plugin state at call time, not at the
        // later moment when showInters runs on the main thread.
        boolean flag = PluginManager.getInstance().getIntersFlag();
        Log.d(TAG, "getIntersFlag:" + flag);
        return flag;
    }

    public void showInters() {
        Log.d(TAG, "showInters");
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showInters());
    }


    public boolean getVideoFlag() {
        boolean flag = PluginManager.getInstance().getVideoFlag();
        Log.d(TAG, "getVideoFlag:" + flag);
        return flag;
    }

    public void showVideo() {
        Log.d(TAG, "showVideo");
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showVideo());
    }

    public boolean getNativeBigFlag() {
        boolean flag = PluginManager.getInstance().getNativeBigFlag();
        Log.d(TAG, "getNativeBigFlag:" + flag);
        return flag;
    }

    public void showNativeBig() {
        Log.d(TAG, "showNativeBig");
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showNativeBig());
    }

    public void hideNativeBig() {
        Log.d(TAG, "hideNativeBig");
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hideNativeBig());
    }

    public boolean getFloatIconFlag() {
        boolean flag = PluginManager.getInstance().getFloatIconFlag();
        Log.d(TAG, "getFloatIconFlag:" + flag);
        return flag;
    }

    public void showFloatIcon(double ratioX, double ratioY) {
        Log.d(TAG, "showFloatIcon,ratioX:" + ratioX + ";ratioY:" + ratioY);
        // Both ratios are captured by the lambda and handed over as given, with no range check
        // here.
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().showFloatIcon(ratioX, ratioY));
    }

    public void hideFloatIcon() {
        Log.d(TAG, "hideFloatIcon");
        SDKPlatform.getInstance().runOnMainThread(() -> PluginManager.getInstance().hideFloatIcon());
    }

}
