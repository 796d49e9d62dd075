/*
 * Shows a Xiaomi mediation banner inside a vertical LinearLayout that is attached to the main
 * activity's content FrameLayout. Each doLoad discards the previous container, builds a fresh one,
 * hands it to a new MMAdBanner, and keeps the first MMBannerAd the load returns. doShow makes that
 * container visible, pins it to the top or bottom, and asks the ad to render into it. doHide only
 * sets the container GONE, so it stays attached and is reused until the next load. doShow depends
 * on an earlier successful doLoad, because it uses both bannerAdObj and layout.
 */
package com.lt.sdk.ad.mi.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lt.sdk.ad.mi.XiaomiAdCtrl;
import com.lt.sdk.ad.mi.XiaomiAdHandle;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAd extends XiaomiAdHandle {

	private MMAdBanner bannerAd;				// SDK批量加载广告对象
	private MMBannerAd bannerAdObj;		// SDK单次广告数据对象
	private LinearLayout layout;						// banner广告所在容器的布局

	@Override
	protected void doInit() {
		super.doInit();
		recordShowTimeSpace = 1000;	//banner 1秒钟之内，只显示一次
	}

	/**
	 * Creates the container lazily and caches it in layout, so later calls return the same view
	 * until removeBannerContainer clears it. In landscape the width is two thirds of the screen,
	 * divided as integers first: a 2400 px wide display gives 2400/3*2 = 1600 px. In portrait it
	 * spans the full width.
	 */
	private LinearLayout getBannerContainer() {
		if (layout!= null){
			return layout;
		}

		recordShowTimeSpace = 1000;
		final Activity context = SDKPlatform.getInstance().getMainActivity();

		FrameLayout contentParent = context.getWindow().getDecorView().findViewById(android.R.id.content);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.FILL_HORIZONTAL);

		// 判断手机是横屏还是竖屏
		LinearLayout.LayoutParams adLayoutParams;
		if ("landscape".equals(XiaomiAdCtrl.getInstance().getAdOrientation())) {	// 横屏
			adLayoutParams = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels/3*2, LinearLayout.LayoutParams.WRAP_CONTENT);
		}else {	// 竖屏
			adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// The parent is the activity's content FrameLayout, which is why doShow treats the
		// container's layout params as FrameLayout.LayoutParams when it sets their gravity.
		contentParent.addView(layout, adLayoutParams);
		layout.requestLayout();
		return layout;

	}

	private void removeBannerContainer(){
		if (layout == null){
			return ;
		}

		ViewGroup parent = (ViewGroup) layout.getParent();
		parent.removeView(layout);
		layout = null;
	}


	@Override
	protected void doLoad(String _adId) {
		super.doLoad(_adId);

		// Dropping the old container before the request makes getBannerContainer below build a new
		// one, so each load renders into its own view.
		removeBannerContainer();
		Activity context = SDKPlatform.getInstance().getMainActivity();
		//填充请求需要的参数，加载广告
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 640;
		adConfig.imageHeight = 320;
		adConfig.viewWidth = 600;
		adConfig.viewHeight = 90;
		adConfig.setBannerContainer(getBannerContainer());
		adConfig.setBannerActivity(context);
		bannerAd = new MMAdBanner(context, _adId);
		//Banner广告使用下面的这个生命周期方法onCreate
		bannerAd.onCreate();
		bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
			@Override
			public void onBannerAdLoadError(MMAdError mmAdError) {
				Log.e("onBannerAdLoadError mmAdError:" + mmAdError.toString());
				onLoad(false, mmAdError.toString());

			}

			@Override
			public void onBannerAdLoaded(List<MMBannerAd> list) {
				//批量加载回调
				if (list == null || list.size() == 0) {
					onLoad(false, "ad list is null or ad list size is 0");
					return;
				}
				//加载完成，取第一个广告对象
				bannerAdObj = list.get(0);
				onLoad(true, null);

			}
		});
	}


	@Override
	protected void doShow() {
		super.doShow();

		if (bannerAdObj == null){
			onShow(false, "bannerAdObj is null.");
			return;
		}

		// Success is reported before the ad renders. A later render failure only hides the banner
		// and does not report a failed show.
		onShow(true, null);
		layout.setVisibility(View.VISIBLE);
		// A bannerShowPos of 1 pins the container top-centre, and any other value pins it
		// bottom-centre.
		if (bannerShowPos == 1){
			((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL ;
		}else{
			((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL ;
		}

		LinearLayout adContainer =  getBannerContainer();

		// Clears views left from a previous show so the new render does not stack on top of them.
		adContainer.removeAllViews();
		bannerAdObj.show(new MMBannerAd.AdBannerActionListener() {
			@Override
			public void onAdClicked() {
				BannerAd.this.onClick();
			}

			@Override
			public void onAdShow() {
			}

			@Override
			public void onAdDismissed() {
				Log.d("BannerAd onAdDismissed");
				BannerAd.this.onClose();
				BannerAd.this.hide();
			}

			@Override
			public void onAdRenderFail(int errorCode, String errorMessage) {
				Log.d("BannerAd onAdRenderFail. code:" + errorCode + " msg:" + errorMessage);
				BannerAd.this.hide();
			}
		});

	}

	@Override
	protected void doHide() {
		super.doHide();
		
		// Hiding keeps the container attached and only collapses it, and doShow makes it visible
		// again.
		if (layout != null){
			layout.setVisibility(View.GONE);
		}
		onHide();
	}
}
