// Part of the stand-in for Xiaomi's ad SDK (no rendering, no network): shared helpers of the stand-in ads.
// An ad is a light blue placeholder (content description "ad"; a tap is a click) holding a small dark close label
// (content description "close"; a tap removes the placeholder and reports the close).
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StubAdView {
    private StubAdView() {
    }

    /** Answers on the main thread, later, like a network answer. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The error for an id the stand-in cannot serve (a blank one), or null if it can. */
    public static MMAdError checkId(String adId) {
        return adId == null || adId.trim().isEmpty() ? new MMAdError(-100, "blank ad id") : null;
    }

    public static View placeholder(Context context, Runnable onClick, Runnable onClose) {
        final FrameLayout ad = new FrameLayout(context);
        ad.setContentDescription("ad");
        ad.setMinimumHeight(dp(context, 50));
        ad.setBackgroundColor(0xFF90CAF9);
        ad.setOnClickListener(v -> onClick.run());
        TextView close = new TextView(context);
        close.setContentDescription("close");
        close.setText("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF37474F);
        close.setPadding(dp(context, 6), dp(context, 2), dp(context, 6), dp(context, 2));
        close.setOnClickListener(v -> {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** Puts a placeholder into the container. */
    public static void showIn(ViewGroup container, Runnable onClick, Runnable onClose) {
        container.addView(placeholder(container.getContext(), onClick, onClose),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows a full-screen dialog holding a placeholder; onDismissed runs once it is dismissed. */
    public static Dialog showDialog(Activity activity, Runnable onClick, Runnable onDismissed) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(placeholder(activity, onClick, dialog::dismiss));
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
