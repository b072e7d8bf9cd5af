package cn.jj.common.utils;

import android.app.Activity;

public class JJActivityManager {
    private static final JJActivityManager instance = new JJActivityManager();

    public static JJActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return CommonUtil.getActivity();
    }
}
