package sdk.channel.core.utils;

/**
 * The init parameters the host handed to the current channel.
 */
public class ChannelConfig {
    public static String initParams = "";
}
