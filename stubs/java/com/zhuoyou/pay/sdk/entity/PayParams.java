/* Stand-in for the Zhuoyou game SDK's order (see ZYGameManager). */
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
    public int amount;
    public String propsName, orderId, extraParam;

    public void setAmount(int amount) { this.amount = amount; }
    public void setPropsName(String propsName) { this.propsName = propsName; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setExtraParam(String extraParam) { this.extraParam = extraParam; }
}
