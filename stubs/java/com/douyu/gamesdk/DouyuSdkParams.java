/* Stand-in for the Douyu game SDK's parameters (see DouyuGameSdk). */
package com.douyu.gamesdk;

import java.util.HashMap;
import java.util.Map;

public class DouyuSdkParams {
    private final Map<String, String> values = new HashMap<String, String>();

    public DouyuSdkParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key, String defValue) {
        String value = values.get(key);
        return null == value ? defValue : value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
