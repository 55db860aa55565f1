/*
 * Drives the SDK's login screen end to end under Robolectric against a CwServerStub that each test
 * starts with one account. Setup builds a bare game activity, initialises the SDK, and points both
 * the login and the cancel listener at the one list `told`. Each test opens the login view through
 * CwPlatform.cwLoginView and waits for its server field to fill. It then types, taps or feeds page
 * redirects, and asserts on `told`, toasts, saved preferences and the server's recorded calls.
 * thirdPartyPage stores the login activity in pageOwner, which redirect needs, so thirdPartyPage
 * must run before redirect.
 */
package com.cw.platform.activity;

import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.content;
import static com.cw.platform.CwTestSupport.initSdk;
import static com.cw.platform.CwTestSupport.started;
import static com.cw.platform.CwTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cw.platform.logic.ServerHelper;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.view.LoginView;
import com.cw.platform.view.QQLayoutView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CwServerStub server;
    private Activity game;
    /** What the game's login and cancel listeners got. */
    private final List<Object> told = new CopyOnWriteArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        server.addAccount("player1", "secret01");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // initSdk must report 200 before any listener is set, or the login tests run against an
        // uninitialised platform.
        assertEquals(200, initSdk(game));
        // Both listeners feed one list, so told.get(0) is whichever callback came first: a CwLogin
        // on success, an error code on cancel.
        CwPlatform.getInstance().setLoginListener(told::add);
        CwPlatform.getInstance().setCancelLogListener(told::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginOnChosenServerReachesGameAndRemembersPassword() throws Exception {
        LoginActivity login = openLoginView();
        LoginView view = content(login);
        // Tapping the server field starts ChannelActivity; area row 1 then server row 0 is the
        // choice the asserts below expect.
        tap(view.getServiceEt());
        ChannelActivity channel = started(login);
        ((ListView) channel.findViewByName("cw_channel_area_list")).performItemClick(null, 1, 1);
        ((ListView) channel.findViewByName("cw_channel_server_list")).performItemClick(null, 0, 0);
        // Robolectric does not deliver the picker's result by itself, so it is handed to the login
        // activity here.
        shadowOf(login).callOnActivityResult(0, shadowOf(channel).getResultCode(), null);
        assertEquals(" 二区-电信一服(流畅)", view.getServiceEt().getText().toString());
        // The chosen area and server map to server id "3" in the list the server returned.
        assertEquals("3", ServerHelper.getInstance().getServerId(login));

        view.getAccountEt().setText("player1");
        view.getPwdEt().setText("secret01");
        tap(view.getLoginBtn());
        // The login reply arrives off the main thread, so the test waits for the listener before
        // reading told.
        await(() -> !told.isEmpty());
        assertLoginOf(server.accounts.get("player1"), "player1");
        await(login::isFinishing);
        // Reopening the view proves the password was stored after a successful login.
        assertEquals("secret01", ((LoginView) content(openLoginView())).getPwdEt().getText().toString());
    }

    @Test
    public void qqWeiboAndIAroundPagesLogIn() throws Exception {
        QQActivity qq = thirdPartyPage(LoginView::getQqIv);
        assertTrue(shadowOf(webOf(qq)).getLastLoadedUrl().startsWith(server.url() + "/qq/oauth2.0/authorize"));
        // The first address carries the token and openid in its fragment; the second is the bare
        // callback base.
        redirect(qq, "auth://tauth.qq.com/#access_token=qq-token&expires_in=7776000&openid=QQ77", "auth://tauth.qq.com/");
        assertLoginOf(server.accounts.get("qq:QQ77"), "qq:QQ77");

        redirect(thirdPartyPage(LoginView::getWeiboIv), "http://sdk.gamehub.example#access_token=wb-token&expires_in=86400&uid=1000077");
        assertLoginOf(server.accounts.get("weibo:1000077"), "weibo:1000077");
        // No log line may hold the sign-in token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("wb-token"));
        }

        redirect(thirdPartyPage(LoginView::getIaroundIv),
                "http://sdk.gamehub.example/iaround#access_token=ia-token&expires_in=86400&openid=IA77");
        assertLoginOf(server.accounts.get("iaround:IA77"), "iaround:IA77");
    }

    @Test
    public void backReportsCancel() throws Exception {
        LoginActivity login = openLoginView();
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must send CW_CANCEL_LOGIN through the cancel listener as the first and only value.
        assertEquals(CwErrorCode.CW_CANCEL_LOGIN, told.get(0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndClearsSavedPassword() throws Exception {
        // A saved password is planted so the test can show a refused login wipes it to "".
        SharedPrefs.getInstance(game).putString("password", "secret01");
        LoginActivity login = openLoginView();
        LoginView view = content(login);
        view.getAccountEt().setText("player1");
        view.getPwdEt().setText("wrong999");
        tap(view.getLoginBtn());
        await(() -> "账号或密码错误.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SharedPrefs.getInstance(game).getString("password", null));
        assertEquals("", view.getPwdEt().getText().toString());
        assertTrue(told.isEmpty());
    }

    @Test
    public void invalidCredentialsShowOwnMessageWithoutServerCall() throws Exception {
        LoginView view = content(openLoginView());
        // Each row is account, password and the expected toast: an empty account, a 3-character
        // account, an empty password, a 5-character password and a non-ASCII one.
        String[][] cases = {{"", "secret01", "账号不能为空."}, {"pl1", "secret01", "账号不能小于6位."},
                {"player1", "", "密码不能为空."}, {"player1", "12345", "密码不能小于6位."}, {"player1", "密码密码密码", "密码格式错误."}};
        for (String[] c : cases) {
            view.getAccountEt().setText(c[0]);
            view.getPwdEt().setText(c[1]);
            tap(view.getLoginBtn());
            // The check runs before any request, so the toast is already there without await.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(server.calls.contains("login"));
    }

    /** The login view as the game opens it, once its server list has loaded. */
    private LoginActivity openLoginView() throws Exception {
        CwPlatform.getInstance().cwLoginView(game);
        LoginActivity login = started(game);
        // A filled server field is the sign that the server list has loaded.
        await(() -> ((LoginView) content(login)).getServiceEt().getText().length() > 0);
        return login;
    }

    /**
     * Chooses which icon of the login view to tap, passed as a method reference such as
     * LoginView::getQqIv.
     */
    private interface Icon {
        View of(LoginView view);
    }

    /** Opens the login view and taps the icon of a third-party sign-in page. */
    private <T extends Activity> T thirdPartyPage(Icon icon) throws Exception {
        // Cleared so assertLoginOf reads this sign-in's value at index 0, not an earlier one.
        told.clear();
        LoginActivity login = openLoginView();
        icon.of((LoginView) content(login)).performClick();
        // T is taken from the caller's assignment; the cast is unchecked.
        T page = started(login);
        pageOwner = login;
        return page;
    }

    private LoginActivity pageOwner;

    /** The page's WebView goes where the sign-in page sends it; its result goes back to the login view. */
    private void redirect(Activity page, String... urls) throws Exception {
        WebView web = webOf(page);
        for (String url : urls) {
            // Each address is fed to onPageStarted as if the page had navigated there; the page
            // must finish on the one it recognises.
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        }
        assertTrue(page.isFinishing());
        // The page's result code and intent are handed to the login activity by hand, as
        // Robolectric does not return them.
        shadowOf(pageOwner).callOnActivityResult(0, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        await(() -> !told.isEmpty());
    }

    private static WebView webOf(Activity page) {
        return ((QQLayoutView) content(page)).getWebView();
    }

    private void assertLoginOf(CwServerStub.Account account, String username) {
        // The first value in told must be a CwLogin here, or the cast fails.
        CwLogin login = (CwLogin) told.get(0);
        assertEquals(account.openId, login.getOpenId());
        assertEquals(account.token, login.getToken());
        assertEquals(username, login.getUsername());
    }
}
