/*
 * Gives every IAd method an empty body. Flag and readiness queries return false, so a subclass
 * overrides only the formats it really serves and reports nothing ready for the rest. It also adds
 * lifecycle hooks (app create, activity result, start through destroy) that do nothing unless
 * overridden.
 */
package com.lt.sdk.base.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.AdType;

/**
 * 广告插件基类，插件按需重写
 */
public abstract class IBAd implements IAd {

    /**
     * False here: a plugin that does not override this declares no optional method supported.
     */
    public boolean isSupportMethod(String method) {
        return false;
    }

    public void onAppCreate(Context context) {
    }

    @Override
    public void init(Activity activity) {
        // Only logs the concrete subclass name. A subclass that overrides init without calling
        // super skips this log.
        Log.d("ad plugin init:" + getClass().getSimpleName());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean isReady(AdType type, String sceneId) {
        return false;
    }

    @Override
    public void show(AdType type, String sceneId) {
    }

    @Override
    public void hide(AdType type) {
    }

    @Override
    public void showBanner(int pos) {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public boolean getIntersFlag() {
        return false;
    }

    @Override
    public void showInters() {
    }

    @Override
    public boolean getVideoFlag() {
        return false;
    }

    @Override
    public void showVideo() {
    }

    @Override
    public boolean getNativeBigFlag() {
        return false;
    }

    @Override
    public void showNativeBig() {
    }

    @Override
    public void hideNativeBig() {
    }

    @Override
    public boolean getFloatIconFlag() {
        return false;
    }

    @Override
    public void showFloatIcon(double ratioX, double ratioY) {
    }

    @Override
    public void hideFloatIcon() {
    }
}
