/*
 * Connects the channel SDK (GBCommonSDK and its IUnionService) to the ChannelBase lifecycle and
 * reports results to the host through ChannelResultRouter.dispatch as a code, a status and a message.
 * onCreate reads partnerId and productId from manifest metadata and starts the SDK. Login is two
 * stages: the SDK login, then jjCoreMgr.loginWithPartnerUser with the SDK user id and token, whose answer
 * on callback 10104 stores PartnerUserID in sdkOpenId. Payment places an order through jjCoreMgr,
 * waits for callback 10152, and passes the parsed PayInfo fields to the SDK pay call together with
 * sdkOpenId. The two logout callbacks are swapped on IUnionService depending on whether the game
 * asked for the logout.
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
import cn.jj.router.IGeneralCallback;
import cn.jj.router.ChannelResultRouter;
import cn.jj.sdkcomcore.utils.ParamValidator;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.bytedance.applog.GameReportHelper;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.PaySuccessListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelToutiao extends ChannelBase {

    public static final String TAG = "TKOnlineChannelToutiao";
    public static final String NODEX_PROCESS_SUFFIX = ":nodex";
    public static boolean isInit = false;

    /**
     * Set from PartnerUserID when the partner login callback reports status 0, and stays "0" until
     * then; the private doPay puts the current value into each SDK pay request as the open id.
     */
    public String sdkOpenId = "0";

    /**
     * Both ids are filled from application metadata in onCreate, with the current value (0 at
     * first) kept when a key is absent, and both go into the partner login JSON.
     */
    public int partnerId;
    public int productId;

    /**
     * Set on IUnionService after each login attempt and again when a requested logout fails, so a
     * logout that the SDK reports on its own reaches the host as code 122 with status 101.
     */
    public ILogoutCallback logoutCallbackForFloat = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "float logout success");
            ChannelResultRouter.dispatch(122, 101, "user logout,need back login page");
        }
    };

    /**
     * Set by logout() so the SDK's logout notification for a logout the game asked for only logs,
     * instead of also routing the 122/101 result; the next channelLogin or a failed logout
     * replaces it.
     */
    public ILogoutCallback logoutCallback = new ILogoutCallback() {
        @Override
        public void onLogout() {
            LogUtils.logI(TAG, "call logout,logout success");
        }
    };

    @Override
    public void initInApplication(final Application application, String json) {
        // Base setup runs first, then the SDK's application-level onCreate; code 120 is routed
        // without waiting for any SDK result.
        super.initInApplication(application, json);
        GBCommonSDK.onCreate(application);

        ChannelResultRouter.dispatch(120, 0, "");
    }

    @Override
    public void attachBaseContext(Application application) {
        // Forwards only to the SDK; the base class version is not called here.
        GBCommonSDK.attachBaseContext(application);
    }

    @Override
    public void onCreate(final Activity activity) {
        super.onCreate(activity);

        // getInt falls back to the field's current value when a key is missing, so a partial
        // manifest keeps the old value for that id.
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // The activity is registered before init, but init itself is posted to the UI thread, so
        // it finishes after onCreate has returned.
        GBCommonSDK.setGameActivity(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.init(activity, new InitCallback() {
                    @Override
                    public void onFailed(int i, String s) {
                        // A failed init is only logged; nothing is routed, so the host gets no
                        // init error.
                        LogUtils.logI(TAG, "init failed,code:" + i + " msg:" + s);
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.logI(TAG, "init success.");
                        GBCommonSDK.getService(IUnionService.class).setPaySuccessListener(new PaySuccessListener() {
                            @Override
                            public void onPaySuccess(int i, String cpOrderId, String productId) {
                                LogUtils.logI(TAG, "历史订单支付成功 cpOrderId:" + cpOrderId + " productId:" + productId);
                                ChannelResultRouter.dispatch(125, 0, "cpOrderId=" + cpOrderId + "&productId=" + productId);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void authRealName(final Activity activity) {
        super.authRealName(activity);
        GBCommonSDK.getService(IUnionService.class).realNameVerify(activity, 0, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                // With no result object, errorCode stays -100, which matches neither special
                // branch, so status 1 is routed.
                int errorCode = -100;
                if (userInfoResult != null) {
                    errorCode = userInfoResult.code;
                }
                LogUtils.logI(TAG, "authRealName failed.retCode:" + errorCode);
                // SDK code -1 routes status 312. -1202 counts as already verified and shows a
                // short toast ("this account has already been real-name verified"), but still
                // routes status 1 like any other failure.
                if (errorCode == -1) {
                    ChannelResultRouter.dispatch(132, 312, "cancle auth real name!");
                } else if (errorCode == -1202) {
                    ChannelResultRouter.dispatch(132, 1, "auth real name has done");
                    Toast.makeText(activity, "该帐号已经实名认证过", Toast.LENGTH_SHORT).show();
                } else {
                    ChannelResultRouter.dispatch(132, 1, "auth real name failed");
                }
            }

            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                ChannelResultRouter.dispatch(132, 0, "auth real name success!");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);

    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum tkcste) {
        // Only SUPPORT_LOGOUT is advertised; every other capability returns false.
        switch (tkcste) {
            case SUPPORT_LOGOUT:
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always answers with status 321 without asking the SDK.
        ChannelResultRouter.dispatch(133, 321, "channel donot support get online time!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // Returns a fixed {"isIgnore":true} under code 130 instead of querying the SDK.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isIgnore", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelResultRouter.dispatch(130, 0, jsonObject.toString());
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);

        // Code 121 is routed right after base setup, without any SDK call.
        ChannelResultRouter.dispatch(121, 0, "");
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // Both the SDK login and the logout-callback swap that follows it run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GBCommonSDK.getService(IUnionService.class).login(activity, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                        // The SDK user id, not an open id, becomes PartnerUserID, and the token is
                        // passed on as the session argument of checkJJLogin.
                        String token = userInfoResult.data.getToken();
                        long userid = userInfoResult.data.getExtraData().getUserId();
                        checkJJLogin(String.valueOf(userid), token);
                    }

                    @Override
                    public void onFailed(@Nullable UserInfoResult userInfoResult) {
                        LogUtils.logI(TAG, "channelLogin failed");
                        if (userInfoResult != null) {
                            int errCode = userInfoResult.code;
                            String errMsg = userInfoResult.message;
                            // -100030 is mapped to status 102, and any other SDK code is routed
                            // unchanged; a missing result object routes status 1 with the message
                            // "userinfo is null".
                            if (errCode == -100030) {
                                ChannelResultRouter.dispatch(122, 102, errMsg);
                            } else {
                                ChannelResultRouter.dispatch(122, errCode, errMsg);
                            }
                        } else {
                            ChannelResultRouter.dispatch(122, 1, "userinfo is null");
                        }
                    }
                });

                GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallbackForFloat);
            }
        });
    }

    /**
     * Second login stage: the partner login JSON goes to jjCoreMgr, and a 0 return means the real
     * answer arrives later on callback id 10104. A non-zero return is mapped by ChannelErrorMapper
     * and routed at once under 122.
     */
    private void checkJJLogin(String userId, String sessionId) {
        jjCoreMgr.logout(0);

        String params = getParamForPartnerLogin(userId, sessionId);
        LogUtils.logI(TAG, "loginParams:" + params);

        int retCode = jjCoreMgr.loginWithPartnerUser(params);
        if (retCode == 0) {
            // On status 0 the PartnerUserID from the response JSON is stored in sdkOpenId before
            // routing, so later payments carry it; if the key is absent, sdkOpenId becomes an
            // empty string.
            ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String s) {
                    LogUtils.logI(TAG, "errCode:" + errorCode + " result:" + s);
                    // codes 1 and 1306 are reported to the caller as 105
                    if (errorCode == 1 || errorCode == 1306) {
                        errorCode = 105;
                    } else if (errorCode == 0) {
                        String uid = JSONUtils.getString(s, "PartnerUserID", "");
                        sdkOpenId = uid;
                    }
                    ChannelResultRouter.dispatch(122, errorCode, s);
                }
            }, true);
        } else {
            ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(retCode), "");
        }

    }

    /**
     * Fills every field of the partner login JSON, leaving unused ones as empty strings or 0; the
     * token goes in strParam1 while SessionID stays empty. Example: userId "42", partnerId 7,
     * productId 9 gives
     * {"PartnerUserID":"42","PartnerID":7,"ProductID":9,…,"strParam1":token,…,"IsSPA":true}.
     */
    private String getParamForPartnerLogin(String userId, String sessionId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PartnerUserID", userId);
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
            jsonObject.put("strParam1", sessionId);
            jsonObject.put("strParam2", "");
            jsonObject.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void doPay(final Activity activity, String payParams, int orderType) {
        Ref<String> errorRef = new Ref<String>();
        // An invalid parameter string stops here with status 5; the validator's message in
        // errorRef is not routed.
        if (!ParamValidator.isValid(payParams, errorRef)) {
            ChannelResultRouter.dispatch(125, 5, "param error");
            return;
        }

        payParams = appendPartnerPayType(payParams, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + payParams);

        int ret = jjCoreMgr.payOrderVirtualGoods(payParams, 6);
        if (ret == 0) {
            ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String s) {
                    if (errorCode == 0) {
                        String payInfo = JSONUtils.getString(s, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payInfo);
                        // PayInfo is an &-separated key=value string. For example,
                        // amount=600&cpOrderId=A1&productId=p1 becomes a map with those three
                        // keys, which the overload below reads.
                        Map<String, String> cmds = SimpleCmdUtils.parseParams(payInfo, "&", "=");
                        doPay(activity, cmds);
                    } else {
                        // Order-placement codes 2153 to 2156 map one-to-one onto 211 to 214, and
                        // any other non-zero code becomes 205.
                        switch (errorCode) {
                            case 2153:
                                ChannelResultRouter.dispatch(125, 211, s);
                                break;
                            case 2154:
                                ChannelResultRouter.dispatch(125, 212, s);
                                break;
                            case 2155:
                                ChannelResultRouter.dispatch(125, 213, s);
                                break;
                            case 2156:
                                ChannelResultRouter.dispatch(125, 214, s);
                                break;
                            default:
                                ChannelResultRouter.dispatch(125, 205, s);
                                break;
                        }
                    }
                }
            }, true);
        } else {
            // placeOrder's own non-zero return is mapped and routed at once, so no callback is
            // registered.
            ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(ret), "");
        }

    }

    /**
     * Builds the SDK PayInfo from the parsed order map; a key missing from the map gives a null
     * setter argument, except for amount and extraInfo, which have their own defaults.
     */
    private void doPay(final Activity activity,
                       final Map<String, String> cmds) {

        PayInfo payInfo = new PayInfo();
        // amount is in cents, so amount=600 sets 600. A missing or non-numeric value leaves it at
        // 0, because the parse error is swallowed.
        int amount = 0;
        try {
            amount = Integer.parseInt(cmds.get("amount"));
        } catch (Throwable th) {

        }
        payInfo.setAmountInCent(amount);
        payInfo.setCallbackUrl(cmds.get("callbackUrl"));
        payInfo.setCpOrderId(cmds.get("cpOrderId"));
        // An extraInfo that isEmptyString reports as empty is replaced by the literal text
        // "extraInfo".
        payInfo.setExtraInfo(StringUtils.isEmptyString(cmds.get("extraInfo")) ? "extraInfo" : cmds.get("extraInfo"));
        payInfo.setProductDesc(cmds.get("productDesc"));
        payInfo.setProductId(cmds.get("productId"));
        payInfo.setProductName(cmds.get("productName"));
        payInfo.setSdkOpenId(sdkOpenId);

        GBCommonSDK.getService(IUnionService.class).pay(activity, payInfo, new IPayCallback<PayResult>() {
            @Override
            public void onSuccess(@Nullable PayResult payResult) {
                ChannelResultRouter.dispatch(125, 0, payResult != null ? payResult.getSdkMessage() : "");
            }

            @Override
            public void onFailed(@Nullable PayResult payResult) {
                // Without a result object, errorCode stays -1 and the message stays empty, which
                // routes status 1. SDK code -104 maps to status 202 and -101 to 206.
                int errorCode = -1;
                String msg = "";
                if (payResult != null) {
                    errorCode = payResult.getSdkCode();
                    msg = payResult.getSdkMessage();
                }
                LogUtils.logE(TAG, "pay result-> resultCode:" + errorCode);
                if (-104 == errorCode) {
                    ChannelResultRouter.dispatch(125, 202, msg);

                } else if (-101 == errorCode) {
                    ChannelResultRouter.dispatch(125, 206, msg);
                } else {
                    ChannelResultRouter.dispatch(125, 1, msg);
                }
            }
        });

    }

    @Override
    public void logout(final Activity activity) {
        super.logout(activity);
        GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallback);
        GBCommonSDK.getService(IUnionService.class).logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                ChannelResultRouter.dispatch(128, 0, "");
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                LogUtils.logI(TAG, "logout failed");
                GBCommonSDK.getService(IUnionService.class).setLogoutCallback(logoutCallbackForFloat);
                ChannelResultRouter.dispatch(128, 1, "");
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // Routes code 129 with status 2 and never calls the SDK.
        ChannelResultRouter.dispatch(129, 2, "");
    }

    @Override
    public void uploadUserInfo(String jsonData) {
        super.uploadUserInfo(jsonData);

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String type = jsonObject.optString("type");
            String roleId = jsonObject.optString("roleId");

            if (type.equals("createRole")) {
                GameReportHelper.onEventCreateGameRole(roleId);
            }
            if (type.equals("levelUp")) {
                GameReportHelper.onEventUpdateLevel(Integer.parseInt(jsonObject.optString("roleLevel")));
            }
            ChannelResultRouter.dispatch(126, 0, "上传角色信息成功");
        } catch (Exception ignore) {
            ignore.printStackTrace();
            ChannelResultRouter.dispatch(126, 1, "上传角色信息失败");
        }
    }
}
