package com.cw.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.ClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Shared by the CW platform tests: waiting for server answers and tapping past the click debounce. */
public final class CwTestSupport {

    private CwTestSupport() {
    }

    /** Runs the main looper until the condition holds (server callbacks arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for an alert dialog other than previous, passing over progress dialogs (AlertDialogs too). */
    public static AlertDialog nextAlert(final AlertDialog previous) throws Exception {
        await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != previous && !(latest instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a view after the debounce interval has passed. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // the clock starts afresh in each test, but ClickUtil keeps the last test's last tap
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through PayLogic and gives the server's error code, or 0 when it succeeds. */
    public static int login(String username, String password) throws InterruptedException {
        final int[] result = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        PayLogic.login(RuntimeEnvironment.getApplication(), username, password, "1", 0, new ResponseCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                result[0] = 0;
                done.countDown();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                result[0] = errorCode;
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
        return result[0];
    }

    /** Starts the SDK as a game does (no update pending) and gives the first code its init listener gets. */
    public static int initSdk(Activity game) throws Exception {
        final int[] code = {0};
        CwPlatform.getInstance().initSDK(game, "10086", "sign-key", 1, "2001", c -> code[0] = code[0] == 0 ? c : code[0]);
        await(() -> code[0] != 0);
        return code[0];
    }

    /** Waits until `from` asks for a screen, then creates, starts and resumes that screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The view a screen set as its content. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T content(Activity screen) {
        return (T) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }
}
