/*
 * Wraps Android system services in static helpers. They read storage and memory figures, drive the
 * vibrator, place calls, open URLs, switch audio focus and hide the keyboard, and they pass locale
 * and battery broadcasts on as JSON strings to a CommonCallback. Every helper takes its Context or
 * Activity from CommonUtil, so that must be ready before any call. The receivers and their
 * callbacks sit in static fields shared by the whole process. Each receiver reads its callback
 * field only when a broadcast arrives, so the callback must be stored before then.
 */
package cn.jj.common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.permission.JJPermissionManager;
import cn.jj.common.permission.JJPermissionResponseInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class SystemUtil {
	public static final String TAG = "SystemUtil";
	 
	/**
	 * Builds a JSON object string by hand. When external storage is mounted, the object starts
	 * with SDsize (free bytes) and originalSDsize (total bytes). The data partition always adds
	 * phonesize, originalphonesize and the closing brace. Byte counts are block size times block
	 * count, so 1000 available 4096-byte blocks give SDsize 4096000.
	 */
	public static String getStorageSize() {
		String strRet = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File path = Environment.getExternalStorageDirectory();	//取得sdcard文件路径
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long blockCount = stat.getBlockCount();
			long availbleBlocks = stat.getAvailableBlocks();
			JJLog.d("", "block大小:" + blockSize + ",block数目:" + blockCount
					+ ",总大小:" + blockSize * blockCount / 1024 + "KB");
			JJLog.d("", "可用的block数目：:" + availbleBlocks + ",剩余空间:"
					+ availbleBlocks * blockSize / 1024 + "KB");
			
			// The brace is left open on purpose, because the phone fields are always appended
			// below.
			strRet = "{\"SDsize\":" + (availbleBlocks * blockSize) + ",\"originalSDsize\":" + (blockSize * blockCount);
		}
				
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long blockCount = stat.getBlockCount();
		long availbleBlocks = stat.getAvailableBlocks();
		JJLog.d("", "block大小:" + blockSize + ",block数目:" + blockCount
				+ ",总大小:" + blockSize * blockCount / 1024 + "KB");
		JJLog.d("", "可用的block数目：:" + availbleBlocks + ",可用大小:"
				+ availbleBlocks * blockSize / 1024 + "KB");

		// A non-null string means the SD part was written, so the phone pair joins it with a comma
		// instead of opening a new object.
		if(null != strRet){
			strRet += ",\"phonesize\":" + (availbleBlocks * blockSize) + ",\"originalphonesize\":" + (blockSize * blockCount) + "}";
		}else
		{
			strRet = "{\"phonesize\":" + (availbleBlocks * blockSize) + ",\"originalphonesize\":" + (blockSize * blockCount) + "}";
		}

		JJLog.d("",strRet);

		return strRet;
	}
	
	/**
	 * Returns the same heap limit as getRunTimeMaxMemory, but as a decimal string.
	 */
	public static String getMaxMemory(){
		Runtime runtime = Runtime.getRuntime();
		JJLog.i(TAG, "getMaxMemory=" + runtime.maxMemory());
		return String.valueOf(runtime.maxMemory());
	}
	
	/**
	 * availMem is in bytes as reported by ActivityManager, and the long is widened to float on
	 * return.
	 */
	public static float getAvailableMemory() {
		JJLog.i(TAG, "getAvailableMemory IN");
		ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		JJLog.i(TAG, "getAvailableMemory=" + Formatter.formatFileSize(CommonUtil.getContext(), mi.availMem));
		return mi.availMem;
	}
	
	public static long getRunTimeMaxMemory() {
		Runtime runtime = Runtime.getRuntime();
		JJLog.i(TAG, "getRunTimeMaxMemory=" + runtime.maxMemory());
		return runtime.maxMemory();
	}
	
	/**
	 * Queries the same availMem field as getAvailableMemory, so both methods return the same
	 * figure.
	 */
	public static float getSystemFreeMemory() {
		JJLog.i(TAG, "getAvailableMemory IN");
		ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		JJLog.i(TAG, "getAvailableMemory=" + Formatter.formatFileSize(CommonUtil.getContext(), mi.availMem));
		return mi.availMem;
	}
	
	public static float getSystemTotalMemory() {
		JJLog.i(TAG, "getSystemTotalMemory IN");
		ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi); 
		JJLog.i(TAG, "getSystemTotalMemory=" + Formatter.formatFileSize(CommonUtil.getContext(), mi.totalMem));
		return mi.totalMem;
	}

	/**
	 * Gives the fraction of RAM in use: 1 GB available out of 4 GB total gives 1 - 0.25 = 0.75.
	 */
	public static float getSystemMemoryUseRate() {
		JJLog.i(TAG, "getSystemUseRate IN");
		ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		float result = 1 - (float) outInfo.availMem / outInfo.totalMem;
		JJLog.i(TAG, "getSystemUseRate=" + result);
		return result;
	}
	
	/**
	 * Returns the system's lowMemory flag from MemoryInfo; the system itself decides when the flag
	 * is set.
	 */
	public static boolean getSystemIsLowMemory() {
		JJLog.i(TAG, "getSystemIsLowMemory IN");
		ActivityManager am = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		JJLog.i(TAG, "getSystemIsLowMemory=" + mi.lowMemory);
		return mi.lowMemory;
	}
	
	/**
	 * pattern is a comma-separated list of millisecond durations. For example, "0,300,200,300"
	 * waits 0, vibrates 300, pauses 200, then vibrates 300. repeat is the index to loop from, and
	 * -1 plays the pattern once. A non-numeric item throws NumberFormatException before any
	 * vibration starts.
	 */
	public static void vibrate(String pattern, int repeat) {
		JJLog.i(TAG, "vibrate, pattern = " + pattern + ", repeat = " + repeat);
		Vibrator myVibrator = (Vibrator) CommonUtil.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if(myVibrator != null) {
			String[] patterns = pattern.split(",");
			long[] vibratePattern = new long[patterns.length];
			for(int i = 0; i < patterns.length; i++) {
				vibratePattern[i] = Long.parseLong(patterns[i]);
			}
			myVibrator.vibrate(vibratePattern, repeat);
		}
	}
	
	/**
	 * Stops whatever vibrate started, including a looping pattern.
	 */
	public static void cancelVibrate() {
		Vibrator myVibrator = (Vibrator) CommonUtil.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if(myVibrator != null) {
			myVibrator.cancel();
		}
	}

	/**
	 * The number is appended to "tel:" without encoding. The intent is final so the permission
	 * callback can launch it later. The call starts only if the permission is granted; otherwise a
	 * toast names the app and asks the user to grant the permission.
	 */
	public static void call(String phoneNumber) {
		JJLog.i(TAG, "call phoneNumber = " + phoneNumber);
		Uri uri = Uri.parse("tel:" + phoneNumber);
		final Intent intent = new Intent(Intent.ACTION_CALL, uri);

		try
		{
			JJPermissionManager.askPermission(CommonUtil.getActivity(), Manifest.permission.CALL_PHONE, new JJPermissionResponseInterface()
			{
				public void doByPermissionCheck(boolean isAllow)
				{
					if (isAllow)
					{
						CommonUtil.getActivity().startActivity(intent);
					} else
					{
						String message = AppUtil.getApplicationName() + "当前没有\"拨打电话的\"权限，请检查系统设置中是否已对本应用授权该权限";
						Toast.makeText(CommonUtil.getActivity(), message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}catch(Exception e)
		{
			// An exception raised while asking for permission is only logged, so the user sees
			// neither a call nor a toast.
			JJLog.i(TAG, "add permission.CALL_PHONE");
		}
	}
	
	/**
	 * Runs the getprop command and returns the first line it prints. An IOException returns null,
	 * and readLine also gives null if the process prints nothing.
	 */
	public static String getSystemProperty(String propName) {  
        String line;  
        BufferedReader input = null;  
        try {  
            Process p = Runtime.getRuntime().exec("getprop " + propName);  
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);  
            line = input.readLine();  
            input.close();  
        } catch (IOException ex) {  
            return null;  
        } finally {  
            if (input != null) {  
                try {  
                    input.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
        return line;  
    }
	
	/**
	 * Both null and empty output count as not MIUI.
	 */
	public static boolean isMIUI() {
		return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
	}
	
	/**
	 * getMethod throws when Build has no public hasSmartBar method, so this returns true exactly
	 * when that method exists.
	 */
	public static boolean isFlyme() {
		try {  
            final Method method = Build.class.getMethod("hasSmartBar");  
            return method != null;  
        } catch (final Exception e) {  
            return false;  
        }  
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from CommonUtil's Context
	 * rather than from an Activity. The URL is parsed with no checks.
	 */
	public static void openSystemBrowser(String url){
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		CommonUtil.getContext().startActivity(intent);
	}
	
	/**
	 * Acts only on ACTION_LOCALE_CHANGED and passes
	 * {"localeChange":"android.intent.action.LOCALE_CHANGED"} to the stored callback. Any
	 * exception here is printed and swallowed, including the one raised when no callback is
	 * stored.
	 */
	public static class LocaleChangeReceiver extends BroadcastReceiver {
        public LocaleChangeReceiver() {       
        }
        
        @Override
		public void onReceive(Context context, Intent intent) {
        	JJLog.i(TAG, "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
        	if(Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())){
        		JJLog.i("LocaleChangeReceiver", "Language change");
        		try {
        			JSONObject object = new JSONObject();
        			object.put("localeChange", Intent.ACTION_LOCALE_CHANGED);
        			localeForLuaCallBack_.execute(object.toString());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}        	
		}       
	}
	
	/**
	 * Checked and cleared by unRegisterLocaleReceiver; the callback field beside it is what
	 * LocaleChangeReceiver delivers to.
	 */
	public static LocaleChangeReceiver localeReceiver;
	public static CommonCallback localeForLuaCallBack_;	
	
	/**
	 * Stores the callback that LocaleChangeReceiver hands its JSON to.
	 */
	public static void registerLocaleReceiver(final CommonCallback callBack) {
		localeForLuaCallBack_ = callBack;
		CommonUtil.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (localeReceiver == null) {
					localeReceiver = new LocaleChangeReceiver();
					CommonUtil.getContext().registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
				}
			}
		});
	}
	
	/**
	 * The receiver field is set to null after unregistering, so a second call skips
	 * unregisterReceiver, which throws for a receiver that is not registered. The callback is
	 * cleared either way.
	 */
	public static void unRegisterLocaleReceiver() {
		if (localeReceiver != null) {   
			CommonUtil.getContext().unregisterReceiver(localeReceiver);    
			localeReceiver = null;	
		}
		localeForLuaCallBack_ = null;
	}
	
	/**
	 * duration is passed as the focus gain type. Because the listener is null, no focus-change
	 * events are received. The release call passes the same null listener that the request used.
	 */
	public static void setAudioFocusRequest(boolean isRequesst, int duration) {
		AudioManager audioManager = (AudioManager) CommonUtil.getContext().getSystemService(Context.AUDIO_SERVICE);
		if (isRequesst) {
			audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, duration);
		} else {
			audioManager.abandonAudioFocus(null);
		}
	} 
	
	
	/**
	 * Hides the soft keyboard using the window token of the current activity's decor view, with no
	 * flags.
	 */
	public static void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) CommonUtil.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(JJActivityManager.getInstance().getCurrentActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
	
	/**
	 * Works out percent = level * 100 / scale with integer division, so a level of 45 on a scale
	 * of 60 gives 75. A scale of 0 keeps the previous percent. The raw status extra is sent along
	 * as batterystate.
	 */
	public static class BatteryReceiver extends BroadcastReceiver {
		public BatteryReceiver() {       
        }
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					int scale = bundle.getInt("scale");
					int level = bundle.getInt("level");
					if (scale != 0) {
						m_nBatteryPercent = level * 100 / scale;
					}
					
					int status = bundle.getInt("status");
					try {
		    			JSONObject object = new JSONObject();
		    			object.put("batterypercent", m_nBatteryPercent);
		    			object.put("batterystate", status);
		    			batteryForLuaCallBack_.execute(object.toString());
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
				}
			}
		}	
	}
	
	public static void registerBatteryReceiver(final CommonCallback callBack) {
		batteryForLuaCallBack_ = callBack;
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryReceiver();
			CommonUtil.getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}
	
	public static void unRegisterBatteryReceiver() {
		if (batteryReceiver != null) {
			CommonUtil.getContext().unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		batteryForLuaCallBack_ = null;
	} 
	
	public static BatteryReceiver batteryReceiver;
	/**
	 * This 90 is reported until a broadcast arrives with a non-zero scale.
	 */
	public static int m_nBatteryPercent = 90;
	public static CommonCallback batteryForLuaCallBack_; 	
}
