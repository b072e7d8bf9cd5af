/*
 * Connects login, payment and role reporting to the SmartisanApi channel library and relays each
 * outcome through ChannelResultRouter.dispatch. Login sends the SDK auth code to
 * jjCoreMgr.loginWithPartnerUser as the session id; when the platform reply under 10104 is 0, it stores
 * openId and accessToken, which later pay and setPlayerData calls read. Payment places an order
 * through jjCoreMgr first and opens the SDK payment only after the reply under 10152 returns its
 * PayInfo. uploadUserInfo also needs context from initInApplication, so initialisation and login
 * should both come before role reports.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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

import com.smartisan.gamesdk.SmartisanApi;
import com.smartisan.gamesdk.bean.SmartisanPlayerData;
import com.smartisan.gamesdk.login.listener.SmartisanLoginListener;
import com.smartisan.gamesdk.pay.listener.SmartisanPayListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelSmartisan extends ChannelBase {
	public static final String TAG = "TKOnlineChannelSmartisan";
	
	/**
	 * Empty until a successful platform login fills it from PartnerUserID; pay and player-data
	 * calls made before that send the empty string.
	 */
	public String openId = "";
	/**
	 * Taken from access_token inside the StrExtend1 string of the login reply; stays empty until
	 * such a reply has been processed.
	 */
	public String accessToken = "";
	/**
	 * Application context saved in initInApplication and read only by setPlayerData; it is null
	 * until that method has run.
	 */
	public Context context;
	
	/**
	 * Loaded from meta-data in onCreate with the current value as default, and sent as PartnerID
	 * in the login request.
	 */
	public int partnerId;
	public int productId;
	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		
		// The SDK is initialised with the Activity here, not in initInApplication, which reports
		// success without touching the SDK.
		SmartisanApi.getInstance().init(activity);
	}

	@Override
	public void initInApplication(Application application, String channelParams) {
		super.initInApplication(application, channelParams);
				
		// This method has no failure path: it stores the context and reports 0 under 120.
		context = application.getApplicationContext();
				
        // 初始化成功
		ChannelResultRouter.dispatch(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);

		ChannelResultRouter.dispatch(121, 0, "");
	}
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportEnum) {
        // Every branch returns false, so this channel claims no support type.
        switch (supportEnum)
        {
            case TKChannelSupportTypeStatis:
                return false;
        }
        return false;
	}

	
	/**
	 * The auth code goes into SessionID with no user id; a non-zero return from partnerLogin is
	 * mapped and reported at once, while zero defers the result to the callback registered under
	 * 10104.
	 */
	private void checkJJLogin(String authCode) {
		String loginParams = getParamForPartnerLogin(authCode);
		LogUtils.logI(TAG, "loginParams prepared, partnerId:" + partnerId + " productId:" + productId);
		int ret = this.jjCoreMgr.loginWithPartnerUser(loginParams);
		if(ret == 0) {
			ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errcode, String result) {
					// 结果转换
					LogUtils.logI(TAG, "errCode:"+errcode);
					// Codes 1 and 1306 become 105, and only code 0 updates openId and accessToken;
					// the reply is forwarded under 122 in every case.
					if(errcode == 1 || errcode == 1306) {
						errcode = 105;
					} else if(errcode == 0) {
						openId = JSONUtils.getString(result, "PartnerUserID", "");
						// StrExtend1 is itself a JSON string, so access_token is read from it with
						// a second lookup.
						String strExtend = JSONUtils.getString(result, "StrExtend1", "");
						accessToken = JSONUtils.getString(strExtend, "access_token", "");
					}
					
					ChannelResultRouter.dispatch(122, errcode, result);
				}
			}, true);
		} else {
			ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(ret), "");
		}
	}
	
	/**
	 * Only SessionID carries channel data; PartnerUserID and OpenID are sent empty, and the user
	 * id is later read from the reply in checkJJLogin.
	 */
	private String getParamForPartnerLogin(String sessionID) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("PartnerUserID", "");
			jo.put("PartnerID", partnerId);
			jo.put("ProductID", productId);
			jo.put("SessionID", sessionID);
			jo.put("Timestamp", "");
			jo.put("MD5", "");
			jo.put("OpenID", "");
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
		// If a put throws, the partly filled object is still returned.
		return jo.toString();
	}
	
	@Override
	public void channelLogin(final Activity activity, int requestCode) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Login status is reset to 0 on the UI thread before the SDK login opens.
				jjCoreMgr.logout(0);
				
				SmartisanApi.getInstance().login(activity, new SmartisanLoginListener() {
					
					@Override
					public void onSuccess(String authCode) {
						// A null or empty auth code is reported as 1 under 122, so checkJJLogin
						// never receives an empty session id.
						if(!StringUtils.isEmptyString(authCode)) {
							checkJJLogin(authCode);
						} else {
							ChannelResultRouter.dispatch(122, 1, "channel login authCode is null");
						}
					}
					
					@Override
					public void onFail(String reason, int errCode) {
						LogUtils.logI(TAG, "channel login failed.errCode:"+errCode+" reason:"+reason);
						// SDK failure codes are offset by 100, so errCode 3 is reported as 103; a
						// cancel is always reported as 102.
						ChannelResultRouter.dispatch(122, errCode + 100, "channel login failed");
					}	
					
					@Override
					public void onCancel() {
						ChannelResultRouter.dispatch(122, 102, "channel login cancel");
					}
				});
			}
		});
	}
	
	/**
	 * 支付
	 */
	private void doPay(Activity activity, Map<String, String> map) {
		String order = map.get("OrderID");
		String goodsId = map.get("GoodsId");
		String productName = map.get("GoodsName");
		// OrderPrice must be an integer string; otherwise parseInt throws before the SDK is called
		// and no pay result is dispatched.
		int amount = Integer.parseInt(map.get("OrderPrice"));
		String extraInfo = map.get("extraInfo");
				
		// Uses openId and accessToken from the last platform login that returned 0, so that login
		// must have finished first.
		SmartisanApi.getInstance().pay(activity, openId, accessToken, 
				order, productName, amount, extraInfo, 
				new SmartisanPayListener() {
		
	        // Pay outcomes are reported under 125: failure as 1 with the SDK reason, success as 0
	        // and a pending payment as 203.
	        @Override
	        public void onFail(String reason) {
	        	LogUtils.logE("渠道支付失败", "reason:" + reason);
	           	ChannelResultRouter.dispatch(125, 1, reason);
	        }
		
	        @Override
	        public void onSuccess(String message) {
	        	ChannelResultRouter.dispatch(125, 0, message);
	        }

			@Override
			public void onPending(String message) {
				ChannelResultRouter.dispatch(125, 203, message);
			}
		});
	}
	
	@Override
	public void doPay(Activity activity, String orderParams, int payType) {
		// Invalid orderParams are reported as 5 under 125 before any order is placed.
		if (!ParamValidator.isValid(orderParams, new Ref<String>())) {
			ChannelResultRouter.dispatch(125, 5, "param error");
			return;
		}
		
		String placeOrderParam = appendPartnerPayType(orderParams, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		// Zero means the order request went out and the reply will arrive under 10152; any other
		// value is mapped and reported at once.
		int ret = this.jjCoreMgr.payOrderVirtualGoods(placeOrderParam, 6);
		if(ret == 0) {
			// 下订单
			ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errcode, String result) {
					// 结果转换
					if(errcode == 0) {
						String payInfoStr = JSONUtils.getString(result, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + payInfoStr);
						// The logged PayInfo string is passed to parseParams with "&" and "=" as
						// separators; the map must carry the OrderID, GoodsName, OrderPrice and
						// extraInfo keys the private doPay reads.
						final Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfoStr, "&", "=");
						doPay(activity,payInfoMap);
					} else {
						// 2153 to 2156 map in order onto 211 to 214, so 2154 becomes 212; any
						// other non-zero code becomes 205.
						switch(errcode) {
						case 2153: {
							ChannelResultRouter.dispatch(125, 211, result);
							break;
						}
						case 2154: {
							ChannelResultRouter.dispatch(125, 212, result);
							break;
						}
						case 2155: {
							ChannelResultRouter.dispatch(125, 213, result);
							break;
						}
						case 2156:{
							ChannelResultRouter.dispatch(125, 214, result);
							break;
						}
						default: {
							ChannelResultRouter.dispatch(125, 205, result);
							break;
						}
						}
					}
				}
			}, true);
		} else {
			ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(ret), "");
		}
	}

	/**
	 * 登出
	 */
	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		
		// After the base logout it always reports 231 under 128, with no SDK call.
		ChannelResultRouter.dispatch(128, 231, "");
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void exit(Activity activity) {
		// No SDK exit call is made; exit always reports 2 under 129 at once.
		ChannelResultRouter.dispatch(129, 2, "");
	}

	/**
	 * 上传用户信息到渠道
	 */
	@Override
	public void uploadUserInfo(String userInfo) {
		// Stays "" when type matches none of the four known values, and that empty event type is
		// still sent.
		String eventType = "";
		super.uploadUserInfo(userInfo);
		
		try {
			JSONObject jo = new JSONObject(userInfo);
			SmartisanPlayerData playerData = new SmartisanPlayerData();
			playerData.setRoleId(jo.optString("roleId"));
			playerData.setRoleName(jo.optString("roleName"));
			playerData.setRoleLevel(jo.optInt("roleLevel"));
			playerData.setZoneId(jo.optString("areaId"));
			playerData.setZoneName(jo.optString("areaName"));
			// Fields that userInfo does not provide are filled with fixed values: 0 coins, task id
			// and VIP level, task name 无 and an empty party name.
			playerData.setCoinNumber(0); 
			playerData.setTaskId(0);
			playerData.setTaskName("无");
			playerData.setVipLevel(0);
			playerData.setPartyName("");
			
			String type = jo.optString("type");
			// Maps the user-info type onto the SDK event name, so type "levelUp" sends
			// smplayer_level_up; optString gives "" for a missing type, so equals is never called
			// on null.
			if(type.equals("enterServer")) {
				eventType = "smplayer_login_game";
			} else if(type.equals("createRole")) {
				eventType = "smplayer_create_role";
			} else if(type.equals("levelUp")) {
				eventType = "smplayer_level_up";
			} else if(type.equals("exitServer")) {
				eventType = "smplayer_exit_game";
			}
			
			// setPlayerData takes no callback, so success is dispatched as soon as it returns;
			// only an exception, such as from malformed JSON, yields 1 under 126.
			SmartisanApi.getInstance().setPlayerData(context, eventType, openId, playerData);
			ChannelResultRouter.dispatch(126, 0, "上传角色信息成功");
		}  catch(Exception ex) {
			ex.printStackTrace();
			ChannelResultRouter.dispatch(126, 1, "上传角色信息失败");
		}
	}

	/**
	  * 获取实名信息
	  */
	 @Override
	 public void getRealNameInfo(Activity activity) {
		  // 此渠道暂不提供实名认证功能，直接返回不受影响
		  JSONObject jo = new JSONObject();
	      try {
	          jo.put("isIgnore", true);
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
		   	
		  // Always reports 0 under 130 with {"isIgnore":true}.
		  ChannelResultRouter.dispatch(130, 0, jo.toString());
	 }
	 
	 /**
	  * 进行实名认证
	 **/
	 @Override
	 public void authRealName(Activity activity) {
	     super.authRealName(activity);
	    	
	     // 此渠道暂不提供实名认证功能，直接返回不受影响
	     ChannelResultRouter.dispatch(132, 311, "channel donot support auth real name!");
	  }
	
	 /**
	  * 获取游戏在线时间
	  */
	 @Override
	 public void getGameOnlineTime(Activity activity) {
	    // 此渠道暂不提供在线时长功能，直接返回不受影响
	    ChannelResultRouter.dispatch(133, 321, "channel donot support get online time!");
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}
}
