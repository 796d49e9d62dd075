// Stand-in for Xiaomi's game center SDK (no UI, no network), written for this project's callers.
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
