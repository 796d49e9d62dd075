/*
 * Shows a Xiaomi template ad inside a view inflated from a layout resource, adds it to the main
 * activity's content, and refreshes it on a timer. doInit inflates the view, finds the inner
 * container the SDK renders into, and registers activity lifecycle listeners. doLoad keeps the
 * first loaded MMTemplateAd. doShow sizes the view, asks the ad to render, attaches the view once
 * the ad reports it was shown, and starts the refresh countdown. When the countdown fires, the
 * banner is hidden and shown again half a second later, and the pause and resume listeners suspend
 * and resume that countdown. All of these paths share updateHandler, so each scheduling step first
 * removes the pending runnable.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.listener.IActivityListener;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.Calendar;
import java.util.List;

/**
 * 小米悬浮banner广告管理类
 */
public class FloatBannerAd extends XiaomiAdHandle {

    private View floatBannerView;
    private ViewGroup container;
    private MMTemplateAd templateAd;            //SDK单次广告数据对象
    private Activity activity;

    private final Handler updateHandler = new Handler();
    /**
     * Runs one refresh cycle: it calls hide, which clears every pending message on updateHandler,
     * then posts a show 500 ms later. The post comes after hide, so the hide override does not
     * cancel it.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateHandler.removeCallbacks(updateRunnable);
            FloatBannerAd.this.hide();
            updateHandler.postDelayed(() -> {
                FloatBannerAd.this.show();
            }, 500);
        }
    };

    /**
     * Holds the wall-clock time in ms of the last pause seen while shown. A value of 0 means no
     * pause has been recorded, and onResume then does nothing.
     */
    private long lastPauseTime = 0;

    /**
     * Seconds between refreshes. doInit replaces this default with the value from XiaomiAdCtrl.
     */
    private int refreshTime = 30;

