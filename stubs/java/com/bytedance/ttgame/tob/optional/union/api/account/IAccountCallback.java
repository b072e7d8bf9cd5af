/* Stand-in for the Bytedance union game SDK's account callback (see GBCommonSDK). */
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
