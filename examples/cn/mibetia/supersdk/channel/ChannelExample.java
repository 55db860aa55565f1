/*
 * Drives the channel plug-in end to end under Robolectric. A TencentServerStub is started,
 * manifest meta-data is written through meta(), and the channel from SuperThirdSdk.getInstance()
 * is called through init, login, pay, anti-addiction notices, logout, data collection, lifecycle
 * calls and the newer login UI. Every printed line goes through say(), which first flushes the
 * YSDKApi and ImmersiveIconApi log entries written since the previous line, so what the channel
 * was asked appears next to what the game's listeners heard. Screens the channel starts are built
 * by started() and dumped by print(), and find() locates a view by resource entry name so the run
 * can tap it.
 */
package cn.mibetia.supersdk.channel;

import static com.cw.platform.CwTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import cn.mibetia.supersdk.channel.UI.*;
import cn.mibetia.supersdk.channel.open.*;
import cn.mibetia.supersdk.channel.stub.TencentServerStub;
import cn.mibetia.supersdk.open.*;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Does the core's part for the Tencent channel plug-in: takes the channel from SuperThirdSdk, calls
 * it on the stand-ins and prints what each call shows and reports. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    /**
     * The Robolectric application. meta() edits its package record, so each value written is seen
     * by whatever reads manifest meta-data afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index into ShadowLog's list of entries say() has already examined. It only grows, so each
     * log entry is printed at most once.
     */
    private int logsSeen;
    /**
     * Set by Game.onComplete and polled through await after the second payment, so run() can wait
     * for a completed payment before reading the server's records.
     */
    private boolean paid;

    /** The game's listeners, as the core hands them on. */
    class Game implements SuperInitListener, SuperLoginListener, SuperLogoutListener, SuperPayListener {
        public void onSuccess() { say("-> init onSuccess"); }
        public void onFail(String msg) { say("-> onFail " + msg); }
        public void onLoginSuccess(SuperLogin login) { say("-> onLoginSuccess " + login.getOpenId()); }
        public void onLoginFail(String msg) { say("-> onLoginFail " + msg); }
        public void onLoginCancel() { say("-> onLoginCancel"); }
        public void onNoticeGameToSwitchAccount() { say("-> onNoticeGameToSwitchAccount"); }
        public void onSwitchAccountSuccess(SuperLogin login) { say("-> onSwitchAccountSuccess"); }
        public void onGamePopExitDialog() { say("-> onGamePopExitDialog"); }
        public void onGameExit() { say("-> onGameExit"); }
        /**
         * The only callback that changes state: paid is what run() awaits after the within-balance
         * payment.
         */
        public void onComplete() { say("-> pay onComplete"); paid = true; }
        public void onCancel() { say("-> pay onCancel"); }
    }

    @Test
    public void run() throws Exception {
        // The stub server is up before any channel call and is stopped as the last step of run().
        TencentServerStub server = new TencentServerStub().start();
        say("Application " + app.getClass().getSimpleName() + " started without GDT meta-data (GDT stays off)");
        // meta returns the metaData Bundle, so the chained putString lands in the same bundle;
        // both keys are in place before app.onCreate runs.
        meta("GDT_ADV_APPID", "1108000001").putString("GDT_ADV_APPKEY", "ABCDEF");
        // A NullPointerException from onCreate is caught and its message printed, so the run goes
        // on to the channel calls.
        try {
            app.onCreate();
        } catch (NullPointerException e) {
            say("with GDT meta-data it stops asking the hidden core for READ_PHONE_STATE: " + e.getMessage());
        }
        // These keys are written before the channel's onCreate and init below, which is when they
        // can take effect.
        meta("ATEQUAN", "true").putString("SHOW_DEBUG_ICON", "true");
        Game game = new Game();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkOfThirdPartner channel = SuperThirdSdk.getInstance();
        say("channel " + channel.getThirdPartnerName() + " " + channel.getThirdPartnerId() + ": onCreate, init");
        channel.onCreate(host);
        InitInfo initInfo = new InitInfo();
        initInfo.setResponseInit(new ResponseInit("10001", "元宝", 10));
        channel.init(host, initInfo, game);
        channel.login(host, game);
        // Builds the login screen the first login asked for, prints it, and presses Back on it.
        started(host).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        say("login again, then QQ:");
        channel.login(host, game);
        // Taps the view whose id or background entry is tx_login_qq on the second login screen;
        // idle() then runs the main-looper tasks the tap posted.
        find(started(host).getWindow().getDecorView(), "tx_login_qq").performClick();
        try {
            idle();
        } catch (NullPointerException e) {
            // The openId is read from the channel even when the login flow throws, and the same
            // value keys the stub's balance below.
            say("channel holds openId " + SuperThirdSdkTencentMSDK.getInstance().getTencentLoginInfo().getOpenid()
                    + "; login stops in the hidden core's union login: " + e.getMessage());
        }
        String openId = SuperThirdSdkTencentMSDK.getInstance().getTencentLoginInfo().getOpenid();
        // A balance of 20 makes the first payment (30) exceed it while the second (6) fits.
        server.balances.put(openId, 20);
        say("the channel's server (stand-in) holds a balance of 20 for it; pay 30, over the balance:");
        payAndConfirm(channel, host, game, 30, "20130412191122-001-001");
        say("pay 6, within the balance:");
        payAndConfirm(channel, host, game, 6, "20130412191122-001-002");
        // Waits until onComplete sets paid before the server's payment list is read.
        await(() -> paid);
        // The first payment the stub recorded, read by the keys order, price, openId and
        // payChannel.
        Map<String, String> payment = server.payments.get(0);
        say("the channel's server took order " + payment.get("order") + " of " + payment.get("price") + " for "
                + payment.get("openId") + " (payChannel " + payment.get("payChannel") + "); the balance is now "
                + server.balances.get(openId));
        AntiAddictRet anti = new AntiAddictRet();
        anti.ruleFamily = "xg_work_tip";
        anti.type = 1;
        anti.title = "健康游戏提示";
        anti.content = "您今天已游戏1小时";
        // YSDKCallback is an inner class bound to host. Calling onTimeLimitNotify directly with a
        // type-1 notice shows an AlertDialog, which is read back through ShadowAlertDialog.
        SuperThirdSdkTencentMSDK.getInstance().new YSDKCallback(host).onTimeLimitNotify(anti);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("anti-addiction type 1 shows \"" + shadowOf(dialog).getTitle() + "\" \"" + shadowOf(dialog).getMessage()
                + "\"; OK; type 3 (modal) shows:");
        // Pressing the positive button dismisses the dialog; idle() lets the posted work finish
        // before the type-3 notice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        anti.type = 3;
        anti.modal = 1;
        anti.url = "https://anti.invalid/rules";
        // With type 3 and modal 1 the notice appears as a PopupWindow, fetched from the
        // application shadow. print returns the root so find can search it.
        SuperThirdSdkTencentMSDK.getInstance().executeInstruction(host, anti);
        View popup = print(shadowOf(app).getLatestPopupWindow().getContentView());
        say("close it:");
        find(popup, "pop_window_close").performClick();
        say("logout:");
        channel.logout(host, game);
        channel.exit(host);
        // Sends collectData for types 1 to 4. Level is 30 + type (31 to 34), and createtime is
        // built by concatenation, so type 2 gives "1620000002000".
        for (int type = 1; type <= 4; type++) {
            channel.collectData(host, new CollectInfo(type, "1", "一区", "12000", "九王妃", 30 + type, "event",
                    Collections.singletonMap("createtime", "162000000" + type + "000")));
        }
        channel.enterPlatform(host);
        channel.entryThirdNearbyUser(host, null);
        say("(exit, collectData 1 to 4, enterPlatform, entryThirdNearbyUser) pay without a login:");
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(30);
        payInfo.setObject(new ResponseOrder("20130412191122-001-001"));
        // Unlike payAndConfirm, no order, product name or count is set, and no login has happened
        // since logout.
        channel.pay(host, payInfo, game);
        // luanch starts TxPayActivity from host directly. Its listener prints each kind it
        // reports, and started() then builds that screen so the confirm button can be tapped.
        TxPayActivity.luanch(host, "12", "30", "300", "元宝", kind -> say("-> TxPayActivity reports " + kind));
        find(started(host).getWindow().getDecorView(), "tx_pay_confirm").performClick();
        say("lifecycle, onNewIntent, onActivityResult, commonApi1, commonApi2:");
        channel.onStart(host);
        channel.onResume(host);
        channel.onPause(host);
        channel.onRestart(host);
        channel.onStop(host);
        // onNewIntent receives an intent with a wx_token extra; the next two calls pass a null
        // data intent.
        channel.onNewIntent(host, new Intent().putExtra("wx_token", "t"));
        channel.onActivityResult(10100, Activity.RESULT_OK, null);
        channel.commonApi1(10100, Activity.RESULT_OK, null);
        // A separate activity started with a wx_callback extra. commonApi2 is handed it, and its
        // isFinishing is printed afterwards.
        Activity wx = Robolectric.buildActivity(Activity.class, new Intent().putExtra("wx_callback", "1")).setup().get();
        channel.commonApi2(wx);
        channel.onDestroy(host);
        say("commonApi2 finished the activity WeChat started: " + wx.isFinishing() + "; login with LOGIN_NEW_UI=true:");
        // LOGIN_NEW_UI is written before the second onCreate and login. This login shows a
        // PopupWindow instead of starting a screen, so it is printed from the application shadow.
        meta("LOGIN_NEW_UI", "true");
        channel.onCreate(host);
        channel.login(host, game);
        print(shadowOf(app).getLatestPopupWindow().getContentView());
        LoadResources.init(host);
        NetView page = new NetView(host);
        page.getContentTv().setText("礼包中心");
        page.getWebView().loadUrl("https://gift.invalid/");
        // Calls the WebChromeClient that NetView installed with progress 40, then prints the
        // progress view's layout width.
        shadowOf(page.getWebView()).getWebChromeClient().onProgressChanged(page.getWebView(), 40);
        say("NetView loads " + shadowOf(page.getWebView()).getLastLoadedUrl() + "; at 40% its strip (the last view) is "
                + page.getProgressTv().getLayoutParams().width + " px wide; it shows:");
        print(page);
        server.stop();
    }

    /** Pays through the channel and confirms on its pay screen (the balance comes from the channel's server). */
    private void payAndConfirm(SdkOfThirdPartner channel, Activity host, Game game, int price, String order)
            throws Exception {
        // Builds the pay request for one payment.
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(price);
        payInfo.setProductName("元宝");
        // productNumber is price * 10, so 30 gives 300. The order string is set both as the order
        // and, wrapped in a ResponseOrder, as the object.
        payInfo.setProductNumber(price * 10);
        payInfo.setOrder(order);
        payInfo.setObject(new ResponseOrder(order));
        channel.pay(host, payInfo, game);
        // pay may start the pay screen later, so this peeks without consuming until a start is
        // pending; started() then consumes it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        find(started(host).getWindow().getDecorView(), "tx_pay_confirm").performClick();
        // Runs the main-looper tasks the confirm tap posted.
        idle();
    }

    /** Sets a meta-data value where ManifestInfo reads it: the package manager's app info. */
    private Bundle meta(String key, String value) {
        // getInternalMutablePackageInfo returns the package manager's own record, so later reads
        // of the app's meta-data see the change.
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // Creates the Bundle only on first use, so keys written by earlier calls survive later
        // ones.
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        info.metaData.putString(key, value);
        return info.metaData;
    }

    private static void idle() {
        // Runs the tasks due on the main looper; callbacks posted by taps and dialogs happen only
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the host was asked to start and prints what it shows. */
    private Activity started(Activity host) {
        // getNextStartedActivity removes the intent from the queue, so each call handles the next
        // start. With none pending the intent is null and getComponent throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Any component other than TxPayActivity is built as ThirdMSDKLoginActivity.
        Class<? extends Activity> type = intent.getComponent().getClassName().equals(TxPayActivity.class.getName())
                ? TxPayActivity.class : ThirdMSDKLoginActivity.class;
        say(type.getSimpleName() + " shows:");
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        print(screen.getWindow().getDecorView());
        return screen;
    }

    /** Prints each visible view that has a text, an id or a background of the app's own. */
    private View print(View view) {
        String id = name(view, view.getId()) != null ? "#" + name(view, view.getId()) + " " : "";
        // A missing background gives resource id 0, and a background not created from an app
        // resource gives a low id; both name as null.
        String bg = name(view, view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId());
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\" " : "";
        // A visible view is printed if it has an app id name, an app background name or is a
        // TextView. Even an empty TextView counts, because text is then the two quote marks.
        if (view.getVisibility() == View.VISIBLE && (!id.isEmpty() || bg != null || !text.isEmpty())) {
            say("    " + view.getClass().getSimpleName() + " " + id + text + (bg != null ? "on " + bg : ""));
        }
        // Visibility is part of the loop condition, so the children of an invisible group are
        // never visited.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup
                && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
        // Returns the argument so callers can print and keep the view in one expression.
        return view;
    }

    private static String name(View view, int resId) {
        // App resources carry package id 0x7f, so only ids above 0x7f000000 are resolved.
        // View.NO_ID (-1), 0 and framework ids give null.
        return resId > 0x7f000000 ? view.getResources().getResourceEntryName(resId) : null;
    }

    /** The view whose id or background has this name. */
    private static View find(View view, String name) {
        // Uses the same background-name rule as print.
        int bg = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        // Preorder depth-first search: the view itself is checked first, and the loop stops at the
        // first match. Unlike print, invisible views are searched too, and null comes back when
        // nothing in the subtree matches.
        View found = name.equals(name(view, view.getId())) || name.equals(name(view, bg)) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), name);
        }
        return found;
    }

    /** Prints what the stand-ins were asked since the last line, then the line. */
    private void say(String line) {
        // Walks from logsSeen to the end of ShadowLog's list before printing the line itself.
        for (; logsSeen < ShadowLog.getLogs().size(); logsSeen++) {
            ShadowLog.LogItem item = ShadowLog.getLogs().get(logsSeen);
            if (item.tag.equals("YSDKApi") || item.tag.equals("ImmersiveIconApi")) {
                // Removes "@" followed by hex digits, as in "Foo@1a2b3c", so identity hashes do
                // not make the output differ between runs.
                System.out.println("channel:   " + item.tag + "." + item.msg.replaceAll("@[0-9a-f]+", ""));
            }
        }
        System.out.println("channel: " + line);
    }
}
