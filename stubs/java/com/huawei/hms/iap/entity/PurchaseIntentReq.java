/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public String productId, developerPayload;
    public int priceType;

    public void setProductId(String productId) { this.productId = productId; }
    public void setPriceType(int priceType) { this.priceType = priceType; }
    public void setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; }
}
