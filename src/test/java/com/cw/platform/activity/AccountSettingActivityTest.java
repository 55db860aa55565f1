/*
 * Runs the user centre end to end against a CwServerStub started for each test. setUp initialises
 * the SDK on a blank game activity, registers a logout listener, logs in and clears the stub's
 * call log, so each test sees only its own server calls. Tests open the centre through
 * CwPlatform.enterCwPlatformView and build each started screen with open. They fill forms with
 * type, press dialog buttons with answer, and read the outcome from the stub's account,
 * UserSession, toasts and the logout list. CwTestSupport taps past the click debounce and pumps
 * the main looper while server answers arrive on other threads.
 */
package com.cw.platform.activity;

import static com.cw.platform.CwTestSupport.nextAlert;
import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.content;
import static com.cw.platform.CwTestSupport.initSdk;
import static com.cw.platform.CwTestSupport.login;
import static com.cw.platform.CwTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.AvatarCache;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.view.AccountSettingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The user centre (CwPlatform.enterCwPlatformView) and its rows, the floating icon and the role data. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    private static final String PHONE = "13800000001";
    private CwServerStub server;
    private CwServerStub.Account account;
    private Activity game;
    /**
     * Codes the game's logout listener received, in order. It stays empty unless a logout reaches
     * the game.
     */
    private final List<Integer> logouts = new ArrayList<Integer>();
    /**
     * The dialog answer pressed last. nextAlert waits for a different one, so two dialogs shown in
     * a row are not mistaken for each other. JUnit makes a new instance for each test, so this
     * starts as null every time.
     */
    private AlertDialog answered;

    @Before
    public void setUp() throws Exception {
        server = new CwServerStub().start();
        // Vouchers are on by default, so the centre shows its voucher row. One test turns them off
        // and initialises again.
        server.voucherEnabled = true;
        account = server.addAccount("player1", "oldpass1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // initSdk gives the first code the init listener received, and setup expects 200.
        assertEquals(200, initSdk(game));
        CwPlatform.getInstance().setForceExit(false);
        CwPlatform.getInstance().setLogoutListener(code -> logouts.add(code));
        assertEquals(0, login("player1", "oldpass1"));
        // Clearing the log here keeps the setup login out of every later server.calls and calls()
        // check.
        server.calls.clear();
    }

    @After
    public void tearDown() {
        // Stops the stub after each test, so every test starts against a fresh server.
        server.stop();
    }

    @Test
    public void enterCwPlatformViewShowsTheAccountAsTheServerHasIt() throws Exception {
        // The flags are changed on the stub and the account logs in again before the centre opens,
        // so the session starts from the updated account.
        account.bound = true;
        account.verifyStatus = 1;
        assertEquals(0, login("player1", "oldpass1"));
        // The balance is set before the centre opens, so the centre's balance query gets 25.
        server.balance = "25";
        AccountSettingView view = view(centre().get());
        assertEquals("账号: player1", view.getNameTv().getText().toString());
        // The avatar is compared by the drawable's resource id, which resId looks up by name.
        assertEquals(resId("cw_default_avatar"), shadowOf(view.getAvatarIv().getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, view.getLoginTypeIv().getVisibility());
        assertEquals("已绑定", view.getBindState().getText().toString());
        assertEquals("已认证", view.getVerifyState().getText().toString());
        assertEquals(View.VISIBLE, view.getVoucherLayout().getVisibility());
        // the balance the centre stores is the one the pay screens read
        await(() -> "25".equals(UserSession.getLoginInfo(game).getVoucherBalance()));
    }

    @Test
    public void changePasswordRowChangesThePassword() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        tap(view(centre.get()).getChangePwdLayout());
        // Tapping the row starts ChangePwdActivity, and open fails if a different screen was
        // started.
        ChangePwdActivity screen = open(centre.get(), ChangePwdActivity.class).get();
        type(screen, "cw_change_pwd_old_et", "oldpass1", "cw_change_pwd_new_et", "newpass2", "cw_change_pwd_renew_et",
                "newpass2");
        tap(screen.findViewByName("cw_change_pwd_submit_btn"));
        // answer waits for the success dialog, presses its positive button and returns its
        // message.
        assertEquals("修改密码成功.", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
        // Both logins go to the stub, so the old password now fails with PASSWORD_ERROR and the
        // new one succeeds.
        assertEquals(ErrorCodes.PASSWORD_ERROR, login("player1", "oldpass1"));
        assertEquals(0, login("player1", "newpass2"));
    }

    @Test
    public void bindPhoneRowBindsThePhoneWithACode() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        assertEquals("未绑定", view(centre.get()).getBindState().getText().toString());
        tap(view(centre.get()).getBindPhoneLayout());
        BindPhoneActivity screen = open(centre.get(), BindPhoneActivity.class).get();
        // The centre is paused and stopped while the bind screen is in front, then restarted and
        // resumed at the end, as Android does on return. The bound label read after that shows the
        // centre refreshed in that cycle.
        centre.pause().stop();
        type(screen, "cw_bind_phone_et", PHONE);
        tap(screen.findViewByName("cw_bind_send_btn"));
        // The stub records the code it sent for each phone, so the test waits for it and types it
        // in.
        await(() -> server.sentCode(PHONE) != null);
        type(screen, "cw_bind_code_et", server.sentCode(PHONE));
        tap(screen.findViewByName("cw_bind_submit_btn"));
        // The bind screen finishing is the sign that binding succeeded.
        await(screen::isFinishing);
        centre.restart().resume();
        assertEquals("已绑定", view(centre.get()).getBindState().getText().toString());
    }

    @Test
    public void vouchersRowListsTheUsersVouchers() throws Exception {
        server.vouchers.add(new CwServerStub.Voucher("V1", 10));
        server.vouchers.add(new CwServerStub.Voucher("V2", 5));
        ActivityController<AccountSettingActivity> centre = centre();
        tap(view(centre.get()).getVoucherLayout());
        QueryVouchersActivity screen = open(centre.get(), QueryVouchersActivity.class).get();
        ListView list = (ListView) screen.findViewByName("cw_list_lv");
        // The list fills after the server answers, so the test waits for both vouchers.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("礼券 V1\n面额: 10元", list.getAdapter().getItem(0));
        // The summary counts two vouchers and adds their values, 10 + 5 = 15.
        assertEquals("共2张礼券, 合计15元", ((TextView) screen.findViewByName("cw_list_summary_tv")).getText().toString());
    }

    @Test
    public void verifyRowVerifiesAndTheCentreShowsVerified() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        assertEquals("未认证", view(centre.get()).getVerifyState().getText().toString());
        tap(view(centre.get()).getVerifyLayout());
        VerifyIDActivity screen = open(centre.get(), VerifyIDActivity.class).get();
        centre.pause().stop();
        type(screen, "cw_verify_name_et", "张三", "cw_verify_id_et", "11010519491231002X");
        tap(screen.findViewByName("cw_verify_submit_btn"));
        await(screen::isFinishing);
        centre.restart().resume();
        assertEquals("已认证", view(centre.get()).getVerifyState().getText().toString());
        // Once verified, the row is no longer clickable, and the stub's account holds verifyStatus
        // 1.
        assertFalse(view(centre.get()).getVerifyLayout().isClickable());
        assertEquals(1, account.verifyStatus);
    }

    @Test
    public void changeAvatarUploadsTheCroppedPictureAndCachesItUnderItsUrl() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        // the camera left without a picture starts no crop
        tap(view(centre.get()).getUpAvatarIv());
        // Item 1 of the picker dialog; changeAvatar uses item 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(centre.get()).getNextStartedActivityForResult().intent;
        shadowOf(centre.get()).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("取消拍照.", ShadowToast.getTextOfLatestToast());
        // The next started intent still carries the first request's action, so cancelling started
        // no crop screen.
        assertEquals(camera.getAction(), shadowOf(centre.get()).peekNextStartedActivity().getAction()); // no crop
        changeAvatar(centre.get());
        await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The three avatar calls happen in this order, with the balance query filtered out by
        // calls().
        assertEquals(Arrays.asList("queryAvatarInfo", "uploadAvatar", "submitAvatar"), calls());
        String url = UserSession.getLoginInfo(game).getAvatarUrl();
        assertEquals(account.avatarUrl, url);
        // The cache holds the bitmap under the URL now in the session, and an unknown key gives
        // null.
        assertNotNull(new AvatarCache().getAvatar(url));
        assertNull(new AvatarCache().getAvatar("qqqqqq"));
        // A newly opened centre shows the cached bitmap.
        ImageView avatar = view(centre().get()).getAvatarIv();
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable); // from the cache at once, not the default
    }

    @Test
    public void logoutFromTheCentreTellsTheServerAndTheGameAndClosesTheScreens() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        tap(view(centre.get()).getChangePwdLayout());
        // A second screen stays open over the centre, to check that logout closes it too.
        ChangePwdActivity other = open(centre.get(), ChangePwdActivity.class).get();
        tap(view(centre.get()).getExitBtn());
        // Two dialogs come in sequence, the confirmation and then the result, and answer tells
        // them apart through the answered field.
        assertEquals("确定退出登录?", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出成功.", answer(DialogInterface.BUTTON_POSITIVE));
        assertTrue(server.calls.contains("logout"));
        assertFalse(UserSession.isLoggedIn(game));
        // The game is told once, with CW_LOGOUT.
        assertEquals(Arrays.asList(CwErrorCode.CW_LOGOUT), logouts);
        assertTrue(centre.get().isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void floatingIconShowsHidesAndIsFreedOverTheGame() throws Exception {
        CwPlatform.getInstance().cwShowFloat(game);
        // floatIcon returns the first ImageView among the views added to the game's window
        // manager.
        ImageView icon = floatIcon();
        assertEquals(View.VISIBLE, icon.getVisibility());
        CwPlatform.getInstance().cwHideFloat();
        assertEquals(View.GONE, icon.getVisibility());
        CwPlatform.getInstance().cwShowFloat(game);
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap(icon);
        // Tapping the icon starts the centre, and open checks which screen was started.
        open(game, AccountSettingActivity.class);
        CwPlatform.getInstance().cwRecycleFloat();
        // After recycling, no ImageView is left in the window manager.
        assertNull(floatIcon());

        // With the login cleared, showing the float adds nothing.
        UserSession.clearLogin(game);
        CwPlatform.getInstance().cwShowFloat(game);
        assertNull(floatIcon());
    }

    @Test
    public void collectGameDataReportsTheRoleToTheServer() throws Exception {
        CwPlatform.getInstance().collectGameData(game, 2, "1", "九王妃", "30", "vip=3");
        await(() -> server.gameData.size() == 1);
        Map<String, String> data = server.gameData.get(0);
        assertEquals(account.uid, data.get("uid"));
        assertEquals(account.token, data.get("token"));
        // The five role fields are joined with | for one comparison, alongside the session's uid
        // and token that were checked above.
        assertEquals("2|1|九王妃|30|vip=3", data.get("dataType") + "|" + data.get("serverId") + "|" + data.get("roleName")
                + "|" + data.get("roleLevel") + "|" + data.get("extend"));
    }

    // ---- rules and error paths ----

    @Test
    public void thirdPartyAccountShowsItsIconAndCannotChangePasswordPhoneOrAvatar() throws Exception {
        // The callbacks are empty, so the test waits on the session's login type instead.
        PayLogic.loginByQQ(game, "QQ7", "qq-token", "1", 1, new ResponseCallback() {
            public void onSuccess(BaseResponse response) {
            }

            public void onFail(int errorCode, String msg) {
            }
        });
        await(() -> UserSession.getLoginInfo(game).getLoginType() == ResponseLogin.Type.qq);
        AccountSettingView view = view(centre().get());
        // The nickname is the prefix followed by the QQ id passed at login.
        assertEquals("昵称: qq用户QQ7", view.getNameTv().getText().toString());
        assertEquals(View.VISIBLE, view.getLoginTypeIv().getVisibility());
        assertEquals(resId("cw_icon_qq"), shadowOf(view.getLoginTypeIv().getDrawable()).getCreatedFromResId());
        // Neither the password row nor the phone row accepts clicks.
        assertFalse(view.getChangePwdLayout().isClickable() || view.getBindPhoneLayout().isClickable());
        tap(view.getUpAvatarIv());
        assertEquals("亲,第三方账号不支持该功能.", ShadowToast.getTextOfLatestToast());
        // The avatar tap shows only a toast. Robolectric resets the latest dialog between tests,
        // so null here means no picker opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withVouchersOffTheCentreHasNoBalanceRowAndAsksNoBalance() throws Exception {
        server.voucherEnabled = false;
        // The SDK is initialised again after voucher support is turned off, and the centre then
        // hides the row and never queries the balance.
        assertEquals(200, initSdk(game));
        AccountSettingView view = view(centre().get());
        assertEquals(View.GONE, view.getVoucherLayout().getVisibility());
        assertFalse(server.calls.contains("queryBalance"));
    }

    @Test
    public void formMistakesAreRefusedAndLeaveTheAccountAsItWas() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        tap(view(centre.get()).getChangePwdLayout());
        ChangePwdActivity pwd = open(centre.get(), ChangePwdActivity.class).get();
        type(pwd, "cw_change_pwd_old_et", "oldpass1", "cw_change_pwd_new_et", "newpass2", "cw_change_pwd_renew_et",
                "newpass3");
        tap(pwd.findViewByName("cw_change_pwd_submit_btn"));
        // The mismatch is refused before any request, since calls() later shows changePassword
        // only once.
        assertEquals("输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the old and confirm fields are retyped. The new field keeps newpass2, so the pair
        // matches and the wrong old password reaches the server.
        type(pwd, "cw_change_pwd_old_et", "wrongpw1", "cw_change_pwd_renew_et", "newpass2");
        tap(pwd.findViewByName("cw_change_pwd_submit_btn"));
        await(() -> "原密码错误.".equals(ShadowToast.getTextOfLatestToast()));

        tap(view(centre.get()).getBindPhoneLayout());
        BindPhoneActivity bind = open(centre.get(), BindPhoneActivity.class).get();
        type(bind, "cw_bind_phone_et", "1380000", "cw_bind_code_et", "123456");
        tap(bind.findViewByName("cw_bind_submit_btn"));
        // A 7-digit number is refused locally. With a full number, the stub rejects the code
        // 123456.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(bind, "cw_bind_phone_et", PHONE);
        tap(bind.findViewByName("cw_bind_submit_btn"));
        await(() -> "验证码错误.".equals(ShadowToast.getTextOfLatestToast()));

        // Each form reached the server once, and only after passing the local checks.
        assertEquals(Arrays.asList("changePassword", "bindPhone"), calls());
        assertFalse(pwd.isFinishing() || bind.isFinishing());
        assertFalse(account.bound || UserSession.getLoginInfo(game).isBound());
        // The old password still works, so the account is unchanged.
        assertEquals(0, login("player1", "oldpass1"));
    }

    @Test
    public void expiredSessionRefusesAvatarAndLogoutAndKeepsTheCentre() throws Exception {
        ActivityController<AccountSettingActivity> centre = centre();
        // Changing the token on the stub makes the session's token stale, so both the avatar
        // submit and the logout get the expired-login answer.
        account.token = "expired";
        changeAvatar(centre.get());
        await(() -> "登录已失效,请重新登录.".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts keeps the next await from matching the first expired message.
        ShadowToast.reset();

        tap(view(centre.get()).getExitBtn());
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> "登录已失效,请重新登录.".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar URL stays empty, the session stays logged in, no logout reaches the game and
        // the centre stays open.
        assertEquals("", UserSession.getLoginInfo(game).getAvatarUrl());
        assertTrue(UserSession.isLoggedIn(game));
        assertTrue(logouts.isEmpty());
        assertFalse(centre.get().isFinishing());
    }

    // ---- helpers ----

    /** Opens the user centre as the game does. */
    private ActivityController<AccountSettingActivity> centre() {
        // enterCwPlatformView starts the centre from the game, and open builds the started
        // activity.
        CwPlatform.getInstance().enterCwPlatformView(game);
        return open(game, AccountSettingActivity.class);
    }

    /** Builds the screen that the activity started last, which must be of this type. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // opened only once, and calls must follow the order in which screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static AccountSettingView view(Activity centre) {
        // The centre's content root is the AccountSettingView.
        return content(centre);
    }

    /** Types into the named fields: name, text, name, text, ... */
    private static void type(com.cw.platform.base.BaseActivity screen, String... namesAndTexts) {
        // Arguments come in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // last name.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            ((TextView) screen.findViewByName(namesAndTexts[i])).setText(namesAndTexts[i + 1]);
        }
    }

    /** Waits for a dialog not yet answered, presses its button and gives its message. */
    private String answer(int button) throws Exception {
        // Remembering the dialog makes the next call wait for a new one.
        answered = nextAlert(answered);
        answered.getButton(button).performClick();
        // Idling the looper lets the button's effects run before the message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(answered).getMessage().toString();
    }

    /** Picks a picture in the gallery and hands it back from the crop. */
    private static void changeAvatar(AccountSettingActivity centre) {
        tap(view(centre).getUpAvatarIv());
        // Item 0 of the picker starts a request for a result, answered with a content URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(centre).getNextStartedActivityForResult().intent;
        // The centre then asks for a crop.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 120 by 120 bitmap as its data extra.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        shadowOf(centre).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    /** The server's calls apart from the centre's balance query, which runs alongside. */
    private List<String> calls() {
        List<String> calls = new ArrayList<String>(server.calls);
        // List.remove(Object) removes only the first occurrence, so a second balance query would
        // still appear.
        calls.remove("queryBalance");
        return calls;
    }

    /** The floating icon over the game, or null. */
    private ImageView floatIcon() {
        // The shadow window manager lists the views added to the game's window.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof ImageView) {
                return (ImageView) v;
            }
        }
        return null;
    }

    private int resId(String drawable) {
        // getIdentifier gives 0 when no drawable has that name.
        return game.getResources().getIdentifier(drawable, "drawable", game.getPackageName());
    }
}
