package sdk.channel.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.router.ChannelResultRouter;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import jj.core.manager.CoreManager;

/**
 * The channel contract the host calls through an adapter's lifecycle. It hands the adapters the
 * host's CoreManager and forwards the platform replies they wait for from CoreManager's events to
 * ChannelResultRouter: partner login under 10104, login parameters under 10137, orders under 10152
 * and pay syncs under 10301, each with the reply's Result as the code.
 */
public abstract class ChannelBase {
    private static final String TAG = "ChannelBase";

    public CoreManager jjCoreMgr;

    private static int replyId(int eventType) {
        switch (eventType) {
            case 39:
                return 10104;
            case 51:
                return 10137;
            case 55:
                return 10152;
            case 56:
                return 10301;
            default:
                return 0;
        }
    }

    public void attachBaseContext(Application application) {
    }

    public void initInApplication(Application application, String channelParams) {
        LogUtils.logI(TAG, "initInApplication");
        jjCoreMgr = CoreManager.getInstance(application);
        jjCoreMgr.addListener(TAG, (eventType, session, data) -> {
            int id = replyId(eventType);
            if (0 != id) {
                ChannelResultRouter.dispatch(id, JSONUtils.getInt(data, "Result", 1), data);
            }
        });
    }

    public void initInSplashActivity(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public boolean isSupport(TKChannelSupportTypeEnum type) {
        return false;
    }

    public abstract void channelLogin(Activity activity, int loginType);

    public abstract void doPay(Activity activity, String payParams, int payType);

    public void logout(Activity activity) {
    }

    public void exit(Activity activity) {
    }

    public void uploadUserInfo(String userInfo) {
    }

    public void getRealNameInfo(Activity activity) {
    }

    public void authRealName(Activity activity) {
    }

    public void getGameOnlineTime(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    /**
     * These add PartnerSdkType, PartnerUserID or AppExtendData to the order JSON, fields that
     * CoreManager copies into the placed order; text that is not JSON is returned unchanged.
     */
    protected String appendPartnerPayType(String payParams, int partnerPayType) {
        return appendParam(payParams, "PartnerSdkType", partnerPayType);
    }

    protected String appendPartnerUserIDParam(String payParams, String partnerUserId) {
        return appendParam(payParams, "PartnerUserID", partnerUserId);
    }

    protected String appendPartnerUserInfoParam(String payParams, String userInfo) {
        return appendParam(payParams, "AppExtendData", userInfo);
    }

    private static String appendParam(String payParams, String key, Object value) {
        try {
            JSONObject obj = new JSONObject(payParams);
            obj.put(key, value);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return payParams;
        }
    }
}
