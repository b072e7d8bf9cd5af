/* Stand-in for the Zhuoyou game SDK's login listener (see ZYGameManager). */
package com.zhuoyou.pay.sdk.listener;

public interface ZYLoginListener {
    void login();

    void logout();
}
