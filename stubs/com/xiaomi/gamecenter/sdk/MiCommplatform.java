// Stand-in for Xiaomi's game center SDK (no UI, no network), written for this project's callers.
// By default: login answers 0 with a stable uid and a fresh session id, pay answers -18003 (not paid), exit 10001.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class MiCommplatform {
    private static MiCommplatform instance;

    private final String uid = String.valueOf(ThreadLocalRandom.current().nextLong(1000000000L, 10000000000L));
    private int loginAnswer = 0;
    private int payAnswer = -18003;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** Test hook: the code miLogin answers (0 = success, default). */
    public void setLoginAnswer(int code) {
        loginAnswer = code;
    }

    /** Test hook: the code miUniPay answers (default -18003, not paid; 0 = paid). */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        final int code = loginAnswer;
        final MiAccountInfo account = code == 0
                ? new MiAccountInfo(uid, UUID.randomUUID().toString().replace("-", ""))
                : new MiAccountInfo("", "");
        post(() -> listener.finishLoginProcess(code, account));
    }

    /**
     * Ignores buyInfo and shows no pay screen, unlike the real SDK, which bills the order buyInfo
     * describes.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        final int code = payAnswer;
        post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        post(() -> listener.onExit(10001));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
