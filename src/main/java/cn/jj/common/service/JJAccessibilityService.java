package cn.jj.common.service;

import cn.jj.common.base.CommonCallback;

public class JJAccessibilityService {
    public static final String TAG = "JJAccessibilityService";

    public static JJAccessibilityService mInstance;

    public static CommonCallback mNotifyCallback = null;
    public static String[] mListenApps = null;

    public static JJAccessibilityService getInstance() {
        return mInstance;
    }
}
