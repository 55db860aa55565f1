/*
 * Tests the pay centre a game opens with enterPayCenterView, both the screen where the player
 * picks amount and channel and the fixed-product screen, plus the pay pages they start. Each test
 * starts a CwServerStub with one account and collects what the pay listener and the pay-result
 * listener receive. init sets the server's pay-select flag, initialises the SDK and logs in: flag
 * 1 leads to PayCenterActivity, flag 0 to PayCenterWithNoSelectActivity. enter opens a screen,
 * pick chooses a channel row, and submitOrder taps submit and joins the order thread. The asserts
 * then read the server's recorded orders, the started activities, toasts and dialogs. A WebView
 * shadow keeps posted bodies, and tearDown resets the static payResult fields of UPPayAssistEx and
 * EWanWepay to "fail".
 */
package com.cw.platform.activity;

import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.content;
import static com.cw.platform.CwTestSupport.initSdk;
import static com.cw.platform.CwTestSupport.login;
import static com.cw.platform.CwTestSupport.started;
import static com.cw.platform.CwTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.view.QQLayoutView;
import com.cw.platform.widget.TitleBar;
import com.unionpay.UPPayAssistEx;

import cn.mibetia.wxpay.EWanWepay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The pay centre as a game opens it (PayCenterActivity, PayCenterWithNoSelectActivity) and its pay pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayCenterActivityTest.PostRecordingWebView.class)
public class PayCenterActivityTest {
    private final CwPlatform cw = CwPlatform.getInstance();
    /**
     * Order names the pay listener got, one per order created, taken in turn from the custominfo
     * list.
     */
    private final List<String> names = new CopyOnWriteArrayList<String>();
    /**
     * Pay results in arrival order; these tests see 106 after a completed payment and 105 after a
     * failed or abandoned one.
     */
    private final List<Integer> codes = new CopyOnWriteArrayList<Integer>();
    private CwServerStub server;
    private Activity game;

    /** Robolectric's WebView drops what a page posts; this keeps it. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static because the test reads it through the class, not through the shadow of one
         * WebView; it holds the address, a space, then the body as UTF-8.
         */
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            posted = url + " " + new String(body, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        server.addAccount("player1", "secret01");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        cw.setPayListener(names::add);
        cw.setPayResultListener(codes::add);
    }

    @After
    public void tearDown() {
        server.stop();
        // The pay results are static and outlive a test, so they go back to "fail" for the next
        // one.
        UPPayAssistEx.payResult = "fail";
        EWanWepay.payResult = "fail";
    }

    @Test
    public void pickedAmountAndChannelArePaidOnAlipayPageThatReportsAtItsCallback() throws Exception {
        // Channel row 1 gets rate 12, so 30 yuan reads 360 there against 300 at the default rate
        // of 10.
        server.payChannels.get(1).rate = 12f;
        init(1);
        // a game may pass a context that is not an activity
        cw.enterPayCenterView(game.getApplicationContext(), "s1", "{\"custominfo\":\"o1,o2\"}", 30, "300元宝");
        PayCenterActivity pc = started(game);
        assertEquals("30元可兑换300元宝", text(pc, "cw_pay_center_rate_tv"));
        pick(pc, 1);
        assertEquals("30元可兑换360元宝", text(pc, "cw_pay_center_rate_tv"));
        pick(pc, 0);
        // The sixth amount button sets 100, giving 100 × 10 = 1000.
        tap(pc.findViewByName("cw_pay_center_amount_rb6"));
        assertEquals("100元可兑换1000元宝", text(pc, "cw_pay_center_rate_tv"));
        ((TextView) pc.findViewByName("cw_pay_center_amount_et")).setText("120");
        assertEquals("120元可兑换1200元宝", text(pc, "cw_pay_center_rate_tv"));
        submitOrder(pc);

        AliPayActivity page = started(pc);
        Map<String, String> order = lastOrder();
        // Row 0 is payTypeId "1", and the first of the names "o1,o2" names this first order.
        assertEquals(Arrays.asList("1", "s1", "120", "1200元宝", "o1"), Arrays.asList(order.get("payTypeId"),
                order.get("serverId"), order.get("amount"), order.get("subject"), order.get("orderName")));
        assertEquals(Collections.singletonList("o1"), names);
        // The page posts the order number and amount to the server's /pay/page.
        assertEquals(server.url() + "/pay/page ordernum=" + lastOrderNum() + "&amount=120", PostRecordingWebView.posted);
        WebView web = web(page);
        // the site's root is part of the callback address, but it is not the callback
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/");
        assertEquals(server.url() + "/", shadowOf(web).getLastLoadedUrl());
        assertTrue(codes.isEmpty());
        // Only the callback address reports 106, and it closes both the page and the pay centre.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/pay/callback?trade=ok");
        assertEquals(Collections.singletonList(106), codes);
        assertTrue(page.isFinishing() && pc.isFinishing());
    }

