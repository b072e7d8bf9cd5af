package cn.jj.sdkcomtools.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.sdkcomtools.utils.Container.StringPair;

public class JSONUtils {

    public static String createJSONString(String key, String value) {
        return createJSONString(new StringPair(key, value));
    }

    public static String createJSONString(StringPair... pairs) {
        JSONObject obj = new JSONObject();
        try {
            for (StringPair pair : pairs) {
                obj.put(pair.key, pair.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static String createJSONString(Map<String, String> map) {
        return null == map ? "{}" : new JSONObject(map).toString();
    }

    /**
     * Text that is not a JSON object, or a missing key, gives defValue.
     */
    public static String getString(String json, String key, String defValue) {
        JSONObject obj = parse(json);
        if (null == obj || !obj.has(key)) {
            return defValue;
        }
        return obj.optString(key, defValue);
    }

    public static int getInt(String json, String key, int defValue) {
        JSONObject obj = parse(json);
        if (null == obj) {
            return defValue;
        }
        return obj.optInt(key, defValue);
    }

    private static JSONObject parse(String json) {
        if (StringUtils.isEmptyString(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
