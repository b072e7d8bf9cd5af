/* Stand-in for the Bytedance union game SDK's order (see GBCommonSDK). */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public class PayInfo {
    public int amountInCent;
    public String callbackUrl, cpOrderId, extraInfo, productDesc, productId, productName, sdkOpenId;

    public void setAmountInCent(int amountInCent) { this.amountInCent = amountInCent; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setSdkOpenId(String sdkOpenId) { this.sdkOpenId = sdkOpenId; }
}
