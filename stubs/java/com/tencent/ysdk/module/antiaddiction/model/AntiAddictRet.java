/* Stand-in for Tencent YSDK's anti-addiction notice (see com.tencent.ysdk.api.YSDKApi). */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret, modal, type;
    public String title, content, url;
}
