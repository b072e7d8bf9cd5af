/*
 * Adapts a third-party channel SDK to the host channel framework. initInApplication reads cpId and
 * cpKey from the extra JSON, onCreate reads partner and product ids from manifest metadata, and
 * initInSplashActivity starts the SDK with sdkResponseListener. That listener tracks init state,
 * stores the SDK token and fid on login and runs a partner login through jjCoreMgr, and turns
 * recharge outcomes into results. Payment places an order through jjCoreMgr, waits for callback
 * 10152, parses its PayInfo string and only then calls the SDK recharge. Outcomes go out through
 * ChannelResultRouter.dispatch, not return values, and the real-name status from the partner login is
 * cached for getRealNameInfo.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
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

import com.ludashi.sdk.PayInfo;
import com.ludashi.sdk.Response;
import com.ludashi.sdk.SDKApi;
import com.ludashi.sdk.SDKResponseListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelLuDaShi extends ChannelBase {

    public static final String TAG = "TKOnlineChannelLuDaShi";

    /**
     * Credentials handed to SDKApi.initialize; keys missing from the extra JSON get the null
     * default passed to JSONUtils.getString.
     */
    public String cpId = "";
    public String cpKey = "";

    /**
     * Filled in onCreate from application metadata and sent as PartnerID and ProductID in the
     * partner login JSON; they stay 0 until a metadata key is found.
     */
    public int partnerId;
    public int productId;

    /**
     * Set only by the InitializeResponse branch of the listener; it gates channelLogin and lets a
     * repeated splash init report success without reinitializing.
     */
    public boolean initialized = false;

    /**
     * Stays -1 until a successful partner login copies its CMFlag here; getRealNameInfo maps 1, 2
     * and 3 and treats every other value, -1 included, as failure.
     */
    public int realInfoStatus = -1;

    /**
     * Cleared at the start of every LoginResponse and on LogOutResponse, so both are non-empty
     * only after a successful SDK login that has not since been logged out.
     */
    public String token = "";
    public String fid = "";

    public TKOnlineChannelLuDaShi() {
    }

    @Override
    public void initInApplication(Application application, String extra) {
        super.initInApplication(application, extra);
        cpId = JSONUtils.getString(extra, "cpId", null);
        cpKey = JSONUtils.getString(extra, "cpKey", null);
        // Either credential empty reports 5 under 120, otherwise 0; the SDK itself is not started
        // here but in initInSplashActivity.
        if (StringUtils.isEmptyString(cpId) || StringUtils.isEmptyString(cpKey)) {
            ChannelResultRouter.dispatch(
                    120,
                    5,
                    "");
        } else {
            ChannelResultRouter.dispatch(
                    120,
                    0,
                    "");
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);

        Bundle md = PackageUtils.getApplicationMetaData(activity);
        // Bundle.getInt falls back to the current field value, so a missing key keeps what was
        // there before, 0 on the first create.
        partnerId = md.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = md.getInt("cn.jj.channel.sdk.product.id", productId);
    }

    @Override
    public void initInSplashActivity(Activity splashActivity) {
        super.initInSplashActivity(splashActivity);
        //SDK 初始化接口
        if (initialized) {
            // Already initialized: success is reported at once under 121; otherwise the 121 result
            // arrives later from the listener's InitializeResponse branch.
            ChannelResultRouter.dispatch(
                    121,
                    0,
                    "");
        } else {
            SDKApi.initialize(splashActivity, cpId, cpKey, sdkResponseListener);
        }

    }

    @Override
    public void onResume(Activity activity) {
        SDKApi.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        SDKApi.getInstance().onPause();
    }

    @Override
    public void onDestroy(Activity activity) {
        SDKApi.getInstance().onDestroy();
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The SDK login runs on the UI thread; before init has succeeded the call does nothing and
        // no 122 result is sent.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (initialized) {
                    SDKApi.getInstance().login(true);
                }
            }
        });

    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        // Real-name auth always reports 311 under 132; only the superclass sees the call.
        ChannelResultRouter.dispatch(
                132,
                311,
                "channel donot support auth real name!");
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        JSONObject result = new JSONObject();
        try {
            //乐大师默认为不忽略
            result.put("isIgnore", false);
            //乐大师默认为不返回在线时间
            result.put("backOnlineTime", false);
            // Example: status 2 sends code 0 with
            // {"isIgnore":false,"backOnlineTime":false,"isAdult":false,"age":-1}, while status 1
            // sends 301 and a text message instead of the JSON.
            switch (realInfoStatus) {
                case 1:
                    //未进行实名注册
                    ChannelResultRouter.dispatch(
                            130,
                            301,
                            "need auth realname first!");
                    break;
                case 2:
                    //未成年
                    result.put("isAdult", false);
                    result.put("age", -1);
                    ChannelResultRouter.dispatch(
                            130,
                            0,
                            result.toString());
                    break;
                case 3:
                    //成年
                    result.put("isAdult", true);
                    result.put("age", -1);
                    ChannelResultRouter.dispatch(
                            130,
                            0,
                            result.toString());
                    break;
                default:
                    //未知状态，按失败走
                    ChannelResultRouter.dispatch(
                            130,
                            1,
                            "");
                    break;
            }
        } catch (Exception e) {
            // A failing JSON put is reported with code 1, the same as an unknown status.
            e.printStackTrace();
            ChannelResultRouter.dispatch(
                    130,
                    1,
                    "");
        }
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
        // Exit reports 2 under 129 without calling the SDK.
        ChannelResultRouter.dispatch(
                129,
                2,
                "");
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum cse) {
        boolean result = false;
        // Only SUPPORT_LOGOUT yields true; every other capability reports false.
        switch (cse) {
            case SUPPORT_LOGOUT:
                result = true;
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void uploadUserInfo(String roleInfo) {
        super.uploadUserInfo(roleInfo);
        // Reports 0 under 126 with a text message; the role info reaches only the superclass.
        ChannelResultRouter.dispatch(
                126,
                0,
                "channel donot support upload role info");
    }

    @Override
    public void doPay(final Activity activity, String placeOrderParam, int price) {
        Ref<String> errStringRef = new Ref<String>();
        // Invalid order params stop here with 5 under 125, before any order is placed.
        if (!ParamValidator.isValid(placeOrderParam, errStringRef)) {
            ChannelResultRouter.dispatch(
                    125,
                    5,
                    "param error");
            return;
        }

        placeOrderParam = appendPartnerPayType(placeOrderParam, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        // A 0 return only means the order request was sent; the order answer comes through
        // callback 10152, while a nonzero return is mapped by ChannelErrorMapper and reported at
        // once.
        int ret = jjCoreMgr.payOrderVirtualGoods(
                placeOrderParam,
                6);
        if (ret == 0) {
            ChannelResultRouter.registerCallback(
                    10152,
                    new IGeneralCallback() {
                        public void onMsgResp(int errCode, String result) {
                            if (errCode == 0) {
                                // PayInfo is a query string such as
                                // "OrderID=7&GoodsID=3&GoodsName=gem&Amount=1&OrderPrice=6.0",
                                // split on & and = into the map read by the private doPay.
                                String placeOrderResultStr = JSONUtils.getString(result, "PayInfo", "");
                                LogUtils.logI(TAG, "payInfo:" + placeOrderResultStr);
                                Map<String, String> placeOrderResult = SimpleCmdUtils.parseParams(placeOrderResultStr, "&", "=");
                                doPay(activity, placeOrderResult);
                            } else {
                                // Order errors 2153 to 2156 map to 211 to 214, for example 2155
                                // becomes 213; any other code becomes 205, with the server result
                                // passed through.
                                switch (errCode) {
                                    case 2153:
                                        ChannelResultRouter.dispatch(
                                                125,
                                                211,
                                                result);
                                        break;
                                    case 2154:
                                        ChannelResultRouter.dispatch(
                                                125,
                                                212,
                                                result);
                                        break;
                                    case 2155:
                                        ChannelResultRouter.dispatch(
                                                125,
                                                213,
                                                result);
                                        break;
                                    case 2156:
                                        ChannelResultRouter.dispatch(
                                                125,
                                                214,
                                                result);
                                        break;
                                    default:
                                        ChannelResultRouter.dispatch(
                                                125,
                                                205,
                                                result);
                                        break;
                                }
                            }
                        }
                    }, true);
        } else {
            ChannelResultRouter.dispatch(
                    125,
                    ChannelErrorMapper.mapErrorCode(ret),
                    "");
        }
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        jjCoreMgr.logout(0);
        // The core login state is reset first; the SDK's LogOutResponse then clears token and fid
        // and reports 101 under 122.
        SDKApi.getInstance().logout();
    }

    /**
     * Builds the recharge request from the order fields; Amount is parsed as an int and OrderPrice
     * as a float, so 6.0 yields price 6.0f. A false from recharge reports failure at once;
     * otherwise the outcome arrives as a RechargeResponse in the listener.
     */
    private void doPay(Activity activity, Map<String, String> placeOrderResult) {
        String jjOrderId = placeOrderResult.get("OrderID");
        String goodsID = placeOrderResult.get("GoodsID");
        String goodsName = placeOrderResult.get("GoodsName");
        int amount = Integer.parseInt(placeOrderResult.get("Amount"));
        float price = Float.parseFloat(placeOrderResult.get("OrderPrice"));

        PayInfo info = new PayInfo();
        info.setAmount(amount);
        info.setCpOrderId(jjOrderId); // 订单号
        info.setPrice(price);
        info.setProductId(goodsID);
        info.setProductName(goodsName);
        info.setExtData("extData");
        if (!SDKApi.getInstance().recharge(info)) {
            ChannelResultRouter.dispatch(
                    125,
                    1,
                    "channel pay failed");
        }

    }

    /**
     * backRealInfo true means a silent refresh of the real-name status: no 122 result is sent on
     * any path, and the fresh status is delivered through getRealNameInfo. Callers pass the stored
     * fields, and the guard checks those fields.
     */
    private void checkJJLogin(final boolean backRealInfo, String fid, String token) {
        if (StringUtils.isEmptyString(this.token) || StringUtils.isEmptyString(this.fid)) {
            if (!backRealInfo) {
                ChannelResultRouter.dispatch(
                        122,
                        101,
                        "need relogin");
            }
            return;
        }

        jjCoreMgr.logout(0);
        // fid becomes PartnerUserID and token becomes SessionID in the login JSON.
        String loginParams = getParamForPartnerLogin(fid, token);
        LogUtils.logI(TAG, "partner login, PartnerUserID:" + fid);
        int ret = jjCoreMgr.loginWithPartnerUser(loginParams);
        // As with placeOrder, 0 means the request went out; the login answer arrives through
        // callback 10104.
        if (ret == 0) {
            ChannelResultRouter.registerCallback(
                    10104,
                    new IGeneralCallback() {
                        public void onMsgResp(int errCode, String result) {
                            LogUtils.logI(TAG, "errCode:" + errCode + " result:" + result);
                            //1和1306统一按105回调
                            if (errCode == 1
                                    || errCode == 1306) {
                                // Both 1 and 1306 are reported to the caller as 105.
                                errCode = 105;
                            } else if (errCode == 0) {
                                //补回实名信息
                                realInfoStatus = JSONUtils.getInt(result, "CMFlag", -1);
                                LogUtils.logI(TAG, "realInfoStatus:" + realInfoStatus);
                                // After a RealNameResponse this sends a new 130 result built from
                                // the CMFlag just received.
                                if (backRealInfo) {
                                    getRealNameInfo(null);
                                }
                            }

                            if (!backRealInfo) {
                                ChannelResultRouter.dispatch(
                                        122,
                                        errCode,
                                        result);
                            }
                        }
                    }, true);
        } else {
            if (!backRealInfo) {
                ChannelResultRouter.dispatch(
                        122,
                        ChannelErrorMapper.mapErrorCode(ret),
                        "");
            }
        }

    }

    /**
     * Across response types the SDK code 1 means success, 0 cancel and -1 failure; each branch
     * turns these into ChannelResultRouter results.
     */
    public SDKResponseListener sdkResponseListener = new SDKResponseListener() {
        public void onResponse(final Response response) {
            // 在这里处理初始化，登录，登出，充值回调
            if (response instanceof Response.InitializeResponse) {
                //初始化回调
                if (response.getErrorCode() == 1) {
                    initialized = true;
                    ChannelResultRouter.dispatch(
                            121,
                            0,
                            "");
                } else {
                    initialized = false;
                    ChannelResultRouter.dispatch(
                            121,
                            1,
                            "");
                }
            } else if (response instanceof Response.LoginResponse) {
                //登录回调
                //先清空之前的登录信息
                token = "";
                // Clearing first means a cancelled or failed login leaves both empty, so a later
                // RealNameResponse finds no credentials and checkJJLogin returns without a partner
                // login.
                fid = "";
                if (response.getErrorCode() == 1) {
                    token = ((Response.LoginResponse) response).getToken();
                    fid = ((Response.LoginResponse) response).getFid();
                    ((Response.LoginResponse) response).getAdult();
                    ((Response.LoginResponse) response).getGuest();
                    // false routes the partner login result to the caller under 122.
                    checkJJLogin(false, fid, token);
                } else if (response.getErrorCode() == 0) {
                    // 登陆取消
                    ChannelResultRouter.dispatch(
                            122,
                            102,
                            "channel login cancled");
                } else if (response.getErrorCode() == -1) {
                    // 登陆失败
                    ChannelResultRouter.dispatch(
                            122,
                            1,
                            "channel login failed");
                }
            } else if (response instanceof Response.LogOutResponse) {
                // 注销回调
                LogUtils.logI(TAG, "logout callback");
                //退出之后清空信息，需要重新登陆
                token = "";
                // Same 101 "need relogin" result that checkJJLogin sends when no credentials are
                // stored.
                fid = "";
                ChannelResultRouter.dispatch(
                        122,
                        101,
                        "need relogin");
            } else if (response instanceof Response.RechargeResponse) {
                // 充值回调
                switch (response.getErrorCode()) {
                    // Example: SDK code 1 sends 0 with the SDK order id in the message, 0 sends
                    // 202, and -1, -2 and any other code send 1.
                    case 1:
                        // 充值成功
                        ChannelResultRouter.dispatch(
                                125,
                                0,
                                "支付完成！ 订单号:" + ((Response.RechargeResponse) response).getOrderId());
                        break;
                    case 0:
                        // 充值取消
                        ChannelResultRouter.dispatch(
                                125,
                                202,
                                "pay cancle");
                        break;
                    case -1:
                        // 充值失败
                        ChannelResultRouter.dispatch(
                                125,
                                1,
                                "channel pay failed");
                        break;
                    case -2:
                        // 充值失败
                        ChannelResultRouter.dispatch(
                                125,
                                1,
                                "channel pay failed");
                        break;
                    default:
                        // 未知结果
                        ChannelResultRouter.dispatch(
                                125,
                                1,
                                "channel pay failed");
                        break;
                }
            } else if (response instanceof Response.RealNameResponse) {
                //实名注册完成通知，要再次登陆一次，以获取最新的情况
                checkJJLogin(true, fid, token);
            }
        }
    };

    /**
     * Only PartnerUserID, PartnerID, ProductID and SessionID vary; the remaining keys are fixed
     * defaults. A JSONException is only printed, so the object built so far is still returned.
     */
    private String getParamForPartnerLogin(String fid, String sessionID) {
        JSONObject param = new JSONObject();
        try {
            param.put("PartnerUserID", fid);
            // 渠道ID
            param.put("PartnerID", partnerId);
            param.put("ProductID", productId);
            param.put("SessionID", sessionID);

            //以下是默认的
            param.put("Timestamp", "");
            param.put("MD5", "");
            param.put("OpenID", "");
            param.put("Nickname", "");
            param.put("LoginName", "");
            param.put("Password", "");
            param.put("SMSCheckCode", "");
            param.put("SMSLongCode", "");
            param.put("SMSAccID", 0);
            param.put("dwParam1", 0);
            param.put("dwParam2", 0);
            param.put("strParam1", "");
            param.put("strParam2", "");
            param.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();
    }
}
