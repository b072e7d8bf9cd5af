package cn.jj.channel.def;

public enum TKChannelSupportTypeEnum {
    TKChannelSupportTypeStatis,
    SUPPORT_LOGOUT
}
