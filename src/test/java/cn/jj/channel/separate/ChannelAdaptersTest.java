package cn.jj.channel.separate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.jj.channel.def.TKChannelSupportTypeEnum;
import cn.jj.channel.separate.merged.*;
import cn.jj.channel.separate.online.*;
import cn.jj.router.ChannelResultRouter;
import com.nearme.game.sdk.GameCenterSDK;
import jj.core.manager.CoreManager;
import sdk.channel.core.base.ChannelBase;

/**
 * Drives each adapter as a host does, against the kernel stand-in and the channel SDK
 * stand-ins, and reads what reaches the host through ChannelResultRouter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdaptersTest {
    private static final String PARAMS = "{\"appId\":\"1\",\"appKey\":\"k\",\"zy_appid\":\"1\",\"zy_appkey\":\"k\","
            + "\"merchantId\":\"1\",\"serverId\":\"1\",\"cpId\":\"1\",\"cpKey\":\"k\",\"appSecret\":\"s\",\"acId\":\"1\"}";
    /** An order with the fields CoreManager needs and those each channel reads back from PayInfo. */
    private static final String ORDER = "{\"MoneyAmount\":6,\"MoneyRate\":100,\"PayChannelID\":\"1\",\"OrderPrice\":\"6\","
            + "\"GoodsName\":\"gem\",\"GoodsID\":\"1\",\"GoodsId\":\"1\",\"amount\":\"600\",\"Amount\":\"6\",\"ratio\":\"10\","
            + "\"total_fee\":\"600\",\"game_money\":\"60\",\"je\":\"6\",\"moneny\":\"6\",\"priceType\":\"0\",\"productId\":\"p\"}";
    private static final String ROLE = "{\"type\":\"enterServer\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\","
            + "\"areaId\":\"1\",\"areaName\":\"east\",\"vip\":1}";

    private Application app;
    private Activity activity;
    private CoreManager core;
    private final Map<Integer, String> results = new LinkedHashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        core = CoreManager.getInstance(app);
        assertEquals(0, core.init(new JSONObject().put("init_appID", 7).put("init_sdkVersion", "1.0")));
        assertEquals(0, core.open());
        assertEquals(0, core.queryPayConfInfo(1, 5));
        for (int id = 120; id <= 133; id++) {
            final int resultId = id;
            ChannelResultRouter.registerCallback(id, (code, msg) -> results.put(resultId, code + ":" + msg), false);
        }
    }

    @After
    public void tearDown() {
        core.release();
    }

    /** Runs one job and gives the "code:message" it reported under id. */
    private String job(int id, Runnable run) {
        results.remove(id);
        run.run();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        return results.get(id);
    }

    private String code(int id, Runnable run) {
        String result = job(id, run);
        return null == result ? null : result.substring(0, result.indexOf(':'));
    }

    /** Init, login, role upload, pay, real name, online time, pause/resume, logout and exit. */
    private String run(ChannelBase channel) {
        StringBuilder out = new StringBuilder();
        out.append("init ").append(code(120, () -> channel.initInApplication(app, PARAMS)));
        out.append(" splash ").append(code(121, () -> channel.initInSplashActivity(activity)));
        channel.onCreate(activity);
        out.append(" support ").append(channel.isSupport(TKChannelSupportTypeEnum.SUPPORT_LOGOUT));
        out.append(" login ").append(code(122, () -> channel.channelLogin(activity, 0)));
        out.append(" role ").append(code(126, () -> channel.uploadUserInfo(ROLE)));
        out.append(" badPay ").append(code(125, () -> channel.doPay(activity, "{}", 0)));
        out.append(" pay ").append(code(125, () -> channel.doPay(activity, ORDER, 0)));
        out.append(" realName ").append(code(130, () -> channel.getRealNameInfo(activity)));
        out.append(" auth ").append(code(132, () -> channel.authRealName(activity)));
        out.append(" online ").append(code(133, () -> channel.getGameOnlineTime(activity)));
        channel.onPause(activity);
        channel.onResume(activity);
        out.append(" logout ").append(code(128, () -> channel.logout(activity)));
        out.append(" exit ").append(code(129, () -> channel.exit(activity)));
        return out.toString();
    }

    @Test
    public void channelHuaWei() {
        assertEquals("init 0 splash 0 support false login 0 role null badPay 5 pay 1 realName 0 auth 311 online 0 logout 231 exit 2", run(new TKMergedChannelHuaWei()));
    }

    @Test
    public void channelSamsung() {
        assertEquals("init 0 splash 0 support false login 0 role null badPay 5 pay 1 realName 1 auth 311 online 321 logout 231 exit 0", run(new TKMergedChannelSamsung()));
    }

    @Test
    public void channelXiaoMi() {
        assertEquals("init 0 splash 0 support false login 0 role 0 badPay 5 pay 202 realName 0 auth 1 online 321 logout 231 exit 0", run(new TKMergedChannelXiaoMi()));
    }

    @Test
    public void channelZiYun() {
        assertEquals("init 0 splash 0 support true login 0 role 0 badPay 5 pay 1 realName 0 auth 311 online 321 logout 0 exit 2", run(new TKMergedChannelZiYun()));
    }

    @Test
    public void channel4399() {
        assertEquals("init 0 splash 0 support true login 0 role 0 badPay 5 pay 1 realName 0 auth 311 online 321 logout 0 exit 0", run(new TKOnlineChannel4399()));
    }

    @Test
    public void channelBiLiBiLi() {
        assertEquals("init 0 splash 0 support true login 0 role 0 badPay 5 pay 1 realName 0 auth 311 online 321 logout 0 exit 0", run(new TKOnlineChannelBiLiBiLi()));
    }

    @Test
    public void channelDouyinZB() {
        assertEquals("init 0 splash 0 support true login 0 role null badPay 5 pay 1 realName 0 auth 1 online 321 logout 0 exit 2", run(new TKOnlineChannelDouyinZB()));
    }

    @Test
    public void channelDouyu() {
        assertEquals("init 0 splash 0 support false login 0 role 0 badPay 5 pay 1 realName 1 auth 311 online 321 logout 231 exit 0", run(new TKOnlineChannelDouyu()));
    }

    @Test
    public void channelGameDog() {
        assertEquals("init 0 splash 0 support true login 0 role 0 badPay 5 pay 1 realName 301 auth null online 321 logout 0 exit 0", run(new TKOnlineChannelGameDog()));
    }

    @Test
    public void channelLuDaShi() {
        assertEquals("init 0 splash 0 support true login 0 role 0 badPay 5 pay 1 realName 1 auth 311 online 321 logout null exit 2", run(new TKOnlineChannelLuDaShi()));
    }

    @Test
    public void channelOppo() {
        assertEquals("init 0 splash 0 support false login 0 role 0 badPay 5 pay 202 realName 0 auth 311 online 321 logout 231 exit 0", run(new TKOnlineChannelOppo()));
    }

    /** The host's extMap object reaches Oppo's role report as a map. */
    @Test
    public void oppoRoleReportKeepsExtMap() {
        ChannelBase channel = new TKOnlineChannelOppo();
        channel.initInApplication(app, PARAMS);
        assertEquals("0", code(126, () -> channel.uploadUserInfo("{\"roleId\":\"r1\",\"extMap\":{\"vip\":\"1\"}}")));
        assertEquals("1", GameCenterSDK.getInstance().lastReport.extMap.get("vip"));
    }

    @Test
    public void channelSmartisan() {
        assertEquals("init 0 splash 0 support false login 0 role 0 badPay 5 pay 1 realName 0 auth 311 online 321 logout 231 exit 2", run(new TKOnlineChannelSmartisan()));
    }

    @Test
    public void channelToutiao() {
        assertEquals("init 0 splash 0 support true login 0 role 0 badPay 5 pay 1 realName 0 auth 1 online 321 logout 0 exit 2", run(new TKOnlineChannelToutiao()));
    }

    @Test
    public void channelZhuoYi() {
        assertEquals("init 0 splash 0 support false login 0 role 0 badPay 5 pay 1 realName 301 auth 311 online 321 logout 231 exit 2", run(new TKOnlineChannelZhuoYi()));
    }

    /** Offline, the partner login is refused at once and its code is mapped onto the login result. */
    @Test
    public void offlineLoginReportsTheMappedCode() {
        ChannelBase channel = new TKOnlineChannelSmartisan();
        channel.initInApplication(app, PARAMS);
        channel.onCreate(activity);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("3:", job(122, () -> channel.channelLogin(activity, 0)));
    }
}
