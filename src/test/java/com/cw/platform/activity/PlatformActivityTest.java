/*
 * Tests the tabbed platform screen. setUp starts a stub holding player1, initialises the SDK from
 * a host activity, clears any saved login, records the logins the game receives, and builds
 * PlatformActivity, keeping its TabHost. The tab's content screens are not running, so
 * accountTabScreen builds the account tab's screen itself from that tab's intent. tabs() reports
 * which screens the newest four tab specs point at, and view(name) finds views by resource name.
 * The tests log in, reset a password or fire a refresh event, then check labels, tabs, and what
 * reaches the game or the stub.
 */
package com.cw.platform.activity;

import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.content;
import static com.cw.platform.CwTestSupport.initSdk;
import static com.cw.platform.CwTestSupport.login;
import static com.cw.platform.CwTestSupport.nextAlert;
import static com.cw.platform.CwTestSupport.started;
import static com.cw.platform.CwTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.cw.platform.db.DatabaseHelper;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.UserSession;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.view.LoginView;
import com.cw.platform.view.ResetPwdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
    private CwServerStub server;
    private PlatformActivity platform;
    private TabHost tabHost;
    /**
     * Logins the game's listener receives, in arrival order.
     */
    private final List<CwLogin> told = new CopyOnWriteArrayList<CwLogin>();

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        server.addAccount("player1", "secret01");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(200, initSdk(game));
        UserSession.clearLogin(game);
        CwPlatform.getInstance().setLoginListener(told::add);
        platform = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        // Views are found by resource name through view(name) rather than by compiled ids.
        tabHost = view("cw_tab_host");
    }

    @After
    public void tearDown() {
        // Detaches the refresh listener and closes the platform's database before stopping the
        // stub, so no state from this test reaches the next.
        RefreshEventManager.setListener(null);
        DatabaseHelper.getInstance(platform).close();
        server.stop();
    }

    @Test
    public void loginInAccountTabSwitchesToUserCentreAndEnterGameHandsLoginToGame() throws Exception {
        // Before any login, the account tab shows the login screen among the four newest tab
        // specs.
        assertEquals("[RecommendActivity, DownloadActivity, PlLoginActivity, AboutActivity]", tabs().toString());
        assertEquals("tab_account", tabHost.getCurrentTabTag());
        assertEquals("账号登录", label("cw_account_label"));

        LoginView view = content(accountTabScreen());
        view.getAccountEt().setText("player1");
        view.getPwdEt().setText("secret01");
        tap(view.getLoginBtn());
        Button enterGame = view("cw_login_btn");
        // Login completes asynchronously; the button text changing to enter-game marks that the
        // platform has redrawn itself for a signed-in user.
        await(() -> "进入游戏".equals(enterGame.getText().toString()));
        assertEquals("账号管理", label("cw_account_label"));
        // After login the account tab points at the account settings screen. New specs are added
        // after the old ones, which is why tabs() reads only the last four.
        assertEquals("[RecommendActivity, DownloadActivity, AccountSettingActivity, AboutActivity]", tabs().toString());

        // Entering the game must hand the stub's openId and token for player1 to the game and
        // close the platform.
        tap(enterGame);
        CwServerStub.Account account = server.accounts.get("player1");
        assertEquals(account.openId, told.get(0).getOpenId());
        assertEquals(account.token, told.get(0).getToken());
        assertTrue(platform.isFinishing());
    }

    @Test
    public void forgotPasswordInAccountTabResetsThroughThePlatformScreens() throws Exception {
        final String phone = "13800000000";
        PlLoginActivity loginScreen = accountTabScreen();
        // The forgot-password link on the tab's login screen starts PlForgetPwdActivity, taken
        // from the screens that login screen started.
        tap(((LoginView) content(loginScreen)).getForgetPwdTv());
        PlForgetPwdActivity forget = started(loginScreen);
        ((TextView) forget.findViewByName("cw_forget_account_et")).setText("player1");
        ((TextView) forget.findViewByName("cw_forget_phone_et")).setText(phone);
        tap(forget.findViewByName("cw_forget_send_btn"));
        // Polls until the stub has recorded a code for this phone and a toast has appeared, so the
        // code field is filled only after the send step has finished.
        await(() -> server.sentCode(phone) != null && ShadowToast.getTextOfLatestToast() != null);
        ((TextView) forget.findViewByName("cw_forget_code_et")).setText(server.sentCode(phone));
        tap(forget.findViewByName("cw_forget_next_btn"));

        PlResetPwdActivity reset = started(forget);
        ResetPwdView view = content(reset);
        view.getNewPwdEt().setText("newpass2");
        view.getRenewPwdEt().setText("newpass2");
        tap(view.getFinishBtn());
        assertEquals("重置密码成功.", shadowOf(nextAlert(null)).getMessage().toString());
        // 0 means the login succeeded; the old password must now fail with PASSWORD_ERROR.
        assertEquals(0, login("player1", "newpass2"));
        assertEquals(ErrorCodes.PASSWORD_ERROR, login("player1", "secret01"));
    }

    @Test
    public void recommendEventSelectsRecommendTab() {
        // The refresh event alone, with no tap, must switch to the recommend tab.
        RefreshEventManager.notifyRefresh(RefreshEventManager.RefreshType.tab_recommend);
        assertEquals("tab_recommend", tabHost.getCurrentTabTag());
        // Colours are ARGB. The selected label turns opaque white and the account label keeps
        // 0xFF2364A5.
        assertEquals(0xFFFFFFFF, ((TextView) view("cw_recommend_label")).getCurrentTextColor());
        assertEquals(0xFF2364A5, ((TextView) view("cw_account_label")).getCurrentTextColor());
    }

    /** The account tab's screen, started from that tab's intent. */
    private PlLoginActivity accountTabScreen() {
        // Reads the intent held by the current tab spec's shadow and builds that activity, which
        // is the screen the tab would show.
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(tabHost).getCurrentTabSpec())).getContentAsIntent();
        return Robolectric.buildActivity(PlLoginActivity.class, intent).setup().get();
    }

    /** The screens of the four tabs the platform set up last. */
    private List<String> tabs() {
        // The shadow keeps its specs in a private field named tabSpecs, so it is read by
        // reflection.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(Shadow.extract(tabHost), "tabSpecs");
        List<String> screens = new ArrayList<String>();
        // Takes the last four specs; subList throws if fewer than four were added.
        for (TabHost.TabSpec spec : specs.subList(specs.size() - 4, specs.size())) {
            Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent();
            // Strips the package prefix, turning the class name
            // com.cw.platform.activity.PlLoginActivity into PlLoginActivity.
            screens.add(intent.getComponent().getClassName().substring("com.cw.platform.activity.".length()));
        }
        return screens;
    }

    private String label(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends android.view.View> T view(String name) {
        // An unknown name gives id 0 from getIdentifier. The unchecked cast lets the caller choose
        // T, and a wrong type throws ClassCastException at the caller.
        return (T) platform.findViewById(platform.getResources().getIdentifier(name, "id", platform.getPackageName()));
    }
}
