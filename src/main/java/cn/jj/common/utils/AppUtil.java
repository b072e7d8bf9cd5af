/*
 * Static helpers that inspect and drive other packages: app label and run state, APK install and
 * uninstall, launching apps, and restarting this app. Most calls go through the shared context or
 * activity from CommonUtil. The install and uninstall calls that want a result store the target
 * package and callback in static fields. onAppInstall or onAppUnInstall then checks whether the
 * package is present and reports a JSON result to that callback. computeInstalledGamesSize fills a
 * size cache that getInstalledGameSize reads.
 */
package cn.jj.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {
    public static final String TAG = "AppUtil";
    
    /**
     * Request codes passed to startActivityForResult, so the install and uninstall results can be
     * told apart when they return to the activity.
     */
    public static final int UNINSTALL_APP_RETUREN = 13;
    public static final int INSTALL_APP_RETUREN = 3;
    /**
     * Values returned by getAppRuningStatus.
     */
    public static final int APP_RUNNING_STATUS_NONE = 0;
    public static final int APP_RUNNING_STATUS_BACKGROUND = 1;
    public static final int APP_RUNNING_STATUS_FOREGROUND = 2;

    /**
     * Package name to size text such as "15MB", written by computeInstalledGamesSize and read by
     * getInstalledGameSize.
     */
    public static Map<String, String> mInstalledGameSizeMap = new HashMap<String, String>();
    /**
     * Target package and callback of the pending uninstall; each new unInstallGameWithResult call
     * overwrites both, so only the latest request gets a result.
     */
    public static String unInstallAPKPackageName = "";
    public static CommonCallback unInstallApkCallBack;
    
    /**
     * Target package and callback of the pending install; each new installApkWithResult call
     * overwrites both, so only the latest request gets a result.
     */
    public static String installApkPackageName = "";
    public static CommonCallback installApkCallBack;

    /**
     * Resolves this app's label through the package manager; a lookup failure or missing label
     * falls back to a fixed default name.
     */
    public static String getApplicationName() {
        PackageManager packageManager = null;
        String applicationName = null;

        packageManager = CommonUtil.getContext().getPackageManager();
        String packageName = CommonUtil.getContext().getPackageName();
        if (packageManager != null && packageName != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 1);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != packageInfo) {
                applicationName = packageManager.getApplicationLabel(
                        packageInfo.applicationInfo).toString();
            }
        }
        if (null == applicationName) {
            applicationName = "JJ 比赛";
        }
        return applicationName;
    }

    public static void finishMainActivity() {
        if (null != CommonUtil.getActivity()) {
            CommonUtil.getActivity().finish();
        }
    }

    /**
     * True only when the screen is on and some running process has foreground importance and a
     * process name exactly equal to packageName. Only the process named after the package can
     * match, not ones with a suffixed name. With the screen off the result is always false.
     */
    public static boolean isTopActivity(String packageName) {

        PowerManager pm = (PowerManager) CommonUtil.getContext().getSystemService(
                Context.POWER_SERVICE);
        boolean isScreentOn = pm.isScreenOn();
        if (isScreentOn == true) {
            ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);

            List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list.size() == 0) {
                return false;
            }
            for (RunningAppProcessInfo process : list) {
                JJLog.d(TAG, Integer.toString(process.importance));
                JJLog.d(TAG, process.processName);

                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * The inverse of isTopActivity for this app, so a switched-off screen also counts as
     * background.
     */
    public static boolean isAppBackground(){

        String packageName = CommonUtil.getContext().getApplicationInfo().packageName;
        boolean top = AppUtil.isTopActivity(packageName);

        JJLog.d(TAG, "isAppBackground, packageName=" + packageName + ", top=" + top);
        
        return !top;
    }


    /**
     * Asks the system installer to open the APK at fileName without waiting for a result. From
     * Android N on, the file is shared through FileProvider with the authority
     * "<package>.provider", which must match a declared provider, and the intent grants read
     * access to that URI. Older versions use a plain file URI.
     */
    public static void installApk(String fileName) {

        Intent intent = new Intent("android.intent.action.VIEW");
        // The new-task flag allows starting the activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(fileName);
            String authorities = CommonUtil.getContext().getApplicationContext().getPackageName() + ".provider";
            try {
                data = FileProvider.getUriForFile(CommonUtil.getContext(), authorities, file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                data = null;
            }
        } else {
            data = Uri.fromFile(new File(fileName));
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        CommonUtil.getContext().startActivity(intent);
    }


    /**
     * Like installApk, but it starts the installer for a result with INSTALL_APP_RETUREN and
     * remembers packageName and callback for onAppInstall. It uses the given activity rather than
     * the shared context, so no new-task flag is set.
     */
    public static void installApkWithResult(Activity activity, String fileName, String packageName, CommonCallback callback) {
        installApkCallBack = callback;
        installApkPackageName = packageName;
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(fileName);
            String authorities = CommonUtil.getContext().getApplicationContext().getPackageName() + ".provider";
            try {
                data = FileProvider.getUriForFile(CommonUtil.getContext(), authorities, file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                data = null;
            }
        } else {
            data = Uri.fromFile(new File(fileName));
        }

        intent.setDataAndType(data, "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, INSTALL_APP_RETUREN);
    }

    /**
     * Opens the system uninstall screen for packageName for a result with UNINSTALL_APP_RETUREN,
     * after storing the package and callback that onAppUnInstall reports to.
     */
    public static void unInstallGameWithResult(Activity activity, String packageName, CommonCallback callback) {

        unInstallAPKPackageName = packageName;
        unInstallApkCallBack = callback;
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                packageURI);
        activity.startActivityForResult(uninstallIntent, UNINSTALL_APP_RETUREN);
    }


    /**
     * Same uninstall prompt without a result; the new-task flag lets it start from the shared
     * context.
     */
    public static void unInstallGame(String packageName){

        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
                packageURI);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtil.getContext().startActivity(uninstallIntent);
    }

    /**
     * Null or empty names give false without a lookup. With GET_UNINSTALLED_PACKAGES the lookup
     * also finds packages that were removed but kept their data.
     */
    public static boolean gameExist(String gamePackageName) {
        boolean ret = false;
        if (gamePackageName == null || "".equals(gamePackageName))
            return ret;
        try {
            CommonUtil.getContext().getPackageManager().getApplicationInfo(gamePackageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            ret = true;
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        return ret;
    }


    /**
     * Launches a package: with a class name it targets that exact component, otherwise it uses the
     * package's launcher intent and returns silently if there is none. A non-null param travels as
     * the string extra "param". Start failures are logged and swallowed.
     */
    public static void enterGame(String packageName, String launchClassName, String param) {
        Intent intent = null;
        JJLog.d(TAG, "enterGame packageName=" + packageName + ",launchPath=" + launchClassName + ", param=" + param);

        if (launchClassName != null && !"".equals(launchClassName)) {
            intent = new Intent();
            ComponentName componentName = new ComponentName(packageName, launchClassName);
            intent.setComponent(componentName);
        } else {
            PackageManager packageManager = CommonUtil.getContext().getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return;
            }
        }

        if (param != null) {
            intent.putExtra("param", param);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            CommonUtil.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the app is flagged as installed on external storage, and also when the
     * package is not found. It returns false only for an app found on internal storage.
     */
    public static boolean getInstalledGameLocation(String appPackage) {
        boolean isExternal = true;
        PackageManager manager = null;
        try {
            manager = CommonUtil.getContext().getPackageManager();
            if (manager != null) {
                ApplicationInfo applicationInfo = manager.getApplicationInfo(appPackage, 0);
                if (applicationInfo != null) {
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        isExternal = true;
                    } else {
                        isExternal = false;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isExternal = true;
        }

        return isExternal;
    }

    /**
     * Records the installed package's size in whole megabytes, as "12MB", and hands it to the
     * callback; a package that is not installed gives "0MB".
     */
    public static void computeInstalledGamesSize(final String packageName, final CommonCallback callback) {
        // The size counts only the base APK file at sourceDir and uses integer division. For
        // example, 15,728,640 bytes / 1,048,576 gives "15MB", and a 900 KB file gives "0MB".
        String size = "0MB";
        try {
            ApplicationInfo info = CommonUtil.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            size = (new File(info.sourceDir).length() / (1024 * 1024)) + "MB";
        } catch (PackageManager.NameNotFoundException e) {
            JJLog.e(TAG, "computeInstalledGamesSize, not installed: " + packageName);
        }
        // The result is cached even when the package is missing, so a later getInstalledGameSize
        // returns "0MB" for it.
        mInstalledGameSizeMap.put(packageName, size);
        if (callback != null) {
            callback.execute(size);
        }
    }

    /**
     * Reads only the cache, so a package that computeInstalledGamesSize has never measured reads
     * as "0MB".
     */
    public static String getInstalledGameSize(String packageName) {
        String size = mInstalledGameSizeMap.get(packageName);
        if (size == null || "".equals(size)) {
            return "0MB";
        } else {
            return size;
        }
    }

    /**
     * With the screen on, the first running process whose name equals packageName decides the
     * result: foreground importance gives APP_RUNNING_STATUS_FOREGROUND and any other importance
     * gives APP_RUNNING_STATUS_BACKGROUND. No match, or a screen that is off, gives
     * APP_RUNNING_STATUS_NONE.
     */
    public static int getAppRuningStatus(String packageName) {
        int ret = APP_RUNNING_STATUS_NONE;

        PowerManager pm = (PowerManager) CommonUtil.getContext().getSystemService(Context.POWER_SERVICE);

        boolean isScreentOn = pm.isScreenOn();
        if (isScreentOn == true) {
            ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list.size() > 0) {
                for (RunningAppProcessInfo process : list) {
                    if (process.processName.equals(packageName)) {
                        if (RunningAppProcessInfo.IMPORTANCE_FOREGROUND == process.importance) {
                            ret = APP_RUNNING_STATUS_FOREGROUND;
                        } else {
                            ret = APP_RUNNING_STATUS_BACKGROUND;
                        }
                        break;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Starts whatever activity handles the given action, for example a settings screen, from the
     * current activity; an unresolvable action is caught and ignored.
     */
    public static void startSettingActivity(String action) {
        try {
            Intent intent = new Intent(action);

            CommonUtil.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A package with no launch intent makes startActivity fail, and that failure, like any other,
     * ends in a toast instead of an exception.
     */
    public static void startAppByPackageName(String packageName) {
        try {
            Intent intent = CommonUtil.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            CommonUtil.getActivity().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(CommonUtil.getActivity(), "没有安装应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the activity that handles the link's URI; if nothing resolves it, the failure is only
     * logged.
     */
    public static void startAppByDeeplink(String link) {

        JJLog.d(TAG, "deeplink = " + link);
        Intent intent = new Intent();
        intent.setData(Uri.parse(link));
        try {
            CommonUtil.getActivity().startActivity(intent);
        } catch (Exception e) {
            JJLog.e(TAG, "deeplink start app failed");
        }
    }

    /**
     * A non-empty action takes precedence, and then the link is not set as data. Every key of the
     * extra JSON becomes a string extra, since getString turns numbers into text. A null or
     * malformed extra leaves the intent without extras and still starts it. setPackage limits
     * resolution to appPackage.
     */
    public static void startAppByDeeplinkAndName(String link, String appPackage,
                                                 String action, String extra) {

        JJLog.d(TAG, "deeplink = " + link + "appPackage = " + appPackage + "action = " + action + "extraJson =" + extra);
        Intent intent = new Intent();

        if (!"".equals(action) && action != null)
            intent.setAction(action);
        else
            intent.setData(Uri.parse(link));

        try {
            JSONObject jsonObject = new JSONObject(extra);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {

                String keyString = iterator.next();
                String valueString = jsonObject.getString(keyString);

                JJLog.d(TAG, "jsonofKEY = " + keyString + "jsonofVALUE = " + valueString);

                intent.putExtra(keyString, valueString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        intent.setPackage(appPackage);

        try {
            CommonUtil.getActivity().startActivity(intent);
        } catch (Exception e) {
            JJLog.e(TAG, "deeplink start app failed");
        }
    }


    @SuppressWarnings("rawtypes")
    public static void commonStartActivity(String launchMsg) {
        if (launchMsg == null) {
            return;
        }

        Intent intent = new Intent();

        try {
            JSONObject info = new JSONObject(launchMsg);
            if (info.has("actionName")) {
                intent.setAction(info.getString("actionName"));
            }
            if (info.has("packageName")) {

                String packageName = info.getString("packageName");

                // With otherPath present, a non-empty path selects an explicit component. Without
                // it, the intent is replaced by the package's launch intent, and a package with no
                // launcher ends the call.
                if (info.has("otherPath")) {
                    String path = info.getString("otherPath");
                    if (!"".equals(path)) {
                        ComponentName componentName = new ComponentName(packageName, path);
                        intent.setComponent(componentName);
                    }
                } else {
                    PackageManager packageManager = CommonUtil.getContext().getPackageManager();
                    intent = packageManager.getLaunchIntentForPackage(packageName);
                    if (intent == null) {
                        return;
                    }
                }
            }
            if (info.has("category")) {
                intent.addCategory(info.getString("category"));
            }
            if (info.has("uri")) {
                Uri uri = Uri.parse(info.getString("uri"));

                if (info.has("type")) {
                    String mType = info.getString("type");
                    if (!"".equals(mType)) {
                        intent.setDataAndType(uri, mType);
                    }
                } else {
                    intent.setData(uri);
                }
            }


            // Both keys are needed: extraName names the extra and extras supplies its string
            // value.
            if (info.has("extras") && info.has("extraName")) {
                String mExtra = info.getString("extras");
                intent.putExtra(info.getString("extraName"), mExtra);
            }


            if (info.has("flag")) {
                intent.setFlags(info.getInt("flag"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            CommonUtil.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Run after the installer returns: the install counts as successful only if
     * installApkPackageName can now be found. The callback receives {"installResult":true} or
     * {"installResult":false} built with fastjson. Nothing is sent when no callback is stored.
     */
    public static void onAppInstall() {
        PackageInfo info = null;
        try {
            info = CommonUtil.getContext().getPackageManager().getPackageInfo(installApkPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (installApkCallBack != null) {
            if (info == null) {
                try {
                    com.alibaba.fastjson.JSONObject installResJson = new com.alibaba.fastjson.JSONObject();
                    installResJson.put("installResult", false);
                    installApkCallBack.execute(installResJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    com.alibaba.fastjson.JSONObject installResJson = new com.alibaba.fastjson.JSONObject();
                    installResJson.put("installResult", true);
                    installApkCallBack.execute(installResJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Run after the uninstall screen returns: the result is the reverse of a presence check. A
     * package that can no longer be found gives {"unInstallResult":true}, and one still installed
     * gives false.
     */
    public static void onAppUnInstall() {
        PackageInfo info = null;
        try {
            info = CommonUtil.getContext().getPackageManager().getPackageInfo(unInstallAPKPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (unInstallApkCallBack != null) {
            if (info == null) {
                try {
                    com.alibaba.fastjson.JSONObject uninstallResJson = new com.alibaba.fastjson.JSONObject();
                    uninstallResJson.put("unInstallResult", true);
                    unInstallApkCallBack.execute(uninstallResJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    com.alibaba.fastjson.JSONObject uninstallResJson = new com.alibaba.fastjson.JSONObject();
                    uninstallResJson.put("unInstallResult", false);
                    unInstallApkCallBack.execute(uninstallResJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts this app's launcher activity with CLEAR_TOP, then kills the current process. The
     * launched activity comes up in a new process, so all static state, including the pending
     * callbacks, starts fresh.
     */
    public static void restartApp() {
        JJLog.i(TAG, "restartApp");

        Activity activity = CommonUtil.getActivity();
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);

        Process.killProcess(Process.myPid());
    }

}
