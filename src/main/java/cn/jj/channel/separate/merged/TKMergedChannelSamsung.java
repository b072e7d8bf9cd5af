/*
 * Connects the game's channel layer to the IAppPay login and payment SDK and to SamsungNoticeSdk
 * notice screens, and reports each outcome through ChannelResultRouter. Initialization takes two
 * steps: initInApplication stores the init JSON, and initInSplashActivity later reads appId and
 * acId from it to call IAppPay.init, so the Application step must run first. Login runs in three
 * stages: a backend request for login parameters, then the SDK's own login screen, then a backend
 * partner login with the returned signature, which caches the user ID and the real-name flag.
 * Payment places a backend order that carries that user ID and hands the returned PayInfo to
 * IAppPay.startPay. Both login and payment reuse loginParam, so login has to finish before paying.
 */
package cn.jj.channel.separate.merged;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelErrorMapper;
import sdk.channel.core.util.DebugUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.IGeneralCallback;
import cn.jj.router.ChannelResultRouter;
import cn.jj.sdkcomcore.utils.ParamValidator;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKMergedChannelSamsung extends ChannelBase {
    // 登录结果中的用户ID，下单时附带
    public String ucAccountID = "";
    /**
     * partnerId, productId and siteId stay 0 until onCreate reads them from application meta-data.
     * partnerId is sent in the login-parameter request and in partner login, and productId in
     * partner login.
     */
    public int partnerId = 0;
    public int productId = 0;
    public int siteId = 0;

    // appID 和 acId 来自初始化参数
    public String appID_SamSung = "";
    /**
     * Holds the raw JSON given to initInApplication. It stays empty until that runs, and
     * initInSplashActivity parses it.
     */
    public String initJsonStr = "";
    /**
     * Holds the backend-issued login parameter string, set in channelLogin's callback. It is
     * reused by IAppPay.startLogin, IAppPay.startPay and the login notice.
     */
    public String loginParam = "";

    // 实名认证状态
    public int realInfoStatus = -1;

    public static final String TAG = "TKMergedChannelSamsung";
    // 三星RSA公钥
    public final static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSFNeULyWcIBSq0jHDuF1lNq0bHs03O0QcNysG0Q5eWkpFj+QTyIcPqzxKyJGlFuLHXYM26zMM/YPUlHwZtLpRM/BqQONwoXFheArnaNMe6UhwOJFyr6Tkno5BwpQ7jrCW2TiXsdz6PgS+m8ku0un17rae15flZs4AUmFUBFXf3QIDAQAB";

    /*
     * 获取登录参数后调起三星登录
     *
     * @see cn.jj.channel.def.IJJChannel#doLogin(android.app.Activity)
     */
    @Override
    public void channelLogin(final Activity activity, int version) {
        // Sets the core manager's server environment to 0 on every login attempt, before any
        // request is issued.
        jjCoreMgr.logout(0);

        LogUtils.logI(TAG, "login begain");
        // 1.请求登录参数
        int
                regRet =
                jjCoreMgr.getPartnerLoginParam(partnerId, "1.0",
                        "tag_game_srv1_0001");
        // A nonzero return skips callback registration, and the code is mapped through
        // ChannelErrorMapper and reported directly as the login result.
        if (regRet == 0) {
            // Registered only after the request returned 0. The reply's loginParams value must be
            // non-empty, or login ends with code 1.
            ChannelResultRouter.registerCallback(10137,
                    new IGeneralCallback() {

                        @Override
                        public void onMsgResp(int errCode, String result) {
                            if (errCode == 0) {
                                // 登录参数是从后台获取的
                                try {
                                    LogUtils.logI(TAG, "getPartnerLoginParam result:" + result);
                                    JSONObject jsonObject = new JSONObject(result);

                                    // jsonObject.get throws when loginParams is absent, which
                                    // lands in the catch and reports code 1 with an empty message.
                                    // The value is stored in the field so the later SDK calls can
                                    // reuse it.
                                    loginParam = String.valueOf(jsonObject.get("loginParams"));
                                    if (StringUtils.isEmptyString(loginParam)) {
                                        LogUtils.logI(TAG,
                                                "getPartnerLoginParam success , but loginParam isEmpty!");
                                        ChannelResultRouter.dispatch(122,
                                                1, "get loginparams error");
                                        return;
                                    }
                                    // 2.调起三星登录
                                    loignInSamSung(activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ChannelResultRouter.dispatch(122,
                                            1, "");
                                }

                            } else {
                                LogUtils.logI(TAG, "getPartnerLoginParam Failed!");
                                ChannelResultRouter.dispatch(122,
                                        1, "");
                            }
                        }
                    }, true);
        } else {
            ChannelResultRouter.dispatch(122,
                    ChannelErrorMapper.mapErrorCode(regRet), "");
        }
        // Logged right after the request is issued. The actual login result arrives later through
        // callbacks, so this line does not mean login has finished.
        LogUtils.logI(TAG, "login do SamSung login end");
    }

    /**
     * doPay支付功能：先下单，再调起三星支付
     */
    @Override
    public void doPay(final Activity activity, String purchaseParams, int version) {
        Ref<String> ref = new Ref<String>();
        // Invalid purchase parameters end payment with code 5 under 125 before any order is
        // placed.
        if (!ParamValidator.isValid(purchaseParams, ref)) {
            ChannelResultRouter.dispatch(125,
                    5, "param error");
            return;
        }
        //1，组装下单的参数
        purchaseParams = appendPartnerPayType(purchaseParams, 2); // 增加支付类型
        // Adds pay type 2 and the cached ucAccountID. ucAccountID stays empty until a partner
        // login succeeds, and in that case the order carries an empty user ID.
        purchaseParams = appendPartnerUserIDParam(purchaseParams, ucAccountID);
        LogUtils.logI(TAG, "placeOrderParam" + purchaseParams);

        //2,请求后台生成预订单
        int
                regRet =
                jjCoreMgr.payOrderVirtualGoods(purchaseParams,
                        6);
        // Same pattern as login: the callback is registered only when placeOrder returns 0, and
        // otherwise the mapped error is reported at once.
        if (regRet == 0) {
            ChannelResultRouter.registerCallback(10152,
                    new IGeneralCallback() {

                        @Override
                        public void onMsgResp(int errCode, String result) {
                            // On success only the PayInfo field goes on to the two-argument doPay
                            // overload. A missing field yields an empty string, which is still
                            // passed to the SDK.
                            if (errCode == 0) {
                                String
                                        payInfo =
                                        JSONUtils.getString(result,
                                                "PayInfo",
                                                "");
                                LogUtils.logI(TAG, "payInfo:" + payInfo);

                                // 3.获取到下单参数后进行下一步支付操作
                                doPay(activity, payInfo);
                            } else {
                                // Order errors 2153 to 2156 map one-to-one onto 211 to 214, so
                                // 2155 becomes 213. Any other nonzero code becomes 205, and the
                                // backend reply is passed along as the message.
                                switch (errCode) {
                                case 2153:
                                    ChannelResultRouter
                                            .dispatch(125,
                                                    211,
                                                    result);
                                    break;
                                case 2154:
                                    ChannelResultRouter
                                            .dispatch(125,
                                                    212,
                                                    result);
                                    break;
                                case 2155:
                                    ChannelResultRouter
                                            .dispatch(125,
                                                    213,
                                                    result);
                                    break;
                                case 2156:
                                    ChannelResultRouter
                                            .dispatch(125,
                                                    214,
                                                    result);
                                    break;
                                default:
                                    ChannelResultRouter.dispatch(125,
                                            205, result);
                                    break;
                                }
                            }
                        }
                    }, true);
        } else {
            ChannelResultRouter.dispatch(125,
                    ChannelErrorMapper.mapErrorCode(regRet), "");
        }

    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    @Override
    public void exit(Activity activity) {
        // Exit is not reported here. It is reported only from the quit notice's callback.
        showQuitNotice(activity);
    }

    /**
     * 渠道登出
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {
        // After the base logout, reports code 231 under 128 without any call into the channel SDK.
        super.logout(activity);
        ChannelResultRouter
                .dispatch(128, 231,
                        "");
    }

    /*
     * 判断渠道功能是否支持，该渠道均不支持
     *
     * @see cn.jj.channel.def.IJJChannel#isSupport(cn.jj.channel.def.TKChannelSupportTypeEnum)
     */
    @Override
    public boolean isSupport(TKChannelSupportTypeEnum type) {
        // Returns false for every feature type.
        return false;
    }

    /**
     * 初始化渠道(在Application类执行)
     *
     * @param application
     * @param jsonStr
     */
    @Override
    public void initInApplication(Application application, String jsonStr) {
        super.initInApplication(application, jsonStr);
        // Stored for initInSplashActivity, which has the Activity that IAppPay.init needs. Success
        // is reported immediately because nothing channel-specific runs at this stage.
        this.initJsonStr = jsonStr;
        ChannelResultRouter.dispatch(120, 0, "");
    }

    /**
     * 初始化渠道(在SplashActivity执行)
     *
     * @param activity
     */
    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);
        // appId has no fallback, so a missing value reports code 5 under 121 and skips SDK init.
        // acId falls back to "999".
        appID_SamSung = JSONUtils.getString(initJsonStr, "appId", "");
        String acID = JSONUtils.getString(initJsonStr, "acId", "999");
        if (StringUtils.isEmptyString(appID_SamSung)) {
            LogUtils.logI(TAG, "init param is empty!");
            ChannelResultRouter.dispatch(121,
                    5, "");
            return;
        }
        // The second argument is 1 when DebugUtils reports a non-debug build and 0 in a debug
        // build.
        IAppPay.init(activity, !DebugUtils.isDebug(activity) ? 1 : 0, appID_SamSung, acID);
        ChannelResultRouter.dispatch(121, 0, "");
    }

    /**
     * 显示登陆公告
     */
    private void showLoginNotice(final Activity activity) {
        // The callback ignores its result code, so the login notice never affects the login
        // outcome.
        SamsungNoticeSdk.showLoginNotice(activity, appID_SamSung, loginParam,
                new SamsungNoticeLoginCallback() {

                    @Override
                    public void noticeLoginCallBack(int resultCode, String resultMsg) {
                    }
                });
    }

    /**
     * 显示退出公告
     */
    private void showQuitNotice(final Activity activity) {
        SamsungNoticeSdk.showQuitNotice(activity, new SamsungNoticeQuitCallback() {

            @Override
            public void noticeQuitCallBack(int resultCode, String resultMsg) {
                // Only result 1 reports code 1. The values -2 and 2, and any other value, all
                // report 0 under 129.
                switch (resultCode) {
                case -2:
                    ChannelResultRouter
                            .dispatch(129,
                                    0, "");
                    break;
                case 1:
                    ChannelResultRouter
                            .dispatch(129,
                                    1, "");
                    break;
                case 2:
                    ChannelResultRouter
                            .dispatch(129,
                                    0, "");
                    break;
                default:
                    ChannelResultRouter.dispatch(129,
                            0, "");
                    break;
                }
            }
        });
    }

    /**
     * 三星账号登录，SDK有自己的登录页面
     */
    public void loignInSamSung(final Activity activity) {

        LogUtils.logI(TAG, "loignInSamSung begain");
        // Each SDK outcome is routed under 122: cancel as 102, and failure as 1 with the SDK's
        // error text only logged. Success shows the login notice and goes on to backend login.
        IAppPay.startLogin(activity, loginParam, new ILoginResultCallback() {

            @Override
            public void onCanceled() {
                LogUtils.logI(TAG, "do SamSung login result: " + "user canceled!");

                ChannelResultRouter.dispatch(122,
                        102, "user login cancel");
            }

            @Override
            public void onFaild(String errorCode, String errorMessage) {
                LogUtils.logI(TAG, "do SamSung login result: " + "errorCode:" + errorCode
                        + ", errorMessage:" + errorMessage);
                ChannelResultRouter.dispatch(122,
                        1, "");
            }

            @Override
            public void onSuccess(String signValue, Map<String, String> dto) {
                LogUtils.logI(TAG, "do SamSung login Success.");
                // 显示登录公告
                showLoginNotice(activity);
                // The SDK's signValue becomes the SessionID for the backend partner login.
                checkJJLogin(signValue);
            }
        });
        LogUtils.logI(TAG, "loignInSamSung end");
    }

    // 用三星登录返回的签名登录后台
    private void checkJJLogin(String lToken) {
        // 1.组装登陆参数
        String loginParams = getParamForPartnerLogin(lToken);
        // Logs only the length of the assembled parameters, not their content.
        LogUtils.logI(TAG, "loginParams built, length:" + loginParams.length());
        // 2.请求登陆
        int regRet = jjCoreMgr.loginWithPartnerUser(loginParams);
        // A nonzero return from partnerLogin reports the mapped error without waiting for any
        // reply.
        if (regRet == 0) {
            ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {

                @Override
                public void onMsgResp(int errCode, String result) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                    // Errors 1 and 1306 are both reported as 105. On success, CMFlag falls back to
                    // -1 and UserID to "0" when absent. Other codes pass through unchanged, and
                    // the reply text is sent as the message.
                    if (errCode == 1
                            || errCode == 1306) {
                        errCode = 105;
                    } else if (errCode == 0) {
                        realInfoStatus = JSONUtils.getInt(result,
                                "CMFlag", -1);

                        // 缓存下ucAccountID
                        ucAccountID =
                                JSONUtils.getString(result,
                                        "UserID", "0");
                    }
                    ChannelResultRouter.dispatch(122, errCode,
                            result);
                }
            }, true);

        } else {
            ChannelResultRouter.dispatch(122,
                    ChannelErrorMapper.mapErrorCode(regRet), "");
        }
    }

    // 获取后台登录参数
    private String getParamForPartnerLogin(String token) {
        // Only PartnerID, ProductID, SessionID and IsSPA carry data, and every other field is sent
        // empty or zero. If token is null, org.json's put removes SessionID instead of writing a
        // value.
        JSONObject object = new JSONObject();
        try {
            object.put("PartnerUserID", "");
            object.put("PartnerID", this.partnerId);
            object.put("ProductID", this.productId);
            object.put("SessionID", token);
            object.put("Timestamp", "");
            object.put("MD5", "");
            object.put("OpenID", "");
            object.put("Nickname", "");
            object.put("LoginName", "");
            object.put("Password", "");
            object.put("SMSCheckCode", "");
            object.put("SMSLongCode", "");
            object.put("SMSAccID", 0);
            object.put("dwParam1", 0);
            object.put("dwParam2", 0);
            object.put("strParam1", "");
            object.put("strParam2", "");
            object.put("IsSPA", true);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return object.toString();
    }

    /*
     * 进入游戏后调用接口获取防沉迷数据
     */
    @Override
    public void getRealNameInfo(final Activity activity) {
        JSONObject obj = new JSONObject();
        try {
            // isIgnore and backOnlineTime are always false in the reported JSON.
            obj.put("isIgnore", false);
            obj.put("backOnlineTime", false);
            // realInfoStatus comes from CMFlag in the last successful partner login. 1 reports 301
            // with no data. 2 and 3 report success with isAdult false or true and age -1. The
            // initial -1, before any login, and any other value report 1.
            switch (realInfoStatus) {
            case 1:
                // 未认证
                ChannelResultRouter
                        .dispatch(130,
                                301, "need auth realname first!");
                break;
            case 2:
                // 认证成功未成年
                obj.put("isAdult", false);
                obj.put("age", -1);
                ChannelResultRouter.dispatch(130,
                        0, obj.toString());
                break;
            case 3:
                // 认证成功成年人
                obj.put("isAdult", true);
                obj.put("age", -1);
                ChannelResultRouter.dispatch(130,
                        0, obj.toString());
                break;
            default:
                ChannelResultRouter.dispatch(130,
                        1, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ChannelResultRouter.dispatch(130,
                    1, "");
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        // Each meta-data lookup falls back to the field's current value, so a missing key leaves
        // the field at 0.
        Bundle bundle = PackageUtils.getApplicationMetaData(activity);
        siteId = bundle.getInt("cn.jj.sdk.promoteid", siteId);
        partnerId = bundle.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = bundle.getInt("cn.jj.channel.sdk.product.id", productId);

        // Runtime permission checks apply from Android M onward, and earlier versions grant these
        // permissions at install. The missing permissions are requested together in one call,
        // with request code 0, since a second request made while one is pending is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missing = new ArrayList<String>();
            // 是否需要读取联系人权限
            if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.READ_CONTACTS);
            }
            // 是否需要读写存储的权限
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // 是否需要使用照相机权限
            if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(Manifest.permission.CAMERA);
            }
            if (!missing.isEmpty()) {
                activity.requestPermissions(missing.toArray(new String[0]), 0);
            }
        }
    }

    @Override
    public void authRealName(Activity activity) {
        // 该渠道不支持游戏内认证，反馈给外部没有这个功能
        super.authRealName(activity);
        // Reports 311 under 132 after the base call, which tells the caller the feature is
        // unavailable.
        ChannelResultRouter.dispatch(132,
                311, "channel donot support auth real name!");

    }

    /**
     * Reports 321 under 133. Unlike authRealName, this method does not call the base method first.
     */
    @Override
    public void getGameOnlineTime(Activity activity) {
        // 该渠道不支持获取在线时长，反馈给外部没有这个功能
        ChannelResultRouter.dispatch(133,
                321, "channel donot support get online time!");

    }

    /**
     * 调起三星支付
     *
     * @param purchaseParams
     */
    public void doPay(final Activity activity, String purchaseParams) {
        LogUtils.logI(TAG, "doPay samsung Pay");
        // Combines loginParam from the last login with the PayInfo the backend returned when the
        // order was placed.
        IAppPay.startPay(activity, loginParam, purchaseParams, new IPayResultCallback() {

            @Override
            public void onPayResult(int resultCode, String signValue, String resultInfo) {
                LogUtils.logI(TAG, "doPay samsung Pay result resultCode:" + resultCode);
                // signValue and resultInfo are logged only and are never passed on in the routed
                // result.
                if (!StringUtils.isEmptyString(signValue)) {
                    LogUtils.logI(TAG, "doPay samsung Pay result signvalue :" + signValue);
                } else {
                    LogUtils.logI(TAG, "doPay samsung Pay result signvalue is empty!");
                }

                if (!StringUtils.isEmptyString(resultInfo)) {
                    LogUtils.logI(TAG, "doPay samsung Pay result resultInfo :" + resultInfo);
                } else {
                    LogUtils.logI(TAG, "doPay samsung Pay result resultInfo is empty!");
                }

                // 将三星的支付结果码转换为回调结果码
                int tempRetCode;
                // Maps SDK codes 0 to 0, 2 to 202, 4 to 203 and 2020 to 201, and any other code to
                // 1. For example, a resultCode of 4 is routed as 203 under 125 with an empty
                // message.
                switch (resultCode) {
                case 0:
                    tempRetCode = 0;
                    break;
                case 2:
                    tempRetCode = 202;
                    break;
                case 4:
                    tempRetCode = 203;
                    break;
                case 2020:
                    tempRetCode = 201;
                    break;
                default:
                    tempRetCode = 1;
                    break;
                }
                LogUtils.logI(TAG, "doPay samsung Pay resultCode:" + resultCode + ",retCode:"
                        + tempRetCode);
                ChannelResultRouter.dispatch(125, tempRetCode, "");
            }

        });
    }
}
