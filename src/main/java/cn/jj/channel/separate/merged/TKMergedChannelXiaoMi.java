/*
 * Adapts the Xiaomi game-center SDK to the channel base interface: each override either calls the
 * Xiaomi platform or reports a fixed result, and every outcome goes out through
 * ChannelResultRouter.dispatch as a numeric command plus an error code. Login has two stages:
 * miLogin on the UI thread yields a uid and session id, and loginInJJ passes them to
 * jjCoreMgr.loginWithPartnerUser and reports the reply to request 10104. Payment works the same way: it
 * places an order, waits for the 10152 reply, parses its PayInfo into a map and hands it to the
 * private doPay, which calls miUniPay. The activity saved at login and the role fields saved by
 * uploadUserInfo are shared state that later role-data and payment calls reuse.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.ChannelResultRouter;
import cn.jj.sdkcomcore.utils.ParamValidator;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.xiaomi.game.plugin.stat.MiGamePluginStat;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米分渠道
 */
public class TKMergedChannelXiaoMi extends ChannelBase {
	public static final String TAG = "TKMergedChannelXiaoMi";

	/**
	 * Both start at 0 and are replaced in onCreate from manifest metadata; getParamForPartnerLogin
	 * sends them as PartnerID and ProductID.
	 */
	public int partnerId = 0; // 商家Id
	public int productId = 0; // 游戏Id

