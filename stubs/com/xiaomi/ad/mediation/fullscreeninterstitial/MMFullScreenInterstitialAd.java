// Stand-in for Xiaomi's ad SDK (no rendering, no network), written for this project's callers.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.StubAdView;

public class MMFullScreenInterstitialAd {
    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows a dialog holding the placeholder; dismissing it is the close. */
    public void showAd(Activity activity) {
        if (activity == null) {
            if (listener != null) {
                listener.onAdRenderFail(this, -200, "activity is null");
            }
            return;
        }
        // Never reports onAdVideoComplete or onAdVideoSkipped, which the real SDK sends for video
        // creatives.
        dialog = StubAdView.showDialog(activity, () -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed(this);
            }
        });
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    /** Drops the listener and dismisses the dialog if it is still up. */
    public void onDestroy() {
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
