/*
 * Connects a channel SDK, reached through GBCommonSDK and IUnionService, to jjCoreMgr for init,
 * login, payment, real-name checks and logout, and reports each outcome through
 * ChannelResultRouter.dispatch under a result id for that operation. Login has two stages: the SDK
 * login runs on the UI thread and yields a user id and a token, then checkJJLogin packs them into
 * a JSON request for jjCoreMgr and saves sdkOpenId from a successful reply. Payment also has two
 * stages: the public doPay places an order with jjCoreMgr, and the 10152 callback splits the
 * returned PayInfo query string into a map for the private doPay, which fills a PayInfo for the
 * SDK. partnerId and productId are loaded in onCreate and read when login params are built.
 * sdkOpenId holds "0" until a successful login reply sets it.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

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

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelDouyinZB extends ChannelBase {

    public static final String TAG = "TKOnlineChannelDouyinZB";
    /**
     * Open id copied into every PayInfo. It starts as "0" and is replaced by the PartnerUserID
     * field of a login reply whose raw errcode is 0, or by "" if that field is absent.
     */
    public String sdkOpenId = "0";
    /**
     * Read from application metadata in onCreate. The current value is kept when the key is
     * missing, which is 0 on a fresh instance. Sent as PartnerID, and productId as ProductID, in
     * the login JSON.
     */
    public int partnerId;
    public int productId;
    public static boolean isInit = false;

    @Override
    public void doPay(final Activity activity, String param, int playerId) {
        // An invalid param reports code 5 and returns before any order is placed.
        if (!ParamValidator.isValid(param, new Ref<String>())) {
            ChannelResultRouter.dispatch(
                    125,
                    5,
                    "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(param, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);
        // A non-zero return means no order reply will come, so no callback is registered and the
        // code is converted by ChannelErrorMapper instead.
        int ret = jjCoreMgr.payOrderVirtualGoods(
                placeOrderParam, 6);
        if (ret == 0) {
            ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errcode, String response) {
                    // On errcode 0, PayInfo is a query string such as amount=600&cpOrderId=A1. It
                    // is split on & and = into a map, which selects the private doPay overload.
                    if (errcode == 0) {
                        String payInfo =
                                JSONUtils.getString(response, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        Map<String, String> payMap =
                                SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, payMap);
                    }
                    else {
                        // Order errors 2153, 2154, 2155 and 2156 map one-to-one onto 211, 212, 213
                        // and 214. Any other non-zero code becomes 205, and the raw response is
                        // always the message.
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
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.getService(IUnionService.class)
                        .login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                        String token = userInfoResult.data.getToken();
                        // The long user id is turned into text with String.valueOf, so 123456L
                        // becomes "123456", and is sent as PartnerUserID. The token is sent as
                        // strParam1.
                        long userId = userInfoResult.data.getExtraData().getUserId();
                        checkJJLogin(String.valueOf(userId), token);
                    }
                    @Override
                    public void onFailed(@Nullable UserInfoResult userInfoResult) {
                        LogUtils.logI(TAG, "channelLogin failed");
                        if (null != userInfoResult) {
                            int retCode = userInfoResult.code;
                            String retMsg = userInfoResult.message;
                            // Only SDK code -100030 is remapped, to 102. Every other code is
                            // forwarded unchanged with the SDK message.
                            if (-100030 == retCode) {
                                // 取消
                                ChannelResultRouter.dispatch(
                                        122,
                                        102, retMsg);
                            }
                            else {
                                ChannelResultRouter.dispatch(
                                        122,
                                        retCode, retMsg);
                            }
                        }
                        else {
                            // A null result carries no code, so the generic code 1 is sent.
                            ChannelResultRouter.dispatch(
                                    122,
                                    1,
                                    "userinfo is null");
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        switch (type) {
            case SUPPORT_LOGOUT:
                return true;
        }
        return false;
    }

    @Override
    public void attachBaseContext(Application app) {
        GBCommonSDK.attachBaseContext(app.getApplicationContext());
    }

    @Override
    public void initInApplication(Application app, String param) {
        super.initInApplication(app, param);
        GBCommonSDK.onCreate(app.getApplicationContext());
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
    public void getGameOnlineTime(Activity activity) {
        ChannelResultRouter.dispatch(
                133,
                321,
                "channel donot support get online time!");
    }

    @Override
    public void exit(Activity activity) {
        ChannelResultRouter.dispatch(
                129,
                2, "");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelResultRouter.dispatch(
                130,
                0,
                jsonObject.toString());
    }

    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        GBCommonSDK.getService(IUnionService.class)
                .realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                // -100 is kept when no result arrives. It matches neither -1 nor -1202, so the
                // generic failure branch runs.
                int retCode = -100;
                if (null != userInfoResult) {
                    retCode = userInfoResult.code;
                }
                LogUtils.logI(TAG, "authRealName failed.retCode:" + retCode);
                if (-1 == retCode) {
                    ChannelResultRouter.dispatch(
                            132,
                            312,
                            "cancle auth real name!");
                } else if (-1202 == retCode) {
                    // An already-verified account still sends code 1, the same code as a real
                    // failure. Only the message and the toast differ.
                    ChannelResultRouter.dispatch(
                            132,
                            1,
                            "auth real name has done");
                    Toast.makeText(activity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();
                } else {
                    ChannelResultRouter.dispatch(
                            132,
                            1,
                            "auth real name failed");
                }
            }

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                ChannelResultRouter.dispatch(
                        132,
                        0,
                        "auth real name success!");
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        GBCommonSDK.getService(IUnionService.class)
                .logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult t) {
                LogUtils.logI(TAG, "logout success");
                ChannelResultRouter.dispatch(
                        128,
                        0, "");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult t) {
                LogUtils.logI(TAG, "logout failed");
                ChannelResultRouter.dispatch(
                        128,
                        1, "");
            }
        });
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.logI(TAG, "init failed,code:" + code + " msg:" + msg);
                    }
                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG, "init success.");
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
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Sets login type 0 and sends the partner-login JSON to jjCoreMgr. On a 0 return it waits for
     * callback 10104 and forwards the reply on id 122. A non-zero return is mapped through
     * ChannelErrorMapper and no callback is registered.
     */
    private void checkJJLogin(String partnerUserId, String loginToken) {
        jjCoreMgr.logout(0);
        String loginParams = getParamForPartnerLogin(partnerUserId, loginToken);
        LogUtils.logI(TAG, "loginParams:" + loginParams);
        int ret = this.jjCoreMgr.loginWithPartnerUser(loginParams);
        if (ret == 0) {
            ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errcode, String response) {
                    LogUtils.logI(TAG, "errCode:" + errcode + " result:" + response);
                    // Codes 1 and 1306 are reported as 105, and all other codes, 0 included, keep
                    // their value. sdkOpenId is updated only when the raw errcode is 0.
                    int errorCode = errcode;
                    switch (errcode) {
                        case 1:
                        case 1306:
                            errorCode = 105;
                            break;
                        default:
                            break;
                    }
                    if (errcode == 0) {
                        sdkOpenId = JSONUtils.getString(response, "PartnerUserID", "");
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
     * Builds the login JSON: the channel user id as PartnerUserID, the token as strParam1,
     * partnerId and productId from metadata, and IsSPA true. Every other field is an empty string
     * or 0.
     */
    private String getParamForPartnerLogin(String partnerUserId, String loginToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", partnerUserId);
            jsonObject.put("PartnerID", partnerId);
            jsonObject.put("ProductID", productId);
            jsonObject.put("SessionID", "");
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
            jsonObject.put("strParam1", loginToken);
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Copies the order-reply map into a PayInfo and calls the SDK pay. A missing key passes null
     * to its setter, except amount and extraInfo, which have fallbacks.
     */
    private void doPay(final Activity activity, Map<String, String> payMap) {
        PayInfo payInfo = new PayInfo();
        int amount = 0;
        try {
            // The value is used as cents, so "600" becomes 600. A missing or non-numeric value
            // makes parseInt throw and leaves amount at 0.
            amount = Integer.parseInt(payMap.get("amount"));
        } catch (Throwable e) {
            // invalid amount falls back to 0
        }
        payInfo.setAmountInCent(amount);
        payInfo.setCallbackUrl(payMap.get("callbackUrl"));
        payInfo.setCpOrderId(payMap.get("cpOrderId"));
        // The literal "extraInfo" is sent whenever StringUtils.isEmptyString reports the map value
        // empty.
        String extra = "extraInfo";
        if (!StringUtils.isEmptyString(payMap.get("extraInfo"))) {
            extra = payMap.get("extraInfo");
        }
        payInfo.setExtraInfo(extra);
        payInfo.setProductDesc(payMap.get("productDesc"));
        payInfo.setProductId(payMap.get("productId"));
        payInfo.setProductName(payMap.get("productName"));
        // Carries the open id from the last successful login reply, or "0" if there has been none.
        payInfo.setSdkOpenId(sdkOpenId);
        GBCommonSDK.getService(IUnionService.class)
                .pay(activity, payInfo, new IPayCallback<PayResult>() {
            @Override
            public void onSuccess(@Nullable PayResult payResult) {
                // Success sends 0 with the SDK message, or with "" when the result is null.
                ChannelResultRouter.dispatch(
                        125,
                        0,
                        null != payResult ? payResult.getSdkMessage() : "");
            }

            @Override
            public void onFailed(@Nullable PayResult payResult) {
                // The defaults -1 and "" stay when the SDK returns no result, and that case lands
                // in the generic branch below.
                int retCode = -1;
                String retMsg = "";
                if (null != payResult) {
                    retCode = payResult.getSdkCode();
                    retMsg = payResult.getSdkMessage();
                }
                LogUtils.logE(TAG, "pay result-> resultCode:" + retCode);
                // -104 maps to 202 and -101 maps to 206. Any other code is sent as 1, with the
                // channel code and message embedded in the text.
                if (-104 == retCode) {
                    ChannelResultRouter.dispatch(
                            125,
                            202,
                            retMsg);
                } else if (-101 == retCode) {
                    ChannelResultRouter.dispatch(
                            125,
                            206,
                            retMsg);
                } else {
                    ChannelResultRouter.dispatch(
                            125,
                            1,
                            "渠道retCode："+retCode+" retMsg："+retMsg);
                }
            }
        });
    }
}
