package cn.jj.sdkcomcore.utils;

import cn.jj.sdkcomtools.utils.Container.Ref;

/**
 * ParamValidator under the name the Huawei adapter was built against.
 */
public class O0000O0o {
    public static boolean O00000Oo(String payParams, Ref<String> error) {
        return ParamValidator.isValid(payParams, error);
    }
}
