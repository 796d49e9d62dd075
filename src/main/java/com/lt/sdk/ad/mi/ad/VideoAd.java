/*
 * Loads and shows a rewarded video through MMAdRewardVideo. doLoad builds a fixed-size request,
 * creates a new loader and keeps the loaded MMRewardVideoAd in videoAdObj. doShow attaches a
 * listener that turns shown, clicked, reward, closed and error events into the handler's onShow,
 * onClick, onReward, onClose and failed onShow. It then plays the ad on the activity captured in
 * doInit. Closing reports onClose, destroys the played ad and calls hide().
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 小米激励视频广告管理类
 */
public class VideoAd extends XiaomiAdHandle {

    private MMAdRewardVideo videoAd;	// SDK批量加载广告对象
    private MMRewardVideoAd videoAdObj;		// SDK单次广告数据对象
    private Activity activity;

    @Override
    protected void doInit() {
        super.doInit();
        recordShowTimeSpace = 500;
        // Captured once here. doLoad and doShow use it, so doInit must come first.
        activity = SDKPlatform.getInstance().getMainActivity();
    }

    @Override
    protected void doLoad(String _adId) {
        super.doLoad(_adId);

        //填充请求需要的参数，加载广告
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The image and view sizes stay 1080×1920 in both orientations. Only
        // interstitialOrientation follows the orientation setting.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;

        // 判断手机是横屏还是竖屏
        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {	// 横屏
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }else {	// 竖屏
            adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        }

        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        // Each load builds a new loader, with onCreate called before load.
        videoAd = new MMAdRewardVideo(activity, _adId);
        videoAd.onCreate();
        videoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad on the loaded callback is reported as a failed load.
                if (mmRewardVideoAd == null) {
                    onLoad(false, "mmRewardVideoAd is null.");
                    return;
                }
                videoAdObj = mmRewardVideoAd;

                onLoad(true, null);
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                Log.e("onRewardVideoAdLoadError mmAdError:" + mmAdError.toString());
                onLoad(false, mmAdError.toString());
            }
        });

    }

    @Override
    protected void doShow() {
        super.doShow();

        // Showing before any successful load reports a failed show straight away.
        if (videoAdObj == null){
            onShow(false, "videoAdObj is null.");
            return;
        }

        // The listener is attached before showAd, so the shown event can reach it.
        videoAdObj.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                onShow(true, null);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                onClick();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd) {
                Log.d("VideoAd onAdReward");
                onReward(true);
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                onClose();
                // The ad that was played is destroyed after onClose and before hide().
                mmRewardVideoAd.onDestroy();
                VideoAd.this.hide();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                Log.e("VideoAd onAdError mmAdError:" + mmAdError.toString());
                // Errors while playing are reported as a failed show, not as a close.
                onShow(false, mmAdError.toString());
            }
        });

        videoAdObj.showAd(activity);
    }

    @Override
    protected void doHide() {
        // Nothing needs removing here, since the video is not added to the activity's views.
        // Hiding only reports onHide.
        super.doHide();
        onHide();
    }
}
