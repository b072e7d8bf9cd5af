package cn.jj.sdkcomcore.utils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.sdkcomtools.utils.Container.Ref;

/**
 * Checks a pay request before an order is placed: it must be a JSON object holding the keys
 * CoreManager builds the order from. The reason for a refusal is left in error.
 */
public class ParamValidator {
    private static final String[] PAY_KEYS = {"MoneyAmount", "MoneyRate", "PayChannelID"};

    public static boolean isValid(String payParams, Ref<String> error) {
        try {
            JSONObject obj = new JSONObject(payParams);
            for (String key : PAY_KEYS) {
                if (!obj.has(key)) {
                    error.value = key + " is missing";
                    return false;
                }
            }
            return true;
        } catch (JSONException | NullPointerException e) {
            error.value = "pay params are not JSON";
            return false;
        }
    }
}
