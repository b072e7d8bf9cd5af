/*
 * Adapts the Ziyun SDK, with YSDK anti-addiction notices, to the BaseChannel contract, and reports
 * outcomes through ChannelResultRouter as numeric result types: 120/121 for init, 122 for login,
 * 125 for pay and 126 for role data. Setup must run in order: initInApplication reads appid and
 * appkey, initInSplashActivity hands them to ZiyunSdk.init, and onCreate reads partner and product
 * ids and registers the listeners. Login goes from the SDK login to checkJJLogin, then to
 * jjCoreMgr.loginWithPartnerUser and its 10104 callback. Payment places an order through jjCoreMgr, waits
 * on callback 10152 for PayInfo, and then calls the private doPay, which uses the role fields
 * stored by uploadUserInfo.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;
import sdk.channel.core.utils.ScreenOrientationUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.ChannelResultRouter;
import cn.jj.router.IGeneralCallback;
import cn.jj.sdkcomcore.utils.ParamValidator;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.ziyun.listener.InitListener;
import com.ziyun.listener.LoginListener;
import com.ziyun.listener.LogoutListener;
import com.ziyun.listener.PayListener;
import com.ziyun.model.YYBUserInfo;
import com.ziyun.sdk.PayCode;
import com.ziyun.sdk.UserCode;
import com.ziyun.sdk.ZiyunSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelZiYun extends ChannelBase {
	public static final String TAG = "TKMergedChannelZiYun";
	
	/**
	 * Filled from application meta-data in onCreate; a missing key keeps the current value, 0 at
	 * first. Both ids are sent in the partner login JSON.
	 */
	public int partnerId;
	public int productId;
	
	/**
	 * Must hold a numeric string, because initInSplashActivity passes it to Integer.parseInt.
	 */
	public String appid;
	public String appkey;
	
	/**
	 * serverId keeps "1" because no method here assigns it; the other three are overwritten by
	 * uploadUserInfo and read by submitGameData and recharge.
	 */
	public String serverId = "1";
	public String serverName = "";
	public String roleId = "";
	public String roleName = "";
	
	/**
	 * Application context stored by initInApplication; onActivityResult passes it to the SDK, so
	 * it is null until init has run.
	 */
	public Context mContext = null;
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
		// Only SUPPORT_LOGOUT reports true; every other type falls through to false.
		switch (tkcste) {
			case SUPPORT_LOGOUT:
				return true;
		}
		
		return false;
	}
	
	@Override
	public void channelLogin(final Activity activity, int loginType) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ZiyunSdk.getInstance().login(activity, new LoginListener() {
					
					@Override
					public void onSuccess(YYBUserInfo yybUserInfo) {
						// The SDK account type becomes the oid type sent as dwParam1: "qq" gives
						// 1, and any other value gives 2.
						int type;
						if(yybUserInfo.getType().equals("qq")){
							type = 1;
						}else{
							type = 2;
						}
						String openId = yybUserInfo.getOpenId();
						String sessionId = yybUserInfo.getAccessToken();
						LogUtils.logI(TAG, "到JJ登录");
						checkJJLogin(type, openId, sessionId);
					}
					
					@Override
					public void onRegisterWindowClose() {
					}
					
					@Override
					public void onFail(int retCode, String resultMsg) {
						LogUtils.logI(TAG, "login failed.retCode:" + retCode + " resultMsg:"
								+ resultMsg);
						// SDK login failures become login results: cancel (100500) becomes 102,
						// 1011000 becomes 110, codes 100600 to 100900 pass through unchanged, and
						// unknown codes become 1.
						switch (retCode) {
							case 100500:
								ChannelResultRouter.dispatch(122,
										102, "cancle login");
								break;
							case 100600:
								ChannelResultRouter.dispatch(122,
										100600, "手机未安装微信，请安装后重试");
								break;
							case 100700:
								ChannelResultRouter.dispatch(122,
										100700, "当前版本微信不支持该功能");
								break;
							case 100800:
								ChannelResultRouter.dispatch(122,
										100800, "其他登陆错误");
								break;
							case 100900:
								ChannelResultRouter.dispatch(122,
										100900, "登陆信息无效");
								break;
							case 1011000:
								ChannelResultRouter.dispatch(122,
										110, "请完成实名认证后重试");
								break;
							default:
								ChannelResultRouter.dispatch(122, 1,
										"登陆失败");
								break;
						}
					}
				});
			}
		});
	}
	
	@Override
	public void doPay(Activity activity, String placeOrderParams, int orderCount) {
		// Invalid parameters are reported as pay error 5 before any order is placed.
		if (!ParamValidator.isValid(placeOrderParams, new Ref<String>())) {
			ChannelResultRouter.dispatch(125, 5, "param error");
			return;
		}
		
		// The order is placed with partner pay type 2 appended. A nonzero return means no order
		// was sent, so the code is mapped and reported at once and no callback is registered.
		String placeOrderParam = appendPartnerPayType(placeOrderParams,
				2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int errCode = jjCoreMgr.payOrderVirtualGoods(placeOrderParam, 6);
		if (errCode == 0) {
			// On result 0, PayInfo is an ampersand-separated key=value string. For example,
			// "OrderID=9&Amount=6&ratio=10" parses to a map with three entries, which the private
			// doPay overload uses to start the SDK recharge.
			ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
				@Override
				public void onMsgResp(int result, String msg) {
					if (result == 0) {
						String payInfo = JSONUtils.getString(msg, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfo);
						Map<String, String> params = SimpleCmdUtils.parseParams(payInfo, "&", "=");
						doPay(activity, params);
					} else {
						// Order errors 2153, 2154, 2155 and 2156 map in order to 211, 212, 213 and
						// 214; any other code becomes 205. The server message is passed on in each
						// case.
						switch (result) {
							case 2153:
								ChannelResultRouter.dispatch(125, 211,
										msg);
								break;
							case 2154:
								ChannelResultRouter.dispatch(125, 212,
										msg);
								break;
							case 2155:
								ChannelResultRouter.dispatch(125, 213,
										msg);
								break;
							case 2156:
								ChannelResultRouter.dispatch(125, 214,
										msg);
								break;
							default:
								ChannelResultRouter.dispatch(125, 205,
										msg);
								break;
						}
					}
				}
			}, true);
		} else {
			int channelErrCode = ChannelErrorMapper.mapErrorCode(errCode);
			ChannelResultRouter.dispatch(125, channelErrCode, "");
		}
		
	}
	
	@Override
	public void exit(Activity activity) {
		// Reports exit result 2 without calling the SDK.
		ChannelResultRouter.dispatch(129, 2, "");
	}
	
	@Override
	public void logout(Activity activity) {
		// Reports logout success 128 whatever the SDK does; the LogoutListener set in onCreate may
		// also send login result 101.
		super.logout(activity);
		ZiyunSdk.getInstance().logOut();
		ChannelResultRouter.dispatch(128, 0, "");
	}
	
	@Override
	public void uploadUserInfo(String userInfo) {
		super.uploadUserInfo(userInfo);
		try {
			// Malformed JSON lands in the catch and reports failure 1. Missing keys give ""
			// through optString, so the upload still succeeds with empty fields.
			JSONObject user = new JSONObject(userInfo);
			serverName = user.optString("areaName");
			roleId = user.optString("roleId");
			roleName = user.optString("roleName");
			
			ZiyunSdk.getInstance().submitGameData(serverId, serverName, roleId, roleName);
			ChannelResultRouter.dispatch(126,
					0, "上传角色信息成功");
		} catch (Exception e) {
			e.printStackTrace();
			ChannelResultRouter.dispatch(126,
					1, "上传角色信息失败");
		}
	}
	
	@Override
	public void getRealNameInfo(Activity activity) {
		// Always reports success with {"isIgnore":true}.
		JSONObject json = new JSONObject();
		try {
			json.put("isIgnore", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ChannelResultRouter.dispatch(130, 0, json.toString());
	}
	
	@Override
	public void authRealName(Activity activity) {
		super.authRealName(activity);
		ChannelResultRouter.dispatch(132, 311, "channel donot support auth real name!");
	}
	
	@Override
	public void getGameOnlineTime(Activity activity) {
		ChannelResultRouter.dispatch(133, 321, "channel donot support get online time!");
	}
	
	@Override
	public void initInApplication(Application application, String channelParams) {
		super.initInApplication(application, channelParams);
		mContext = application.getApplicationContext();
		
		// A missing or empty appid or appkey reports init error 5; the SDK itself is not
		// initialised until the splash activity.
		appid = JSONUtils.getString(channelParams, "zy_appid", null);
		appkey = JSONUtils.getString(channelParams, "zy_appkey", null);
		
		if(StringUtils.isEmptyString(appid) || StringUtils.isEmptyString(appkey)) {
			ChannelResultRouter.dispatch(120, 5, "");
		} else {
			ChannelResultRouter.dispatch(120, 0, "");
		}
	}
	
	@Override
	public void initInSplashActivity(Activity splashActivity) {
		super.initInSplashActivity(splashActivity);
		
		// Integer.parseInt throws if appid is null or not numeric. The SDK orientation follows the
		// splash activity, and its failure code is dropped in favour of result 1.
		ZiyunSdk.getInstance().init(splashActivity, Integer.parseInt(appid), appkey,
			ScreenOrientationUtils.isLandscape(splashActivity) ? ZiyunSdk.LANDSCAPE
					: ZiyunSdk.PORTRAIT,
			new InitListener() {
				
				@Override
				public void onSuccess() {
					ChannelResultRouter.dispatch(121, 0, "");
					
				}
				
				@Override
				public void onFail(int retCode, String resultMsg) {
					ChannelResultRouter
							.dispatch(121, 1, "");
				}
			});
	}
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle meta = PackageUtils.getApplicationMetaData(activity);
		
		// getInt's second argument is the fallback, so a missing meta-data key leaves the field
		// unchanged.
		partnerId = meta.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = meta.getInt("cn.jj.channel.sdk.product.id", productId);
		
		ZiyunSdk.getInstance().createActivity(activity);
		// 设置登录过程中的防沉迷监听
		YSDKApi.setAntiAddictListener(antiAddictListener);
		// After the SDK signs the user out, the game is told to log in again (101).
		ZiyunSdk.getInstance().setLogoutListener(new LogoutListener() {
			
			@Override
			public void onSuccess() {
				//退出登陆成功，导向登入界面重新登陆或登陆其他账号
				ChannelResultRouter.dispatch(122, 101, "need relogin");
			}
			
			// Only USER_NEED_LOGIN asks for relogin; other failure codes are ignored.
			@Override
			public void onFail(UserCode code, String msg) {
				//退出登陆失败，参考UserCode给定的错误码说明
				if(code == UserCode.USER_NEED_LOGIN){
					ChannelResultRouter.dispatch(122, 101, "need relogin");
				}
			}
		});
	}
	
	/**
	 * This and the following lifecycle callbacks only forward to the matching SDK method and,
	 * unlike onCreate, do not call super.
	 */
	@Override
	public void onStart(Activity activity) {
		ZiyunSdk.getInstance().startActivity();
	}
	
	@Override
	public void onResume(Activity activity) {
		ZiyunSdk.getInstance().resumeActivity();
	}
	
	@Override
	public void onPause(Activity activity) {
		ZiyunSdk.getInstance().pauseActivity();
	}
	
	@Override
	public void onStop(Activity activity) {
		ZiyunSdk.getInstance().stopActivity();
	}
	
	@Override
	public void onRestart(Activity activity) {
		ZiyunSdk.getInstance().restartActivity();
	}
	
	@Override
	public void onDestroy(Activity activity) {
		ZiyunSdk.getInstance().destroyActivity();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		ZiyunSdk.getInstance().newIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the stored application context rather than an activity.
		ZiyunSdk.getInstance().activityResult(mContext, requestCode, resultCode, data);
	}
	
	/**
	 * Both login-limit and time-limit notices take the same path through executeInstruction.
	 */
	public AntiAddictListener antiAddictListener = new AntiAddictListener() {
		
		@Override
		public void onLoginLimitNotify(AntiAddictRet result) {
			LogUtils.logI(TAG, "onLoginLimitNotify callback");
			executeInstruction(result);
		}
		
		@Override
		public void onTimeLimitNotify(AntiAddictRet result) {
			LogUtils.logI(TAG, "onTimeLimitNotify callback");
			executeInstruction(result);
		}
		
	};
	
	private void checkJJLogin(int oidType, String openId, String accessToken) {
		// Login state is reset to 0 before the partner login; executeInstruction resets it the
		// same way after a forced logout.
		jjCoreMgr.logout(0);
		String loginParams = getParamForPartnerLogin(oidType, openId, accessToken);
		// 登录参数含会话令牌，日志中只记录 openId
		LogUtils.logI(TAG, "loginParams prepared, openId:" + openId);
		// A nonzero return is mapped and reported straight away. Otherwise callback 10104 relays
		// the server result, with 1 and 1306 both reported as 105 and other codes unchanged (0
		// stays 0).
		final int errCode = jjCoreMgr.loginWithPartnerUser(loginParams);
		if (errCode == 0) {
			ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
				@Override
				public void onMsgResp(int result, String msg) {
					LogUtils.logI(TAG, "errCode:" + result + " result:" + msg);
					ChannelResultRouter.dispatch(122, (result == 1
						|| result == 1306 ? 105
						: result), msg);
				}
			}, true);
		} else {
			int channelErrCode = ChannelErrorMapper.mapErrorCode(errCode);
			ChannelResultRouter.dispatch(122, channelErrCode, "");
		}
	}
	
	private void executeInstruction(AntiAddictRet result){
		// Only ret 0 is acted on; other values are just logged.
		if (result.ret == 0) {
			LogUtils.logI(TAG, "executeInstruction return success:" + result.ret);
			try {
				boolean BackLogin = false;
				// modal 1 means the user must leave the game. backLogin is then true, and after
				// reporting, YSDK logs out and the login state is reset.
				int modal = result.modal;
				if (modal == 1) {
					BackLogin = true;
				}
				// Types 1 and 2 send title and content (under the key "tittle") as login result
				// 111. Type 3 sends the url as 112. Other types send nothing and are not reported
				// back to YSDK, and JSON errors are only logged.
				switch (result.type) {
					case 1:
					case 2:
						String title = result.title;
						String content = result.content;
						JSONObject json = new JSONObject();
						
						json.put("backLogin", BackLogin);
						json.put("tittle", title);
						json.put("content", content);
						
						ChannelResultRouter.dispatch(122, 111,
								json.toString());
						// 向 YSDK 上报指令已执行
						YSDKApi.reportAntiAddictExecute(result, System.currentTimeMillis());
						if (modal == 1) {
							LogUtils.logI(TAG, "YSDK 退出登录");
							YSDKApi.logout();
							jjCoreMgr.logout(0);
						}
						break;
					case 3:
						String url = result.url;
						JSONObject json2 = new JSONObject();
						
						json2.put("backLogin", BackLogin);
						json2.put("url", url);
						
						ChannelResultRouter.dispatch(122, 112,
								json2.toString());
						// 向 YSDK 上报指令已执行
						YSDKApi.reportAntiAddictExecute(result, System.currentTimeMillis());
						if (modal == 1) {
							LogUtils.logI(TAG, "YSDK 退出登录");
							YSDKApi.logout();
							jjCoreMgr.logout(0);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				LogUtils.logI(TAG, e.getMessage());
			}
		} else {
			LogUtils.logI(TAG, "executeInstruction return failed:" + result.ret);
		}
	}
	
	private String getParamForPartnerLogin(int oidType, String openId, String openKey) {
		// openId fills both PartnerUserID and OpenID, the access token becomes SessionID and
		// oidType becomes dwParam1. The other fields are fixed as empty or zero. A JSONException
		// is only logged, so the result may be partial.
		JSONObject param = new JSONObject();
		
		try {
			param.put("PartnerUserID", openId);
			param.put("PartnerID", partnerId);
			param.put("ProductID", productId);
			param.put("SessionID", openKey);
			param.put("Timestamp", "");
			param.put("MD5", "");
			param.put("OpenID", openId);
			param.put("Nickname", "");
			param.put("LoginName", "");
			param.put("Password", "");
			param.put("SMSCheckCode", "");
			param.put("SMSLongCode", "");
			param.put("SMSAccID", 0);
			param.put("dwParam1", oidType);
			param.put("dwParam2", 0);
			param.put("strParam1", "");
			param.put("strParam2", "");
			param.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return param.toString();
	}
	
	private void doPay(final Activity activity, Map<String, String> payInfo) {
		String orderId = payInfo.get("OrderID");
		String GoodsID = payInfo.get("GoodsID");
		String GoodsName = payInfo.get("GoodsName");
		String Price = payInfo.get("Amount");

		// ratio must be present and numeric, or parseInt throws. Amount is passed as the price
		// string and ext as the description.
		int virtCoin = Integer.parseInt(payInfo.get("ratio"));
		String Description = payInfo.get("ext");

		LogUtils.logI(TAG, "serverId:" + serverId);
		LogUtils.logI(TAG, "serverName:" + serverName);
		LogUtils.logI(TAG, "roleName:" + roleName);
		// Uses the role data from uploadUserInfo; if it never ran, serverName and roleName are ""
		// and serverId is "1". Outcomes are 0 for success, 203 while payment is in progress and 1
		// for failure.
		ZiyunSdk.getInstance().recharge(activity, serverId, serverName, roleName, Price,
				virtCoin, Description, new PayListener() {
					
					@Override
					public void onSuccess() {
						//支付成功
						ChannelResultRouter.dispatch(125, 0, "pay success");
					}
					
					@Override
					public void onInPayment(PayCode code, String msg) {
						ChannelResultRouter.dispatch(125, 203, "pay is processing");
					}
					
					@Override
					public void onFaile(PayCode code, String msg) {
						//支付失败
						LogUtils.logI(TAG, "pay failed.PayCode:" + code + " message:" + msg);
						ChannelResultRouter.dispatch(125, 1, "pay failed");
					}
				});

	}
}
