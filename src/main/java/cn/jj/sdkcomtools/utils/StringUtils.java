package cn.jj.sdkcomtools.utils;

public class StringUtils {

    public static boolean isEmptyString(String str) {
        return null == str || str.length() == 0;
    }

    /**
     * Mainland mobile numbers: eleven digits starting with 1 and a second digit from 3 to 9.
     */
    public static boolean isMobileNumber(String mobile) {
        return null != mobile && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * Text that is not a number gives 0.
     */
    public static int convertToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