    @Test
    public void fixedProductScreenOpensPastRealNameGateAndOrdersProductForGivenServer() throws Exception {
        // verifyType 1 puts the real-name screen in front; closing it still lets the fixed-product
        // screen open.
        server.verifyType = 1;
        init(0);
        cw.enterPayCenterView(game, "s1", "gift-1", 30, "300元宝");
        VerifyIDActivity verify = started(game);
        tap(verify.findViewByName("cw_verify_close_btn"));
        PayCenterWithNoSelectActivity ns = started(game);
        assertEquals("订单金额:  30元", text(ns, "cw_order_amount_tv"));
        assertEquals("道具数量:  300元宝", text(ns, "cw_prop_count_tv"));
        // All seven channels the server offers are listed.
        assertEquals(7, ((ListView) ns.findViewByName("cw_pay_center_type_list")).getAdapter().getCount());
        // the picked channel outlives the screen's recreation
        pick(ns, 1);
        // The screen is saved and rebuilt from the same intent; row 1 must stay picked, so the
        // order gets payTypeId "2" and opens TenpayActivity.
        Bundle saved = new Bundle();
        ns.onSaveInstanceState(saved);
        ns = Robolectric.buildActivity(PayCenterWithNoSelectActivity.class, ns.getIntent()).setup(saved).get();
        submitOrder(ns);

        assertEquals(TenpayActivity.class, started(ns).getClass());
        Map<String, String> order = lastOrder();
        // On the fixed-product screen amount and totalAmount are both the game's 30, and
        // customInfo is the order name as given.
        assertEquals(Arrays.asList("2", "s1", "30", "30", "300元宝", "gift-1"), Arrays.asList(order.get("payTypeId"),
                order.get("serverId"), order.get("amount"), order.get("totalAmount"), order.get("subject"),
                order.get("orderName")));
    }

    @Test
    public void everyOtherChannelHandsOrderToItsPaymentOnBothScreens() throws Exception {
        // An activity for http view intents is registered so the link channel 6 starts has
        // somewhere to resolve.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(browser, web);
        // First pass: the SDK pay classes succeed; the second pass, with flag 0, makes them fail.
        UPPayAssistEx.payResult = "success";
        EWanWepay.payResult = "success";
        init(1);
        // Rows 1 to 6; row 0 is covered by the Alipay test.
        for (int channel = 1; channel < 7; channel++) {
            payThrough(enter("s1", ""), channel);
        }
        UPPayAssistEx.payResult = "fail";
        EWanWepay.payResult = "fail";
        init(0);
        for (int channel = 1; channel < 7; channel++) {
            payThrough(enter("s1", ""), channel);
        }
    }

