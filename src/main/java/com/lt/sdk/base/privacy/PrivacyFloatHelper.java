/*
 * Adds a small "隐私政策" label to the top-end corner of the main activity's content view. It appears
 * only when PrivacyCtrl reports the entry open and a URL is present. Tapping the label opens that
 * URL with an ACTION_VIEW intent. The label is kept in floatView, so one helper instance adds it
 * at most once.
 */
package com.lt.sdk.base.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.ctrl.PrivacyCtrl;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * 隐私政策悬浮入口：配置打开时在主Activity上显示，点击打开隐私政策
 */
public class PrivacyFloatHelper {

    private static PrivacyFloatHelper instance;
    private TextView floatView;

    public static PrivacyFloatHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyFloatHelper();
        }
        return instance;
    }

    public void initPrivacyFloat() {
        final String url = PrivacyCtrl.getInstance().getPrivacyUrl();
        final Activity activity = SDKPlatform.getInstance().getMainActivity();
        // If any condition is missing the call does nothing. The floatView check means repeated
        // calls never stack a second label.
        if (!PrivacyCtrl.getInstance().isOpen() || TextUtils.isEmpty(url) || activity == null || floatView != null) {
            return;
        }
        floatView = new TextView(activity);
        floatView.setText("隐私政策");
        floatView.setTextColor(Color.WHITE);
        // ARGB value with alpha 0x88 over black, giving a semi-transparent background behind the
        // white text.
        floatView.setBackgroundColor(0x88000000);
        floatView.setPadding(16, 8, 16, 8);
        floatView.setOnClickListener(v -> {
            // startActivity throws when no app can handle the URL. The failure is only logged, so
            // a tap never crashes the game.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Log.e("open privacy policy failed:" + e.getMessage());
            }
        });
        // The content view is a FrameLayout, so the TOP|END gravity in the layout params places
        // the label in the top corner above the game's own view.
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(floatView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
