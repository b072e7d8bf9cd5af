/* Stand-in for the Bilibili game SDK's exit listener (see GSCPubCommon). */
package com.gsc.pub;

public interface ExitListener {
    void onExit();
}
