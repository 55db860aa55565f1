package com.cw.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.model.BaseResponse;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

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

    /** Taps a view after the debounce interval has passed. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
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
}
