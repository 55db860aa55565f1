/*
 * Plays a game against the CwPlatform SDK and CwServerStub under Robolectric. Before each test,
 * startGame() starts a fresh stub holding account player1, builds a blank Activity as the game,
 * clears the stored login and installs login and cancel listeners; after each test, stopServer()
 * clears the RefreshEventManager listener and stops the stub. Listener callbacks go through
 * report(), which prints and bumps a counter, and awaitReport() waits for the next report in turn,
 * so each test's steps stay in step with callbacks that may arrive from server threads. Screens
 * the SDK starts are built by the started and screen helpers and inspected by resource name
 * through find(), text() and texts().
 */
package com.cw.platform;

import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.content;
import static com.cw.platform.CwTestSupport.started;
import static com.cw.platform.CwTestSupport.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cw.platform.activity.AccountSettingActivity;
import com.cw.platform.activity.ChannelActivity;
import com.cw.platform.activity.LoginActivity;
import com.cw.platform.activity.PayCenterActivity;
import com.cw.platform.activity.PayCenterWithNoSelectActivity;
import com.cw.platform.activity.PlLoginActivity;
import com.cw.platform.activity.PlRegisterActivity;
import com.cw.platform.activity.PlatformActivity;
import com.cw.platform.activity.QQActivity;
import com.cw.platform.activity.UpdateActivity;
import com.cw.platform.activity.VerifyIDActivity;
import com.cw.platform.logic.AvatarCache;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.UserSession;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.view.AccountSettingView;
import com.cw.platform.view.LoginView;
import com.cw.platform.view.QQLayoutView;
import com.cw.platform.view.RegisterView;
import com.cw.platform.view.UpdateView;
import com.cw.platform.widget.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The README's CwPlatform example. A game's activity calls CwPlatform as a game does, against the
 * server stand-in (CwServerStub) under Robolectric, and prints what the game's listeners receive
 * ("-> ...") and what the SDK's screens show. Each @Test is one part of the README; they share the
 * stand-in, the game's activity and its listeners (@Before) and the helpers at the end.
 * Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class CwExample {
    /**
     * Replaced in each startGame and stopped in stopServer. Tests set its public fields
     * (verifyType, updateType, balance, vouchers, paySelectFlag) before calling init, so the SDK
     * sees them.
     */
    private CwServerStub server;
    /** The game's activity: everything below calls CwPlatform with it, as a game does. */
    private Activity game;
    /**
     * CwPlatform is a singleton shared by all tests, so a listener set in one test stays until
     * another replaces it.
     */
    private final CwPlatform cw = CwPlatform.getInstance();
    /** How many reports the game's listeners have printed, and how many of them were awaited. */
    private final AtomicInteger reports = new AtomicInteger();
    /**
     * Touched only by awaitReport on the test thread; reports minus seen is the number of reports
     * not yet awaited.
     */
    private int seen;

    @Before
    public void startGame() throws Exception {
        server = new CwServerStub().start();
        server.addAccount("player1", "secret01");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears a login stored by an earlier test, since the session outlives the activity.
        UserSession.clearLogin(game);
        cw.setLoginListener(login -> report("CwLoginListener " + login));
        cw.setCancelLogListener(code -> report("cancel listener " + code));
    }

    @After
    public void stopServer() {
        // Clears the static listener so the next test starts without it.
        RefreshEventManager.setListener(null);
        server.stop();
    }

    /** Init, the login view (password, server, Back, QQ), register, real-name check, logout, platform. */
    @Test
    public void initLoginRegisterLogout() throws Exception {
        init();
        LoginActivity login = loginView();
        LoginView view = content(login);
        say("password \"wrong999\":");
        // The wrong password leads to a toast; the password field is printed to show what the SDK
        // left in it.
        typeAndLogin(view, "player1", "wrong999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        say("  toast \"" + ShadowToast.getTextOfLatestToast() + "\", password field \"" + view.getPwdEt().getText() + "\"");
        say("tap the server field:");
        tap(view.getServiceEt());
        // ChannelActivity is built from the intent the tap started, then item 1 of the area list
        // and item 0 of the server list are clicked.
        ChannelActivity channel = screen(login);
        ((ListView) channel.findViewByName("cw_channel_area_list")).performItemClick(null, 1, 1);
        ((ListView) channel.findViewByName("cw_channel_server_list")).performItemClick(null, 0, 0);
        // The activities were built separately, so the picker's result code is handed back to the
        // login screen by hand, with null data.
        shadowOf(login).callOnActivityResult(0, shadowOf(channel).getResultCode(), null);
        say("  picked \"" + view.getServiceEt().getText() + "\"; password \"secret01\":");
        typeAndLogin(view, "player1", "secret01");
        awaitReport();

        say("login view again, Back:");
        // Back on a fresh login view; one listener report is awaited for it.
        loginView().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitReport();
        say("login view again, the QQ icon:");
        login = loginView();
        tap(((LoginView) content(login)).getQqIv());
        QQActivity qq = screen(login);
        WebView page = ((QQLayoutView) content(qq)).getWebView();
        // Opens the URL the QQ page loaded, without following redirects, so the Location header
        // can be read.
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        signIn.setInstanceFollowRedirects(false);
        String redirect = signIn.getHeaderField("Location");
        say("  its page " + shadowOf(page).getLastLoadedUrl() + "\n    signs in and sends it to " + redirect);
        shadowOf(page).getWebViewClient().onPageStarted(page, redirect, null);
        shadowOf(page).getWebViewClient().onPageStarted(page, "auth://tauth.qq.com/", null);
        // Hands QQActivity's result code and intent back to the login screen, which then reports
        // the login.
        shadowOf(login).callOnActivityResult(0, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());
        awaitReport();

        say("cwRegisterView, name \"newplayer\" and password:");
        cw.cwRegisterView(game);
        PlRegisterActivity register = screen(game);
        RegisterView form = content(register);
        form.getAccountEt().setText("newplayer");
        form.getPwdEt().setText("secret02");
        form.getRepwdEt().setText("secret02");
        tap(form.getSubmitBtn());
        // Registration has finished once the session's username becomes newplayer.
        await(() -> "newplayer".equals(UserSession.getLoginInfo(game).getUsername()));
        say("  the session holds newplayer, token " + UserSession.getLoginInfo(game).getToken() + "; quick register:");
        tap(form.getQuickRegisterBtn());
        // dialog(null) accepts the latest non-progress alert, whichever it is.
        AlertDialog dialog = dialog(null);
        say("  dialog" + texts(dialog.getWindow().getDecorView()).replace("\n", " ") + "; 完成并登录:");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        awaitReport();

        say("real-name check on (the stand-in's verifyType 2):");
        // verifyType 2 is set before init so the SDK picks it up; the following login then opens
        // VerifyIDActivity.
        server.verifyType = 2;
        init();
        login = loginView();
        typeAndLogin(content(login), "player1", "secret01");
        VerifyIDActivity verify = screen(login);
        ((TextView) verify.findViewByName("cw_verify_name_et")).setText("张三");
        ((TextView) verify.findViewByName("cw_verify_id_et")).setText("11010119900307123X");
        tap(verify.findViewByName("cw_verify_submit_btn"));
        awaitReport();
        // Reads back from the stub's account what the verify form submitted.
        say("  the stand-in holds " + server.accounts.get("player1").realName + " " + server.accounts.get("player1").idCardNo);

        say("cwLogout with the login view open:");
        // The login view is opened first so its finishing state can be printed after cwLogout.
        Activity open = loginView();
        cw.cwLogout(game);
        // The stub empties player1's token when the logout call arrives.
        await(() -> server.accounts.get("player1").token.isEmpty());
        say("  server told (" + server.calls.get(server.calls.size() - 1) + "), session token "
                + UserSession.getLoginInfo(game).getToken() + ", login view finishing " + open.isFinishing());
        say("releaseRes:");
        cw.releaseRes(game, code -> report("releaseRes listener " + code));
        awaitReport();

        say("PlatformActivity:");
        PlatformActivity platform = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        TabHost tabs = (TabHost) find(platform, "cw_tab_host");
        say("  shows" + texts(find(platform, "cw_login_btn").getRootView()) + "; account tab "
                + tabScreen(shadowOf(tabs).getCurrentTabSpec()) + ", log in there:");
        // The tab's screen is built from the current tab spec's content intent, and the login is
        // typed into it.
        PlLoginActivity tab = Robolectric.buildActivity(PlLoginActivity.class,
                ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabs).getCurrentTabSpec())).getContentAsIntent()).setup().get();
        typeAndLogin(content(tab), "player1", "secret01");
        TextView enterGame = (TextView) find(platform, "cw_login_btn");
        // Waits for the platform to fill the enter-game button after the tab's login.
        await(() -> enterGame.getText().length() > 0);
        say("  shows" + texts(enterGame.getRootView()) + "; account tab now " + tabScreen(lastAccountTab(tabs)) + "; "
                + enterGame.getText() + ":");
        tap(enterGame);
        awaitReport();
    }

    /** initSDK's update check: type 2 (later, now) and type 1 (UpdateActivity). */
    @Test
    public void initWithUpdate() throws Exception {
        // updateType 2 makes the stub offer an optional update, shown as an alert during initSDK.
        server.updateType = 2;
        say("initSDK, the stand-in offers an optional update (type 2):");
        cw.initSDK(game, "10086", "sign-key", 1, "2001", code -> report("init listener " + code));
        AlertDialog offer = dialog(null);
        say("  dialog" + texts(offer.getWindow().getDecorView()) + "; 稍后升级:");
        // The positive button is the later choice, so init goes on and reports.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitReport();
        say("initSDK again, 立即升级:");
        cw.initSDK(game, "10086", "sign-key", 1, "2001", code -> report("init listener " + code));
        // Passing the first offer makes dialog() wait for a newer alert, since the latest alert
        // would otherwise still be the old one.
        offer = dialog(offer);
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Each step passes the previous dialog to wait for the next one: the mobile-data prompt,
        // then the download dialog.
        AlertDialog mobileData = dialog(offer);
        say("  dialog" + texts(mobileData.getWindow().getDecorView()) + "; 确定:");
        mobileData.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog progress = dialog(mobileData);
        // The download ends by starting the installer; peek leaves the intent for
        // getNextStartedActivity to consume.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        say("  dialog" + texts(progress.getWindow().getDecorView()) + "; installer gets "
                + shadowOf(game).getNextStartedActivity().getData());
        // Closes the download dialog and waits for it before the stub is switched to a forced
        // update.
        progress.dismiss();
        await(() -> !progress.isShowing());
        server.updateType = 1;
        say("initSDK, a forced update (type 1):");
        cw.initSDK(game, "10086", "sign-key", 1, "2001", code -> report("init listener " + code));
        UpdateActivity update = screen(game);
        UpdateView view = content(update);
        say("  立即更新:");
        tap(view.getRightBtn());
        // The update screen starts the installer after its download; the action, data and type are
        // printed with the bar's progress and max.
        await(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        say("  progress " + view.getDownloadBar().getProgress() + "/" + view.getDownloadBar().getMax() + ", \""
                + view.getTipTv().getText() + "\"; installer gets " + install.getAction() + " " + install.getData() + " ("
                + install.getType() + ")");
    }

    /** The user centre and its rows, the floating icon, role data, and logout from the centre. */
    @Test
    public void userCentreFloatAndRoleData() throws Exception {
        // Voucher V1 of 10 and a balance of "10" back the voucher-balance check and the voucher
        // list below.
        server.voucherEnabled = true;
        server.vouchers.add(new CwServerStub.Voucher("V1", 10));
        server.balance = "10";
        init();
        loginAs("player1", "secret01");
        say("enterCwPlatformView:");
        cw.enterCwPlatformView(game);
        // Kept as a controller rather than just an activity, so the centre can be paused, stopped,
        // restarted and resumed around the screens it opens.
        org.robolectric.android.controller.ActivityController<AccountSettingActivity> centre = Robolectric.buildActivity(
                AccountSettingActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        AccountSettingView rows = content(centre.get());
        say("  AccountSettingActivity shows" + texts(rows));
        // The centre stores the voucher balance in the session once the stub answers.
        await(() -> "10".equals(UserSession.getLoginInfo(game).getVoucherBalance()));
        say("  and stores the balance " + UserSession.getLoginInfo(game).getVoucherBalance() + "; 修改密码:");
        tap(rows.getChangePwdLayout());
        Activity pwd = screen(centre.get());
        type(pwd, "cw_change_pwd_old_et", "secret01", "cw_change_pwd_new_et", "secret09", "cw_change_pwd_renew_et", "secret09");
        tap(find(pwd, "cw_change_pwd_submit_btn"));
        AlertDialog done = dialog(null);
        say("  dialog" + texts(done.getWindow().getDecorView()) + "; login with the old password gives "
                + CwTestSupport.login("player1", "secret01") + ", with the new one " + CwTestSupport.login("player1", "secret09"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        say("绑定手机, 13800000001, 获取验证码, the code the stand-in sent:");
        tap(rows.getBindPhoneLayout());
        Activity bind = screen(centre.get());
        // The centre is sent to the background while the bind screen is in front, and
        // restart().resume() brings it back after that screen finishes, so the rows are printed
        // after the centre's own resume handling.
        centre.pause().stop();
        type(bind, "cw_bind_phone_et", "13800000001");
        tap(find(bind, "cw_bind_send_btn"));
        // The code typed is the one the stub recorded for this number.
        await(() -> server.sentCode("13800000001") != null);
        type(bind, "cw_bind_code_et", server.sentCode("13800000001"));
        tap(find(bind, "cw_bind_submit_btn"));
        await(bind::isFinishing);
        centre.restart().resume();
        say("  back in the centre:" + texts(rows));
        say("我的代金券:");
        tap(rows.getVoucherLayout());
        Activity vouchers = started(centre.get());
        await(() -> ((ListView) find(vouchers, "cw_list_lv")).getAdapter().getCount() > 0);
        say("  QueryVouchersActivity shows" + texts(content(vouchers)).replace("\n", " "));
        say("实名认证:");
        tap(rows.getVerifyLayout());
        Activity verify = screen(centre.get());
        centre.pause().stop();
        type(verify, "cw_verify_name_et", "张三", "cw_verify_id_et", "11010119900307123X");
        tap(find(verify, "cw_verify_submit_btn"));
        await(verify::isFinishing);
        centre.restart().resume();
        say("  back in the centre:" + texts(rows) + "\n  更换头像, 从相册选择, crop:");
        // Marks external storage mounted before the avatar tap.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        tap(rows.getUpAvatarIv());
        // Picks item 0 of the chooser. The pick request is answered with a content URI, then the
        // crop request with a 120 x 120 bitmap in the data extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(centre.get()).getNextStartedActivityForResult().intent;
        shadowOf(centre.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/7")));
        Intent crop = shadowOf(centre.get()).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(centre.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = UserSession.getLoginInfo(game).getAvatarUrl();
        // The last three stub calls, as subList(size - 3, size).
        say("  toast \"头像修改成功\"; server calls " + server.calls.subList(server.calls.size() - 3, server.calls.size())
                + "; avatar " + url + ", cached under it: " + (new AvatarCache().getAvatar(url) != null));

        say("cwShowFloat, cwHideFloat, cwShowFloat, tap the icon, cwRecycleFloat:");
        cw.cwShowFloat(game);
        // floatIcon finds the icon among the window manager's views, and the same View is checked
        // after hide and show.
        View icon = floatIcon();
        say("  icon over the game, visible " + (icon.getVisibility() == View.VISIBLE));
        cw.cwHideFloat();
        say("  visible " + (icon.getVisibility() == View.VISIBLE));
        cw.cwShowFloat(game);
        tap(icon);
        say("  visible " + (icon.getVisibility() == View.VISIBLE) + "; the tap opens "
                + shadowOf(game).getNextStartedActivity().getComponent().getClassName().replace("com.cw.platform.activity.", ""));
        cw.cwRecycleFloat();
        // After cwRecycleFloat no ImageView is left over the game, so null is printed.
        say("  icon over the game after recycle: " + floatIcon());
        say("collectGameData(game, 2, \"1\", \"九王妃\", \"30\", \"vip=3\"):");
        cw.collectGameData(game, 2, "1", "九王妃", "30", "vip=3");
        // Waits for the stub's first game-data record before printing it.
        await(() -> !server.gameData.isEmpty());
        say("  the stand-in received " + server.gameData.get(0));

        say("退出登录 in the centre (setForceExit(false)):");
        // setForceExit(false) and a logout listener are set before the exit button is tapped.
        cw.setForceExit(false);
        cw.setLogoutListener(code -> report("logout listener " + code));
        tap(rows.getExitBtn());
        // Waits for an alert other than the password-change one, then for the next after each
        // click.
        AlertDialog ask = dialog(done);
        say("  dialog" + texts(ask.getWindow().getDecorView()) + "; 是:");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog out = dialog(ask);
        say("  dialog" + texts(out.getWindow().getDecorView()) + "; 确定:");
        out.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitReport();
        say("  server told (" + server.calls.get(server.calls.size() - 1) + "), session token "
                + UserSession.getLoginInfo(game).getToken() + ", centre finishing " + centre.get().isFinishing());
    }

    /** The pay centre: enterPayCenterView on both screens, each kind of payment, vouchers, records. */
    @Test
    public void payCentre() throws Exception {
        server.voucherEnabled = true;
        server.vouchers.add(new CwServerStub.Voucher("V1", 10));
        server.vouchers.add(new CwServerStub.Voucher("V2", 20));
        server.balance = "30";
        // Index 1 in the stub's pay-channel list gets rate 12, printed after channel(pc, 1) picks
        // it.
        server.payChannels.get(1).rate = 12f;
        init();
        loginAs("player1", "secret01");
        cw.setPayListener(name -> report("pay listener \"" + name + "\""));
        cw.setPayResultListener(code -> report("pay result listener " + code));
        // The custom info is JSON text; show = true prints the whole screen.
        PayCenterActivity pc = payCentre("1", "{\"custominfo\":\"order-1,order-2\"}", true);
        say("  rate: " + text(pc, "cw_pay_center_rate_tv") + "; 财付通 (rate 12): " + channel(pc, 1));
        channel(pc, 0);
        // The rate text is printed after a preset amount button and again after typing 120 into
        // the amount field.
        tap(find(pc, "cw_pay_center_amount_rb6"));
        say("  支付宝, 100元: " + text(pc, "cw_pay_center_rate_tv"));
        type(pc, "cw_pay_center_amount_et", "120");
        say("  custom 120: " + text(pc, "cw_pay_center_rate_tv") + "; 立即充值:");
        // The submit yields one report, then the started page screen is built.
        tap(find(pc, "cw_pay_center_submit_btn"));
        awaitReport();
        Activity page = started(pc);
        say("  the stand-in got createOrder " + lastOrder());
        say("  " + page.getClass().getSimpleName() + " [" + ((QQLayoutView) content(page)).getContentTv().getText()
                + "] posts to " + page.getIntent().getStringExtra("url") + " (" + page.getIntent().getStringExtra("method")
                + "), unpaid; Back:");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitReport();
        // Indexed by list position, so entries 0 to 2 stay empty and the loop covers positions 3
        // to 6.
        String[] kinds = {"", "", "", "银联 (the UnionPay plug-in)", "银联网页", "微信 (cn.mibetia.wxpay)", "微信网页 (no WeChat app here)"};
        for (int i = 3; i < kinds.length; i++) {
            pc = payCentre("1", "", false);
            say("  " + kinds[i] + ", 立即充值:");
            channel(pc, i);
            // Clears the toast record so the await below only sees a toast from this submit.
            ShadowToast.reset();
            tap(find(pc, "cw_pay_center_submit_btn"));
            awaitReport();
            // Position 4 opens a page screen; the other positions end with a toast, with a second
            // report except at 6.
            if (i == 4) {
                page = started(pc);
                say("  " + page.getClass().getSimpleName() + " loads the stand-in's bank form, unpaid; Back:");
                page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                awaitReport();
            } else {
                if (i != 6) {
                    awaitReport(); // the unpaid plug-in and WeChat report 105
                }
                await(() -> ShadowToast.getTextOfLatestToast() != null);
                say("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"" + (i == 6 ? ", no result" : "")
                        + "; screen closed " + pc.isFinishing());
            }
        }
        pc = payCentre("1", "", false);
        say("  关闭:");
        // The title bar's left button closes the centre and reports.
        tap(titleBar(pc).getLeftBtn());
        awaitReport();

        pc = payCentre("1", "", false);
        say("  the voucher row (tapped again while the list loads):");
        View row = find(pc, "cw_pay_center_voucher_layout");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Taps the row again on each poll until a new alert that is not a progress dialog appears,
        // since a tap while the list loads may not open it.
        await(() -> {
            tap(row);
            return ShadowAlertDialog.getLatestAlertDialog() != before
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        });
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        say("  dialog" + texts(pick.getWindow().getDecorView()) + "; tick V1 (10), 确定:");
        // Item 0 is V1 and item 1 is V2. The second pick is followed by a report and a result
        // dialog.
        shadowOf(pick).clickOnItem(0);
        tap(pick.getButton(AlertDialog.BUTTON_POSITIVE));
        say("  amount field \"" + text(pc, "cw_pay_center_amount_et") + "\", " + text(pc, "cw_pay_center_bill_tv")
                + ", " + text(pc, "cw_pay_center_voucher_bill_tv") + "; V2 as well:");
        tap(row);
        pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(1);
        tap(pick.getButton(AlertDialog.BUTTON_POSITIVE));
        awaitReport();
        AlertDialog done = dialog(pick);
        say("  dialog" + texts(done.getWindow().getDecorView()) + "; 确定:");
        tap(done.getButton(AlertDialog.BUTTON_POSITIVE));
        awaitReport();
        say("  the stand-in holds " + lastOrder());
        pc = payCentre("1", "", false);
        say("  its title's right button (invisible) opens the records:");
        // The records button is tapped although invisible, and the screen it starts is built.
        tap(titleBar(pc).getRightBtn());
        Activity records = started(pc);
        await(() -> ((ListView) find(records, "cw_list_lv")).getAdapter().getCount() > 0);
        say("  " + records.getClass().getSimpleName() + " shows" + texts(content(records)).replace("\n", " "));
        say("without a server id:");
        // An empty server id gives an alert, printed through dialog(done).
        payCentre("", "", false);
        say("  dialog" + texts(dialog(done).getWindow().getDecorView()));

        say("the stand-in's paySelectFlag 0:");
        // paySelectFlag 0 is set before init, after which enterPayCenterView opens
        // PayCenterWithNoSelectActivity.
        server.paySelectFlag = 0;
        init();
        PayCenterWithNoSelectActivity ns = payCentre("1", "gift-1", true);
        say("  财付通, 确认支付:");
        channel(ns, 1);
        tap(find(ns, "cw_pay_center_submit_btn"));
        page = started(ns);
        say("  the stand-in got createOrder " + lastOrder());
        say("  " + page.getClass().getSimpleName() + " posts to " + page.getIntent().getStringExtra("url") + ", unpaid; Back:");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitReport();
    }

    /** enterPayCenterView as a game calls it (30 yuan for 300元宝); the screen it opens, printed if `show`. */
    private <T extends Activity> T payCentre(String serverId, String customInfo, boolean show) throws Exception {
        // An empty custom info prints as two double quotes, any other value in single quotes.
        say("enterPayCenterView(game, \"" + serverId + "\", " + (customInfo.isEmpty() ? "\"\"" : "'" + customInfo + "'")
                + ", 30, \"300元宝\"):");
        cw.enterPayCenterView(game, serverId, customInfo, 30, "300元宝");
        // With show the screen's texts are printed, otherwise only its class name. T is taken from
        // the caller's assignment, so naming the wrong screen type fails at the cast.
        if (show) {
            return screen(game);
        }
        T screen = started(game);
        say("  " + screen.getClass().getSimpleName());
        return screen;
    }

    /** Picks pay channel i in the screen's list; gives the rate shown. */
    private static String channel(Activity screen, int i) {
        ((ListView) find(screen, "cw_pay_center_type_list")).performItemClick(null, i, i);
        // Screens without a rate view give "".
        return find(screen, "cw_pay_center_rate_tv") != null ? text(screen, "cw_pay_center_rate_tv") : "";
    }

    private static String text(Activity screen, String name) {
        return ((TextView) find(screen, name)).getText().toString();
    }

    private static TitleBar titleBar(Activity screen) {
        // The TitleBar is the first child of the title layout.
        return (TitleBar) ((ViewGroup) find(screen, "cw_pay_center_title_layout")).getChildAt(0);
    }

    /** The last order the stand-in received: what the pay centre sent. */
    private String lastOrder() throws Exception {
        // Waits for at least one order, copies the values to a list and takes the last in the stub
        // map's iteration order.
        await(() -> !server.orders.isEmpty());
        List<Map<String, String>> orders = new java.util.ArrayList<Map<String, String>>(server.orders.values());
        // Copied into a LinkedHashMap so retainAll trims only the copy, keeping the listed keys in
        // the order the stub's map had them.
        Map<String, String> order = new java.util.LinkedHashMap<String, String>(orders.get(orders.size() - 1));
        order.keySet().retainAll(java.util.Arrays.asList("payTypeId", "subject", "serverId", "amount", "totalAmount",
                "orderName", "voucherIds", "paid"));
        return order.toString();
    }

    private static void type(Activity screen, String... namesAndTexts) {
        // Arguments are name/text pairs; an odd count throws ArrayIndexOutOfBoundsException at the
        // last name.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            ((TextView) find(screen, namesAndTexts[i])).setText(namesAndTexts[i + 1]);
        }
    }

    /** The floating icon among the views over the game's display, or null. */
    private View floatIcon() {
        // Returns the first ImageView among the views the shadow window manager holds, or null.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof android.widget.ImageView) {
                return v;
            }
        }
        return null;
    }

    // ---- what a game does, and printing ----

    /** initSDK as a game calls it; waits for the init listener. */
    private void init() throws Exception {
        say("initSDK(game, \"10086\", \"sign-key\", 1, \"2001\", listener):");
        cw.initSDK(game, "10086", "sign-key", 1, "2001", code -> report("init listener " + code));
        // Consumes exactly one report, the init listener's.
        awaitReport();
    }

    /** cwLoginView as a game calls it; gives the login screen once its server list is in. */
    private LoginActivity loginView() throws Exception {
        say("cwLoginView:");
        cw.cwLoginView(game);
        LoginActivity login = started(game);
        // The server field is filled once the server list arrives, so the returned screen is ready
        // for typing.
        await(() -> ((LoginView) content(login)).getServiceEt().getText().length() > 0);
        say("  " + login.getClass().getSimpleName() + " shows" + texts(content(login)));
        return login;
    }

    /** Logs in as user on a fresh login view and waits until the game's login listener has it. */
    protected void loginAs(String user, String pwd) throws Exception {
        typeAndLogin(content(loginView()), user, pwd);
        awaitReport();
    }

    private static void typeAndLogin(LoginView view, String user, String pwd) {
        view.getAccountEt().setText(user);
        view.getPwdEt().setText(pwd);
        // Only taps login; callers await the outcome.
        tap(view.getLoginBtn());
    }

    /** The screen `from` asked for, printed. */
    private <T extends Activity> T screen(Activity from) throws Exception {
        T screen = started(from);
        say("  " + screen.getClass().getSimpleName() + " shows" + texts(content(screen)));
        return screen;
    }

    /** Waits for an alert, not a spinner, other than `previous` (the SDK may show it from a server thread). */
    private static AlertDialog dialog(AlertDialog previous) throws Exception {
        // Passing the last seen dialog makes this wait for a fresh one, and progress dialogs are
        // ignored.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The texts of the visible views, in order: [title] [field] [button] ... */
    private static String texts(View view) {
        // An invisible view gives "" for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Empty texts are skipped and each other one adds " [text]", so a title and a button give
        // " [title] [button]".
        String s = view instanceof TextView && ((TextView) view).getText().length() > 0
                ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    private static View find(Activity screen, String name) {
        // Resolves the id by entry name in the app's package; getIdentifier gives 0 for an unknown
        // name.
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    /** The account tab the platform set up last (Robolectric's TabHost keeps every tab it was given). */
    private static TabHost.TabSpec lastAccountTab(TabHost tabs) {
        // Reads the shadow's tabSpecs list by reflection, since every tab ever added stays in it.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadow.extract(tabs), "tabSpecs");
        // Takes the second-to-last spec, e.g. index 3 of 5; fewer than two specs throws.
        return specs.get(specs.size() - 2);
    }

    private static String tabScreen(TabHost.TabSpec spec) {
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
        // The activity's class name with the com.cw.platform.activity prefix removed.
        return intent.getComponent().getClassName().replace("com.cw.platform.activity.", "");
    }

    private void report(String line) {
        // Prints before counting, so a report is on the output before awaitReport returns for it.
        System.out.println("cw: -> " + line);
        reports.incrementAndGet();
    }

    /** Waits for the listeners' next report. */
    private void awaitReport() throws Exception {
        // Returns once more reports exist than were awaited, then marks one as awaited. With
        // reports 3 and seen 2 it returns at once and seen becomes 3, and two quick reports
        // satisfy the next two calls, one each.
        await(() -> reports.get() > seen);
        seen++;
    }

    private static void say(String line) {
        System.out.println("cw: " + line);
    }
}
