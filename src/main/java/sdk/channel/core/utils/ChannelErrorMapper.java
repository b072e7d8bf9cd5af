package sdk.channel.core.utils;

/**
 * Turns a CoreManager return code into the code a channel result carries: the codes CoreManager
 * gives (0 to 7) pass through, anything else becomes the general failure 1.
 */
public class ChannelErrorMapper {
    public static int mapErrorCode(int coreCode) {
        return coreCode >= 0 && coreCode <= 7 ? coreCode : 1;
    }
}
