package O000000o.O000000o.O000000o.O00000o;

import sdk.channel.core.base.ChannelBase;

/**
 * The channel base class under the name the Huawei adapter was built against.
 */
public abstract class O00000Oo extends ChannelBase {
}
