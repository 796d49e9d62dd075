// Stand-in for Xiaomi's ad SDK (no rendering, no network), written for this project's callers.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final String adId;

    public MMAdSplash(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    /** Loads and, once loaded, shows the placeholder in the config's splash container. */
    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        StubAdView.post(() -> {
            MMAdError error = StubAdView.checkId(adId);
            ViewGroup container = config.getSplashContainer();
            if (error == null && container == null) {
                error = new MMAdError(-200, "splash container is null");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            StubAdView.showIn(container, listener::onAdClicked, listener::onAdDismissed);
            listener.onAdShow();
        });
    }
}
