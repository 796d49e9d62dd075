/*
 * Places the template ad as an 80 dp square at a fraction of the screen's width and height, by
 * overriding the params that TemplateInters uses when the ad shows.
 */
package com.lt.sdk.ad.mi.ad;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lt.sdk.base.pub.SDKPlatform;

/**
 * 小米悬浮icon广告管理类：模板广告，按比例放在屏幕上
 */
public class FloatIconAd extends TemplateInters {

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        // 按比例计算icon在屏幕上的位置
        DisplayMetrics displayMetrics = SDKPlatform.getInstance().getMainActivity().getResources().getDisplayMetrics();
        // Converts dp to pixels with rounding. At density 2.0, 80 × 2.0 + 0.5 = 160.5, which
        // truncates to 160 px.
        int size = (int) (80 * displayMetrics.density + 0.5f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The margins scale the screen size by the inherited ratios. For example, 0.1 × 1080 px
        // gives a left margin of 108.
        layoutParams.leftMargin = (int) (floatIconRatioX * displayMetrics.widthPixels);
        layoutParams.topMargin = (int) (floatIconRatioY * displayMetrics.heightPixels);
        return layoutParams;
    }
}
