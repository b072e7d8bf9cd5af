/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    public List<String> getInAppPurchaseDataList() { return new ArrayList<String>(); }
    public List<String> getInAppSignature() { return new ArrayList<String>(); }
}
