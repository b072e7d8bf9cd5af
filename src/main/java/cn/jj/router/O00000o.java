package cn.jj.router;

/**
 * ChannelResultRouter under the name the Huawei adapter was built against.
 */
public class O00000o {
    public static void O000000o(int id, int code, String result) {
        ChannelResultRouter.dispatch(id, code, result);
    }

    public static void O000000o(int id, IGeneralCallback callback, boolean once) {
        ChannelResultRouter.registerCallback(id, callback, once);
    }
}
