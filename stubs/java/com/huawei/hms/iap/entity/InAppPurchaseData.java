/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        purchaseState = new JSONObject(json).getInt("purchaseState");
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
