/*
 * Adapts the Xiaomi ad integration to the plugin's IBAd interface by forwarding calls to the
 * XiaomiAdCtrl singleton. onAppCreate parses the server-supplied parameters and init starts SDK
 * initialisation, so parsing must come first for the app id and ad ids to be set. Each show, hide,
 * readiness and flag query is passed on unchanged. The lifecycle callbacks have empty bodies.
 */
package com.lt.sdk.ad.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.IBAd;

public class XiaomiAd extends IBAd {
    @Override
    public void onAppCreate(Context context) {
        // Runs at application creation, before any activity-level init, and fills in the ids and
        // settings that init and the splash screen read.
        XiaomiAdCtrl.getInstance().parseParams();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart(){

    }

    @Override
    public void onRestart(){

    }
    @Override
    public void onPause(){

    }
    @Override
    public void onResume(){

    }
    @Override
    public void onStop(){

    }

    @Override
    public void onDestroy(){

    }

    @Override
    public void init(Activity activity) {
        // The Activity argument is not passed on; the controller initialises the SDK with the
        // current application instead.
        XiaomiAdCtrl.getInstance().init();
    }

    @Override
    public boolean isReady(AdType adType, String adInstId) {
        // Readiness comes straight from the controller for the given ad type and instance id.
        return XiaomiAdCtrl.getInstance().isReady(adType, adInstId);
    }

    @Override
    public void show(AdType adType, String adInstId) {
        XiaomiAdCtrl.getInstance().show(adType, adInstId);
    }

    @Override
    public void hide(AdType adType) {
        XiaomiAdCtrl.getInstance().hide(adType);
    }

    @Override
    public void showBanner(int pos) {
        XiaomiAdCtrl.getInstance().showBanner(pos);
    }

    @Override
    public void hideBanner() {
        XiaomiAdCtrl.getInstance().hideBanner();
    }

    @Override
    public boolean getIntersFlag() {
        return  XiaomiAdCtrl.getInstance().getIntersFlag();

    }

    @Override
    public void showInters() {
        XiaomiAdCtrl.getInstance().showInters();
    }


    @Override
    public boolean getVideoFlag() {
        return XiaomiAdCtrl.getInstance().getVideoFlag();
    }

    @Override
    public void showVideo() {
        XiaomiAdCtrl.getInstance().showVideo();
    }

    @Override
    public boolean getNativeBigFlag() {
        return  XiaomiAdCtrl.getInstance().getNativeBigFlag();
    }

    @Override
    public void showNativeBig() {
        XiaomiAdCtrl.getInstance().showNativeBig();
    }

    @Override
    public void hideNativeBig() {
        XiaomiAdCtrl.getInstance().hideNativeBig();
    }


    @Override
    public boolean getFloatIconFlag(){
        return  XiaomiAdCtrl.getInstance().getFloatIconFlag();
    }

    @Override
    public void showFloatIcon(double x, double y) {
        XiaomiAdCtrl.getInstance().showFloatIcon(x,y);
    }

    @Override
    public void hideFloatIcon() {
        XiaomiAdCtrl.getInstance().hideFloatIcon();
    }




}
