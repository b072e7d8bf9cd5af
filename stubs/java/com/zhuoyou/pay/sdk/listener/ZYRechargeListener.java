/* Stand-in for the Zhuoyou game SDK's pay listener (see ZYGameManager). */
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
    void fail(PayParams payParams, String erroMsg);

    void success(PayParams payParams, String msg);
}
