/*
 * Connects DouyuGameSdk to jjCoreMgr for login, payment, exit and user-info upload, and reports
 * outcomes through ChannelResultRouter.dispatch under one result id per operation. Login asks the SDK
 * for a session id (sid), and checkJJLogin sends it to jjCoreMgr together with the SDK version
 * read in initInSplashActivity. A successful reply stores its CMFlag in realInfoStatus, which
 * getRealNameInfo later turns into an adult flag. Payment places an order with jjCoreMgr, then the
 * 10152 callback parses the PayInfo string into a map for the private doPay, which calls the SDK
 * pay. The static areaId and roleName set by uploadUserInfo go into both the order request and the
 * SDK pay, so they are empty strings until an upload happens.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelConfig;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.app.Activity;
import android.app.Application;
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

import com.douyu.gamesdk.DouyuCallback;
import com.douyu.gamesdk.DouyuGameSdk;
import com.douyu.gamesdk.DouyuSdkParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelDouyu extends ChannelBase {

    public static final String TAG =  "TKOnlineChannelDouyu";
    /**
     * Read from application metadata in onCreate, keeping the current value when the key is
     * missing. Sent as PartnerID, and productId as ProductID, in the login JSON.
     */
    public int partnerId;
    public int productId;
    /**
     * Set in onCreate from the debug_mode metadata entry. Any non-zero value turns on the SDK
     * debug mode.
     */
    public boolean mDebug = false;
    /**
     * Filled in initInSplashActivity and sent as strParam1 in the login JSON, so it stays "" if
     * login runs before that call.
     */
    public String chanelSdkVersion = "";
    /**
     * Stays -1 until a login reply with raw errcode 0, then takes that reply's CMFlag, or -1 if
     * the field is absent. getRealNameInfo acts on the values 1, 2 and 3.
     */
    public int realInfoStatus = -1;
    /**
     * Static, so the last uploaded values are shared by every instance. Both stay "" until
     * uploadUserInfo stores them, and optString also yields "" for a missing key.
     */
    public static String areaId = "";
    public static String roleName = "";

    @Override
    public void doPay(final Activity activity, String param, int playerId) {
        if (!ParamValidator.isValid(param, new Ref<String>())) {
            ChannelResultRouter.dispatch(
                    125,
                    5,
                    "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(param, 2);
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("area_id", areaId);
            userInfo.put("role_name", roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendPartnerUserInfoParam adds the JSON to the order request. With no upload yet, it
        // carries {"area_id":"","role_name":""}.
        placeOrderParam =
                appendPartnerUserInfoParam(placeOrderParam, userInfo.toString());
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        final int ret = jjCoreMgr.payOrderVirtualGoods(
                placeOrderParam, 6);
        if (ret == 0) {
            ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errcode, String response) {
                    // On errcode 0, PayInfo is split on & and = into a map, such as
                    // order_id=A1&amount=6 giving two entries, for the private doPay.
                    if (errcode == 0) {
                        String payInfo =
                                JSONUtils.getString(response, "PayInfo", "");
                        Map<String, String> payMap =
                                SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payMap);
                    }
                    else {
                        // Order errors 2153, 2154, 2155 and 2156 map to 211, 212, 213 and 214. Any
                        // other non-zero code becomes 205, with the raw response as the message.
                        switch (errcode) {
                            case 2153:
                                ChannelResultRouter.dispatch(
                                        125,
                                        211,
                                        response);
                                break;
                            case 2154:
                                ChannelResultRouter.dispatch(
                                        125,
                                        212,
                                        response);
                                break;
                            case 2155:
                                ChannelResultRouter.dispatch(
                                        125,
                                        213,
                                        response);
                                break;
                            case 2156:
                                ChannelResultRouter.dispatch(
                                        125,
                                        214,
                                        response);
                                break;
                            default:
                                ChannelResultRouter.dispatch(
                                        125,
                                        205,
                                        response);
                                break;
                        }
                    }
                }
            }, true);
        } else {
            ChannelResultRouter.dispatch(
                    125,
                    ChannelErrorMapper.mapErrorCode(ret), "");
        }
    }

    @Override
    public void channelLogin(final Activity activity, int playerId) {
        DouyuGameSdk.getInstance().login(activity, new DouyuCallback() {
            @Override
            public void onError(String code, String msg) {
                LogUtils.logI(TAG, "channel login error. code:" + code + " msg:" + msg);
                if ("-100".equals(code)) {
                    // 取消
                    ChannelResultRouter.dispatch(
                            122,
                            102, "login cancel");
                }
                else {
                    ChannelResultRouter.dispatch(
                            122,
                            105,
                            "channel login failed. code:" + code);
                }
            }
            @Override
            public void onSuccess(DouyuSdkParams params) {
                LogUtils.logI(TAG, "channel login success. data:" + params);
                // A missing sid yields "" here, and the login request is still sent with an empty
                // SessionID.
                String sid = params.get("sid", "");
                checkJJLogin(sid);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        super.exit(activity);
        DouyuGameSdk.getInstance().showExitDialog(activity, new DouyuCallback() {
            @Override
            public void onError(String code, String msg) {
                ChannelResultRouter.dispatch(
                        129,
                        1, "继续游戏");
            }

            @Override
            public void onSuccess(DouyuSdkParams params) {
                ChannelResultRouter.dispatch(
                        129,
                        0, "退出游戏");
            }
        });
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        ChannelResultRouter.dispatch(
                133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject retJsonObj = new JSONObject();
        try {
            retJsonObj.put("isIgnore", false);
            retJsonObj.put("backOnlineTime", false);
            switch (realInfoStatus) {
                case 1:
                    ChannelResultRouter.dispatch(
                            130,
                            301,
                            "need auth realname first!");
                    break;
                case 2:
                    retJsonObj.put("isAdult", false);
                    retJsonObj.put("age", -1);
                    ChannelResultRouter.dispatch(
                            130,
                            0,
                            retJsonObj.toString());
                    break;
                // Example: after a login reply with CMFlag 3, the message holds isIgnore false,
                // backOnlineTime false, isAdult true and age -1.
                case 3:
                    retJsonObj.put("isAdult", true);
                    retJsonObj.put("age", -1);
                    ChannelResultRouter.dispatch(
                            130,
                            0,
                            retJsonObj.toString());
                    break;
                default:
                    ChannelResultRouter.dispatch(
                            130,
                            1, "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ChannelResultRouter.dispatch(
                    130,
                    1, "");
        }
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        ChannelResultRouter.dispatch(
                132,
                311,
                "channel donot support auth real name!");
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        ChannelResultRouter.dispatch(
                128,
                231, "");
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        mDebug = bundle.getInt("debug_mode", 0) != 0;
        DouyuGameSdk.debugMode(mDebug);
        if (mDebug) {
            LogUtils.logI(TAG, "渠道开启测试模式");
        }
        DouyuGameSdk.getInstance().setSdkCallback(new DouyuCallback() {
            @Override
            public void onError(String code, String msg) {
                LogUtils.logI(TAG, "渠道SDK设置回调 code:" + code + " msg:" + msg);
                ChannelResultRouter.dispatch(
                        122,
                        101, "need relogin");
            }

            @Override
            public void onSuccess(DouyuSdkParams params) {
            }
        });
    }

    @Override
    public void initInApplication(Application app, String param) {
        super.initInApplication(app, param);
        ChannelConfig.initParams = param; //注入sdkParam;
        ChannelResultRouter.dispatch(
                120,
                0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // Saved here because checkJJLogin sends it in the login params.
        chanelSdkVersion = DouyuGameSdk.getSDKVersion();
        ChannelResultRouter.dispatch(
                121,
                0, "");
    }

    @Override
    public void uploadUserInfo(String userInfo) {
        super.uploadUserInfo(userInfo);
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            areaId = jsonObject.optString("areaId");
            roleName = jsonObject.optString("roleName");
            ChannelResultRouter.dispatch(
                    126,
                    0, "");
        }
        catch (Exception e) {
            e.printStackTrace();
            ChannelResultRouter.dispatch(
                    126,
                    1, "");
        }
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        switch (type) {
            case SUPPORT_LOGOUT:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Sets login type 0 and sends the sid-based login JSON to jjCoreMgr. On a 0 return it waits
     * for callback 10104 and forwards the reply on id 122. A non-zero return is mapped through
     * ChannelErrorMapper.
     */
    private void checkJJLogin(String sid) {
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(sid);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        final int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errcode, String response) {
                    LogUtils.logI(TAG, "errCode:" + errcode + " result:" + response);
                    // Codes 1 and 1306 are reported as 105, and other codes pass unchanged.
                    int errorCode = errcode;
                    switch (errcode) {
                        case 1:
                        case 1306:
                            errorCode = 105;
                            break;
                        default:
                            break;
                    }
                    // Only a raw errcode of 0 updates realInfoStatus. A failed login leaves the
                    // previous value.
                    if (errcode == 0) {
                        realInfoStatus =
                                JSONUtils.getInt(response, "CMFlag", -1);
                        LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
                    }
                    ChannelResultRouter.dispatch(
                            122,
                            errorCode, response);
                }
            }, true);
        }
        else {
            ChannelResultRouter.dispatch(
                    122,
                    ChannelErrorMapper.mapErrorCode(ret), "");
        }
    }

    /**
     * Builds the login JSON with the sid as SessionID, an empty PartnerUserID, and
     * chanelSdkVersion as strParam1. Partner and product ids come from metadata, IsSPA is true,
     * and every other field is an empty string or 0.
     */
    private String getParamForPartnerLogin(String sid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", "");
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("SessionID", sid);
            jsonObject.put("Timestamp", "");
            jsonObject.put("MD5", "");
            jsonObject.put("OpenID", "");
            jsonObject.put("Nickname", "");
            jsonObject.put("LoginName", "");

            jsonObject.put("Password", "");
            jsonObject.put("SMSCheckCode", "");
            jsonObject.put("SMSLongCode", "");
            jsonObject.put("SMSAccID", 0);
            jsonObject.put("dwParam1", 0);
            jsonObject.put("dwParam2", 0);
            jsonObject.put("strParam1", chanelSdkVersion);
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Copies order_id, amount, title, sign and callback from the order-reply map into the SDK pay
     * params unchanged, as strings. A missing key gives null.
     */
    private void doPay(Activity activity, Map<String, String> payMap) {
        String orderId = payMap.get("order_id");
        String amount = payMap.get("amount");
        String title = payMap.get("title");
        String sign = payMap.get("sign");
        String callback = payMap.get("callback");
        DouyuSdkParams douyuSdkParams = new DouyuSdkParams()
                .put("method_version", "v2") //固定值：v2
                .put("third_order_id", orderId) //CP订单号
                .put("area_id", areaId) //区服id 与上报用户信息的保持一致
                .put("role_name", roleName) //角色名 与上报用户信息的保持一致
                .put("title", title)
                .put("amount", amount)
                .put("sign", sign)  //服务端签名
                .put("callback", callback);  //支付回调
        DouyuGameSdk.getInstance().pay(douyuSdkParams, new DouyuCallback() {
            @Override
            public void onError(String code, String msg) {
                LogUtils.logE(TAG, "渠道支付返回-> resultCode:" + code + " msg:" + msg);
                // Codes arrive as strings: "-100" maps to 202, "-105" to 201 and "8000" to 203.
                // Any other code, including null, falls through to 1, and the SDK message is
                // passed in every case.
                if ("-100".equals(code)) {
                    ChannelResultRouter.dispatch(
                            125,
                            202,
                            msg);
                }
                else if ("-105".equals(code)) {
                    ChannelResultRouter.dispatch(
                            125,
                            201,
                            msg);
                }
                else if ("8000".equals(code)) {
                    ChannelResultRouter.dispatch(
                            125,
                            203,
                            msg);
                }
                else {
                    ChannelResultRouter.dispatch(
                            125,
                            1, msg);
                }
            }

            @Override
            public void onSuccess(DouyuSdkParams params) {
                // Success always sends 0 with an empty message and ignores the returned params.
                ChannelResultRouter.dispatch(
                        125,
                        0, "");
            }
        });
    }
}
