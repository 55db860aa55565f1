package cn.mibetia.supersdk.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the channel's tests share: a fresh channel, meta-data, the game's listeners, and what the
 * stand-ins were asked (their log lines).
 */
class ChannelTestSupport {

    /** The channel, its screens and its Application keep state in statics; each test starts clean. */
    static SuperThirdSdkTencentMSDK freshChannel() {
        ReflectionHelpers.setStaticField(SuperThirdSdkTencentMSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(SuperThirdSdkTencentMSDK.class, "mAntiAddictExecuteState", false);
        SpChannelApplication.gdt_adv_onoff = false;
        return SuperThirdSdkTencentMSDK.getInstance();
    }

    /** Sets a meta-data value where ManifestInfo reads it: the package manager's app info. */
    static void meta(String key, String value) {
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        info.metaData.putString(key, value);
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen the host was asked to start. */
    static <T extends Activity> T started(Activity host, Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in logging under this tag was asked, in order. */
    static List<String> asked(String tag) {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            calls.add(item.msg);
        }
        return calls;
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Name of the app drawable a view's background was made from; null when none. */
    static String backgroundName(View view) {
        int res = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        return res > 0x7f000000 ? view.getResources().getResourceEntryName(res) : null;
    }

    /** The first view under root whose background is the named drawable. */
    static View withBackground(View root, String name) {
        if (name.equals(backgroundName(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withBackground(((ViewGroup) root).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The game's listeners: each callback is written down as heard. */
    static class Game implements SuperInitListener, SuperLoginListener, SuperLogoutListener, SuperPayListener {
        final List<String> heard = new ArrayList<String>();

        public void onSuccess() { heard.add("init onSuccess"); }
        public void onFail(String msg) { heard.add("onFail " + msg); }
        public void onLoginSuccess(SuperLogin login) { heard.add("onLoginSuccess"); }
        public void onLoginFail(String msg) { heard.add("onLoginFail " + msg); }
        public void onLoginCancel() { heard.add("onLoginCancel"); }
        public void onNoticeGameToSwitchAccount() { heard.add("onNoticeGameToSwitchAccount"); }
        public void onSwitchAccountSuccess(SuperLogin login) { heard.add("onSwitchAccountSuccess"); }
        public void onGamePopExitDialog() { heard.add("onGamePopExitDialog"); }
        public void onGameExit() { heard.add("onGameExit"); }
        public void onComplete() { heard.add("pay onComplete"); }
        public void onCancel() { heard.add("pay onCancel"); }
    }
}
