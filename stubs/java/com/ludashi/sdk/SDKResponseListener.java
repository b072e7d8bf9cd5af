/* Stand-in for the Ludashi game SDK's listener (see SDKApi). */
package com.ludashi.sdk;

public interface SDKResponseListener {
    void onResponse(Response response);
}
