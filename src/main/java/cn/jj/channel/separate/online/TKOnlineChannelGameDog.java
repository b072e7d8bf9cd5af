/*
 * Connects the GDsdk to the ChannelBase lifecycle. initInApplication reads appId and appKey from
 * the JSON params, initInSplashActivity starts the SDK with them and asks for phone and storage
 * permissions, and onCreate loads the partner and product ids from manifest meta-data.
 * channelLogin runs the SDK login on the UI thread, records an age band in realInfoStatus, then
 * passes the SDK's open id and token to jjCoreMgr.loginWithPartnerUser. doPay places an order through
 * jjCoreMgr, parses the returned PayInfo string and pays through the SDK with the role saved by
 * uploadUserInfo, so uploadUserInfo must run before any payment. Each outcome is reported as a
 * numeric code through ChannelResultRouter.dispatch.
 */
package cn.jj.channel.separate.online;

import sdk.channel.core.base.ChannelBase;
import sdk.channel.core.utils.ChannelConfig;
import sdk.channel.core.utils.ChannelErrorMapper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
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
import cn.jj.sdkcomtools.utils.SimpleCmdUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.ToastUtils;

import gamedog.sdk.activity.GDActivityManager;
import gamedog.sdk.bean.GDRole;
import gamedog.sdk.bean.GdRealNameVerificationInfo;
import gamedog.sdk.bean.InfoBean;
import gamedog.sdk.listen.OnChangeUserListener;
import gamedog.sdk.listen.OnExiteListener;
import gamedog.sdk.listen.OnLoggingListener;
import gamedog.sdk.listen.OnLoggingOutListener;
import gamedog.sdk.listen.OnPayListener;
import gamedog.sdk.listen.OnRealNameVerificationListener;
import gamedog.sdk.manager.GDsdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOnlineChannelGameDog extends ChannelBase{
    public  static final String TAG = "TKOnlineChannelGameDog";
    /**
     * Set by initInApplication from the JSON params and used by channelInit; initialization
     * reports a failure status when either one is empty.
     */
    public String appId = "";
    public String appKey = "";
    /**
     * Read from application meta-data in onCreate, which keeps the current value (0 by default)
     * when a key is absent; both go into the partner login JSON.
     */
    public int partnerId;
    public int productId;
    /**
     * Last role JSON accepted by uploadUserInfo; the private doPay refuses to pay while this is
     * null and reads roleId, roleName, roleLevel, areaId and areaName from it.
     */
    public JSONObject userRoleObj;
    /**
     * Age band from the latest login: -1 before any login, 1 when no positive age is known, 2
     * under 18, 3 for 18 or older; getRealNameInfo turns it into its reply.
     */
    public int realInfoStatus = -1;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Starts the SDK with the stored credentials and reports status 0 under code 121 without
     * waiting on any SDK callback, so initInApplication must have filled appId and appKey first.
     */
    private void channelInit(Context context){
        GDsdk.initSdk(context, appId, appKey);
        ChannelResultRouter.dispatch(121, 0, "");
    }

    /**
     * Second step of login: builds the partner-login JSON for the SDK account and asks jjCoreMgr
     * to log in. A non-zero synchronous result is mapped by ChannelErrorMapper and sent under 122
     * at once; on 0 the final answer arrives through request 10104, whose callback forwards the
     * open id.
     */
    private void checkJJLogin(final String partnerUserId, String sessionId){
        String loginParams = getParamForPartnerLogin(partnerUserId, sessionId);
        LogUtils.logI(TAG, "loginParams:"+ loginParams);
        int result = jjCoreMgr.loginWithPartnerUser(loginParams);
        if(result == 0){
            ChannelResultRouter.registerCallback(10104, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String openId) {
                    LogUtils.logI(TAG, "errCode:" + errCode + " " + "result:" + openId);
                    // Codes 1 and 1306 are both reported as 105; every other code, including 0,
                    // passes through unchanged.
                    if (errCode == 1 || errCode == 1306) {
                        errCode = 105;
                    }
                    ChannelResultRouter.dispatch(122, errCode, openId);
                }
            }, true);
        }else{
            ChannelResultRouter.dispatch(122, ChannelErrorMapper.mapErrorCode(result), "");
        }
    }

    /**
     * Serializes the partner login request: partnerUserId fills both PartnerUserID and OpenID, the
     * SDK token goes into SessionID, and the remaining fields are fixed blanks, zeros or true.
     */
    private String getParamForPartnerLogin(String partnerUserId, String loginToken) {
        JSONObject params = new JSONObject();
        try {
            params.put("PartnerUserID", partnerUserId);
            params.put("PartnerID", partnerId);
            params.put("ProductID", productId);
            params.put("SessionID", loginToken);
            params.put("Timestamp", "");
            params.put("MD5", "");
            params.put("OpenID", partnerUserId);

            params.put("Nickname", "");
            params.put("LoginName", "");
            params.put("Password", "");
            params.put("SMSCheckCode", "");
            params.put("SMSLongCode", "");
            params.put("SMSAccID", 0);
            params.put("dwParam1", 0);
            params.put("dwParam2", 0);
            params.put("strParam1", "");
            params.put("strParam2", "");
            params.put("IsSPA", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Android6.0以上权限申请
     */
    private void requestPermission(Activity activity){
        // Android 6.0申请权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The request is made if any one of the three permissions is missing, and it always
            // asks for all three together.
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission (Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission (Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // Only this class's request code is recognized, and it is only logged; a denial does not
        // stop init or login.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:
                LogUtils.logI(TAG,"申请权限返回");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Bundle metaData = PackageUtils.getApplicationMetaData(activity);
        partnerId = metaData.getInt("cn.jj.channel.sdk.partner.id", partnerId);
        productId = metaData.getInt("cn.jj.channel.sdk.product.id", productId);

        // The SDK's change-user event becomes a login result with status 101, so the caller knows
        // to log in again.
        GDsdk.setChangeUserListen(new OnChangeUserListener() {
            @Override
            public void OnChangeUser() {
                LogUtils.logI(TAG,"swich user,need relogin");
                ChannelResultRouter.dispatch(122, 101, "need relogin");
            }
        });
    }

    @Override
    public void initInApplication(Application application, String params) {
        super.initInApplication(application, params);
        // The raw params are stored in ChannelConfig.initParams before validation, so they are kept
        // even when the check below fails.
        ChannelConfig.initParams = params;
        appId = JSONUtils.getString(params, "appId", null);
        appKey = JSONUtils.getString(params, "appKey", null);

        // A missing or empty appId or appKey reports status 5 under 120 and returns without the
        // success report.
        if(StringUtils.isEmptyString(appId) || StringUtils.isEmptyString(appKey)){
            ChannelResultRouter.dispatch(120, 5, "");
            return;
        }

        ChannelResultRouter.dispatch(120, 0, "");
    }

    @Override
    public void initInSplashActivity(Activity activity) {
        super.initInSplashActivity(activity);

        // SDK init comes before the permission request, and both run on each splash launch.
        channelInit(activity);
        requestPermission(activity);
    }

    @Override
    public void authRealName(Activity activity) {
        super.authRealName(activity);
        LogUtils.logI(TAG, "start auth realName...");
        // Opens the SDK's identity screen; no result is reported from here.
        GDActivityManager.JumperIdCertificationActivity(activity);
    }

    @Override
    public void channelLogin(final Activity activity, int loginType) {
        // The SDK login is started on the UI thread, and any existing jjCoreMgr session is dropped
        // first so the partner login that follows starts without one.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jjCoreMgr.logout(0);
                GDsdk.login(new OnLoggingListener() {
                    @Override
                    public void loggingSuccess(InfoBean info) {
                        GdRealNameVerificationInfo realInfo = info.getRealnameInfo();
                        // Example: an age of 16 gives status 2 and 30 gives 3; an age of 0 or
                        // below sets 1 and opens the SDK verification, whose realAge callback
                        // derives the band again and reports code 132.
                        if(realInfo.getAge() > 0){
                            if(realInfo.getAge() >= 18){
                                realInfoStatus = 3;
                            }else{
                                realInfoStatus = 2;
                            }
                        }else{
                            realInfoStatus = 1;
                            GDsdk.verification(new OnRealNameVerificationListener() {
                                @Override
                                public void realAge(int age) {
                                    LogUtils.logI(TAG,"realinfo callback age:"+age);
                                    if(age <= 0){
                                        realInfoStatus = 1;
                                    }else if(age < 18){
                                        realInfoStatus = 2;
                                    }else{
                                        realInfoStatus = 3;
                                    }
                                    ChannelResultRouter.dispatch(132, 0, "auth realname success!");
                                }
                            });
                        }

                        // The partner login proceeds at once, without waiting for the verification
                        // callback above.
                        String openId = String.valueOf(info.getOpenId());
                        String token = info.getToken();
                        checkJJLogin(openId,token);
                    }

                    @Override
                    public void loggingError(int code, String msg) {
                        // SDK code 2 is reported as a cancel with status 102; any other code as
                        // generic failure 1.
                        if (code == 2) {
                            // 取消
                            ChannelResultRouter.dispatch(122, 102, "login cancle");
                        } else {
                            LogUtils.logI(TAG, "channel login faied.");
                            ChannelResultRouter.dispatch(122, 1, "");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void uploadUserInfo(String params) {
        super.uploadUserInfo(params);
        try {
            // A JSON parse failure reports status 1 and keeps the previous role; once parsing
            // succeeds, the role is stored before setRole runs.
            JSONObject  roleObj = new JSONObject(params);
            userRoleObj = roleObj;
            LogUtils.logI(TAG,"userRoleObj:"+userRoleObj.toString());
            // roleLevel and vip are read as ints and sent as strings, so a missing key becomes
            // "0"; the current Unix time in seconds and -1 fill the last two arguments.
            GDsdk.setRole(new GDRole(
                    roleObj.optString("roleId"),
                    roleObj.optString("roleName"),
                    String.valueOf(roleObj.optInt("roleLevel")),
                    roleObj.optString("areaId"),
                    roleObj.optString("areaName"),
                    String.valueOf(roleObj.optInt("vip")),
                    (int)(System.currentTimeMillis()/1000),
                    -1L
            ));
            ChannelResultRouter.dispatch(126, 0, "上传角色信息成功");
        }catch (Exception e){
            e.printStackTrace();
            ChannelResultRouter.dispatch(126,1,"上传角色信息失败");
        }
    }

    @Override
    public void doPay(final Activity activity, String params, int payType) {
        // Invalid pay params stop here with status 5 under 125, before any order is placed.
        if(!ParamValidator.isValid(params, new Ref<String>())){
            ChannelResultRouter.dispatch(125, 5, "param error");
            return;
        }
        String placeOrderParam = appendPartnerPayType(params, 2);
        LogUtils.logI(TAG, "placeOrderParam:" + placeOrderParam);

        // Placing the order has two stages: a non-zero synchronous result is mapped and reported
        // at once, while a zero result waits for request 10152 to deliver the order.
        int result = jjCoreMgr.payOrderVirtualGoods(placeOrderParam, 6);

        if(result == 0){
            ChannelResultRouter.registerCallback(10152, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    if (errCode == 0) {
                        String payParams = JSONUtils.getString(result, "PayInfo", "");
                        LogUtils.logI(TAG, "payInfo:" + payParams);

                        // PayInfo is an &-separated key=value string; for example
                        // "param=g1&moneny=6" yields param mapped to g1 and moneny mapped to 6.
                        Map<String, String> payInfo = SimpleCmdUtils.parseParams(payParams, "&", "=");
                        doPay(activity,payInfo);

                    } else {
                        // Server codes 2153 to 2156 map one-to-one onto 211 to 214, any other
                        // failure maps to 205, and the raw response text is passed along.
                        switch (errCode) {
                            case 2153:
                                errCode = 211;
                                break;
                            case 2154:
                                errCode = 212;
                                break;
                            case 2155:
                                errCode = 213;
                                break;
                            case 2156:
                                errCode = 214;
                                break;
                            default:
                                errCode = 205;
                        }
                        ChannelResultRouter.dispatch(125, errCode, result);
                    }
                }
            }, true);
        }else{
            ChannelResultRouter.dispatch(125, ChannelErrorMapper.mapErrorCode(result), "");
        }
    }

    /**
     * Final payment step: reads the product fields from the parsed PayInfo and starts the SDK
     * payment for the stored role. The moneny value must parse as an int, and it is parsed before
     * the role check runs.
     */
    private void doPay(final Activity activity,Map<String,String> payInfo){
        String goodId = payInfo.get("param");
        String goodName = payInfo.get("goodname");
        String goodDesc = payInfo.get("gooddesc");
        int goodBase = Integer.parseInt(payInfo.get("moneny"));
        String cooBorder = payInfo.get("listener");

        if(userRoleObj == null){
            LogUtils.logE(TAG,"角色信息未上传");
            ChannelResultRouter.dispatch(125, 1, "need upload role info!");
            return;
        }else{
            LogUtils.logI(TAG,"userRoleObj:"+userRoleObj.toString());
        }
        // Role fields go through the same conversions as in uploadUserInfo; success reports 0,
        // while failure shows the SDK's second message as a toast and reports 1.
        GDsdk.pay(goodId, goodBase, userRoleObj.optString("roleId"), goodName, goodDesc, userRoleObj.optString("roleName")
                , String.valueOf(userRoleObj.optInt("roleLevel")), userRoleObj.optString("areaId"), userRoleObj.optString("areaName")
                , new OnPayListener() {
                    @Override
                    public void onPaySuccess() {
                        ChannelResultRouter.dispatch(125,0,"");
                    }

                    @Override
                    public void onPayFail(String s, String s1) {
                        LogUtils.logE("渠道支付返回","s:"+s+" s1:"+s1);
                        ToastUtils.show(activity,s1,0);
                        ChannelResultRouter.dispatch(125,1,"");
                    }
                });
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // The jjCoreMgr session ends immediately, but code 128 is sent only when the SDK confirms
        // its own logout.
        jjCoreMgr.logout(0);
        GDsdk.LoggingOut(new OnLoggingOutListener() {
            @Override
            public void onLoggingOut() {
                ChannelResultRouter.dispatch(128, 0, "");
            }
        });
    }

    @Override
    public void onDestroy(Activity activity) {
        // Removes the floating view that onResume shows and onPause hides.
        GDsdk.destroyFloatingView(activity);
    }

    @Override
    public void getGameOnlineTime(Activity activity) {
        // Always answers code 133 with 321, because online time is not provided here.
        ChannelResultRouter.dispatch(133, 321, "channel donot support get online time!");
    }

    @Override
    public void onResume(Activity activity) {
        // Shown on each resume and hidden on each pause, so the view only appears while the
        // activity is in the foreground.
        GDsdk.showFloatingView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GDsdk.hideFloatingView();
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        // The reply never carries a real age: adults and minors both send age -1 with isAdult set,
        // status 1 answers 301 to ask for verification, and the -1 default from before any login
        // gives generic failure 1.
        final JSONObject obj = new JSONObject();
        try {
            obj.put("isIgnore",false);
            obj.put("backOnlineTime",false);
            switch (realInfoStatus){
                case 1:
                    ChannelResultRouter.dispatch(130, 301, "need auth realname first!");
                    break;
                case 2:
                    obj.put("isAdult", false);
                    obj.put("age", -1);
                    ChannelResultRouter.dispatch(130, 0, obj.toString());
                    break;
                case 3:
                    obj.put("isAdult", true);
                    obj.put("age", -1);
                    ChannelResultRouter.dispatch(130, 0, obj.toString());
                    break;
                default:
                    ChannelResultRouter.dispatch(130, 1, "");
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
            ChannelResultRouter.dispatch(130, 1, "");
        }
    }

    @Override
    public boolean isSupport(TKChannelSupportTypeEnum supportType) {
        // Only SUPPORT_LOGOUT keeps the true default; every other type falls through to false.
        boolean isSupported = true;
        switch (supportType) {
            case SUPPORT_LOGOUT:
                break;
            default:
                isSupported = false;
                break;
        }

        return isSupported;
    }


    /**
     * 退出游戏
     *
     */
    @Override
    public void exit(Activity activity) {
        // Code 129 is sent only from the SDK's exit callback, never directly from this method.
        GDsdk.ExiteGame(new OnExiteListener() {
            @Override
            public void  onExite(){
                ChannelResultRouter.dispatch(129, 0, "");
            }
        });
    }
}
