/*
 * Loads and shows a Xiaomi full-screen interstitial on the main activity. doInit captures the
 * activity. doLoad builds a config whose orientation follows XiaomiAdCtrl and keeps the single ad
 * object from the load callback. doShow attaches an interaction listener and then calls showAd. A
 * show is reported as successful only from the SDK's shown callback. Closing reports onClose,
 * destroys the ad object and hides this handle, while a render failure reports a failed show and
 * destroys the ad object.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * 小米插屏广告管理类
 */
public class IntersAd extends XiaomiAdHandle {


    private MMAdFullScreenInterstitial intersAd;	// SDK批量加载广告对象
    private MMFullScreenInterstitialAd interAdObj;			// SDK单次广告数据对象
    private Activity activity;

    @Override
    protected void doInit() {
        super.doInit();
        // Uses a shorter show spacing than the banner's 1000.
        recordShowTimeSpace = 500;
        activity = SDKPlatform.getInstance().getMainActivity();
    }

    @Override
    protected void doLoad(String _adId) {
        super.doLoad(_adId);

        //填充请求需要的参数，加载广告
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;

        // 判断手机是横屏还是竖屏
        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {	// 横屏
            // Only the orientation follows the configured ad orientation. The image and view sizes
            // stay portrait, 1080 by 1920, in both cases.
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }else {	// 竖屏
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        }

        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The same main activity is passed both to the config and to the loader below.
        adConfig.setInsertActivity(this.activity);

        intersAd = new MMAdFullScreenInterstitial(activity, _adId);
        intersAd.onCreate();
        intersAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // A null ad in a success callback is still reported as a failed load, so
                // interAdObj is only ever set to a non-null ad.
                if (mmFullScreenInterstitialAd == null) {
                    onLoad(false, "mmFullScreenInterstitialAd is null.");
                    return;
                }
                interAdObj = mmFullScreenInterstitialAd;

                onLoad(true, null);
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                onLoad(false, mmAdError.toString());
            }
        });

    }

    @Override
    protected void doShow() {
        super.doShow();

        if (interAdObj == null){
            onShow(false, "interAdObj is null.");
            return;
        }

        // The listener is set before showAd so the shown, clicked and closed events reach this
        // handle.
        interAdObj.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // Success is reported here rather than right after showAd, so a render failure
                // yields only a failed show.
                onShow(true, null);

            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                onClick();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                onClose();
                interAdObj.onDestroy();
                // Closing the ad also hides this handle, which ends in doHide reporting onHide.
                IntersAd.this.hide();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
                onShow(false, "code:" + code + ";msg:" + message);

                interAdObj.onDestroy();
            }
        });

        // The ad is shown on the activity captured in doInit.
        interAdObj.showAd(activity);
    }

    @Override
    protected void doHide() {
        super.doHide();
        // Nothing is removed here, because the full-screen ad manages its own window.
        onHide();
    }
}
