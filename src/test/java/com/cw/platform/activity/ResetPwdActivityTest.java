/*
 * Tests the forgot-password flow from a standalone ForgetPwdActivity into ResetPwdActivity,
 * against a stub holding player1 with password oldpass1. The first test sends a code, types the
 * stub's code, and builds the reset screen from the intent the forget screen started. It then
 * checks that only the new password logs in. The second test builds the reset screen from a
 * hand-made intent and checks that bad input is rejected without any server call.
 */
package com.cw.platform.activity;

import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.login;
import static com.cw.platform.CwTestSupport.nextAlert;
import static com.cw.platform.CwTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cw.platform.stub.CwServerStub;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.view.ResetPwdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {
    /**
     * Typed into the forget screen, and also used to look up the code the stub sent.
     */
    private static final String PHONE = "13800000000";
    private CwServerStub server;

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        server.addAccount("player1", "oldpass1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLoginAccepts() throws Exception {
        final ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        text(forget, "cw_forget_account_et").setText("player1");
        text(forget, "cw_forget_phone_et").setText(PHONE);
        tap(forget.findViewByName("cw_forget_send_btn"));
        // Polls until the stub has a code for this phone and a toast has appeared, so the code is
        // read only once the send step has finished.
        await(() -> server.sentCode(PHONE) != null && ShadowToast.getTextOfLatestToast() != null);
        text(forget, "cw_forget_code_et").setText(server.sentCode(PHONE));
        tap(forget.findViewByName("cw_forget_next_btn"));

        // Robolectric records started activities instead of launching them, so the test takes that
        // intent and builds the reset screen with its extras.
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
        fillAndSubmit(reset, "newpass2", "newpass2");
        AlertDialog dialog = nextAlert(null);
        assertEquals("重置密码成功.", shadowOf(dialog).getMessage().toString());

        // 0 means the login succeeded; the old password must now be refused with PASSWORD_ERROR.
        assertEquals(0, login("player1", "newpass2"));
        assertEquals(ErrorCodes.PASSWORD_ERROR, login("player1", "oldpass1"));
    }

    @Test
    public void differentOrEmptyPasswordsShowMessageWithoutServerCall() throws Exception {
        // Supplies username, phone and code under the reset screen's own keys, so the screen runs
        // without the forget step.
        Intent intent = new Intent().putExtra(ResetPwdActivity.KEY_USERNAME, "player1")
                .putExtra(ResetPwdActivity.KEY_PHONE, PHONE).putExtra(ResetPwdActivity.KEY_VALIDATE_CODE, "123456");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();

        // Two different passwords are rejected first, then two empty ones; each gets its own
        // toast.
        fillAndSubmit(reset, "newpass2", "newpass3");
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        fillAndSubmit(reset, "", "");
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        // The stub gets no call at all, because nothing else in this test talks to it.
        assertTrue(server.calls.isEmpty());
    }

    private static TextView text(ForgetPwdActivity activity, String name) {
        return (TextView) activity.findViewByName(name);
    }

    private static void fillAndSubmit(ResetPwdActivity activity, String password, String again) {
        // The screen's content view is the first child of android.R.id.content; the cast throws if
        // the layout holds anything else there.
        ResetPwdView view = (ResetPwdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.getNewPwdEt().setText(password);
        view.getRenewPwdEt().setText(again);
        tap(view.getFinishBtn());
    }
}
