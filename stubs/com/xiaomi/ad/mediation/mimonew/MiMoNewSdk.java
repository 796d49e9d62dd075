// Stand-in for Xiaomi's ad SDK (no rendering, no network), written for this project's callers.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.StubAdView;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static int nextInitError = 0;

    /** Test hook: the next init fails with this code (once; 0 = success, default). */
    public static void failNextInit(int errorCode) {
        nextInitError = errorCode;
    }

    /** Answers on the main thread: success, unless a test asked for a failure. */
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        final int error = nextInitError;
        nextInitError = 0;
        StubAdView.post(() -> {
            if (error == 0) {
                listener.onSuccess();
            } else {
                listener.onFailed(error);
            }
        });
    }
}