    @Override
    protected void doInit() {
        super.doInit();

        refreshTime = XiaomiAdCtrl.getInstance().getFloatBannerRefreshTime();

        activity = SDKPlatform.getInstance().getMainActivity();
        LayoutInflater inflate = LayoutInflater.from(activity);
        // The layout and the container id are looked up by name at runtime in the host app's
        // package, not through generated R constants.
        floatBannerView = inflate.inflate(activity.getResources().getIdentifier("xiaomi_float_banner", "layout", activity.getPackageName()), null);
        container = floatBannerView.findViewById(activity.getResources().getIdentifier("float_banner_custom_container", "id", activity.getPackageName()));

        SDKPlatform.getInstance().addActivityListener(new IActivityListener() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                // A pause only matters while the banner is shown. It records the moment and stops
                // the countdown.
                if (!FloatBannerAd.this.isShow){
                    return;
                }
                lastPauseTime = Calendar.getInstance().getTime().getTime();
                updateHandler.removeCallbacks(updateRunnable);

            }

            @Override
            public void onResume() {
                if (!FloatBannerAd.this.isShow || lastPauseTime == 0){
                    return;
                }

                // Resumes the countdown with the time that was left. With refreshTime 30 and a 12
                // s pause, the refresh runs 30000 - 12000 = 18000 ms later. A pause longer than 30
                // s refreshes at once.
                long nextShowTimeDelay = Calendar.getInstance().getTime().getTime() - lastPauseTime;
                if (nextShowTimeDelay <= refreshTime*1000L){
                    updateHandler.postDelayed(updateRunnable, refreshTime*1000L - nextShowTimeDelay);
                }else{
                    updateHandler.postDelayed(updateRunnable, 0);
                }

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

            }
        });
    }

    @Override
    protected void doLoad(String _adId) {
        super.doLoad(_adId);
        //填充请求需要的参数，加载广告
        MMAdConfig adConfig = new MMAdConfig();

        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {	// 横屏
            adConfig.imageWidth = 1920;
            adConfig.imageHeight = 1080;
        }else {	// 竖屏
            adConfig.imageWidth = 1080;
            adConfig.imageHeight = 1920;
        }

        // The SDK renders into the inner container, while floatBannerView is the outer view that
        // gets attached and detached.
        adConfig.setTemplateContainer(container);

        // A new MMAdTemplate is created for each load, and only the ad it returns is kept in a
        // field.
        MMAdTemplate mAdTemplate = new MMAdTemplate(activity, _adId);

        mAdTemplate.onCreate();

        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                if (list != null && list.size() > 0) {
                    templateAd = list.get(0);
                    onLoad(true, null);

                } else {
                    onLoad(false, "list == null or list.size() == 0");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                onLoad(false, mmAdError.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();

        if (templateAd == null || container == null) {
            onShow(false, "templateAd is null or container is null");
            return;
        }

        // Sizes the banner from the default display metrics. In landscape it is 390 by 100 dp, so
        // at density 3 it is 1170 by 300 px. In portrait it takes the full pixel width and is 100
        // dp high.
        WindowManager wm = (WindowManager) ApplicationHolder.getCurrApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;

        FrameLayout.LayoutParams params;
        if (width > height) {//横屏
            params = new FrameLayout.LayoutParams(
                    (int) (390f * density),
                    (int) (100f * density
                    ));
        } else {
            params = new FrameLayout.LayoutParams(width,
                    (int) (100f * density
                    ));
        }

        // Top-centre gravity is set only when the view is not yet attached.
        if (floatBannerView.getParent() == null){
            params.gravity = Gravity.CENTER_HORIZONTAL| Gravity.TOP ;
        }

        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                // 模板广告加载成功回调，这里不使用
            }

            @Override
            public void onAdRenderFailed() {
                FloatBannerAd.this.onShow(false, "onAdRenderFailed");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                FloatBannerAd.this.onShow(false, mmAdError.toString());
            }

            @Override
            public void onAdShow() {

                // The view is attached and success is reported on the main thread, only after the
                // SDK says the ad was shown. A render failure or an error reports a failed show
                // instead.
                SDKPlatform.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (floatBannerView == null) {
                            onShow(false, null);
                            return;
                        }
                        // addContentView needs a detached view, and doHide provides one by
                        // removing the view from its parent before the next refresh shows it
                        // again.
                        activity.addContentView(floatBannerView, params);
                        floatBannerView.setVisibility(View.VISIBLE);
                        onShow(true, null);
                    }
                });
            }

            @Override
            public void onAdClicked() {
                FloatBannerAd.this.onClick();
                // Clicking or dismissing only collapses the view and restarts the full countdown,
                // so the banner comes back at the next refresh.
                FloatBannerAd.this.setViewGone();
            }

            @Override
            public void onAdDismissed() {
                FloatBannerAd.this.onClose();
                FloatBannerAd.this.setViewGone();
            }
        });

        // Each show restarts the countdown from its full length, and removing the runnable first
        // keeps at most one refresh pending.
        updateHandler.removeCallbacks(updateRunnable);
        updateHandler.postDelayed(updateRunnable, refreshTime*1000L);
    }

    private void setViewGone() {
        if (floatBannerView != null) {
            floatBannerView.setVisibility(View.GONE);

            updateHandler.removeCallbacks(updateRunnable);
            updateHandler.postDelayed(updateRunnable, refreshTime*1000L);
        }
    }

    @Override
    public void hide() {
        //刷新中(隐藏后0.5秒再展示)被隐藏时，取消待展示
        updateHandler.removeCallbacksAndMessages(null);
        super.hide();
    }

    @Override
    protected void doHide() {
        super.doHide();
        // Besides collapsing the view, this detaches it, so the next show can add it to the
        // activity again.
        updateHandler.removeCallbacks(updateRunnable);
        if (floatBannerView != null) {
            floatBannerView.setVisibility(View.GONE);

            if (floatBannerView.getParent() != null) {
                ViewGroup group = (ViewGroup) floatBannerView.getParent();
                group.removeView(floatBannerView);
            }
        }
        onHide();
    }

}
