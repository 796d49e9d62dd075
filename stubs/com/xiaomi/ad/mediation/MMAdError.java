// Stand-in for Xiaomi's ad SDK (no rendering, no network), written for this project's callers.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final int code;
    public final String message;

    public MMAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MMAdError{code=" + code + ", message=" + message + "}";
    }
}
