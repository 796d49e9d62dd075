// Stand-in for Xiaomi's game center SDK (no UI, no network), written for this project's callers.
package com.xiaomi.gamecenter.sdk;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "MiAccountInfo{uid=" + uid + ", sessionId=" + sessionId + "}";
    }
}