	/**
	 * Set by channelLogin and later passed to submitRoleData in uploadUserInfo.
	 */
	public Activity loginActivity;
	/**
	 * The role and server fields stay empty until uploadUserInfo fills them; the private doPay
	 * copies them into the purchase extra info.
	 */
	public String roleName = "";
	public String roleId = "";
	public String roleLevel = "";
	public String serverName = "";
	public String serverId = "";
	/**
	 * Stays -1 until a successful partner-login reply sets it from CMFlag.
	 */
	public int realInfoStatus = -1;

	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);

		// Each verification outcome is reported on command 132: success gives 0, failure gives 1,
		// and a closed progress dialog gives 312.
		MiCommplatform.getInstance().realNameVerify(activity, new OnRealNameVerifyProcessListener() {
			@Override
			public void onSuccess() {
				ChannelResultRouter.dispatch(132,
						0, "auth realname success!");
			}

			@Override
			public void onFailure() {
				ChannelResultRouter.dispatch(132,
						1, "auth realInfo failed!");
			}

			@Override
			public void closeProgress() {
				ChannelResultRouter.dispatch(132,
						312, "cancel auth realInfo!");
			}
		});
	}

	@Override
	public void channelLogin(final Activity activity, int cmdID) {
		loginActivity = activity;

		// Resets the login state to 0 before the Xiaomi flow starts.
		jjCoreMgr.logout(0);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The permission request and the user-agreement call come before miLogin, inside
				// the same UI-thread task.
				MiGamePluginStat.setCheckInitEnv(false);
				MiCommplatform.getInstance().requestPermission(activity);
				MiCommplatform.getInstance().onUserAgreed(activity);
				MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
					public void finishLoginProcess(int code, MiAccountInfo accInfo) {
						int errCode = 1;
						LogUtils.logI(TAG, "milogin result code:" + code);
						if (accInfo == null) {
							LogUtils.logE(TAG, "milogin result accInfo is null!");
						} else {
							LogUtils.logI(TAG, "milogin result accInfo:" + accInfo.toString());
						}
						// Code 0 hands off to loginInJJ, which reports command 122 itself, so this
						// method reports 122 only for non-zero codes. -18006 becomes 103, -12
						// becomes 102, and any other code stays 1. For example, code -12 reports
						// 122 with error 102.
						switch (code) {
							case 0: {
								errCode = 0;
								String uid = accInfo.getUid();
								String sessionId = accInfo.getSessionId();
								loginInJJ(activity, uid, sessionId);
							}
							break;
							case -18006:
								errCode = 103;
								break;
							case -12:
								errCode = 102;
								break;
							default:
								break;
						}
						if (errCode != 0) {
							ChannelResultRouter.dispatch(122, errCode, "");
						}
					}
				});
			}
		});
	}

	@Override
	public void doPay(final Activity activity, String jsonStr, int payType) {
		// Invalid pay JSON is rejected with 125/5 before any order is placed.
		if (!ParamValidator.isValid(jsonStr, new Ref<String>())) {
			ChannelResultRouter.dispatch(125, 5, "param error");
			return;
		}

		String placeOrderParam = appendPartnerPayType(jsonStr, 2);

		LogUtils.logI(TAG, "placeOrderParam" + placeOrderParam);

		// 下单
		int ret = jjCoreMgr.payOrderVirtualGoods(placeOrderParam, 6);

		// A return of 0 only means the order request went out; the real result comes later through
		// the 10152 callback. A non-zero return is translated by ChannelErrorMapper and reported at
		// once.
		if (ret == 0) {
			ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
				public void onMsgResp(int errCode, String result) {
					if (errCode == 0) {
						String payInfo = JSONUtils.getString(result, "PayInfo", "");
						// PayInfo is an &-separated list of key=value pairs, so
						// "cpOrderId=A1&amount=6&cpUserInfo=u" becomes a map with three entries.
						Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, payInfoMap);
					} else {
						// Server codes 2153 to 2156 map to 211 to 214 in order, and any other code
						// maps to 205; the raw result is passed on as the message.
						switch (errCode) {
							case 2153: {
								ChannelResultRouter.dispatch(125, 211, result);
							}
							break;
							case 2154: {
								ChannelResultRouter.dispatch(125, 212, result);
							}
							break;
							case 2155: {
								ChannelResultRouter.dispatch(125, 213, result);
							}
							break;
							case 2156: {
								ChannelResultRouter.dispatch(125, 214, result);
							}
							break;
							default: {
								ChannelResultRouter.dispatch(125, 205, result);
							}
							break;

						}
					}
				}
			}, true);

		} else {
			ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(ret), "");
		}
	}

	@Override
	public void exit(Activity activity) {
		MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				// Only code 10001 counts as a confirmed exit (129/0); every other code reports
				// 129/1.
				if (code == 10001) {
					ChannelResultRouter.dispatch(129, 0, "");
				} else {
					ChannelResultRouter.dispatch(129, 1, "");
				}
			}
		});
	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// Always reports code 321 without calling Xiaomi.
		ChannelResultRouter.dispatch(133,
				321, "channel donot support get online time!");
	}

	@Override
	public void getRealNameInfo(Activity activity) {
		// Reports isIgnore=true on command 130 without asking the Xiaomi SDK.
		JSONObject jo = new JSONObject();
		try {
			jo.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ChannelResultRouter.dispatch(130, 0, jo.toString());
	}

	@Override
	public void initInApplication(Application application, String config) {
		super.initInApplication(application, config);

		String appId = "";
		String appKey = "";

		// The config must be JSON with non-empty appId and appKey; malformed JSON or a missing key
		// reports 120/5 and Init is never called.
		try {
			JSONObject jo = new JSONObject(config);
			appId = jo.optString("appId", "");
			appKey = jo.optString("appKey", "");
		} catch (JSONException e) {
			e.printStackTrace();
			ChannelResultRouter.dispatch(120, 5, "");
			return;
		}

		if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)) {
			ChannelResultRouter.dispatch(120, 5, "");
			return;
		}

		//关闭SDK登录初始化检测
		MiCommplatform.setCheckSDKElements(false);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(appId);
		appInfo.setAppKey(appKey);
		MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
			@Override
			public void onMiSplashEnd() {
			}

			// Success on command 120 is reported only from this callback, and its arguments are
			// ignored.
			public void finishInitProcess(List<String> arg0, int arg1) {
				LogUtils.logI(TAG, "init finish");
				ChannelResultRouter.dispatch(120, 0, "");
			}
		});
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);

		// The splash step reports 121 success straight away.
		ChannelResultRouter.dispatch(121, 0, "");
	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum typeEnum) {
		// The switch has no effect, so every type returns false.
		switch (typeEnum) {
			case SUPPORT_LOGOUT:
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * Sends the Xiaomi uid and session to the partner login and reports the server reply on
	 * command 122; a non-zero send result is mapped through ChannelErrorMapper.
	 */
	public void loginInJJ(Context context, String uid, String sessionId) {
		String loginParams = getParamForPartnerLogin(uid, sessionId);
		LogUtils.logI(TAG, "loginParams:" + loginParams);
		int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (ret == 0) {
			ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
				public void onMsgResp(int errCode, String result) {
					LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
					// Reply codes 1 and 1306 are both reported as 105. On 0, CMFlag is stored (-1
					// if absent), and the result JSON is forwarded as the message.
					if (errCode == 1 || errCode == 1306) {
						errCode = 105;
					} else if (errCode == 0) {
						realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
					}
					ChannelResultRouter.dispatch(122, errCode, result);
				}
			}, true);
		} else {
			ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(ret), "");
		}
	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);

		// After the base logout it reports 128 with code 231 and does not call the Xiaomi SDK.
		ChannelResultRouter.dispatch(128, 231, "");
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);

		// Keys missing from the metadata keep the current values, which are 0 on the first call.
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
	}

	@Override
	public void onDestroy(Activity act) {
		super.onDestroy(act);
	}

	@Override
	public void uploadUserInfo(String jsonStr) {
		super.uploadUserInfo(jsonStr);

		// The fields are assigned before they are checked, so an incomplete upload still
		// overwrites the values that later payments send, even though it reports 126/5.
		try {
			JSONObject jo = new JSONObject(jsonStr);
			roleId = jo.optString("roleId", "");
			roleLevel = jo.optString("roleLevel", "");
			roleName = jo.optString("roleName", "");
			serverId = jo.optString("areaId", "");
			serverName = jo.optString("areaName", "");
			// All five values are required; areaId and areaName supply the server id and name.
			if (StringUtils.isEmptyString(roleId) || StringUtils.isEmptyString(roleLevel)
					|| StringUtils.isEmptyString(roleName) || StringUtils.isEmptyString(serverId)
					|| StringUtils.isEmptyString(serverName)) {
				LogUtils.logI(TAG, "uploadUserInfo userInfo is incomplete!");
				ChannelResultRouter.dispatch(126, 5, "");
				return;
			}
			RoleData roleData = new RoleData();
			roleData.setLevel(roleLevel);
			roleData.setRoleId(roleId);
			roleData.setRoleName(roleName);
			roleData.setServerId(serverId);
			roleData.setServerName(serverName);

			MiCommplatform.getInstance().submitRoleData(loginActivity, roleData);
			ChannelResultRouter.dispatch(126, 0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including bad JSON, reports 126/1.
			ChannelResultRouter.dispatch(126, 1, "上传角色信息失败");

		}
	}

	/**
	 * Builds the partner-login request: the uid fills both PartnerUserID and OpenID, the remaining
	 * credential fields are empty or 0, and IsSPA is true.
	 */
	private String getParamForPartnerLogin(String uid, String sid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("PartnerUserID", uid);
			jo.put("PartnerID", partnerId);
			jo.put("ProductID", productId);
			jo.put("SessionID", sid);
			jo.put("Timestamp", "");
			jo.put("MD5", "");
			jo.put("OpenID", uid);
			jo.put("Nickname", "");
			jo.put("LoginName", "");
			jo.put("Password", "");
			jo.put("SMSCheckCode", "");
			jo.put("SMSLongCode", "");
			jo.put("SMSAccID", 0);
			jo.put("dwParam1", 0);
			jo.put("dwParam2", 0);
			jo.put("strParam1", "");
			jo.put("strParam2", "");
			jo.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	private void doPay(final Activity activity, Map<String, String> payInfoMap) {
		String cpOrderId = payInfoMap.get("cpOrderId");
		String amount = payInfoMap.get("amount");
		String cpUserInfo = payInfoMap.get("cpUserInfo");

		// amount must be a whole number in string form; a missing or non-numeric value makes
		// Integer.valueOf throw.
		int dAmount = Integer.valueOf(amount);

		LogUtils.logI(TAG, "doPay cpOrderId:" + cpOrderId + ", dAmount:" + dAmount + ",cpUserInfo:" + cpUserInfo);

		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(cpOrderId);
		miBuyInfo.setCpUserInfo(cpUserInfo);
		miBuyInfo.setAmount(dAmount);
		// The extra bundle carries the stored role level, name, id and server name; balance, vip
		// and partyName are sent empty.
		Bundle mBundle = new Bundle();
		mBundle.putString("balance", "");
		mBundle.putString("vip", "");
		mBundle.putString("lv", roleLevel);
		mBundle.putString("partyName", "");
		mBundle.putString("roleName", roleName);
		mBundle.putString("roleId", roleId);
		mBundle.putString("serverName", serverName);
		miBuyInfo.setExtraInfo(mBundle);
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
			public void finishPayProcess(int code) {
				int payResult = 1;
				LogUtils.logI(TAG, "doPay miUniPay finishPayProcess code:" + code);

				// Pay codes map as follows: 0 gives 0, -18004 and -12 give 202, -18006 gives 203,
				// -102 gives 201, and any other code gives 1. The result is always reported on
				// command 125.
				switch (code) {
					case 0:
						payResult = 0;
						break;
					case -18004:
					case -12:
						payResult = 202;
						break;
					case -18006:
						payResult = 203;
						break;
					case -102:
						payResult = 201;
						break;
					default:
						break;
				}
				ChannelResultRouter.dispatch(125, payResult, "");
			}
		});
	}
}
