/*
 * Drives SuperThirdSdkTencentMSDK under Robolectric and records what it does. A Game listener
 * records the game callbacks, and log lines record calls made to YSDKApi, ImmersiveIconApi and
 * GDTAction. setUp gives each test a fresh channel singleton and host activity. Most tests then
 * run start(), which calls onCreate and then init, before exercising login, pay or a YSDK
 * callback. Calls that reach SuperSdkUtil or SuperCode end in a NullPointerException here.
 * assertStopsInCore checks for that by stack frame, so a test can verify everything the channel
 * did before the hand-off.
 */
package cn.mibetia.supersdk.channel;

import static cn.mibetia.supersdk.channel.ChannelTestSupport.*;
import static com.cw.platform.CwTestSupport.await;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.mibetia.supersdk.channel.open.ResponseInit;
import cn.mibetia.supersdk.channel.open.ResponseOrder;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.channel.open.TencentService;
import cn.mibetia.supersdk.channel.stub.TencentServerStub;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperLogin;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric supplies the Application, which the first test expects to be SpChannelApplication.
 * It also supplies the shadows for toasts, dialogs, popups and started activities.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperThirdSdkTencentMSDKTest {

    /**
     * The same Application instance that ChannelTestSupport.meta writes meta-data into.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One recorder collects all of a test's callbacks. Tests compare its last entry, or clear it
     * between cases.
     */
    private final Game game = new Game();
    private SuperThirdSdkTencentMSDK channel;
    private Activity host;

    @Before
    public void setUp() {
        // freshChannel clears the channel's statics before getInstance, so state from an earlier
        // test, such as a held login, does not carry over.
        channel = freshChannel();
        host = host();
    }

    /** onCreate and init, as the core calls them, with the server's init answer attached. */
    private void start() {
        // onCreate comes before init; the second test shows that onCreate is where the YSDK
        // callback gets registered.
        channel.onCreate(host);
        InitInfo info = new InitInfo();
        info.setResponseInit(new ResponseInit("10001", "元宝", 10));
        channel.init(host, info, game);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, so it is only used after something was
     * heard or logged.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    /** The hidden core is absent: the stand-in gives no SuperSdkCore, so calls into it end here. */
    private static void assertStopsInCore(Throwable e, String method) {
        // Passes when any frame's "class.method" ends with the given suffix. For example,
        // "cn.mibetia.supersdk.channel.open.SuperSdkUtil.unionLogin" ends with
        // "SuperSdkUtil.unionLogin". Otherwise it fails with the caught exception attached as the
        // cause.
        for (StackTraceElement el : e.getStackTrace()) {
            if ((el.getClassName() + "." + el.getMethodName()).endsWith(method)) {
                return;
            }
        }
        throw new AssertionError("expected a stop in " + method, e);
    }

    /** login, QQ on the chooser; the channel fills its login info and stops at the core's union login. */
    private void signInWithQq() {
        start();
        channel.login(host, game);
        // The QQ button is found by its background drawable "tx_login_qq", because the chooser
        // screen is searched by drawable, not by id.
        withBackground(started(host, ThirdMSDKLoginActivity.class).getWindow().getDecorView(), "tx_login_qq")
                .performClick();
        // The login result is delivered on the main looper, so idling it runs the hand-off to the
        // union login and throws there.
        assertStopsInCore(assertThrows(NullPointerException.class, ChannelTestSupport::idle),
                "SuperSdkUtil.unionLogin");
    }

    private PayInfo payInfo(int price) {
        PayInfo pay = new PayInfo();
        pay.setPrice(price);
        pay.setProductName("元宝");
        // The product number is price × 10; for example, payInfo(30) gives 300, which the pay
        // screen receives as goods_key "300".
        pay.setProductNumber(price * 10);
        pay.setOrder("20130412191122-001-001");
        // The same order string is used as the order and inside ResponseOrder. The server test
        // checks that it reaches the payment record unchanged.
        pay.setObject(new ResponseOrder("20130412191122-001-001"));
        return pay;
    }

    @Test
    public void applicationStartsWithGdtOffAndWithGdtMetaDataAsksTheCoreForThePhonePermission() {
        // The Application's onCreate runs again here after the meta-data is set, so both GDT keys
        // are present this time.
        assertTrue(app instanceof SpChannelApplication);
        assertFalse(SpChannelApplication.gdt_adv_onoff);
        meta("GDT_ADV_APPID", "1108AB");
        meta("GDT_ADV_APPKEY", "KEY");
        // With both keys present, the Application asks for the phone permission through
        // SuperSdkUtil and stops there. It stops before turning gdt_adv_onoff on or logging
        // anything under GDTAction.
        assertStopsInCore(assertThrows(NullPointerException.class, app::onCreate), "SuperSdkUtil.requestPermission");
        assertFalse(SpChannelApplication.gdt_adv_onoff);
        assertTrue(asked("GDTAction").isEmpty());
    }

    @Test
    public void onCreateStartsYsdkWithOneListenerAndInitSetsTheEnvironment() {
        meta("tencent_env", "0");
        channel.onCreate(host);
        // YSDKApi keeps the user listener in a static, read here by reflection. The same object
        // must also be the bugly and anti-addiction listener.
        Object callback = ReflectionHelpers.getStaticField(YSDKApi.class, "userListener");
        assertTrue(callback instanceof SuperThirdSdkTencentMSDK.YSDKCallback);
        // The expected order is onCreate, the three listener registrations, then handleIntent with
        // the host's intent.
        assertEquals(asList("onCreate " + host, "setUserListener " + callback, "setBuglyListener " + callback,
                "setAntiAddictListener " + callback, "handleIntent " + host.getIntent()), asked("YSDKApi"));
        InitInfo info = new InitInfo();
        channel.init(host, info, game);
        assertEquals(asList("init onSuccess"), game.heard);
        // tencent_env "0" with a default InitInfo gives "test", pay environment 0 and ewan
        // environment 1. tencent_env "1" with debug mode 1 gives "release", 1 and 2.
        assertEquals("test", ReflectionHelpers.getField(channel, "tencent_env"));
        assertEquals(0, (int) ReflectionHelpers.getField(channel, "tencentPayEnv"));
        assertEquals(1, (int) ReflectionHelpers.getField(channel, "ewanEnv"));
        meta("tencent_env", "1");
        info.setDebugMode(1);
        // A null listener is accepted; only the environment fields are checked after this second
        // init.
        channel.init(host, info, null);
        assertEquals("release", ReflectionHelpers.getField(channel, "tencent_env"));
        assertEquals(1, (int) ReflectionHelpers.getField(channel, "tencentPayEnv"));
        assertEquals(2, (int) ReflectionHelpers.getField(channel, "ewanEnv"));
    }

    @Test
    public void loginShowsTheChooserAndBackCancels() {
        start();
        channel.login(host, game);
        ThirdMSDKLoginActivity chooser = started(host, ThirdMSDKLoginActivity.class);
        View screen = chooser.getWindow().getDecorView();
        assertNotNull(withBackground(screen, "tx_login_bg"));
        assertTrue(withBackground(screen, "tx_login_qq") instanceof Button);
        assertTrue(withBackground(screen, "tx_login_wx") instanceof Button);
        // The back key on the chooser finishes it and reports onLoginCancel to the game.
        chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(chooser.isFinishing());
        assertEquals("onLoginCancel", last(game.heard));
    }

    @Test
    public void chooserSignsInWithThePlatformAndHandsTheLoginToTheCore() {
        // Each row holds the button's background, the platform word in the openid, the platform
        // code in the channel's login info, and the code the union login gets. For example, qq
        // maps to 4 and 41, and wx maps to 3 and 31.
        String[][] cases = {{"tx_login_qq", "qq", "4", "41"}, {"tx_login_wx", "wx", "3", "31"}};
        for (String[] c : cases) {
            // Each case needs a new channel, because a login held from the first case would skip
            // the chooser in the second.
            channel = freshChannel();
            start();
            channel.login(host, game);
            ThirdMSDKLoginActivity chooser = started(host, ThirdMSDKLoginActivity.class);
            withBackground(chooser.getWindow().getDecorView(), c[0]).performClick();
            assertTrue(chooser.isFinishing());
            assertStopsInCore(assertThrows(NullPointerException.class, ChannelTestSupport::idle),
                    "SuperSdkUtil.unionLogin");
            SuperThirdSdkTencentMSDK.TencentLoginInfo info = channel.getTencentLoginInfo();
            assertEquals("standin-" + c[1] + "-openid", info.getOpenid());
            assertEquals(Integer.parseInt(c[2]), info.getPlatform());
            // SuperSdkUtil stores the login in a static before the exception, so its openid,
            // platform and token can still be checked.
            SuperLogin login = ReflectionHelpers.getStaticField(SuperSdkUtil.class, "channelLogin");
            assertEquals(info.getOpenid(), login.getOpenId());
            assertEquals(Integer.parseInt(c[3]), (int) ReflectionHelpers.getField(login, "platform"));
            String t = "standin-" + c[1] + "-";
            // The token is six comma-joined parts: access token, pfkey, pay token, the access
            // token again, pf, and a final "1".
            assertEquals(t + "access-token," + t + "pfkey," + t + "pay-token," + t + "access-token," + t + "pf,1",
                    ReflectionHelpers.getField(login, "token"));
        }
        // with a login held, login goes straight to the union login
        assertStopsInCore(assertThrows(NullPointerException.class, () -> channel.login(host, game)),
                "SuperSdkUtil.unionLogin");
        // With a login held, no chooser activity is started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void loginNewUiShowsThePopUpWhoseButtonsSignIn() {
        // LOGIN_NEW_UI replaces the chooser activity with a popup window over the host.
        meta("LOGIN_NEW_UI", "true");
        start();
        channel.login(host, game);
        assertNull(shadowOf(host).getNextStartedActivity());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Button qq = popup.getContentView().findViewById(id("qq_login_btn"));
        Button wx = popup.getContentView().findViewById(id("wx_login_btn"));
        assertEquals("QQ登录", qq.getText().toString());
        assertEquals("微信登录", wx.getText().toString());
        wx.performClick();
        assertFalse(popup.isShowing());
        // The wx button closes the popup and asks YSDK for a WX login. The resulting platform 3
        // matches the chooser's wx code.
        assertEquals("login WX", last(asked("YSDKApi")));
        assertStopsInCore(assertThrows(NullPointerException.class, ChannelTestSupport::idle),
                "SuperSdkUtil.unionLogin");
        assertEquals(3, channel.getTencentLoginInfo().getPlatform());
    }

    @Test
    public void switchAccountLogsOutAndTellsTheGameLogoutAsksForTheExitDialogExitEndsTheSession() {
        signInWithQq();
        // The YSDK log size is taken here so the later sublists cover only calls made by this
        // test's steps.
        int before = asked("YSDKApi").size();
        channel.switchAccount(host);
        assertNull(channel.getTencentLoginInfo());
        // Switching accounts logs out of YSDK and then ends the anti-addiction game session. It
        // clears the login info and then tells the game.
        assertEquals(asList("logout", "setAntiAddictGameEnd"), asked("YSDKApi").subList(before, before + 2));
        assertEquals("onNoticeGameToSwitchAccount", last(game.heard));
        channel.logout(host, game);
        // logout does not log out of YSDK; it only asks the game to pop its exit dialog.
        assertEquals("onGamePopExitDialog", last(game.heard));
        channel.exit(host);
        // exit adds exactly one YSDK call, the game-end report.
        assertEquals(before + 3, asked("YSDKApi").size());
        assertEquals("setAntiAddictGameEnd", last(asked("YSDKApi")));
    }

    @Test
    public void collectDataReportsEachTypeWithTheCreationTimeFromTheExtrasOfTypesOneAndTwo() {
        start();
        // The createtime extras are in milliseconds; the report carries seconds.
        String[] createTimes = {"1620000001000", "1620000002000", "1620000009000", null, "not a time"};
        int[] types = {1, 2, 3, 4, 1};
        for (int i = 0; i < types.length; i++) {
            channel.collectData(host, new CollectInfo(types[i], "1", "一区", "12000", "九王妃", 30 + i, "event",
                    createTimes[i] == null ? null : Collections.singletonMap("createtime", createTimes[i])));
        }
        List<String> ysdk = asked("YSDKApi");
        // Tracing the five calls: type 1 with "1620000001000" reports 1620000001, and type 2
        // reports 1620000002. Types 3 and 4 keep the last time, 1620000002, ignoring 1620000009000
        // and the null map. A type 1 with "not a time" reports 0.
        String[] reported = {"1620000001", "1620000002", "1620000002", "1620000002", "0"};
        for (int i = 0; i < types.length; i++) {
            // The level counts 30 to 34 with the loop. levelUpTime is always -1 and ext is null.
            assertEquals("reportGameRoleInfo serverId=1 serverName=一区 roleId=12000 roleName=九王妃 createTime="
                    + reported[i] + " level=" + (30 + i) + " levelUpTime=-1 ext=null",
                    ysdk.get(ysdk.size() - types.length + i));
        }
    }

    @Test
    public void enterPlatformWithAtequanAndNearbyUserRunImmersiveIconFeatures() {
        start();
        // Without ATEQUAN, enterPlatform performs no icon feature. With ATEQUAN it performs
        // "transform", and the nearby-user entry performs "bbs".
        channel.enterPlatform(host);
        meta("ATEQUAN", "true");
        channel.enterPlatform(host);
        channel.entryThirdNearbyUser(host, null);
        assertEquals(asList("performFeature transform", "performFeature bbs"), asked("ImmersiveIconApi"));
    }

    @Test
    public void payWithoutLoginFails() {
        start();
        channel.pay(host, payInfo(30), game);
        // Without a login, pay fails at once with "支付失败1" and starts no pay screen.
        assertEquals("onFail 支付失败1", last(game.heard));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void paySignedInShowsTheBillAndRechargesWhatTheBalanceLacks() {
        System.clearProperty(TencentService.SERVER_URL_PROPERTY);
        signInWithQq();
        channel.pay(host, payInfo(30), game); // no channel server: the balance is taken as 0
        TxPayActivity screen = started(host, TxPayActivity.class);
        // The screen shows a balance of "0" and goods of "300" (30 × 10). With nothing in the
        // balance, confirming recharges all 300.
        assertEquals("0", screen.getIntent().getStringExtra(TxPayActivity.balance_key));
        assertEquals("300", screen.getIntent().getStringExtra(TxPayActivity.goods_key));
        screen.findViewById(id("tx_pay_confirm")).performClick();
        // The recharge uses zone 1 and the full 300, and the amount cannot be changed.
        assertTrue(last(asked("YSDKApi")).startsWith("recharge zoneId=1 saveValue=300 isCanChange=false icon="));
        // Idling delivers the recharge result, which reaches the game as a pay failure here.
        idle();
        assertEquals("onFail 支付失败", last(game.heard));
        channel.pay(host, payInfo(6), game);
        // A second pay of 6 opens a new pay screen, and its close button reports a cancel.
        started(host, TxPayActivity.class).findViewById(id("tx_pay_close")).performClick();
        assertEquals("pay onCancel", last(game.heard));
    }

    @Test
    public void payWithinTheBalancePaysFromItAndTheChannelServerTakesIt() throws Exception {
        // Balance and payment requests go to this local server. It is stopped in finally so a
        // failed assertion does not leave it running.
        TencentServerStub server = new TencentServerStub().start();
        try {
            server.balances.put("standin-qq-openid", 50);
            signInWithQq();
            channel.pay(host, payInfo(30), game);
            // The balance lookup finishes off the main thread, so the test polls until the pay
            // screen's intent is queued.
            await(() -> shadowOf(host).peekNextStartedActivity() != null);
            TxPayActivity screen = started(host, TxPayActivity.class);
            assertEquals("50", screen.getIntent().getStringExtra(TxPayActivity.balance_key));
            screen.findViewById(id("tx_pay_confirm")).performClick();
            await(() -> game.heard.contains("pay onComplete"));
            // 50 − 30 = 20: a price within the balance is taken from it. The payment record holds
            // the order, price "30.0", the openid and payChannel "-1".
            assertEquals(20, (int) server.balances.get("standin-qq-openid"));
            Map<String, String> paid = server.payments.get(0);
            assertEquals(asList("20130412191122-001-001", "30.0", "standin-qq-openid", "-1"),
                    asList(paid.get("order"), paid.get("price"), paid.get("openId"), paid.get("payChannel")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loginNotifyFlagsThatCancelSwitchOrWaitReachTheGame() {
        start();
        channel.login(host, game);
        SuperThirdSdkTencentMSDK.YSDKCallback ysdk = channel.new YSDKCallback(host);
        // Flag 1001 cancels the login, 3105 asks the game to switch account, and 3103 tells the
        // game nothing yet.
        int[] flags = {1001, 3105, 3103};
        String[] heard = {"onLoginCancel", "onNoticeGameToSwitchAccount", null};
        for (int i = 0; i < flags.length; i++) {
            game.heard.clear();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flags[i];
            ysdk.OnLoginNotify(ret);
            assertEquals(heard[i] == null ? asList() : asList(heard[i]), game.heard);
        }
        // Exactly two of the three flags log out of YSDK.
        assertEquals(2, Collections.frequency(asked("YSDKApi"), "logout"));
        // after 3103 (real-name registration pending) login waits: no chooser
        shadowOf(host).clearNextStartedActivities();
        channel.login(host, game);
        assertNull(shadowOf(host).getNextStartedActivity());
        // once the real-name window closes, the game hears the failure and may log in again
        AntiRegisterWindowCloseListener window = ReflectionHelpers.getStaticField(YSDKApi.class, "windowCloseListener");
        window.onWindowClose();
        assertEquals("onLoginFail Real name window close.", last(game.heard));
        channel.login(host, game);
        started(host, ThirdMSDKLoginActivity.class);
    }

    @Test
    public void loginNotifyFailuresToastThenStopInTheCoresMessage() {
        // With REAL_NAME_WINDOW set to false, 3103 no longer waits; it fails like the other flags
        // and stops in SuperCode.getReason.
        meta("REAL_NAME_WINDOW", "false");
        start();
        channel.login(host, game);
        SuperThirdSdkTencentMSDK.YSDKCallback ysdk = channel.new YSDKCallback(host);
        int[] flags = {1004, 2000, 3103};
        String[] toasts = {"手机未安装手Q，请安装后重试", "手机未安装微信，请安装后重试", null};
        for (int i = 0; i < flags.length; i++) {
            ShadowToast.reset();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flags[i];
            assertStopsInCore(assertThrows(NullPointerException.class, () -> ysdk.OnLoginNotify(ret)),
                    "SuperCode.getReason");
            // Flags 1004 and 2000 toast that the app is not installed, while 3103 shows no toast.
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Only one of these three flags logs out of YSDK.
        assertEquals(1, Collections.frequency(asked("YSDKApi"), "logout"));
    }

    @Test
    public void payNotifyResultsReachThePayListener() {
        start();
        channel.login(host, game);
        channel.pay(host, payInfo(30), game);
        SuperThirdSdkTencentMSDK.YSDKCallback ysdk = channel.new YSDKCallback(host);
        // Each row is ret, payState and flag. With ret 0, payState 1 cancels and -1 fails. With
        // ret 1, flag 4001 cancels and the other flags fail; 3100 also toasts that the login has
        // expired.
        int[][] cases = {{0, 1, 0}, {0, -1, 0}, {1, 0, 4001}, {1, 0, 4002}, {1, 0, 3100}, {1, 0, 1}};
        String[] heard = {"pay onCancel", "onFail 支付失败", "pay onCancel", "onFail 支付失败", "onFail 支付失败",
                "onFail 支付失败"};
        for (int i = 0; i < cases.length; i++) {
            PayRet ret = new PayRet();
            ret.ret = cases[i][0];
            ret.payState = cases[i][1];
            ret.flag = cases[i][2];
            ysdk.OnPayNotify(ret);
            assertEquals(heard[i], last(game.heard));
            assertEquals(cases[i][2] == 3100 ? "登录态过期，请重新登录" : null, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    @Test
    public void antiAddictionTypesOneAndTwoShowTheOneButtonDialogOneAtATime() {
        start();
        channel.login(host, game);
        SuperThirdSdkTencentMSDK.YSDKCallback ysdk = channel.new YSDKCallback(host);
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = 1;
        ret.title = "健康游戏提示";
        ret.content = "您今天已游戏1小时";
        ysdk.onTimeLimitNotify(ret);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle().toString());
        assertEquals("您今天已游戏1小时", shadowOf(dialog).getMessage().toString());
        // Each shown instruction is reported to YSDK with its type, modal and rule family.
        assertTrue(last(asked("YSDKApi")).startsWith("reportAntiAddictExecute type=1 modal=0 ruleFamily=xg_work_tip"));
        ret.type = 2;
        ysdk.onLoginLimitNotify(ret);
        // While the first dialog is showing, a second notice opens no new dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The positive button dismisses the dialog once the looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // A notice with ret 1 shows nothing even with no dialog up; ret 0 then opens a new dialog.
        ret.ret = 1;
        ysdk.onLoginLimitNotify(ret);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        ret.ret = 0;
        ysdk.onLoginLimitNotify(ret);
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(last(asked("YSDKApi")).startsWith("reportAntiAddictExecute type=2 modal=0"));
        // Only the two shown dialogs are reported; the ignored notices are not.
        assertEquals(2, asked("YSDKApi").stream().filter(s -> s.startsWith("reportAntiAddict")).count());
    }

    @Test
    public void antiAddictionTypeThreeShowsTheWebPopUpAndClosingAModalOneSwitchesAccount() {
        start();
        channel.login(host, game);
        // Both modal values show the web popup with the given url. Only closing a modal-1 popup
        // asks the game to switch account.
        for (int modal = 0; modal <= 1; modal++) {
            AntiAddictRet ret = new AntiAddictRet();
            ret.type = 3;
            ret.modal = modal;
            ret.url = "https://anti.invalid/rules" + modal;
            channel.executeInstruction(host, ret);
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            WebView page = popup.getContentView().findViewById(id("pop_window_webview"));
            assertEquals(ret.url, shadowOf(page).getLastLoadedUrl());
            assertTrue(last(asked("YSDKApi")).startsWith("reportAntiAddictExecute type=3 modal=" + modal));
            game.heard.clear();
            popup.getContentView().findViewById(id("pop_window_close")).performClick();
            assertFalse(popup.isShowing());
            assertEquals(modal == 1 ? asList("onNoticeGameToSwitchAccount") : asList(), game.heard);
        }
    }

    @Test
    public void lifecycleIntentsAndActivityResultsReachYsdk() {
        start();
        int before = asked("YSDKApi").size();
        channel.onStart(host);
        channel.onResume(host); // without SHOW_DEBUG_ICON YSDK is told, but shows no debug icon
        channel.onPause(host);
        channel.onRestart(host);
        channel.onStop(host);
        Intent plain = new Intent("plain");
        Intent withExtras = new Intent("extras").putExtra("wx_token", "t");
        channel.onNewIntent(host, plain);
        channel.onNewIntent(host, withExtras);
        Intent data = new Intent("data");
        channel.onActivityResult(1, 2, data);
        channel.commonApi1(3, 4, data);
        channel.onDestroy(host);
        meta("SHOW_DEBUG_ICON", "true");
        channel.init(host, new InitInfo(), null);
        channel.onResume(host);
        // onStart, onStop and onDestroy add no YSDK lines. Both intents are handled whether or not
        // they carry extras. commonApi1 forwards its codes as onActivityResult does. Only the
        // second onResume, after SHOW_DEBUG_ICON is set and init runs again, shows the debug icon.
        assertEquals(asList("onResume " + host, "onPause " + host, "onRestart " + host, "handleIntent " + plain,
                "handleIntent " + withExtras,
                "onActivityResult requestCode=1 resultCode=2 data=" + data,
                "onActivityResult requestCode=3 resultCode=4 data=" + data, "onResume " + host,
                "showDebugIcon " + host), asked("YSDKApi").subList(before, asked("YSDKApi").size()));
    }

    @Test
    public void commonApi2HandsTheIntentOfAnActivityWeChatStartedToYsdk() {
        start();
        Activity plain = host();
        Activity fromWeChat = org.robolectric.Robolectric.buildActivity(Activity.class,
                new Intent("wx").putExtra("wx_callback", "1")).setup().get();
        int before = asked("YSDKApi").size();
        channel.commonApi2(plain);
        channel.commonApi2(fromWeChat);
        assertFalse(plain.isFinishing());
        // Only the activity whose intent carries wx_callback is finished, and only its intent
        // reaches handleIntent.
        assertTrue(fromWeChat.isFinishing());
        assertEquals(asList("handleIntent " + new Intent(fromWeChat.getIntent())),
                asked("YSDKApi").subList(before, asked("YSDKApi").size()));
    }

    @Test
    public void partnerIdAndNameFollowTheAdChannel() {
        // Each row maps ADV_CHANNEL to a partner id and name; an empty channel gives 1070 and
        // "TX3".
        Object[][] cases = {{"adv_txy", 1519, "TXY"}, {"adv_zwy", 1535, "ZWY"}, {"adv_txzf", 1550, "TXZF"},
                {"", 1070, "TX3"}};
        try {
            for (Object[] c : cases) {
                ReflectionHelpers.setStaticField(SuperThirdSdk.class, "ADV_CHANNEL", c[0]);
                channel = freshChannel();
                assertEquals(c[1], channel.getThirdPartnerId());
                assertEquals(c[2], channel.getThirdPartnerName());
            }
            ReflectionHelpers.setStaticField(SuperThirdSdk.class, "ADV_CHANNEL", "adv_txy");
            assertEquals(1070, channel.getThirdPartnerId()); // the id is kept from the first call
        } finally {
            // The empty value is restored so later tests see the default channel.
            ReflectionHelpers.setStaticField(SuperThirdSdk.class, "ADV_CHANNEL", "");
        }
    }
}
