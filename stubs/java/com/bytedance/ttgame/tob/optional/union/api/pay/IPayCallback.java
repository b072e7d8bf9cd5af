/* Stand-in for the Bytedance union game SDK's pay callback (see GBCommonSDK). */
package com.bytedance.ttgame.tob.optional.union.api.pay;

public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