    @Test
    public void amountUnderMinimumOrZeroIsRefusedAndRefusedOrderKeepsScreenForNextName() throws Exception {
        // With a minimum of 10, 5 is refused locally; "0" is wiped from the field, and the empty
        // field then gets the range message.
        server.minAmount = 10;
        init(1);
        PayCenterActivity pc = enter("s1", "{\"custominfo\":\"o1,o2\"}");
        TextView amount = (TextView) pc.findViewByName("cw_pay_center_amount_et");
        amount.setText("5");
        submitOrder(pc);
        assertEquals("最小金额为10元！", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        assertEquals("", amount.getText().toString());
        submitOrder(pc);
        assertEquals("请输入有效金额（1-99999）！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("createOrder"));

        // The screen still lists the first channel, but the server refuses it; the screen stays
        // open for the next try.
        server.payChannels.remove(0); // the server no longer takes Alipay
        amount.setText("20");
        submitOrder(pc);
        await(() -> "暂不支持该支付方式(1).".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pc.isFinishing());
        pick(pc, 1);
        submitOrder(pc);
        assertEquals(TenpayActivity.class, started(pc).getClass());
        // The refused order used "o1", so the next order takes "o2".
        assertEquals(Arrays.asList("o1", "o2"), names);
        assertEquals("o2", lastOrder().get("orderName"));
    }

    @Test
    public void closingOrBackingOutAtGateScreensAndPagesReports105() throws Exception {
        server.verifyType = 2;
        init(1);
        cw.enterPayCenterView(game, "s1", "", 30, "300元宝");
        VerifyIDActivity verify = started(game);
        tap(verify.findViewByName("cw_verify_back_btn"));
        // Verified status lets later entries skip the real-name screen.
        UserSession.getLoginInfo(game).setVerifyStatus(1);
        PayCenterActivity pc = enter("s1", "");
        tap(titleBar(pc).getLeftBtn());
        pc = enter("s1", "");
        submitOrder(pc);
        tap(((QQLayoutView) content(started(pc))).getBackBtn());
        init(0);
        UserSession.getLoginInfo(game).setVerifyStatus(1);
        back(enter("s1", ""));
        PayCenterWithNoSelectActivity ns = enter("s1", "");
        pick(ns, 1);
        submitOrder(ns);
        back(started(ns));
        assertEquals(Arrays.asList(105, 105, 105, 105, 105), codes);
    }

    @Test
    public void withoutLoginServerIdOrChannelsScreensShowTheirMessageAndCreateNoOrder() throws Exception {
        init(1);
        // With no login the pick-amount screen says to log in first; the fixed-product screen
        // gives its own init-failure message.
        UserSession.clearLogin(game);
        enter("s1", "");
        assertEquals("请先登录账号再操作.", message());
        assertEquals(0, login("player1", "secret01"));
        enter("", "");
        assertEquals("服务器标识不能为空.", message());
        init(0);
        UserSession.clearLogin(game);
        enter("s1", "");
        assertEquals("充值中心初始化失败,请重新登录游戏.", message());
        assertEquals(0, login("player1", "secret01"));
        enter("", "");
        assertEquals("服务器标识不能为空.", message());

        // With no channels the screen asks for pay types to be set up, and its OK button closes it
        // with no order.
        server.payChannels.clear();
        init(1);
        PayCenterActivity pc = enter("s1", "");
        assertEquals("请先配置支付类型!", message());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(pc.isFinishing());
        assertFalse(server.calls.contains("createOrder"));
    }

    @Test
    public void vouchersCoveringAmountPayItElseRestGoesThroughChannelAndRecordsListBoth() throws Exception {
        // The balance is 30; vouchers v1 = 10 and v2 = 20.
        addVouchers();
        init(1);
        PayCenterActivity pc = enter("s1", "");
        useVouchers(pc, 0);
        // Ticking v1 leaves 30 − 10 = 20 to pay through the channel.
        assertEquals("20", text(pc, "cw_pay_center_amount_et"));
        submitOrder(pc);
        assertEquals(AliPayActivity.class, started(pc).getClass());
        Map<String, String> order = lastOrder();
        assertEquals(Arrays.asList("20", "30", "v1"),
                Arrays.asList(order.get("amount"), order.get("totalAmount"), order.get("voucherIds")));

        // v1 and v2 together cover 30, so no channel page opens and the server marks the order
        // paid by vouchers.
        useVouchers(enter("s1", ""), 0, 1);
        await(() -> message() != null && message().startsWith("若1-5分钟内没到账"));
        // 106 is held back until the player confirms the arrival message.
        assertTrue(codes.isEmpty());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Collections.singletonList(106), codes);
        assertEquals(Arrays.asList("30", "v1,v2", "vouchers"),
                Arrays.asList(lastOrder().get("amount"), lastOrder().get("voucherIds"), lastOrder().get("paid")));

        tap(titleBar(enter("s1", "")).getRightBtn());
        PayRecordActivity records = started(game);
        ListView list = (ListView) records.findViewByName("cw_list_lv");
        // Both orders are listed, newest first: the voucher-paid one, then the unpaid
        // first-channel one.
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(list.getAdapter().getItem(0).toString().contains("已支付  订单号: " + lastOrderNum()));
        assertTrue(list.getAdapter().getItem(1).toString().contains("支付宝  未支付"));
    }

    @Test
    public void vouchersCoveringFixedAmountPayItOnFixedProductScreenAndReport106OnOk() throws Exception {
        addVouchers();
        init(0);
        PayCenterWithNoSelectActivity ns = enter("s1", "");
        useVouchers(ns, 0, 1); // confirming vouchers that cover the amount submits the order
        await(() -> message() != null && message().startsWith("预计到账时间1-5分钟"));
        assertTrue(codes.isEmpty());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Collections.singletonList(106), codes);
        assertEquals(Arrays.asList("v1,v2", "vouchers"),
                Arrays.asList(lastOrder().get("voucherIds"), lastOrder().get("paid")));
    }

