/* Stand-in for the GameDog SDK's signed-in user (see GDsdk). */
package gamedog.sdk.bean;

import java.util.UUID;

public class InfoBean {
    private final long openId;
    private final String token = UUID.randomUUID().toString();

    public InfoBean(long openId) {
        this.openId = openId;
    }

    public GdRealNameVerificationInfo getRealnameInfo() {
        return new GdRealNameVerificationInfo();
    }

    public long getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }
}
