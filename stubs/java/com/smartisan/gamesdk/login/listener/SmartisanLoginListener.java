/* Stand-in for the Smartisan game SDK's login listener (see SmartisanApi). */
package com.smartisan.gamesdk.login.listener;

public interface SmartisanLoginListener {
    void onSuccess(String authCode);

    void onFail(String reason, int errCode);

    void onCancel();
}
