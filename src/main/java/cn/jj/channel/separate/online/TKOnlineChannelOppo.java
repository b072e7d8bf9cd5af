/*
 * Connects the game's login, payment, role reporting and exit to the GameCenterSDK channel library
 * and relays each outcome through ChannelResultRouter.dispatch as integer codes. initInApplication
 * must supply appSecret before GameCenterSDK is initialised, and onCreate loads partnerId and
 * productId, which later go into the partner-login JSON. Login chains three asynchronous SDK calls
 * (login, token and ssoid, user info) and then hands ssoid and token to jjCoreMgr.loginWithPartnerUser,
 * whose reply arrives through a callback registered under 10104. Payment first places an order
 * through jjCoreMgr, waits for the reply registered under 10152, and only then opens the SDK
 * payment with the returned PayInfo fields.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;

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

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelOppo extends ChannelBase {
	public static final String TAG = "TKOnlineChannelOppo";
	
	/**
	 * Read from the channelParams JSON in initInApplication; when it is absent or empty,
	 * GameCenterSDK.init is never called.
	 */
	public String appSecret;
	/**
	 * Loaded from application meta-data in onCreate, keeping the current value (0 unless set
	 * earlier) when the key is missing; sent as PartnerID in every partner-login request.
	 */
	public int partnerId;
	public int productId;

	
	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		// The current field values are passed as defaults, so a missing meta-data entry leaves
		// partnerId and productId unchanged.
		Bundle metaData = PackageUtils.getApplicationMetaData(activity);
		partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);
		
		// Both callbacks only log, so startup carries on the same way whether or not the SDK
		// reports an update.
		GameCenterSDK.getInstance().getNewestVersionCode(new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                LogUtils.logI(TAG, "有更新且跳转到商店自动更新");
            }

            @Override
            public void onFailure(String resultMsg, int statusCode) {
                LogUtils.logI(TAG, "无更新");
            }
        });
		
		// 游戏防沉迷功能，在游戏界面添加
		GameCenterSDK.getInstance().startChildrenMonitor(activity);
	}

	@Override
	public void initInApplication(Application application, String channelParams) {
		super.initInApplication(application, channelParams);
		appSecret = JSONUtils.getString(channelParams, "appSecret", null);
		// With no usable appSecret the method reports 5 under 120 and returns before
		// GameCenterSDK.init; success is reported as 0 under the same code.
		if(StringUtils.isEmptyString(appSecret)) {
			ChannelResultRouter.dispatch(120, 5, "");
			return;
		}
		
		// 初始化系统能力
		GameCenterSDK.init(appSecret, application);
				
        // 初始化成功
		ChannelResultRouter.dispatch(120, 0, "");
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);

		// The splash step does nothing channel-specific; after the base class runs it always
		// reports 0 under 121.
		ChannelResultRouter.dispatch(121, 0, "");
	}
	
	@Override
	public boolean isSupport(TKChannelSupportTypeEnum supportEnum) {
        // Every branch returns false, including TKChannelSupportTypeStatis, so this channel claims
        // no support type.
        switch (supportEnum)
        {
            case TKChannelSupportTypeStatis:
                return false;
        }
        return false;
	}

	
	/**
	 * Turns the channel identity into a platform login: ssoid becomes the partner user id and
	 * token the session id. A non-zero return from partnerLogin is mapped and dispatched at once;
	 * a zero return means the result arrives later through the callback registered under 10104.
	 */
	private void checkJJLogin(String ssoid, String token, String extra) {
		String loginParams = getParamForPartnerLogin(ssoid, token, extra);
		LogUtils.logI(TAG, "loginParams prepared, partnerId:" + partnerId + " productId:" + productId);
		int ret = this.jjCoreMgr.loginWithPartnerUser(loginParams);
		if(ret == 0) {
			// The callback is registered only after partnerLogin accepted the request, so a
			// rejected request leaves no pending listener.
			ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errcode, String result) {
					// 结果转换
					LogUtils.logI(TAG, "errCode:"+errcode);
					// Codes 1 and 1306 are both turned into 105 before forwarding; every other
					// code, including 0, is passed on unchanged under 122.
					if(errcode == 1 || errcode == 1306) {
						errcode = 105;
					}
					ChannelResultRouter.dispatch(122, errcode, result);
				}
			}, true);
		} else {
			ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(ret), "");
		}
	}
	
	/**
	 * Builds the fixed-shape login JSON: opID fills both PartnerUserID and OpenID, the token goes
	 * into SessionID, and other, the channel and adId JSON, goes into strParam1; fields this
	 * channel does not use are sent as empty strings or 0.
	 */
	private String getParamForPartnerLogin(String opID, String sessionID, String other) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("PartnerUserID", opID);
			jo.put("PartnerID", partnerId);
			jo.put("ProductID", productId);
			jo.put("SessionID", sessionID);
			jo.put("Timestamp", "");
			jo.put("MD5", "");
			jo.put("OpenID", opID);
			jo.put("Nickname", "");
			jo.put("LoginName", "");
			jo.put("Password", "");
			jo.put("SMSCheckCode", "");
			jo.put("SMSLongCode", "");
			jo.put("SMSAccID", 0);
			jo.put("dwParam1", 0);
			jo.put("dwParam2", 0);
			jo.put("strParam1", other);
			jo.put("strParam2", "");
			jo.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the partly filled object is still serialised and returned.
		return jo.toString();
	}
	
	@Override
	public void channelLogin(final Activity activity, int requestCode) {
		// The whole SDK login runs on the activity's UI thread, and the login status is reset to 0
		// before any SDK call.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				jjCoreMgr.logout(0);
				
				GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
					@Override
					public void onSuccess(String s) {
						// Token and ssoid are requested only after doLogin succeeds; both are
						// needed for the user-info request and for the platform login.
						GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {

                            @Override
                            public void onSuccess(String resultMsg) {
                                try {
                                    // A missing key falls back to the null default given here, so
                                    // a null token or ssoid is passed on to doGetUserInfo rather
                                    // than stopping the flow.
                                    final String token = JSONUtils.getString(resultMsg, "token", null);
                                    final String ssoid = JSONUtils.getString(resultMsg, "ssoid", null);
                                    GameCenterSDK.getInstance().doGetUserInfo(new ReqUserInfoParam(token, ssoid), new ApiCallback() {

                                        @Override
                                        public void onSuccess(String s) {
                                        	LogUtils.logI(TAG, "get userinfo success!");
                                            // channel and adId from the user info are packed into
                                            // a JSON string that ends up in strParam1 of the login
                                            // request.
                                            String channel = JSONUtils.getString(s, "channel", null);
                                            String adId = JSONUtils.getString(s, "adId", null);
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("channel", channel);
                                            map.put("adId", adId);
                                            String extra = JSONUtils.createJSONString(map);
                                            checkJJLogin(ssoid, token, extra);
                                        }

                                        @Override
                                        public void onFailure(String s, int i) {
                                        	LogUtils.logI(TAG, "get userinfo failed!");
                                            // A user-info failure does not abort login: the same
                                            // platform login runs with empty channel and adId
                                            // values.
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("channel", "");
                                            map.put("adId", "");
                                            String extra = JSONUtils.createJSONString(map);
                                            
                                            checkJJLogin(ssoid, token, extra);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while reading the token reply or starting the
                                    // user-info request ends the flow with 5 under 122.
                                    ChannelResultRouter.dispatch(122, 5, "parse json error");
                                }
                            }

                            @Override
                            public void onFailure(String resultMsg, int statusCode) {
                            	// SDK status codes are offset by 100 before dispatch, so a
                            	// statusCode of 4 is reported as 104 under 122.
                            	ChannelResultRouter.dispatch(122, statusCode + 100, resultMsg);
                            }
                        });
					}

					@Override
					public void onFailure(String s, int i) {
						// Same offset as the token step: an SDK login failure code i is reported
						// as i + 100.
						ChannelResultRouter.dispatch(122, i + 100, s);
					}
				});
			}
		});
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void dispatchTouchEvent(MotionEvent ev) {
		// Every touch event is forwarded to the SDK touch monitor, which works with the children
		// monitor started in onCreate.
		GameCenterSDK.getInstance().touchMonitor(ev);
	}
	
	
	
	
	/**
	 * 支付
	 */
	private void doPay(Activity activity, Map<String, String> map) {
		String order = map.get("order");
		// The attach value is read from the key attch, so the PayInfo reply must use that spelling
		// for it to be found.
		String attach = map.get("attch");
		String productName = map.get("productName");
		String productDesc = map.get("productDesc");
		String callbackUrl = map.get("callbackUrl");
		// amount must be an integer string; a missing or non-numeric value throws
		// NumberFormatException before the SDK is called, and no pay result is dispatched.
		int amount = Integer.parseInt(map.get("amount"));
				
		PayInfo payInfo = new PayInfo(order, attach, amount);
		payInfo.setOrder(order);
		payInfo.setProductName(productName);
		payInfo.setProductDesc(productDesc);
		payInfo.setCallbackUrl(callbackUrl);
		GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
		
		    @Override
		    public void onSuccess(String resultMsg) {
		    	ChannelResultRouter.dispatch(125, 0, resultMsg);
		    }
			
			@Override
			public void onFailure(String resultMsg, int resultCode) {
				LogUtils.logE(TAG, "OPPO返回-> resultCode:" + resultCode);
				
				// Failure codes map as 1004 to 202, 1010 to 206 and any other code to 1, all under
				// 125; success is dispatched as 0 with the SDK message.
				if (1004 == resultCode) {
		           	ChannelResultRouter.dispatch(125, 202, resultMsg);
		        } else if (1010 == resultCode) {
		           	ChannelResultRouter.dispatch(125, 206, resultMsg);
		        } else {
		           	ChannelResultRouter.dispatch(125, 1, resultMsg);
		        }
			}
		});
	}
	
	@Override
	public void doPay(Activity activity, String orderParams, int payType) {
		// Invalid orderParams are reported as 5 under 125, the same code the payment outcome uses,
		// before any order is placed.
		if (!ParamValidator.isValid(orderParams, new Ref<String>())) {
			ChannelResultRouter.dispatch(125, 5, "param error");
			return;
		}
		
		// The order is tagged with partner pay type 2 and placed with the argument 6.
		String placeOrderParam = appendPartnerPayType(orderParams, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		// Zero means the order request was accepted and the server reply will arrive through the
		// callback registered under 10152; any other value is mapped and reported at once.
		int ret = this.jjCoreMgr.payOrderVirtualGoods(placeOrderParam, 6);
		if(ret == 0) {
			// 下订单
			ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
				
				@Override
				public void onMsgResp(int errcode, String result) {
					// 结果转换
					if(errcode == 0) {
						// The PayInfo field of the reply is passed to parseParams with "&" and "="
						// as separators; the resulting map must hold the order, attch,
						// productName, productDesc, callbackUrl and amount keys the private doPay
						// reads.
						final Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(JSONUtils.getString(result, "PayInfo", ""), "&", "=");
						doPay(activity,payInfoMap);
					} else {
						// Order errors 2153 to 2156 map in order onto 211 to 214, so 2155 is
						// dispatched as 213; any other non-zero code becomes 205.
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
		
		// After the base logout it always reports 231 under 128; no SDK call is made.
		ChannelResultRouter.dispatch(128, 231, "");
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void exit(Activity activity) {
		// 129 is dispatched only from exitGame, that is, only once the SDK confirms the exit.
		GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
			
			@Override
			public void exitGame() {
				// 退出游戏操作
				ChannelResultRouter.dispatch(129, 0, "");
			}
		});
	}

	/**
	 * 上传用户信息到渠道
	 */
	@Override
	public void uploadUserInfo(String userInfo) {
		super.uploadUserInfo(userInfo);
		
		try {
			JSONObject jo = new JSONObject(userInfo);
			// An extMap object is copied into the map as text; any other value, or none, leaves an
			// empty map, so the report never gets a null map.
			Object obj = jo.opt("extMap");
			HashMap<String, String> map = new HashMap<String, String>();
			if(obj instanceof JSONObject) {
				for(Iterator<String> keys = ((JSONObject) obj).keys(); keys.hasNext();) {
					String key = keys.next();
					map.put(key, ((JSONObject) obj).optString(key));
				}
			}
			// Missing role fields fall back to the org.json defaults, an empty string for text and
			// 0 for roleLevel, so partial user info still produces a report.
			ReportUserGameInfoParam report = new ReportUserGameInfoParam(jo.optString("roleId"), jo.optString("roleName"), jo.optInt("roleLevel"), 
					jo.optString("areaId"), jo.optString("areaName"), jo.optString("chapter"),
					map);
			// The outcome is dispatched from the SDK callback under 126: 0 on success, 1 on
			// failure, each with a fixed message.
			GameCenterSDK.getInstance().doReportUserGameInfoData(report, new ApiCallback() {

				@Override
				public void onSuccess(String resultMsg) {
					ChannelResultRouter.dispatch(126, 0, "上传角色信息成功");
				}
				
				@Override
				public void onFailure(String resultMsg, int resultCode) {
					ChannelResultRouter.dispatch(126, 1, "上传角色信息失败");
				}
			});
		} catch(Exception ex) {
			ex.printStackTrace();
			// A malformed userInfo string fails in the JSONObject constructor and is reported as 1
			// under 126, the same as an SDK failure.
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
		   	
		  // Always reports 0 under 130 with {"isIgnore":true}; the catch only covers the checked
		  // JSONException of put.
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
}
