/*
 * Contract for an ad plugin. init takes the activity, and generic ready, show and hide calls are
 * keyed by ad type and scene. Each format (banner, interstitial, video, big native, floating icon)
 * also has its own flag check and show or hide call.
 */
package com.lt.sdk.base.plugin.ad;

import android.app.Activity;

import com.lt.sdk.base.model.AdType;

/**
 * 广告插件接口
 */
public interface IAd {
    void init(Activity activity);

    boolean isReady(AdType type, String sceneId);

    void show(AdType type, String sceneId);

    void hide(AdType type);

    void showBanner(int pos);

    void hideBanner();

    boolean getIntersFlag();

    void showInters();

    boolean getVideoFlag();

    void showVideo();

    boolean getNativeBigFlag();

    void showNativeBig();

    void hideNativeBig();

    boolean getFloatIconFlag();

    void showFloatIcon(double ratioX, double ratioY);

    void hideFloatIcon();
}
