/*
 * Loads a template ad into its own FrameLayout and shows it by adding that container to the
 * activity's content. The container is removed on hide. doInit must run first, because it captures
 * the activity and the default centered layout params that doLoad and the show path use. Each
 * doLoad drops any container still attached, builds a new container and a new MMAdTemplate, and
 * keeps the first ad of a successful load for doShow. Show events are reported through onShow,
 * onClick and onClose, and doHide detaches the container on the main thread before reporting
 * onHide.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * 小米模板插屏
 */
public class TemplateInters extends XiaomiAdHandle {

    /**
     * Set only by a load that returns a non-empty list. doShow fails while it is null.
     */
    private MMTemplateAd templateAd;            //SDK单次广告数据对象
    /**
     * Recreated on every load and set to null when it is detached, so a later onAdShow skips
     * adding it.
     */
    private FrameLayout container;
    private Activity activity;
    private MMAdTemplate mAdTemplate;
    private FrameLayout.LayoutParams layoutParams;

    @Override
    protected void doInit() {
        super.doInit();

        activity = SDKPlatform.getInstance().getMainActivity();

        // 居中显示
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    protected void doLoad(String _adId) {
        super.doLoad(_adId);
        // Detaches a container left on screen by an earlier load, so two containers never stack in
        // the content view.
        if (container != null && container.getParent() != null){
            ViewGroup viewGroup = (ViewGroup) container.getParent();
            viewGroup.removeView(container);
            container = null;
        }
        container = new FrameLayout(activity);

        //填充请求需要的参数，加载广告
        MMAdConfig adConfig = new MMAdConfig();

        // 判断手机是横屏还是竖屏
        if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {	// 横屏
            // Landscape asks for 1920 wide by 1080 high, and portrait swaps the two.
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
        }else {	// 竖屏
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
        }

        // The ad renders into this container, which stays off screen until onAdShow adds it to the
        // activity.
        adConfig.setTemplateContainer(this.container);
        mAdTemplate = new MMAdTemplate(activity, _adId);

        // Each load uses a new MMAdTemplate, with onCreate called before load.
        mAdTemplate.onCreate();

        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // A null or empty list counts as a failed load. When several ads come back, only
                // the first is kept.
                if (list != null && list.size() > 0) {
                    templateAd = list.get(0);
                    onLoad(true, null);

                } else {
                    onLoad(false, "list == null or list.size() == 0");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                Log.e("TemplateInters onTemplateAdLoadError mmAdError:" + mmAdError.toString());
                onLoad(false, mmAdError.toString());
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();

        // Calling show before any successful load reports a failed show straight away.
        if (templateAd == null){
            onShow(false, "templateAd is null");
            return;
        }

        templateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                // 模板广告加载成功回调，这里不使用
            }

            @Override
            public void onAdRenderFailed() {
                TemplateInters.this.onShow(false, "onAdRenderFailed");
            }

            @Override
            public void onError(MMAdError mmAdError) {
                TemplateInters.this.onShow(false, mmAdError.toString());
            }

            @Override
            public void onAdShow() {

                // The view is added through runOnMainThread, because view changes belong on the UI
                // thread.
                SDKPlatform.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null){
                            // getLayoutParams is the hook subclasses override, as FloatIconAd does
                            // to place the ad elsewhere.
                            activity.addContentView(container, getLayoutParams());
                        }
                    }
                });
                TemplateInters.this.onShow(true, null);
            }

            @Override
            public void onAdClicked() {
                TemplateInters.this.onClick();
            }

            @Override
            public void onAdDismissed() {
                Log.d("TemplateInters onAdDismissed");
                // onClose is reported first, and then the base hide() runs.
                TemplateInters.this.onClose();
                TemplateInters.this.hide();
            }
        });
    }

    /**
     * Returns the full-width, wrap-content, centered params built in doInit.
     */
    protected FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    protected void doHide() {
        super.doHide();

        SDKPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The check lets a hide on a container that is already detached or null do
                // nothing.
                if (container != null && container.getParent() != null){
                    ViewGroup viewGroup = (ViewGroup) container.getParent();
                    viewGroup.removeView(container);
                    container = null;
                }
            }
        });
        // onHide is reported at once and is not held back until the posted removal has run.
        onHide();
    }
}
