package O000000o.O000000o.O000000o.O00000oO;

import sdk.channel.core.utils.ChannelErrorMapper;

/**
 * The channel error mapper under the name the Huawei adapter was built against.
 */
public class O00000oO {
    public static int O000000o(int coreCode) {
        return ChannelErrorMapper.mapErrorCode(coreCode);
    }
}
