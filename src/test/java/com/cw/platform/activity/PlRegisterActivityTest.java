/*
 * Drives the registration screen against a local server stub. setUp starts the stub before initSdk
 * so the SDK's first calls reach it, then initialises the SDK from a plain host activity and wipes
 * any saved login. It records every login the game is told about, opens the register view, and
 * keeps both the screen and its content view. Tests fill the three fields through fill, tap a
 * button, and check the session, the stub's stored accounts and the toasts or dialogs shown.
 */
package com.cw.platform.activity;

import static com.cw.platform.CwTestSupport.nextAlert;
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
import android.app.AlertDialog;

import com.cw.platform.logic.UserSession;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.view.RegisterView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlRegisterActivityTest {
    private CwServerStub server;
    private PlRegisterActivity register;
    private RegisterView view;
    /**
     * Login results passed to the game's listener, in the order they arrive.
     */
    private final List<CwLogin> told = new CopyOnWriteArrayList<CwLogin>();

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(200, initSdk(game));
        // Clears a login left by an earlier test, so the session read after submitting can only
        // come from this registration.
        UserSession.clearLogin(game);
        CwPlatform.getInstance().setLoginListener(told::add);
        CwPlatform.getInstance().cwRegisterView(game);
        register = started(game);
        view = content(register);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerWithNameAndPasswordSignsInTheNewAccount() throws Exception {
        fill("newplayer", "secret01", "secret01");
        tap(view.getSubmitBtn());
        // Registration finishes asynchronously, so the test polls until the session carries the
        // new username before reading it.
        await(() -> "newplayer".equals(UserSession.getLoginInfo(register).getUsername()));
        ResponseLogin login = UserSession.getLoginInfo(register);
        // The stub must have stored the typed password, and the session token must be the one the
        // stub issued for that account.
        assertEquals("secret01", server.accounts.get("newplayer").password);
        assertEquals(server.accounts.get("newplayer").token, login.getToken());
    }

    @Test
    public void quickRegisterShowsNewAccountAndHandsLoginToGame() throws Exception {
        tap(view.getQuickRegisterBtn());
        // Quick registration answers with a dialog showing the generated name and password.
        AlertDialog dialog = nextAlert(null);
        // setUp adds no account, so the first account the stub holds is taken to be the one quick
        // registration created.
        CwServerStub.Account account = server.accounts.values().iterator().next();
        assertEquals("你的账号为：" + account.username + "\n你的密码为：" + account.password + "\n\n请保存好您的账号和密码",
                shadowOf(dialog).getMessage().toString());

        // Confirming the dialog must hand exactly one login to the game, carrying that account's
        // openId, token and name, and close the register screen.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, told.size());
        assertEquals(account.openId, told.get(0).getOpenId());
        assertEquals(account.token, told.get(0).getToken());
        assertEquals(account.username, told.get(0).getUsername());
        assertTrue(register.isFinishing());
    }

    @Test
    public void invalidInputShowsOwnMessageWithoutServerCall() {
        // Each row is account, password, repeat and expected toast: an empty account, an empty
        // repeat, a repeat that differs, and a matching pair of non-Latin passwords.
        String[][] cases = {{"", "secret01", "secret01", "账号不能为空."}, {"newplayer", "secret", "", "请重复输入密码."},
                {"newplayer", "secret01", "secret02", "重复密码不一致."}, {"newplayer", "密码密码密码", "密码密码密码", "密码格式错误."}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            tap(view.getSubmitBtn());
            // Every case must be rejected on the device with its own toast text.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four taps may reach the stub's register call.
        assertFalse(server.calls.contains("register"));
    }

    /**
     * Overwrites all three fields, so nothing typed for an earlier case carries into the next.
     */
    private void fill(String name, String pwd, String again) {
        view.getAccountEt().setText(name);
        view.getPwdEt().setText(pwd);
        view.getRepwdEt().setText(again);
    }
}
