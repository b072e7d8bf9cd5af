package cn.jj.sdkcomtools.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts; each getter gives an empty string when the system refuses it.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return null == cm ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return null != info && info.isConnected();
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 2G, 3 3G, 4 4G or newer.
     */
    public static int getNetworkClass(Context context) {
        if (!isNetworkConnected(context)) {
            return 0;
        }
        NetworkInfo info = activeNetwork(context);
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 3;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIMEI(Context context) {
        try {
            return nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimNetworkOperator(Context context) {
        try {
            return nonNull(telephony(context).getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return nonNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanIPAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logE("DeviceUtils", "getLanIPAddress:" + e);
        }
        return "";
    }

    public static String getManufacturer() {
        return nonNull(Build.MANUFACTURER);
    }

    public static String getModel() {
        return nonNull(Build.MODEL);
    }

    public static String getOSVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getSerialNO() {
        try {
            return nonNull(Build.getSerial());
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return null == value ? "" : value;
    }
}
