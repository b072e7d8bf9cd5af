package cn.jj.sdkcomcore.utils;

import android.content.Context;

import java.util.zip.ZipFile;

import cn.jj.sdkcomtools.utils.LogUtils;

public class ChannelUtils {

    /**
     * The ByteDance channel string is written into the comment of the installed APK; an APK
     * without one gives an empty string.
     */
    public static String getByteDanceChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return null == comment ? "" : comment.trim();
        } catch (Exception e) {
            LogUtils.logE("ChannelUtils", "getByteDanceChannel:" + e);
            return "";
        }
    }
}
