package cn.jj.sdkcomtools.utils;

import java.util.HashMap;
import java.util.Map;

public class SimpleCmdUtils {
    /**
     * Splits "a=1&b=2" style text into a map; a pair without the separator maps its key to "".
     */
    public static Map<String, String> parseParams(String text, String pairSeparator, String keySeparator) {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.isEmptyString(text)) {
            return map;
        }
        for (String pair : text.split(java.util.regex.Pattern.quote(pairSeparator))) {
            int index = pair.indexOf(keySeparator);
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + keySeparator.length()));
            }
        }
        return map;
    }
}
