/* Stand-in for the Bytedance union game SDK's pay listener (see GBCommonSDK). */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface PaySuccessListener {
    void onPaySuccess(int code, String cpOrderId, String productId);
}
