/* Stand-in for the Bytedance union game SDK's logout callback (see GBCommonSDK). */
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface ILogoutCallback {
    void onLogout();
}
