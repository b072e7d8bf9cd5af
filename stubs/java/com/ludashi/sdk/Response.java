/* Stand-in for the Ludashi game SDK's answers (see SDKApi). */
package com.ludashi.sdk;

public class Response {
    private final int errorCode;

    Response(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static class InitializeResponse extends Response {
        InitializeResponse(int errorCode) { super(errorCode); }
    }

    public static class LogOutResponse extends Response {
        LogOutResponse(int errorCode) { super(errorCode); }
    }

    public static class RealNameResponse extends Response {
        RealNameResponse(int errorCode) { super(errorCode); }
    }

    public static class LoginResponse extends Response {
        private final String token, fid;

        LoginResponse(int errorCode, String token, String fid) {
            super(errorCode);
            this.token = token;
            this.fid = fid;
        }

        public String getToken() { return token; }
        public String getFid() { return fid; }
        public boolean getAdult() { return false; }
        public boolean getGuest() { return false; }
    }

    public static class RechargeResponse extends Response {
        private final String orderId;

        RechargeResponse(int errorCode, String orderId) {
            super(errorCode);
            this.orderId = orderId;
        }

        public String getOrderId() { return orderId; }
    }
}