    @Test
    public void voucherListLoadedOnTapAfterFailedQuietLoadLeavesRestToChannel() throws Exception {
        addVouchers();
        init(1);
        ResponseLogin login = UserSession.getLoginInfo(game);
        String token = login.getToken();
        login.setToken("expired"); // the quiet loads of the opening screen are refused
        PayCenterActivity pc = enter("s1", "");
        // The real token is back before the tap, so the list loads when the row is tapped.
        login.setToken(token);
        useVouchers(pc, 0);
        submitOrder(pc);
        started(pc);
        assertEquals(Arrays.asList("20", "30", "v1"), Arrays.asList(lastOrder().get("amount"),
                lastOrder().get("totalAmount"), lastOrder().get("voucherIds")));
    }

    /** Submits through channel 1..6 and plays the payment's part; paid stand-ins report 106, unpaid ones a toast and 105. */
    private void payThrough(BaseActivity screen, int channel) throws Exception {
        pick(screen, channel);
        // Cleared so each channel's result and toast are checked alone.
        codes.clear();
        ShadowToast.reset();
        submitOrder(screen);
        String callback = server.url() + "/pay/callback?trade=ok";
        // Rows 1 and 4 open in-app pages: row 1 ends on shouldOverrideUrlLoading, and row 4 loads
        // HTML holding the order number and ends on onPageStarted.
        if (channel == 1 || channel == 4) {
            Activity page = started(screen);
            assertEquals(channel == 1 ? TenpayActivity.class : UnionWebPayActivity.class, page.getClass());
            WebView web = web(page);
            if (channel == 1) {
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
            } else {
                assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(lastOrderNum()));
                shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
            }
        } else if (channel == 6) {
            await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
            Intent link = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertTrue(link.getDataString().contains(lastOrderNum()));
            shadowOf(screen).receiveResult(link, Activity.RESULT_OK, null);
        }
        // Rows 2, 3 and 5 use the SDK pay classes; when they fail, a toast and 105 follow, and
        // every other case gives 106.
        if ("fail".equals(UPPayAssistEx.payResult) && (channel == 2 || channel == 3 || channel == 5)) {
            await(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
            await(() -> !codes.isEmpty());
            assertEquals(Collections.singletonList(105), codes);
        } else {
            await(() -> !codes.isEmpty());
            assertEquals(Collections.singletonList(106), codes);
        }
        // payTypeId is always the row index plus one.
        assertEquals(String.valueOf(channel + 1), lastOrder().get("payTypeId"));
        await(screen::isFinishing);
    }

