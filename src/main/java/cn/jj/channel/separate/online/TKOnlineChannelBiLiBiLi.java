/*
 * Connects the host framework's channel lifecycle to the GSCPubCommon game SDK, and reports
 * results through ChannelResultRouter as a message id, a code and a text. initInApplication reads
 * the credentials from the init JSON. onCreate reads the partner and product ids from manifest
 * metadata and starts the SDK with those credentials, so initInApplication must run first. Login
 * runs the SDK login and then checkJJLogin, which sends a partner login through jjCoreMgr and
 * waits on message 10104. Payment places an order through jjCoreMgr, waits on 10152, and passes
 * the parsed PayInfo fields to the SDK pay call. The static userId, userName and roleName are
 * filled by login and uploadUserInfo and read by the pay call, so paying needs a completed login.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelConfig;
import sdk.channel.core.utils.ChannelErrorMapper;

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
import cn.jj.sdkcomtools.utils.StringUtils;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.gsc.pub.ExitListener;
import com.gsc.pub.GSCPubCommon;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelBiLiBiLi extends ChannelBase {
    public static final String         TAG        = "TKOnlineChannelBiLiBiLi";
    /**
     * Filled from the init JSON by initInApplication and passed to the SDK init in onCreate;
     * serverId is also sent with each payment and zone notification.
     */
    public               String        appId      = "";
    public               String        appKey     = "";
    public               String        merchantId = "";
    public               String        serverId   = "";
    /**
     * Static so later calls can read what login and uploadUserInfo stored: login sets userName and
     * userId, uploadUserInfo sets roleName, and the private doPay reads all three.
     */
    public static        String        userName   = "";
    public static        String        roleName   = "";
    public static        String        userId     = "";
    /**
     * Becomes true only in the SDK init success callback, and it keeps onCreate from initialising
     * the SDK again.
     */
    public               boolean       isInit     = false;
    /**
     * Both stay 0 until onCreate reads them from metadata, so a login built before onCreate would
     * send 0 for PartnerID and ProductID.
     */
    public int productId;
    public int partnerId;

    @Override
    public void initInApplication(Application application, String initParams) {
        // The raw init JSON is kept in ChannelConfig as well as parsed into the four credential
        // fields.
        super.initInApplication(application, initParams);
        ChannelConfig.initParams = initParams;
        appId = JSONUtils.getString(initParams, "appId", null);
        appKey = JSONUtils.getString(initParams, "appKey", null);
        merchantId = JSONUtils.getString(initParams, "merchantId", null);
        serverId = JSONUtils.getString(initParams, "serverId", null);
        // Only appId and appKey are required; an empty merchantId or serverId still reports
        // success (120 with code 0).
        if (StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)) {
            ChannelResultRouter.dispatch(120, 5, "");
            return;
        }
        ChannelResultRouter.dispatch(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // No SDK work happens at splash time; success is reported at once.
        ChannelResultRouter.dispatch(121, 0, "");
    }

    @Override
    public void channelLogin(final Activity activity, int param) {
        // The SDK login is posted to the UI thread, and the login status is reset to 0 before the
        // login dialog opens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.logout(0);
                GSCPubCommon.getInstance().login(new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle data) {
                        // The uid and username go into the static fields that payment needs later;
                        // the access token goes only to checkJJLogin.
                        userId = data.getString("uid");
                        userName = data.getString("username");
                        String token = data.getString("access_token");
                        String timestamp = data.getString("expire_times");
                        String refreshToken = data.getString("refresh_token");
                        String nickname = data.getString("nickname");
                        DataParamsModel dataParamsModel = new DataParamsModel();
                        dataParamsModel.setApp_id(appId);
                        dataParamsModel.setMerchant_id(merchantId);
                        dataParamsModel.setServer_id(serverId);
                        dataParamsModel.setUid(userId);
                        checkJJLogin(activity, userId, token);
                    }

                    @Override
                    public void onError(BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel login error."
                                + "errCode:" + bsGameSdkError.getErrorCode()
                                + " errMsg:" + bsGameSdkError.getErrorMessage());
                        // SDK errors always report code 1, while failures are split further below.
                        ChannelResultRouter.dispatch(122, 1, bsGameSdkError.getErrorMessage());
                    }

                    @Override
                    public void onFailed(BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel login faied."
                                + "errCode:" + bsGameSdkError.getErrorCode()
                                + " errMsg:" + bsGameSdkError.getErrorMessage());
                        // Failure code 6002 maps to 102 and every other failure code maps to 1,
                        // all under message 122.
                        if (bsGameSdkError.getErrorCode() == 6002) {
                            ChannelResultRouter.dispatch(122, 102, bsGameSdkError.getErrorMessage());
                        } else {
                            ChannelResultRouter.dispatch(122, 1, bsGameSdkError.getErrorMessage());
                        }
                    }
                });
            }
        });
    }

    private void checkJJLogin(final Activity activity, String uid, String token) {
        // A nonzero return from requestLogin means the request was not sent, so the mapped error
        // is reported at once and no 10104 callback is registered.
        String loginParams = getParamForPartnerLogin(uid, token);
        // The login params carry the channel access token, so only the user id is logged
        LogUtils.logI(TAG, "loginParams built for uid:" + uid);
        int reqRet = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (reqRet == 0) {
            ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String params) {
                    LogUtils.logI(TAG, "errCode:" + code + " result:" + params);
                    // Server codes 1 and 1306 are both rewritten to 105. For example, a reply of
                    // 1306 is routed as 122 with code 105 and the server text. Code 0 starts the
                    // SDK heartbeat, which exit, logout, account invalidation and the SDK exit
                    // listener stop.
                    if (code == 1
                            || code == 1306) {
                        code = 105;
                    } else if (code == 0) {
                        GSCPubCommon.getInstance().startHeart(activity);
                    }
                    ChannelResultRouter.dispatch(122, code, params);
                }
            }, true);

        } else {
            ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(reqRet), "");
        }
    }

    private String getParamForPartnerLogin(String uid, String token) {
        // The channel uid fills both PartnerUserID and OpenID, and the SDK access token travels in
        // strParam1. The partner and product ids come from the onCreate metadata, and the other
        // fields are fixed empty strings, zeros or true. With these string keys and non-double
        // values, JSONObject.put cannot throw, so the catch only logs.
        JSONObject loginParams = new JSONObject();
        try {
            loginParams.put("PartnerUserID", uid);
            loginParams.put("PartnerID", partnerId);
            loginParams.put("ProductID", productId);
            loginParams.put("SessionID", "");
            loginParams.put("Timestamp", "");
            loginParams.put("MD5", "");
            loginParams.put("OpenID", uid);
            loginParams.put("Nickname", "");
            loginParams.put("LoginName", "");
            loginParams.put("Password", "");
            loginParams.put("SMSCheckCode", "");
            loginParams.put("SMSLongCode", "");
            loginParams.put("SMSAccID", 0);
            loginParams.put("dwParam1", 0);
            loginParams.put("dwParam2", 0);
            loginParams.put("strParam1", token);
            loginParams.put("strParam2", "");
            loginParams.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginParams.toString();
    }

    @Override
    public void doPay(final Activity activity, String placeOrderParams, int param) {
        Ref<String> errMsg = new Ref<String>();
        // An order JSON that fails ParamValidator is reported as 125 with code 5 and never reaches
        // jjCoreMgr.
        if (!ParamValidator.isValid(placeOrderParams, errMsg)) {
            ChannelResultRouter.dispatch(125, 5, "param error");
            return;
        }
        // The order parameters pass through appendPartnerPayType with type 2 before they are sent
        // with order type 6.
        placeOrderParams = appendPartnerPayType(placeOrderParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParams);
        int reqRet = jjCoreMgr.payOrderVirtualGoods(placeOrderParams, 6);
        if (reqRet == 0) {
            ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int code, String params) {
                    // On success PayInfo is a string of key=value pairs joined by &. For example,
                    // "out_trade_no=A1&total_fee=600" becomes a map with out_trade_no A1 and
                    // total_fee 600, which the private doPay reads.
                    if (code == 0) {
                        String payInfo = JSONUtils.getString(params, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> payInfoMap = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payInfoMap);
                    } else {
                        // Server order codes 2153, 2154, 2155 and 2156 map one to one onto 211,
                        // 212, 213 and 214; any other nonzero code becomes 205.
                        switch (code) {
                            case 2153:
                                ChannelResultRouter.dispatch(125, 211, params);
                                break;
                            case 2154:
                                ChannelResultRouter.dispatch(125, 212, params);
                                break;
                            case 2155:
                                ChannelResultRouter.dispatch(125, 213, params);
                                break;
                            case 2156:
                                ChannelResultRouter.dispatch(125, 214, params);
                                break;
                            default:
                                ChannelResultRouter.dispatch(125, 205, params);
                                break;
                        }
                    }
                }
            }, true);
        } else {
            ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(reqRet), "");
        }
    }

    /**
     * Requires total_fee and game_money to be present integer strings and the static userId to
     * hold a numeric uid from login. Integer.parseInt and Long.parseLong throw
     * NumberFormatException on null, empty or non-numeric text, and nothing here catches it.
     */
    private void doPay(Activity activity, Map<String, String> payInfoMap) {
        String out_trade_no = payInfoMap.get("out_trade_no");
        String subject = payInfoMap.get("subject");
        int total_fee = Integer.parseInt(payInfoMap.get("total_fee"));
        int game_money = Integer.parseInt(payInfoMap.get("game_money"));
        String body = payInfoMap.get("body");
        String extension_info = payInfoMap.get("extension_info");
        String notify_url = payInfoMap.get("notify_url");
        String order_sign = payInfoMap.get("order_sign");
        GSCPubCommon.getInstance().pay(Long.parseLong(userId), userName, roleName, serverId, total_fee, game_money, out_trade_no, subject, body,
                extension_info, notify_url, order_sign, new OrderCallbackListener() {
                    @Override
                    public void onSuccess(String orderId, String extraMessag) {
                        ChannelResultRouter.dispatch(125, 0, "");
                    }

                    @Override
                    public void onError(String orderId, BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel pay error."
                                + "errCode:" + bsGameSdkError.getErrorCode()
                                + " errMsg:" + bsGameSdkError.getErrorMessage());
                        ChannelResultRouter.dispatch(125, 1, "onError");
                    }

                    @Override
                    public void onFailed(String orderId, BSGameSdkError bsGameSdkError) {
                        LogUtils.logI(TAG, "channel pay failed."
                                + "errCode:" + bsGameSdkError.getErrorCode()
                                + " errMsg:" + bsGameSdkError.getErrorMessage());
                        // SDK failure 7005 maps to 206 and 7004 to 203. -5 reports 1 with the text
                        // "order sign error", and any other failure reports 1 with "onFailed".
                        if (bsGameSdkError.getErrorCode() == 7005) {
                            ChannelResultRouter.dispatch(125, 206, "");
                        } else if (bsGameSdkError.getErrorCode() == 7004) {
                            ChannelResultRouter.dispatch(125, 203, "");
                        } else if (bsGameSdkError.getErrorCode() == -5) {
                            ChannelResultRouter.dispatch(125, 1, "order sign error");
                        } else {
                            ChannelResultRouter.dispatch(125, 1, "onFailed");
                        }
                    }
                });
    }

    @Override
    public void exit(final Activity activity) {
        // The SDK shows its own exit flow, and this code only acts when onExit fires: it stops the
        // heartbeat and reports 129 with code 0.
        GSCPubCommon.getInstance().exit(new ExitCallbackListener() {
            @Override
            public void onExit() {
                GSCPubCommon.getInstance().stopHeart(activity);
                ChannelResultRouter.dispatch(129, 0, "");
            }
        });
    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        // The login status is cleared before the SDK logout answers, so it stays cleared even when
        // the logout reports an error or failure.
        jjCoreMgr.logout(0);
        GSCPubCommon.getInstance().logout(new CallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                // Only a successful logout stops the heartbeat; error and failure both report 128
                // with code 1.
                GSCPubCommon.getInstance().stopHeart(activity);
                ChannelResultRouter.dispatch(128, 0, "");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                ChannelResultRouter.dispatch(128, 1, "");
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                ChannelResultRouter.dispatch(128, 1, "");
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        // The metadata ids are read on every onCreate, and each getInt falls back to the field's
        // current value when the key is absent.
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        // SDK init uses the credentials from initInApplication. Because isInit turns true only in
        // the success callback, a failed init leaves it false, and the next onCreate tries again
        // and registers the listeners again.
        if (!isInit) {
            GSCPubCommon.getInstance().init(activity, merchantId, appId, serverId, appKey, new InitCallbackListener() {
                @Override
                public void onSuccess() {
                    isInit = true;
                }

                @Override
                public void onFailed() {
                    isInit = false;
                }
            }, new ExitListener() {
                @Override
                public void onExit() {
                    GSCPubCommon.getInstance().stopHeart(activity);
                    ChannelResultRouter.dispatch(122, 106, "");
                    activity.finish();
                    System.gc();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
                @Override
                public void onAccountInvalid() {
                    LogUtils.logI(TAG, "swich user,need relogin");
                    GSCPubCommon.getInstance().stopHeart(activity);
                    ChannelResultRouter.dispatch(122, 101, "need relogin");
                }
            });
        }
    }

    @Override
    public void onResume(final Activity activity) {
        // The activity resume, stop and destroy events are forwarded to the SDK as online, offline
        // and destroy notices.
        GSCPubCommon.getInstance().appOnline(activity);
    }

    @Override
    public void onStop(final Activity activity) {
        GSCPubCommon.getInstance().appOffline(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        GSCPubCommon.getInstance().appDestroy(activity);
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum channelSupportTypeEnum) {
        boolean ret = false;
        // Only SUPPORT_LOGOUT is reported as supported; every other enum value returns false.
        switch (channelSupportTypeEnum) {
            case SUPPORT_LOGOUT: {
                ret = true;
            }
            break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 上传用户数据
     *
     * @param param json字符串
     */
    @Override
    public void uploadUserInfo(String param) {
        // The base class gets the raw JSON first, and then the role data is pushed to the SDK.
        super.uploadUserInfo(param);
        try {
            LogUtils.logI(TAG, "userInfo:" + param);
            JSONObject jsonObject = new JSONObject(param);
            String type = jsonObject.optString("type");
            // An empty or missing roleName falls back to the userName from login, so the pay call
            // still has a role name.
            roleName = StringUtils.isEmptyString(jsonObject.optString("roleName")) ? userName : jsonObject.optString("roleName");
            String roleId = jsonObject.optString("roleId");
            // optString returns an empty string for a missing type, so these equals calls cannot
            // throw. Only "enterServer" and "createRole" reach the SDK, and other types only
            // update roleName but still report success.
            if (type.equals("enterServer")) {
                GSCPubCommon.getInstance().notifyZone(serverId, "bilibili区", roleId, roleName);
            }
            if (type.equals("createRole")) {
                GSCPubCommon.getInstance().createRole(roleName, roleId);
            }
            ChannelResultRouter.dispatch(126, 0, "上传角色信息成功");
        } catch (Exception e) {
            e.printStackTrace();
            ChannelResultRouter.dispatch(126, 1, "上传角色信息失败");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name authentication is not offered, and the fixed code 311 under message 132
        // reports that.
        ChannelResultRouter.dispatch(132, 311,
                "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // The reply is the JSON object {"isIgnore":true} with code 0, so callers treat the
        // real-name check as skipped.
        JSONObject ret = new JSONObject();
        try {
            ret.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelResultRouter.dispatch(130, 0, ret.toString());
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Online-time queries are not offered, and the fixed code 321 under message 133 reports
        // that.
        ChannelResultRouter.dispatch(133, 321,
                "channel donot support get online time!");
    }
}
