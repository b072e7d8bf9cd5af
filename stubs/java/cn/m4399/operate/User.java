/* Stand-in for the 4399 operate-center SDK's account (see OperateCenter). */
package cn.m4399.operate;

import java.util.UUID;

public class User {
    private final String uid;
    private final String state = UUID.randomUUID().toString();

    User(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }
}
