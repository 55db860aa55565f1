/*
 * Tests the SDK's entry points against a local stub: initialisation, the optional and forced
 * update flows, logout, and resource release. init(count) calls initSDK with fixed app values and
 * returns the codes the listener received, sorted so the order of arrival does not matter.
 * latestDialog waits for the SDK to show a dialog. assertInstalled waits for an install intent and
 * checks that the file it points to is exactly as long as the stub's update package. told is
 * cleared by each init call and is shared with releaseRes.
 */
package com.cw.platform.open;

import static com.cw.platform.CwTestSupport.await;
import static com.cw.platform.CwTestSupport.content;
import static com.cw.platform.CwTestSupport.login;
import static com.cw.platform.CwTestSupport.started;
import static com.cw.platform.CwTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.cw.platform.activity.PlatformActivity;
import com.cw.platform.activity.UpdateActivity;
import com.cw.platform.db.DatabaseHelper;
import com.cw.platform.logic.UserSession;
import com.cw.platform.stub.CwServerStub;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.view.UpdateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CwPlatformTest {
    /**
     * MIME type of an Android package, which the install intent must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private CwServerStub server;
    private Activity game;
    private final List<Integer> told = new CopyOnWriteArrayList<Integer>();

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
    public void initChecksSignAndReportsSuccess() throws Exception {
        server.signKey = "sign-key";
        // The stub's sign key matches the one init passes, so a single 200 is reported. The await
        // allows for verifySign, checkInit and getPayTypeList to be seen by the stub after that
        // code arrives.
        assertEquals(Collections.singletonList(200), init(1));
        assertTrue(CwPlatform.getInstance().isInitSuc());
        await(() -> server.calls.containsAll(Arrays.asList("verifySign", "checkInit", "getPayTypeList")));
    }

    @Test
    public void initFailuresReachListenerAs100To102() throws Exception {
        server.initErrorCode = ErrorCodes.ERROR_AUTH_FAIL;
        // Each failure reaches the listener as a code from 100 to 102: an auth failure gives 102
        // twice, a timeout 101 twice, a busy server 101 once, and no server at all 100 twice.
        assertEquals(Arrays.asList(102, 102), init(2));
        server.initErrorCode = ErrorCodes.ERROR_TIMEOUT;
        assertEquals(Arrays.asList(101, 101), init(2));
        server.initErrorCode = ErrorCodes.ERROR_SERVER_BUSY;
        assertEquals(Arrays.asList(101), init(1));
        // Once the stub is stopped, requests find no server.
        server.stop();
        assertEquals(Arrays.asList(100, 100), init(2));
    }

    @Test
    public void optionalUpdateOffersLaterOrNow() throws Exception {
        // Type 2 offers an optional update in a dialog. Its positive button declines, and init
        // then finishes with 200.
        server.updateType = 2;
        init(0);
        AlertDialog offer = latestDialog(null);
        assertEquals("发现新版本,是否升级?", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> told.size() == 1);
        assertEquals(200, (int) told.get(0));

        init(0);
        // Passing the earlier dialog makes the wait skip it and return the new offer.
        offer = latestDialog(offer);
        // The negative button accepts the update. Off WiFi, the SDK first asks about mobile data,
        // and that dialog's negative button goes ahead with the download.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog mobileData = latestDialog(offer);
        assertTrue(shadowOf(mobileData).getMessage().toString().startsWith("当前不是WIFI网络"));
        mobileData.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog progress = latestDialog(mobileData);
        assertInstalled(game);
        // Progress text reads 100.0% once the whole package has been written.
        assertEquals("100.0%", ((TextView) progress.findViewById(ResourceIds.id.progressText)).getText().toString());
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndHandsPackageToInstaller() throws Exception {
        // Type 1 forces the update through UpdateActivity instead of a dialog; its left button
        // offers to quit the game.
        server.updateType = 1;
        init(0);
        UpdateActivity update = started(game);
        UpdateView view = content(update);
        assertEquals("1. 修复已知问题", view.getUpdateContentTv().getText().toString());
        assertEquals("退出游戏", view.getLeftBtn().getText().toString());
        tap(view.getRightBtn());
        // Here the install intent is started from the update screen, not from the game.
        assertInstalled(update);
        assertEquals(100, view.getDownloadBar().getProgress());
        assertTrue(view.getTipTv().getText().toString().contains("100.0%"));
    }

    @Test
    public void logoutAndReleaseTellServerClearSessionAndCloseScreens() throws Exception {
        assertEquals(200, (int) init(1).get(0));
        assertEquals(0, login("player1", "secret01"));
        CwPlatform.getInstance().cwLoginView(game);
        Activity screen = started(game);
        // A platform screen is also open, so logout must close it as well as the login screen.
        Activity platform = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        CwPlatform.getInstance().cwLogout(game);
        // The local token is cleared at once, while the stub clears its copy asynchronously, so
        // the later check polls.
        assertNull(UserSession.getLoginInfo(game).getToken());
        assertTrue(screen.isFinishing() && platform.isFinishing());
        DatabaseHelper.getInstance(game).close();
        await(() -> server.accounts.get("player1").token.isEmpty());

        assertEquals(0, login("player1", "secret01"));
        CwPlatform.getInstance().cwLoginView(game);
        screen = started(game);
        told.clear();
        // releaseRes must report exactly one 200, close the login screen and clear the server-side
        // token.
        CwPlatform.getInstance().releaseRes(game, told::add);
        assertEquals(Collections.singletonList(200), told);
        assertTrue(screen.isFinishing());
        await(() -> server.accounts.get("player1").token.isEmpty());
    }

    /** initSDK as a game calls it; waits for `count` init answers and gives them in order of code. */
    private List<Integer> init(int count) throws Exception {
        // Cleared so that only this call's answers are counted.
        told.clear();
        CwPlatform.getInstance().initSDK(game, "10086", "sign-key", 1, "2001", told::add);
        // With count 0 this returns at once, and the tests that do so go on to wait for dialogs or
        // screens instead.
        await(() -> told.size() >= count);
        List<Integer> codes = new ArrayList<Integer>(told);
        // Sorting makes the result independent of arrival order; two 102s compare equal however
        // they came in.
        Collections.sort(codes);
        return codes;
    }

    /** Waits for an alert dialog other than `previous` (the SDK shows them from its server thread). */
    private static AlertDialog latestDialog(AlertDialog previous) throws Exception {
        // Compares by identity, so a dialog already handled is not returned again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits until the screen hands the downloaded package to the installer. */
    private void assertInstalled(Activity from) throws Exception {
        // peek leaves the intent in place for getNextStartedActivity to take and remove.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent install = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // A file as long as the stub's updateApk shows the whole package was written before being
        // handed to the installer.
        assertEquals(server.updateApk.length, new File(install.getData().getPath()).length());
    }
}