    /** initSDK as a game calls it with the stand-in's pay-select flag, waits for the channels, logs in. */
    private void init(int paySelectFlag) throws Exception {
        server.paySelectFlag = paySelectFlag;
        assertEquals(200, initSdk(game));
        // Wait until the cached pay config lists as many channels as the server holds, so pick can
        // use any row.
        await(() -> UserSession.getPayConfig(game).getPayChannels() != null
                && UserSession.getPayConfig(game).getPayChannels().size() == server.payChannels.size());
        assertEquals(0, login("player1", "secret01"));
    }

    /** enterPayCenterView as a game calls it (30 yuan for 300元宝); gives the screen it opens. */
    private <T extends BaseActivity> T enter(String serverId, String customInfo) throws Exception {
        // Drains activities already queued, so started(game) returns the one this call opens.
        while (shadowOf(game).getNextStartedActivity() != null) {
            continue;
        }
        cw.enterPayCenterView(game, serverId, customInfo, 30, "300元宝");
        return started(game);
    }

    private void addVouchers() {
        server.voucherEnabled = true;
        server.balance = "30";
        server.vouchers.add(new CwServerStub.Voucher("v1", 10));
        server.vouchers.add(new CwServerStub.Voucher("v2", 20));
    }

    /** Opens the voucher dialog from its row (tapping again while the list loads), ticks items, confirms. */
    private static void useVouchers(BaseActivity screen, int... items) throws Exception {
        View row = screen.findViewByName("cw_pay_center_voucher_layout");
        // Tapping repeats until a new dialog appears, since taps made while the list loads may
        // show none.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            tap(row);
            return ShadowDialog.getLatestDialog() != before;
        });
        await(() -> voucherDialog() != null);
        AlertDialog dialog = voucherDialog();
        for (int item : items) {
            shadowOf(dialog).clickOnItem(item);
        }
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private static AlertDialog voucherDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing alert with a list counts, which tells the voucher chooser apart from
        // message dialogs.
        return dialog instanceof AlertDialog && dialog.isShowing() && ((AlertDialog) dialog).getListView() != null
                ? (AlertDialog) dialog : null;
    }

    private static void pick(BaseActivity screen, int channel) {
        ((ListView) screen.findViewByName("cw_pay_center_type_list")).performItemClick(null, channel, channel);
    }

    private static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Taps submit, then lets the order's server thread finish before the main looper runs again:
     * the screen starts the payment (and may finish) from that thread.
     */
    private static void submitOrder(BaseActivity screen) throws InterruptedException {
        tap(screen.findViewByName("cw_pay_center_submit_btn"));
        // Each thread named cw-createOrder is joined for up to 10 s, so the screen's reaction is
        // in place before the test looks.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("cw-createOrder".equals(thread.getName())) {
                thread.join(10000);
            }
        }
    }

    private static String text(BaseActivity screen, String name) {
        return ((TextView) screen.findViewByName(name)).getText().toString();
    }

    private static TitleBar titleBar(BaseActivity screen) {
        // The title bar is the first child of the title layout.
        return (TitleBar) ((ViewGroup) screen.findViewByName("cw_pay_center_title_layout")).getChildAt(0);
    }

    private static WebView web(Activity page) {
        return ((QQLayoutView) content(page)).getWebView();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown yet.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private String lastOrderNum() {
        // The last key in the map's iteration order is taken as the newest order.
        List<String> nums = new ArrayList<String>(server.orders.keySet());
        return nums.get(nums.size() - 1);
    }

    private Map<String, String> lastOrder() throws Exception {
        // Orders are recorded by the server's thread, so this waits for at least one.
        await(() -> !server.orders.isEmpty());
        return server.orders.get(lastOrderNum());
    }
}
