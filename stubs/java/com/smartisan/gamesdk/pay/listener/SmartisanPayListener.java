/* Stand-in for the Smartisan game SDK's pay listener (see SmartisanApi). */
package com.smartisan.gamesdk.pay.listener;

public interface SmartisanPayListener {
    void onFail(String reason);

    void onSuccess(String message);

    void onPending(String message);
}
