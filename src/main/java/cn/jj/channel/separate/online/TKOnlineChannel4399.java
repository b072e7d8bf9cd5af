/*
 * Bridges the 4399 operate-center SDK to the ChannelBase contract and reports every request it
 * completes through ChannelResultRouter.dispatch as a category code plus a result code.
 * initInApplication stores the app key, and onCreate then reads partner and product ids from
 * manifest metadata and configures OperateCenter once, so the key must be set before onCreate.
 * Login uses the SDK session (new or still valid), then passes the 4399 uid and state to
 * jjCoreMgr.loginWithPartnerUser, whose final answer arrives on router callback 10104. Payment places an
 * order with jjCoreMgr, waits for callback 10152, parses its PayInfo string and starts a 4399
 * recharge on the UI thread.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;
import sdk.channel.core.utils.ChannelConfig;
import sdk.channel.core.utils.ScreenOrientationUtils;

import android.app.Activity;
import android.app.Application;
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
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>名称：TKOnlineChannel4399<br/>  
 * <p>描述：4399 渠道 SDK 接入
 * <p>类型：JAVA<br/>  */
public class TKOnlineChannel4399 extends ChannelBase {
	public String TAG = "TKOnlineChannel4399";
	/**
	 * Filled from the "appKey" entry in initInApplication and read only while building the
	 * OperateCenter config in onCreate.
	 */
	public String appKey = "";
	/**
	 * Zero stays in place when the metadata lacks the key, because getInt falls back to the
	 * field's current value; it is sent as PartnerID and ProductID in the partner-login JSON.
	 */
	public int partnerId = 0;
	public int productId = 0;
	public OperateCenter mOpeCenter;
	public User loginUser = null;
	/**
	 * Replaced on each onCreate and onResume so that uploadUserInfo can check the most recent
	 * activity before calling the SDK.
	 */
	public Activity activity = null;
	/**
	 * Becomes true only in the init callback, whatever its success flag, so later onCreate calls
	 * skip the config and init.
	 */
	public boolean isInit = false;

