/* Stand-in for the Xiaomi game-center SDK's signed-in account (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk.entry;

import java.util.UUID;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId = UUID.randomUUID().toString();

    public MiAccountInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return "uid:" + uid;
    }
}
