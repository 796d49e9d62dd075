// Stand-in for Xiaomi's ad SDK (no rendering, no network), written for this project's callers.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private RewardVideoAdInteractionListener listener;
    private Dialog dialog;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows a dialog holding the placeholder; dismissing it earns the reward, then closes. */
    public void showAd(Activity activity) {
        if (activity == null) {
            if (listener != null) {
                listener.onAdError(this, new MMAdError(-200, "activity is null"));
            }
            return;
        }
        dialog = StubAdView.showDialog(activity, () -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        }, () -> {
            // Every dismissal rewards here; the real SDK rewards only after enough of the video
            // has played.
            RewardVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onAdReward(this);
                l.onAdClosed(this);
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
