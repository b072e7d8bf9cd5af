package jj.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import cn.jj.sdkcomcore.utils.CipherUtils;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {
    private Context context;
    private CoreManager core;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        core = CoreManager.getInstance(context);
        core.addListener("test", (retCode, eventParam, eventString) -> events.add(retCode + ":" + eventString));
        assertEquals(0, core.init(new JSONObject().put("init_appID", 7).put("init_sdkVersion", "1.0")));
        assertEquals(0, core.open());
    }

    @After
    public void tearDown() {
        core.release();
    }

    /** The call returns 0 and its event of the given type reaches the listeners. */
    private String accepted(int eventType, int ret) {
        assertEquals(0, ret);
        ShadowLooper.idleMainLooper();
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith(eventType + ":{\"Result\":0"));
        return last;
    }

    @Test
    public void initOpenAndRelease() throws Exception {
        assertEquals(1, core.init(new JSONObject().put("init_appID", 7).put("init_sdkVersion", "1.0")));
        assertTrue(core.isOpen());
        core.closeKernel();
        assertFalse(core.isOpen());
        assertEquals(0, core.open());
        core.release();
        assertEquals("1:", events.get(events.size() - 1));
        CoreManager next = CoreManager.getInstance(context);
        assertNotSame(core, next);
        assertEquals(1, next.open());
        assertEquals(5, next.init(new JSONObject().put("init_appID", 7)));
        core = next;
        assertEquals(0, core.init(new JSONObject().put("init_appID", 7).put("init_sdkVersion", "1.0")));
    }

    @Test
    public void loginsAndLogout() throws Exception {
        String login = accepted(1, core.passwordLogin("alice"));
        int uid = new JSONObject(login.substring(2)).getJSONObject("User").getInt("UserID");
        assertTrue(core.isLogin());
        assertEquals("alice", new JSONObject(core.getCurrentUserLogin()).getString("LoginName"));
        accepted(6, core.logout(0));
        assertFalse(core.isLogin());
        assertTrue(accepted(1, core.autoLogin()).contains("\"UserID\":" + uid));
        assertTrue(accepted(1, core.historyLogin(uid)).contains("alice"));
        accepted(1, core.guestLogin());
        assertTrue(accepted(1, core.smsLogin("13800138000", "1234")).contains("13800138000"));
        accepted(1, core.passwordLoginWithCode("alice", "secret1", "1234"));
        accepted(1, core.ssoLogin(uid, 1, "token", 1));
        accepted(1, core.oneKeyLogin(new JSONObject().put("Token", "t")));
        assertTrue(accepted(39, core.loginWithPartnerUser("{\"PartnerUserID\":\"p9\"}")).contains("p9"));
        assertEquals(uid, new JSONArray(core.getRecentUserLogin(10)).getJSONObject(3).getInt("UserID"));
        assertEquals(0, core.removeRecentUserById(uid));
        assertEquals(5, core.removeRecentUserById(uid));
        assertEquals(5, core.smsLogin("12345", "1234"));
        assertEquals(5, core.historyLogin(0));
        assertEquals(5, core.ssoLogin(1, 4, "token", 1));
        assertEquals(5, core.passwordLoginWithCode("alice", "123456789012345678901", "1"));
    }

    @Test
    public void offlineCallsReturnThree() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(3, core.passwordLogin("alice"));
        assertEquals(3, core.payOrderVirtualGoods("{}", 5));
        assertEquals(3, core.registerForMsg(""));
        assertEquals(3, core.commonRequest10001());
    }

    @Test
    public void accountJobs() throws Exception {
        accepted(1, core.passwordLogin("bob"));
        accepted(7, core.register("13800138001", "secret1", "1234", "bob2"));
        accepted(8, core.upgradeGuest("13800138001", "secret1", "1234", "bob2"));
        accepted(12, core.checkName("bob"));
        accepted(24, core.bindMobile("13800138001", "1234", "secret1"));
        accepted(26, core.changeBoundPhone("13800138002", "1234", "secret1"));
        accepted(27, core.queryBindMobile("bob"));
        accepted(25, core.sendSmsCode("13800138001", 1));
        accepted(13, core.resetPassword("bob", "secret2", "1234"));
        accepted(11, core.modifyPassword("bob", "secret3"));
        accepted(37, core.queryRealIdFlag(1));
        accepted(52, core.checkIfNeedRealId(1));
        accepted(38, core.authRealIdInfo(1, "Bob", "110101199001011234"));
        String realId = accepted(36, core.setRealIdInfo(1, "Bob", "X1", 1));
        assertEquals(CipherUtils.encrypt("X1;Bob"),
                new JSONObject(realId.substring(3)).getJSONObject("Request").getString("RealNameAndIDCard"));
        accepted(22, core.realnameBindLogin(new JSONObject().put("Mobile", "13800138001").put("SmsCode", "1")
                .put("RealName", "Bob").put("IDCard", "X1").put("GameID", 1).put("GameInfo", "").toString()));
        accepted(23, core.realnameConfirm("13800138001", "1234", "1"));
        accepted(9, core.modifyNickname("Bobby", 1, 1));
        accepted(10, core.modifyFigureId(3));
        accepted(32, core.requestNicknameAdvise("Bob"));
        accepted(31, core.getNicknameModifyCondition());
        assertEquals(5, core.register("123", "secret1", "1234", "bob2"));
        assertEquals(5, core.modifyPassword("bob", "12345"));
        assertEquals(5, core.setRealIdInfo(1, "Bob", "X1", 6));
        assertEquals(5, core.realnameBindLogin("{\"Mobile\":\"13800138001\"}"));
    }

    @Test
    public void ticketAndAccountState() throws Exception {
        String login = accepted(1, core.guestLogin());
        int uid = new JSONObject(login.substring(2)).getJSONObject("User").getInt("UserID");
        JSONObject ticket = new JSONObject(accepted(300, core.getSsoTicket()).substring(4));
        assertEquals("T" + uid + "-" + ticket.getInt("Session"), ticket.getString("Ticket"));
        JSONObject state = new JSONObject(accepted(301, core.getAccountStatus()).substring(4));
        assertEquals(uid, state.getInt("UserID"));
        assertEquals(1, state.getInt("LoginState"));
        accepted(6, core.logout(0));
        assertEquals(0, core.getSsoTicket());
        ShadowLooper.idleMainLooper();
        assertTrue(events.get(events.size() - 1).startsWith("300:{\"Result\":1"));
    }

    @Test
    public void payJobs() throws Exception {
        String product = new JSONObject().put("MoneyRate", 33).put("MoneyAmount", 5).put("PayChannelID", "12").toString();
        assertEquals(5, core.payOrderVirtualGoods(product, 5));
        accepted(106, core.queryPayConfInfo(1, 5));
        assertTrue(core.isPayConfExist());
        assertEquals("{\"PayVersion\":5,\"MarketID\":1}", core.getPayConf());
        String order = accepted(55, core.payOrderVirtualGoods(product, 6));
        JSONObject sent = new JSONObject(order.substring(3)).getJSONObject("Request");
        assertEquals(1, sent.getInt("CoinAmount"));
        assertEquals(12, sent.getInt("PayChannelID"));
        assertEquals(10, sent.getInt("VirtualMoneyType"));
        accepted(54, core.payOrderRealGoods("{\"GoodsID\":1}"));
        accepted(107, core.queryPayOrderInfo("a1", "j1", 5));
        accepted(57, core.queryMchPayConf(3));
        accepted(40, core.queryBaseFinanceInfo(0));
        accepted(40, core.queryMgwInfo("{\"MGW\":1}"));
        assertEquals(5, core.payOrderVirtualGoods(product, 4));
        assertEquals(5, core.queryPayOrderInfo("a1", "", 5));
        assertEquals(5, core.queryPayConfInfo(1, 7));
    }

    @Test
    public void messageJobs() throws Exception {
        assertEquals("[]", core.queryMsg(1));
        assertEquals("", core.queryMsg(4));
        accepted(44, core.notifyMsgRead(3));
        accepted(41, core.registerForMsg(""));
        accepted(156, core.sendMsgReceipt("{\"MsgID\":1,\"ReadR\":1}"));
        JSONObject all = new JSONObject(accepted(45, core.deleteAllMsg()).substring(3)).getJSONObject("Request");
        assertEquals(1, all.getInt("DeleteType"));
        JSONObject some = new JSONObject(accepted(45, core.deleteMsgByIds("[\"AA\",\"BB\"]")).substring(3)).getJSONObject("Request");
        assertEquals("BB", some.getJSONArray("MsgIDList").getString(1));
        assertEquals(5, core.deleteMsgByIds("[]"));
        assertEquals(5, core.sendMsgReceipt("{\"MsgID\":1}"));
        assertEquals(5, core.registerForMsg("{\"ShowEnd\":1}"));
    }

    @Test
    public void requestJobs() throws Exception {
        accepted(51, core.commonRequest10001());
        accepted(51, core.commonRequest10002());
        accepted(51, core.commonRequest10003("{\"a\":1}"));
        accepted(51, core.commonRequest10006());
        accepted(51, core.commonRequest10016("{\"a\":1}"));
        accepted(51, core.activateWithPayload());
        accepted(51, core.sendSourceData("{\"SID\":1,\"SourceData\":\"x\"}"));
        accepted(20, core.queryEventByTag("{\"TagID\":1,\"MPID\":2}"));
        accepted(21, core.modifyEventByTag("{\"TagID\":1,\"MPID\":2,\"EventList\":[]}"));
        accepted(19, core.getDigitalSign("{\"Order\":1}"));
        accepted(50, core.activateDevice());
        accepted(51, core.reportLocation("116.3", "39.9", ""));
        accepted(30, core.getOidToken("key"));
        accepted(29, core.getSsoToken("key"));
        accepted(51, core.getPartnerLoginParam(1, "1.0", "tag"));
        assertTrue(core.getHeadImgUrl(5).endsWith("/5.png"));
        assertEquals(5, core.commonRequest10003("not json"));
        assertEquals(5, core.sendSourceData("{\"SID\":1}"));
        assertEquals(5, core.queryEventByTag("{\"TagID\":1}"));
        assertEquals(5, core.getPartnerLoginParam(1, "", "tag"));
    }
}
