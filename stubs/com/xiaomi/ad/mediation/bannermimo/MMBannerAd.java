// Stand-in for Xiaomi's ad SDK (no rendering, no network), written for this project's callers.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StubAdView;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }

    private final ViewGroup container;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    /** Shows the placeholder in the config's banner container. */
    public void show(AdBannerActionListener listener) {
        if (container == null) {
            listener.onAdRenderFail(-200, "banner container is null");
            return;
        }
        StubAdView.showIn(container, listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }
}