	@Override
	public void onCreate(final Activity activity) {
		super.onCreate(activity);
		Bundle b = PackageUtils.getApplicationMetaData(activity);
		this.partnerId = b.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		this.productId = b.getInt("cn.jj.channel.sdk.product.id", productId);

		this.activity = activity;
		if (!isInit) {
			LogUtils.logI(TAG, "getOrientation:"
					+ ScreenOrientationUtils.getOrientation(activity));
			mOpeCenter = OperateCenter.getInstance();
			OperateCenterConfig config = new OperateCenterConfig.Builder(
					activity)
					.setGameKey(appKey)
					// true debug mod&false product mod
					.setDebugEnabled(false).setOrientation(ScreenOrientationUtils.getOrientation(activity))
					// not Support Excess
					.setSupportExcess(false)
					// 默认方式显示悬浮窗
					.setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
					// 悬浮窗居左
					.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT).build();

			mOpeCenter.setConfig(config);
			LogUtils.logI(TAG, "initInActivity");
			// Both account-invalidation callbacks report category 122 with code 101, the same
			// result for a user switch as for a logout.
			mOpeCenter.init(activity, new OperateCenter.OnInitGloabListener() {

				public void onInitFinished(boolean success, User user) {
					// callback
					LogUtils.logI(TAG, "activity onInitFinished");
					isInit = true;
				}

				public void onSwitchUserAccountFinished(boolean success, User user) {
					// sdkcenter has detected that the login status has been
					// invalidated.
					LogUtils.logI(TAG, "swich user,need relogin");
					ChannelResultRouter.dispatch(
							122,
							101, "need relogin");
				}

				public void onUserAccountLogout(boolean success) {// sdkcenter has
																// detected that
																// the login
																// status has
																// been
																// invalidated.
					ChannelResultRouter.dispatch(
							122,
							101, "accout logout");
				}

			});
		}
	}

	@Override
	public void onResume(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPause(final Activity activity) {
	}

	@Override
	public void onDestroy(final Activity activity) {
	}

	@Override
	public boolean isSupport(final TKChannelSupportTypeEnum type) {
		// SUPPORT_LOGOUT is the only type answered true; every other enum value falls to the
		// default and returns false.
		boolean ret = true;
		switch (type) {
		case SUPPORT_LOGOUT:
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	@Override
	public void channelLogin(final Activity activity,
			final int loginPlatformType) {
		// 设置登录回调函数
		final OperateCenter.OnLoginFinishedListener listener = new OperateCenter.OnLoginFinishedListener() {
			// resultCode 为操作中心返回码, user 为当前帐户
			public void onLoginFinished(boolean success, int resultCode, User user) {
				if (success) {
					loginUser = user;
					String msg = OperateCenter.getResultMsg(resultCode)
							+ ": " + user;
					LogUtils.logI(TAG, "登录成功:"
							+ msg);
					// jj login
					checkJJLogin(user.getUid(), user.getState());
				} else {
					LogUtils.logI(TAG, "channel login failed. resultCode:"
							+ resultCode);
					// SDK code 18 is reported as 102 "login cancelled"; any other failure code is
					// passed to the router unchanged.
					if (resultCode == 18) {
						ChannelResultRouter.dispatch(
								122,
								102,
								"login cancelled");
					} else {
						ChannelResultRouter
								.dispatch(122,
										resultCode, "");
					}
				}
			}
		};
		// A session that is still valid skips the login UI and goes straight to the partner login
		// with the current account.
		if (mOpeCenter.isLogin()) {
			loginUser = mOpeCenter.getCurrentAccount();
			LogUtils.logI(TAG, "登录未过期");
			checkJJLogin(loginUser.getUid(), loginUser.getState());
		} else {
			/* 弹出登陆界面以验证身份 */
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mOpeCenter.login(activity, listener);
				}
			});
		}
	}

	/**
	 * Resets the jj state to 0 before each partner login. A return of 0 only means the request was
	 * accepted: the real result comes on callback 10104, where code 1 becomes 105 and other codes
	 * pass through. A non-zero return is translated by ChannelErrorMapper and reported at once.
	 */
	private void checkJJLogin(String uid, String token) {
		//reset jj sdk state
		jjCoreMgr.logout(0);
		//real jj login action
		String loginParam = getParamForPartnerLogin(uid, token);
		int ret = jjCoreMgr.loginWithPartnerUser(loginParam);
		if(ret == 0){
			ChannelResultRouter.registerCallback(10104, new IGeneralCallback(){
				@Override
				public void onMsgResp(int resultCode, String result) {
					ChannelResultRouter.dispatch(122, 
							(resultCode==1?105:resultCode), result);
				}}, true);
		}else{
			ChannelResultRouter.dispatch(122, 
					ChannelErrorMapper.mapErrorCode(ret), "");
		}
	}
	
	/**
	 * Only the uid, the two ids and the token vary, and the uid fills both PartnerUserID and
	 * OpenID; the 4399 user state arrives here as the token and becomes SessionID. If a put
	 * throws, the object built so far is still returned.
	 */
	private String getParamForPartnerLogin(String uid, String token) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("PartnerUserID", uid);
			obj.put("PartnerID", this.partnerId);
			obj.put("ProductID", this.productId);
			obj.put("SessionID", token);
			obj.put("Timestamp", "");
			obj.put("MD5", "");
			obj.put("OpenID", uid);
			obj.put("Nickname", "");
			obj.put("LoginName", "");
			obj.put("Password", "");
			obj.put("SMSCheckCode", "");
			obj.put("SMSLongCode", "");
			obj.put("SMSAccID", 0);
			obj.put("dwParam1", 0);
			obj.put("dwParam2", 0);
			obj.put("strParam1", "");
			obj.put("strParam2", "");
			obj.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	@Override
	public void initInApplication(Application app, String jsonInitParams) {
		super.initInApplication(app, jsonInitParams);
		// Keeps the raw init JSON in a static field of ChannelConfig for other code that reads it.
		ChannelConfig.initParams = jsonInitParams;
		this.appKey = JSONUtils.getString(jsonInitParams, "appKey", "");
		// Reports init success with 0 on every call, whether or not the app key was present.
		ChannelResultRouter.dispatch(
				120,
				0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);
		ChannelResultRouter.dispatch(
				121,
				0, "");
	}

	@Override
	public void authRealName(final Activity activity) {
		super.authRealName(activity);
		// Real-name auth is not offered here, so category 132 always gets 311.
		ChannelResultRouter.dispatch(
				132,
				311,
				"channel donot support auth real name!");
	}

	@Override
	public void doPay(final Activity activity, String jsonPayParams,
			int payType) {
		Ref<String> ref = new Ref<String>();
		// Invalid pay params stop the flow with category 125, code 5, before any order is placed.
		boolean ret = ParamValidator.isValid(jsonPayParams, ref);
		if (!ret) {
			ChannelResultRouter.dispatch(125,
					5, "param error");
		} else {
			// Partner pay type 2 is appended to the caller's JSON, and the order is placed with
			// type 6.
			String placeOrderParam = appendPartnerPayType(jsonPayParams,
					2);
			LogUtils.logI(TAG,
					"placeOrderParam" + placeOrderParam);
			int ret1 = jjCoreMgr.payOrderVirtualGoods(placeOrderParam, 6);
			if(ret1 == 0){
				// On code 0, PayInfo is split on "&" and "=", so "je=6&mark=abc&productName=gem"
				// yields je 6, mark abc and productName gem for the recharge. Order errors 2153 to
				// 2156 map one by one to 211 to 214; any other code becomes 205.
				ChannelResultRouter.registerCallback(10152, new IGeneralCallback(){
					@Override
					public void onMsgResp(int resultCode, String result) {
						if(resultCode==0){
							String placeOrderRetParams = JSONUtils.getString(
									result, "PayInfo", "");
							Map<String, String> map = SimpleCmdUtils.parseParams(
									placeOrderRetParams, "&", "=");
							doPay(activity, map);
						}else{
							switch(resultCode){
							case 2153:
								ChannelResultRouter.dispatch(125, 
										211, result);
								break;
							case 2154:
								ChannelResultRouter.dispatch(125, 
										212, result);
								break;
							case 2155:
								ChannelResultRouter.dispatch(125, 
										213, result);
								break;
							case 2156:
								ChannelResultRouter.dispatch(125, 
										214, result);
								break;
							default:
								ChannelResultRouter.dispatch(125, 
										205, result);
								break;
							}
						}
					}}, true);
				}else{
					ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(ret1),"");
			}
		}
	}

	/**
	 * Runs on the UI thread and passes je as the integer amount, with mark and productName taken
	 * as they are from the parsed PayInfo.
	 */
	private void doPay(final Activity activity, final Map<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String je = params.get("je");
				String mark = params.get("mark");
				String productName = params.get("productName");
				mOpeCenter.recharge(activity,
						Integer.parseInt(je), mark, productName,
						rechargeListener);
			}
		});
	}
	
	/**
	 * Shared by every recharge: success reports 125 with 0 and the SDK message, 6001 becomes 202,
	 * and any other failure becomes 1.
	 */
	public OperateCenter.OnRechargeFinishedListener rechargeListener= new OperateCenter.OnRechargeFinishedListener() {
		public void onRechargeFinished(boolean success, int resultCode, String msg) {
			if (success) {
				ChannelResultRouter.dispatch(
						125,
						0, msg);
			} else {
				LogUtils.logI(TAG,
						"channel pay error.errCode:" + resultCode + " msg:" + msg);
				if (resultCode == 6001) {
					ChannelResultRouter.dispatch(
							125,
							202, msg);
				} else {
					ChannelResultRouter.dispatch(
							125,
							1, msg);
				}
			}
		}
	};

	@Override
	public void logout(final Activity activity) {
		// mOpeCenter is null before onCreate and after exit confirms a quit; in that case logout
		// reports 128 with 1.
		if (null != mOpeCenter) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Success is reported before the jj state is reset and the SDK logout runs.
					ChannelResultRouter.dispatch(
							128,
							0, "");
					jjCoreMgr.logout(0);
					mOpeCenter.logout();
				}
			});
		} else {
			ChannelResultRouter.dispatch(
					128,
					1, "");
		}
	}

	@Override
	public void getGameOnlineTime(final Activity activity) {
		ChannelResultRouter.dispatch(
				133,
				321,
				"channel donot support get online time!");
	}

	@Override
	public void exit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK asks the user whether to quit; on a confirmed quit mOpeCenter is
				// cleared, so any later logout reports failure.
				mOpeCenter.shouldQuitGame(activity,
						new OperateCenter.OnQuitGameListener() {
							public void onQuitGame(boolean shouldQuit) {
								if (shouldQuit) {
									mOpeCenter = null;
									ChannelResultRouter.dispatch(
											129,
											0, "");
								} else {
									ChannelResultRouter.dispatch(
											129,
											1, "");
								}
							}
						});
			}
		});
	}
	
	/**上传角色信息
	 * @param roleInfo
	 */
	@Override
	public void uploadUserInfo(String roleInfo) {
		super.uploadUserInfo(roleInfo);
		try {
			JSONObject info= new JSONObject(roleInfo);
			// Only the "enterServer" type reaches the SDK, using areaId as the server id; other
			// types report success without any SDK call.
			String type = info.optString("type");
			String serverId = info.optString("areaId");
			if ("enterServer".equals(type)){
				// A missing or finishing activity reports 126 with 1 instead of calling setServer.
				if(activity == null || activity.isFinishing()){
					ChannelResultRouter.dispatch(126, 
							1, "上传角色信息失败");
					return ;
				}
				mOpeCenter.setServer(serverId);
			}
			ChannelResultRouter.dispatch(126, 
					0, "上传角色信息成功");
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as roleInfo that is not a JSON object, reports 126 with 1.
			ChannelResultRouter.dispatch(126, 
					1, "上传角色信息失败");
		}
		}

	@Override
	public void getRealNameInfo(Activity activity) {
		// The channel reports isIgnore true on category 130 with 0 instead of querying any
		// real-name data.
		JSONObject obj = new JSONObject();
		try {
			obj.put("isIgnore",true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ChannelResultRouter.dispatch(
				130,
				0, obj.toString());
	}

}
