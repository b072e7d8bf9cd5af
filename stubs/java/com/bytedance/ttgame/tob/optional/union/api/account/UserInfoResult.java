/* Stand-in for the Bytedance union game SDK's account answer (see GBCommonSDK). */
package com.bytedance.ttgame.tob.optional.union.api.account;

import java.util.UUID;

public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;

    public static UserInfoResult signedIn(long userId) {
        UserInfoResult result = failed(0, "");
        result.data = new UserInfo(userId);
        return result;
    }

    public static UserInfoResult failed(int code, String message) {
        UserInfoResult result = new UserInfoResult();
        result.code = code;
        result.message = message;
        return result;
    }

    public static class UserInfo {
        private final String token = UUID.randomUUID().toString();
        private final ExtraData extraData;

        UserInfo(long userId) {
            extraData = new ExtraData(userId);
        }

        public String getToken() {
            return token;
        }

        public ExtraData getExtraData() {
            return extraData;
        }
    }

    public static class ExtraData {
        private final long userId;

        ExtraData(long userId) {
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }
    }
}
