/*
 * Tests the real-name verification screen, whose mode comes from server.verifyType. With 2 the
 * close button is hidden and the game gets nothing until verification passes; with 1 the user may
 * skip it. The screen is reached either by a password login on the login screen or through
 * routeAfterLogin, which logs in and calls ActionRouter.route directly. told collects whatever the
 * login listener or the route callback passes on.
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

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cw.platform.logic.ActionRouter;
import com.cw.platform.logic.UserSession;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.view.LoginView;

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
public class VerifyIDActivityTest {
    private static final String ID_NUMBER = "11010119900307123X";
    private CwServerStub server;
    private Activity game;
    /**
     * Holds Objects because the login listener passes a CwLogin while the route callback here
     * passes an Integer code.
     */
    private final List<Object> told = new CopyOnWriteArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        server.addAccount("player1", "secret01");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requiredVerificationAfterLoginSendsNameAndIdThenGameGetsLogin() throws Exception {
        // Makes verification mandatory for this login.
        server.verifyType = 2;
        assertEquals(200, initSdk(game));
        CwPlatform.getInstance().setLoginListener(told::add);
        CwPlatform.getInstance().cwLoginView(game);
        LoginActivity login = started(game);
        LoginView view = content(login);
        view.getAccountEt().setText("player1");
        view.getPwdEt().setText("secret01");
        // The login screen fills the service field asynchronously, and login is tapped only after
        // it has a value.
        await(() -> view.getServiceEt().getText().length() > 0);
        tap(view.getLoginBtn());

        VerifyIDActivity verify = started(login);
        // In mandatory mode the close button is gone and the game has received nothing yet.
        assertEquals(View.GONE, verify.findViewByName("cw_verify_close_btn").getVisibility());
        assertTrue(told.isEmpty());
        // The name is padded with spaces; the stub must end up with it trimmed.
        submit(verify, " 张三 ", ID_NUMBER);
        await(() -> !told.isEmpty());
        CwServerStub.Account account = server.accounts.get("player1");
        assertEquals("张三", account.realName);
        assertEquals(ID_NUMBER, account.idCardNo);
        assertEquals(account.token, ((CwLogin) told.get(0)).getToken());
        // The session must record verifyStatus 1 once the stub accepts the name and id number.
        assertEquals(1, UserSession.getLoginInfo(game).getVerifyStatus());
        // Both the verification screen and the login screen that started it must close.
        await(() -> verify.isFinishing() && login.isFinishing());
    }

    @Test
    public void skippableVerificationCanBeSkippedAndVerifiedUserIsNotAsked() throws Exception {
        server.verifyType = 1;
        VerifyIDActivity verify = routeAfterLogin();
        tap(verify.findViewByName("cw_verify_close_btn"));
        // Skipping passes 0 to the route callback, closes the screen and never calls
        // verifyIdentity.
        assertEquals(0, told.get(0));
        assertTrue(verify.isFinishing());
        assertFalse(server.calls.contains("verifyIdentity"));

        // With the session marked verified, route must call the callback again without needing the
        // screen, so told grows to two.
        UserSession.getLoginInfo(game).setVerifyStatus(1);
        ActionRouter.route(game, VerifyIDActivity.sourcePay, told::add);
        assertEquals(2, told.size());
    }

    @Test
    public void emptyNameOrRefusedIdShowsMessageAndGameWaits() throws Exception {
        server.verifyType = 2;
        VerifyIDActivity verify = routeAfterLogin();
        // An empty name is refused on the device before any server call.
        submit(verify, "", ID_NUMBER);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("verifyIdentity"));
        // A five-digit id reaches the stub, which refuses it; the refusal toast arrives
        // asynchronously, so the test polls for it.
        submit(verify, "张三", "12345");
        await(() -> "姓名或身份证号码不正确.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(told.isEmpty());
        assertFalse(verify.isFinishing());
    }

    /** Logs in, then passes ActionRouter's gate as a screen does; gives the verification screen. */
    private VerifyIDActivity routeAfterLogin() throws Exception {
        // login returns 0 on success. The route callback stands in for the game's listener.
        assertEquals(200, initSdk(game));
        assertEquals(0, login("player1", "secret01"));
        ActionRouter.route(game, VerifyIDActivity.sourceCancel, told::add);
        return started(game);
    }

    private static void submit(VerifyIDActivity verify, String name, String id) {
        ((TextView) verify.findViewByName("cw_verify_name_et")).setText(name);
        ((TextView) verify.findViewByName("cw_verify_id_et")).setText(id);
        tap(verify.findViewByName("cw_verify_submit_btn"));
    }
}
