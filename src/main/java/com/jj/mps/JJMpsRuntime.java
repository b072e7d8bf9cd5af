/*
 * Supplies device and app facts as plain ints and strings: ADB and USB state, identifiers,
 * installed non-system packages, network type, processes, input devices and screen state.
 * Everything runs through one lazily found application Context. Methods that catch exceptions fall
 * back to 0 or an empty string. The others throw NullPointerException when no Context could be
 * found.
 */
package com.jj.mps;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.InputDevice;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JJMpsRuntime {

    /**
     * Public so it can be set directly; once it is non-null, getContext skips reflection.
     */
    public static Context context;

    /**
     * Double-checked locking keeps the lookup to one thread at a time. A failed lookup leaves
     * null, and the next call tries again.
     */
    public static Context getContext() {
        if (context == null) {
            synchronized (JJMpsRuntime.class) {
                if (context == null) {
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        // currentActivityThread is static, so the object passed to invoke is
                        // ignored. getApplication then returns the process's Application.
                        Object object = activityThread.getMethod("currentActivityThread").invoke(activityThread);
                        context = (Context) object.getClass().getMethod("getApplication").invoke(object);
                    } catch (Exception e) {
                        context = null;
                    }
                }
            }
        }

        return context;
    }

    public static int getAdbEnabled() {
        try {
            Context context = getContext();
            // Any positive ADB_ENABLED value counts as enabled. A missing setting reads as 0, and
            // any failure, including a null Context, also gives 0.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0) {
                return 1;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getAndroidID() {
        String androidID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers always get a String.
        if (androidID == null) {
            androidID = "";
        }
        return androidID;
    }

    /**
     * Walks the private mActivities map of the current ActivityThread and returns the activity of
     * the first record whose paused flag is false. If several are unpaused, map iteration order
     * decides. Returns null when none is unpaused or any field lookup fails.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getUsbConnected() {
        try {
            // Registering a null receiver for the sticky battery broadcast returns its last Intent
            // without listening further.
            Intent intent = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only USB power gives 1. AC, wireless or unplugged (default -1) give 0, as does any
            // failure.
            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                return 1;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getExternalStorageDirectory() {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFilesAbsolutePath() {
        String files = "";
        try {
            Context context = getContext();
            if (context != null) {
                files = context.getFilesDir().getAbsolutePath();
            }
        } catch (Exception ignored) {

        }
        return files;
    }

    public static List getInstalledApps() {
        Context context = getContext();
        // GET_PERMISSIONS fills in each PackageInfo's requested permissions.
        List<PackageInfo> originalInstalledApps = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

        List<PackageInfo> installedApps = new ArrayList<>();
        for (int i = 0; i < originalInstalledApps.size(); i++) {
            PackageInfo tmpPackageInfo = originalInstalledApps.get(i);
            // 排除系统应用
            if ((tmpPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                installedApps.add(tmpPackageInfo);
            }
        }
        return installedApps;
    }

    public static String getNameByUid(int uid) {
        String name = getContext().getPackageManager().getNameForUid(uid);
        if (name == null) {
            name = "";
        }
        return name;
    }

    public static int getNetType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Codes: 0 for no active network, 1 for Wi-Fi, 2 for mobile, 3 for any other type such as
        // Ethernet.
        if (networkInfo == null) {
            return 0;
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        } else {
            return 3;
        }
    }

    public static String getPackageName() {
        String packageName = "";
        try {
            Context context = getContext();
            if (context != null) {
                packageName = context.getPackageName();
            }
        } catch (Exception ignored) {

        }
        return packageName;
    }

    public static String getPackageResourcePath() {
        String packageResourcePath = "";
        try {
            Context context = getContext();
            if (context != null) {
                packageResourcePath = context.getPackageResourcePath();
            }
        } catch (Exception ignored) { }
        return packageResourcePath;
    }

    public static String getProcessNameByPid(int pid) {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        // The running-process list can be null. That case, like a pid with no match, yields an
        // empty string.
        if (runningApps == null) {
            return "";
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    public static String getProperty(String source) {
        // Reads a Java system property, not an Android build property, with an empty string as the
        // default.
        return System.getProperty(source, "");
    }

    public static String getUsbInfo() {
        InputManager manager = (InputManager) getContext().getApplicationContext().getSystemService(Context.INPUT_SERVICE);
        int[] inputDeviceIds = manager.getInputDeviceIds();
        String info = "";
        // Every input device is included, not only USB ones, and their toString texts are joined
        // without a separator.
        for (int id : inputDeviceIds) {
            InputDevice inputDevice = manager.getInputDevice(id);
            info += inputDevice.toString();
        }
        return info;
    }

    public static String getWifiBssid() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // An empty string comes back only when the WifiManager is missing. Otherwise whatever
            // getBSSID returns, possibly null, is passed through.
            return wifiManager.getConnectionInfo().getBSSID();
        }
        return "";
    }

    public static int isApkDebuggable() {
        try {
            // 1 when the app's ApplicationInfo carries FLAG_DEBUGGABLE; 0 otherwise or on any
            // exception.
            return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
        } catch (Exception ignored) {
            return 0;
        }
    }

    public static int isScreenOn() {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn() ? 1 : 0;
    }

    public static void showToast(String text) {
        // Toast.makeText needs a thread with a Looper, such as the main thread.
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }
}
