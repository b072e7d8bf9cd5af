/*
 * Holds constants and shared static state for fingerprint authentication: result type codes,
 * callback codes, a cancellation signal with its self-cancel flag, a callback slot, a KeyStore and
 * a crypto object. All of these are public static, so other classes read and write them directly.
 * onActivityResult only logs the outcome of the device credential confirmation request.
 */
package cn.jj.common.biometric;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;

import java.security.KeyStore;

public class JJBiometricPrompt {
	/**
	 * 返回指纹操作类型，敏感操作成功
	 */
	public static final int TYPE_PASSWORD_SUCC = 21;
	/**
	 * 返回指纹操作类型，敏感操作失败
	 */
	public static final int TYPE_PASSWORD_FAIL = 22;
	/**
	 * 返回指纹型，错误
	 */
	public static final int TYPE_ERROR = 1;
	/**
	 * 返回指纹型，提示
	 */
	public static final int TYPE_HELP = 2;
	/**
	 * 返回指纹型，成功
	 */
	public static final int TYPE_SUCC = 3;
	/**
	 * 返回指纹型，失败
	 */
	public static final int TYPE_FAIL = 4;

	/**
	 * 回调－错误
	 */
	public static final int CALLBACK_ERROR_CODE = 7;
	/**
	 * 回调－取消
	 */
	public static final int CALLBACK_CANCEL_CODE = 10;

	/**
	 * log tag
	 */
	public static final String TAG = "JJBiometricPrompt";

	/**
	 * 用于取消任务
	 */
	public static CancellationSignal mCancellationSignal = new CancellationSignal();
	/**
	 * 取消任务的相关标识
	 */
	public static boolean isSelfCancelled = false;

	public static CommonCallback fingerPrintCallback = null;
	/**
	 * 密钥容器
	 */
	public static KeyStore keyStore;

	/**
	 * Cipher相关变量
	 */
	public static FingerprintManager.CryptoObject crypto;

	public static final String DEFAULT_KEY_NAME = "default_key";

	/**
	 * 设置图纹密码请求
	 */
	public static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 7;

	/**
	 * Activity 结果回调
	 */
	public static void onActivityResult(int requestCode, int resultCode) {
		// Only request code 7 is handled, and only by logging. No callback is invoked, and other
		// request codes are ignored.
		switch (requestCode) {
		case REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS:
			if (resultCode == Activity.RESULT_OK) {
				JJLog.i(TAG, "authenticate cipher succeed");
			} else {
				JJLog.i(TAG, "authenticate cipher fail");
			}
			break;
		}
	}

}
