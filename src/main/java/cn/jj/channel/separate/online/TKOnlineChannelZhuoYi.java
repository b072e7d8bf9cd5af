/*
 * Connects the host online channel interface to the ZYGameManager SDK. Login runs channelLogin,
 * then the channel login listener, then zhuoYiInit. zhuoYiInit's success callback records the
 * real-name state and passes the open id and access token to checkJJLogin for partner login
 * through jjCoreMgr. Payment first places an order with jjCoreMgr, then hands the returned PayInfo
 * to ZYGameManager.pay. Every outcome goes out through ChannelResultRouter.dispatch, with the
 * operation code first and a result code second, where 0 means success. realInfoStatus is written
 * by the login flow and read by getRealNameInfo.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;
import tk.sdk.core.util.ZYSdkHelper;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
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

import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.account.UserInfo;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYLoginListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelZhuoYi extends ChannelBase {
	public static final String TAG = "TKOnlineChannelZhuoYi";
	/**
	 * partnerId and productId are filled from application metadata in onCreate and sent in every
	 * partner login request, so onCreate must run before login for them to be anything but 0.
	 */
	public int partnerId;
	public int productId;
	/**
	 * Real-name state is -1 until the channel init callback succeeds, 1 when the user is not
	 * authenticated, 2 for a minor and 3 for an adult. getRealNameInfo switches on exactly these
	 * values.
	 */
	public int realInfoStatus = -1;

	/**
	 * Builds the JSON string for jjCoreMgr.loginWithPartnerUser: the channel open id fills both
	 * PartnerUserID and OpenID, and the channel access token becomes SessionID. A JSONException
	 * only prints a stack trace, and the keys already put are still returned.
	 */
	private String getParamForPartnerLogin(String openId, String sessionId) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("PartnerUserID", openId);
			jsonParam.put("PartnerID", partnerId);
			jsonParam.put("ProductID", productId);
			jsonParam.put("SessionID", sessionId);
			jsonParam.put("Timestamp", "");
			jsonParam.put("MD5", "");
			jsonParam.put("OpenID", openId);
			jsonParam.put("Nickname", "");
			jsonParam.put("LoginName", "");
			jsonParam.put("Password", "");
			jsonParam.put("SMSCheckCode", "");
			jsonParam.put("SMSLongCode", "");
			jsonParam.put("SMSAccID", 0);
			jsonParam.put("dwParam1", 0);
			jsonParam.put("dwParam2", 0);
			jsonParam.put("strParam1", "");
			jsonParam.put("strParam2", "");
			jsonParam.put("IsSPA", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParam.toString();
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		Bundle bundle = PackageUtils.getApplicationMetaData(activity);
		// Each lookup falls back to the field's current value, so a missing key keeps the previous
		// id, initially 0.
		partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
		productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

	}

	@Override
	public void initInApplication(Application application, String strAppId) {
		super.initInApplication(application, strAppId);
		ZYSdkHelper.appId = strAppId;
		// 对游戏管理器初始化
		ZYGameManager.initSDK(application);
		// 渠道初始化成功
		ChannelResultRouter.dispatch(120, 0, "");
	}

	@Override
	public void onDestroy(Activity activity) {
		// 关闭游戏管理器
		ZYGameManager.onDestroy(activity);
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
		// 对屏幕设置进行适配
		ZYGameManager.onConfigurationChanged(activity);
	}

	@Override
	public void initInSplashActivity(Activity activity) {
		super.initInSplashActivity(activity);

		ChannelResultRouter.dispatch(121, 0, "");
	}
	
	private void checkJJLogin(String openId, String sessionId){
		String theParam = getParamForPartnerLogin(openId, sessionId);
		LogUtils.logI(TAG, "loginParams:" + theParam);
		// A 0 return registers the callback for 10104, which delivers the actual login result. Any
		// other return is converted and reported at once as a 122 failure.
		int sdkResult = jjCoreMgr.loginWithPartnerUser(theParam);
		if (sdkResult == 0) {
			ChannelResultRouter.registerCallback( 10104, new IGeneralCallback() {

				@Override
				public void onMsgResp(int channelResult, String resultContent) {
					LogUtils.logI(TAG, "errCode:" + channelResult + " result:" + resultContent);
					int errCode;
					// Callback codes 1 and 1306 are both reported as 105. Every other code,
					// including 0, passes through unchanged as the 122 result.
					if(channelResult == 1){
						errCode = 105;
					}else if(channelResult == 1306 ){
						errCode = 105;
					}else{
						errCode = channelResult;
					}
					ChannelResultRouter.dispatch(122, errCode, resultContent);

				}

			}, true);
		} else {
			ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(sdkResult), "");
		}
	}
	@Override
	public void doPay(final Activity activity, String payParam, int payWay) {

		Ref<String> channelOrderIdRef = new Ref<String>();
		boolean isVaild = ParamValidator.isValid(payParam, channelOrderIdRef);
		if (!isVaild) {
			ChannelResultRouter.dispatch(125, 5, "param error");
			return;
		}
		// Partner pay type 2 is appended to the pay parameter before the order is placed with
		// jjCoreMgr. The order outcome arrives through the callback for 10152.
		String placeOrderParam = appendPartnerPayType(payParam, 2);
		LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
		int mallOrderIdClientSide = 6;
		int sdkResult = jjCoreMgr.payOrderVirtualGoods(placeOrderParam, mallOrderIdClientSide);
		if (sdkResult == 0) {
			// 下单成功
			ChannelResultRouter.registerCallback( 10152, new IGeneralCallback() {

				@Override
				public void onMsgResp(int channelResult, String resultContent) {
					if (channelResult == 0) {
						// On order success the PayInfo string is split on & and = into a map. For
						// example, "orderId=A1&amount=100" gives orderId A1 and amount 100, and
						// the private doPay turns these into channel pay parameters.
						String strParam = JSONUtils.getString(resultContent, "PayInfo", "");
						LogUtils.logI(TAG, "payInfo:" + strParam);

						Map<String, String> rdata = SimpleCmdUtils.parseParams(strParam, "&", "=");
						doPay(activity,rdata);
						 
					} else {
						// Order failures 2153 to 2156 map one-to-one onto 211 to 214, and any
						// other non-zero code becomes 205.
						switch (channelResult) {
						case 2153:
							ChannelResultRouter.dispatch(125, 211, resultContent);
							break;
						case 2154:
							ChannelResultRouter.dispatch(125, 212, resultContent);
							break;
						case 2155:
							ChannelResultRouter.dispatch(125, 213, resultContent);
							break;
						case 2156:
							ChannelResultRouter.dispatch(125, 214, resultContent);
							break;
						default:
							ChannelResultRouter.dispatch(125, 205, resultContent);
						}
					}
				}

			}, true);
		} else {
			ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(sdkResult), "");
		}
	}

	

	/**
	 * Runs inside the order callback and calls ZYGameManager.pay with the order id, props name and
	 * amount from the PayInfo map. Its listener reports 1 on failure and 0 on success under result
	 * 125.
	 */
	private void doPay(Activity activity,Map<String, String> rdata){
		// 获取订单号
		String orderId = rdata.get("orderId");
		// 获取道具名称
		String propsName = rdata.get("propsName");
		// 获取总点数
		int amount = Integer.parseInt(rdata.get("amount"));
		// 获取扩展参数
		String extraParam = "extra";

		String listener = rdata.get("listener");

		PayParams payParams = new PayParams();
		payParams.setAmount(amount);
		payParams.setPropsName(propsName);
		payParams.setOrderId(orderId);
		payParams.setExtraParam(extraParam);

		// 调用方法实现充值的接口，参数1：支付参数，参数2：活动上下文，参数3：充值回调接口
		ZYGameManager.pay(payParams, activity, new ZYRechargeListener() {
			/**
			 * 支付失败侦听
			 * */
			@Override
			public void fail(PayParams payParams, String erroMsg) {
				LogUtils.logE("渠道支付返回", "erroMsg:" + erroMsg);
				ChannelResultRouter.dispatch(125, 1, erroMsg);
			}

			/**
			 * 支付成功侦听
			 * */
			@Override
			public void success(PayParams payParams, String msg) {
				ChannelResultRouter.dispatch(125, 0, msg);
			}
		});

	}

	@Override
	public void channelLogin(final Activity activity, int viewType) {

		// The channel login is started on the UI thread, and jjCoreMgr's view type is set to 0
		// first.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				jjCoreMgr.logout(0);
				// 进入渠道登录
				ZYGameManager.login(activity, new ZYLoginListener() {
					// 登录成功侦听
					public void login() {
						
						//登录成功后在初始化回调中向服务器验证帐号
						zhuoYiInit(activity);

					}

					// 注销侦听
					public void logout() {
						LogUtils.logI(TAG, "swich user,need relogin");
						// A channel logout is reported on login result 122 with code 101 and the
						// message asking to log in again.
						ChannelResultRouter.dispatch(122, 101, "need relogin");
					}
				}, ZYSdkHelper.isTourist(activity) ? 1 : 0);

			}
		});

	}
	/**
	 * Runs after channel login succeeds. Its success callback is the only place realInfoStatus is
	 * set and the only path to checkJJLogin, and an init failure is reported as login result 122
	 * with code 1.
	 */
	private void zhuoYiInit(Activity activity) {
			ZYGameManager.init(activity, new ZYInitListener() {
				// 初始化失败侦听
				public void iniFail(String msg) {
					LogUtils.logI(TAG, "channel login faied. msg:" + msg);
					ChannelResultRouter.dispatch(122, 1, msg);

				}

				// 初始化成功侦听
				public void iniSuccess(UserInfo userInfo) {
					// An authenticated user's birthday decides between 2 and 3, while an
					// unauthenticated user gets 1 whatever the birthday.
					if(userInfo.isAuthenticated()){
						String birthday = userInfo.getBirthday();
						boolean isAdult = convertIsAdult(birthday);
						//如果未成年，则报告SDK未成年
						realInfoStatus = isAdult ? 3 : 2;
					}else{
						realInfoStatus = 1;
					}
					String openId = String.valueOf(userInfo.getOpenId());
					String sessionId = userInfo.getAccessToken();
					checkJJLogin(openId, sessionId);
				}

			});
	}

	/**
	 * Compares dates as yyyyMMdd integers. Subtracting 180000 lowers only the year part by 18 and
	 * keeps the month and day, giving the same day eighteen years back. A birth date on that day
	 * or earlier counts as adult, and an empty birthday counts as adult too.
	 */
	private boolean convertIsAdult(String strBirthday) {
		//如为空，则默认为成年
		if(StringUtils.isEmptyString(strBirthday)){
			return true;
		}
		// Any parse failure, such as a birthday with non-digit characters, falls through to the
		// adult default below.
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			String strDate = df.format(new Date(System.currentTimeMillis()));
			int currentDate = Integer.parseInt(strDate);
			int birthDate = Integer.parseInt(strBirthday);
			//18年前的同一日期
			int delta = 180000;
			int adultDate = currentDate - delta;
			LogUtils.logI(TAG, "birthDate:" + birthDate + " adultDate:" + adultDate);
			int adultFlag = birthDate - adultDate;
			if(adultFlag <= 0){
				return true;
			}else{
				return false;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		//默认为成年
		return true;
		


	}


	@Override
	public void exit(Activity activity) {

		// Always sends 129 with code 2 and never calls the channel SDK.
		ChannelResultRouter.dispatch(129, 2, "");

	}

	@Override
	public void getGameOnlineTime(Activity activity) {
		// 渠道目前不允许获取在线时间操作
		ChannelResultRouter.dispatch(133, 321, "channel donot support get online time!");

	}

	@Override
	public void logout(Activity activity) {
		super.logout(activity);
		ChannelResultRouter.dispatch(128, 231, "");

	}

	@Override
	public void getRealNameInfo(Activity activity) {
		try {
		JSONObject jsonInfo = new JSONObject();
		jsonInfo.put("isIgnore", false);
		jsonInfo.put("backOnlineTime", false);
		// Until zhuoYiInit succeeds, realInfoStatus is -1, and the default branch reports failure
		// code 1. Age is always -1 because only adult or minor is known.
		switch (realInfoStatus) {
			case 1:
				ChannelResultRouter.dispatch(130, 301, "need auth realname first!");
				break;
			case 2:
				jsonInfo.put("isAdult", false);
				jsonInfo.put("age", -1);
				ChannelResultRouter.dispatch(130, 0, jsonInfo.toString());
				break;
			case 3:
				jsonInfo.put("isAdult", true);
				jsonInfo.put("age", -1);
				ChannelResultRouter.dispatch(130, 0, jsonInfo.toString());
				break;
			default:
				ChannelResultRouter.dispatch(130, 1, "");
				break;
		}
				
		} catch (Exception e) {
			e.printStackTrace();
			ChannelResultRouter.dispatch(130, 1, "");
		}

	}
	
	@Override
	public void authRealName(Activity act) {
		super.authRealName(act);

		ChannelResultRouter.dispatch(132, 311, "channel donot support auth real name!");

	}

	@Override
	public boolean isSupport(TKChannelSupportTypeEnum channelSupportType) {
		// The switch has only a default branch, so every support type returns false.
		switch (channelSupportType) {
		default:
			return false;
		}
	}
	
	@Override
	public void uploadUserInfo(String strUserInfo) {
		super.uploadUserInfo(strUserInfo);

		// The role upload is acknowledged with code 0, although nothing is sent to the channel.
		ChannelResultRouter.dispatch(126, 0, "channel donot support upload role info");
	}
}
