/*
 * Implements SuperSdkApi and Android's ActivityLifecycleCallbacks in one class, and nearly every
 * method does the same thing: it boxes the receiver and arguments into an Object[], appends an int
 * selector, and hands the array to JniLib1621566022. cV is used where nothing is returned, cL
 * where an object is cast back, and cZ or cI for boolean and int results. The nested static
 * classes each capture a SuperSdkCore plus whatever listener, Activity or request data one
 * operation needs. Those with Java bodies either deliver one outcome to a listener, clear one
 * volatile busy flag, or re-enter a private core method with the captured arguments. commonApi1 to
 * commonApi6 are the only core methods whose whole logic is in Java: each logs its arguments, then
 * delegates to the channel adapter.
 */
package cn.mibetia.supersdk.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ChannelAdapter;
import cn.mibetia.supersdk.api.SuperSdkApi;
import cn.mibetia.supersdk.bean.AuthResult;
import cn.mibetia.supersdk.bean.CollectResponse;
import cn.mibetia.supersdk.bean.FCMInfo;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.bean.PayResponse;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.callback.DataCallback;
import cn.mibetia.supersdk.channel.open.PayResult;
import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.channel.open.SuperUnionLoginListener;
import cn.mibetia.supersdk.channel.open.VerifyResult;
import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.Callback2;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRewardListener;
import cn.mibetia.supersdk.open.SuperRewardVideoListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.util.LogUtil2;
import cn.mibetia.supersdk.util.ResourceUtil;
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;
import cn.mibetia.supersdk.util.permission.PermissionResult;

import com.bangcle.andJni.JniLib1621566022;

import java.util.Arrays;
import java.util.List;

// Most method bodies run in native code; the trailing number selects the body.
public class SuperSdkCore implements Application.ActivityLifecycleCallbacks, SuperSdkApi {
    /**
     * Zero-length array, so it carries no data. Because it is static final, one object is shared
     * by every SuperSdkCore, and only its identity matters, as it would for a monitor.
     */
    private static final byte[] fcmLock = new byte[0];
    /**
     * A distinct object from fcmLock and payLock, so anything synchronized on one of them does not
     * contend with code synchronized on the others.
     */
    private static final byte[] initLock = new byte[0];
    /**
     * Same pattern as the two arrays above; three separate objects give three independent
     * monitors.
     */
    private static final byte[] payLock = new byte[0];
    /**
     * A static final String initialised from a literal is a compile-time constant, so other
     * classes that read it get the value inlined at compile time.
     */
    private static final String SDK_NAME = "SuperSDK";
    /**
     * Built once when the class is initialised; every commonApi log line below uses it as its tag.
     */
    private static final String TAG = LogUtil2.makeLogTag("Core");
    /**
     * Static slot typed as this class. Since the constructor is private, any object stored here
     * must have been created by code inside SuperSdkCore.
     */
    private static SuperSdkCore instance;
    /**
     * Starts as an empty string rather than null, so reading it before any assignment yields ""
     * and string operations on it do not throw.
     */
    private String userId = "";
    /**
     * Starts null until a value is assigned; setFcmInfo is the public entry that receives an
     * FCMInfo.
     */
    private FCMInfo fcmInfo;
    /**
     * Volatile, so a write on one thread is visible to a later read on any other thread without a
     * lock.
     */
    private volatile boolean checkingFcm;
    /**
     * Private; commonApi1 to commonApi6 reach the adapter through getChannelAdapter(), not by
     * reading this field directly.
     */
    private ChannelAdapter channelAdapter;
    private SimpleCallback<Void> initCallback;
    /**
     * Package-private so nested tasks can reach it. InitSuccessTask and InitFailTask read it when
     * they run, not when they are built, so they notify whichever listener is stored at that
     * moment; if it is null then, run throws NullPointerException.
     */
    SuperInitListener initListener;
    /**
     * Read at run time by LoginSuccessTask, LoginCancelTask, SwitchNoticeTask and
     * SwitchSuccessTask. LoginFailTask does not use this field; it calls the listener it captured
     * when it was constructed.
     */
    SuperLoginListener loginListener;
    private Activity mainActivity;
    /**
     * PayCompleteTask, PayCancelTask and PayFailTask do not read this field; each calls the
     * listener passed to its own constructor.
     */
    private SuperPayListener payListener;
    /**
     * Volatile for the same cross-thread visibility as checkingFcm.
     */
    private volatile boolean reportedInit;
    /**
     * Cleared by LoginBusyReset. Volatile, so a reset posted to another thread is seen by the next
     * reader; the explicit false initialiser matches the Java default.
     */
    volatile boolean busy = false;
    /**
     * Cleared by PayBusyReset, with the same volatile visibility rule as busy.
     */
    volatile boolean loginBusy = false;
    /**
     * Cleared by SwitchBusyReset, with the same volatile visibility rule as busy.
     */
    volatile boolean payBusy = false;

    /**
     * Private, so no other class can call new SuperSdkCore(). The empty body leaves every field at
     * its declared initial value: userId "", the three flags false, and the references null.
     */
    private SuperSdkCore() {
    }

    /**
     * The answer comes entirely from cZ, which is given only this and the selector. None of busy,
     * loginBusy or payBusy is read in Java here.
     */
    private boolean isBusyState() {
        return (boolean) JniLib1621566022.cZ(new Object[]{this, Integer.valueOf(1091)});
    }

    private void resetLoginState() {
        // Only this and a selector are passed, so whatever this reset touches has to be reached
        // through this object's own fields.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(1092)});
    }

    private void resetPayState() {
        // Same shape as resetLoginState; the different selector routes it to a different body.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(1093)});
    }

    private void resetInitState() {
        // Same shape as the other reset methods, with its own selector.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(1094)});
    }

    private void resetFcmState() {
        // Same shape as the other reset methods, with its own selector.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(1095)});
    }

    private String readOaidString(Context context) {
        // The String cast on cL's result throws ClassCastException if a non-String object comes
        // back; a null result passes the cast and is returned as null.
        return (String) JniLib1621566022.cL(new Object[]{this, context, Integer.valueOf(1100)});
    }

    private void onContextReleased(Context context) {
        // Receives the Context being released; the method returns nothing, so any effect is on
        // state reachable from this or the context.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1102)});
    }

    public static SuperSdkCore getInstance() {
        // Static, so the array holds no receiver, only the selector. The returned object is cast
        // to SuperSdkCore, which makes this the public way to obtain an instance, given the
        // private constructor.
        return (SuperSdkCore) JniLib1621566022.cL(new Object[]{Integer.valueOf(1090)});
    }

    public Context getContext() {
        // The returned Context is whatever cL yields, cast without a check beyond the cast itself.
        return (Context) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(1009)});
    }

    public Activity getMainActivity() {
        // Returns an Activity from cL; the private mainActivity field is not read in Java here.
        return (Activity) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(1011)});
    }

    public void setOrientation(Activity activity, int i) {
        // The int orientation is boxed with Integer.valueOf so it fits in the Object[]. Argument
        // order is this, activity, orientation, then the selector, which is always the last
        // element.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(i), Integer.valueOf(984)});
    }

    public synchronized void setFcmInfo(FCMInfo fCMInfo) {
        // Synchronized on this instance, so two setFcmInfo calls on the same object run one at a
        // time. No other method in this class is declared synchronized, so other calls are not
        // excluded by it.
        JniLib1621566022.cV(new Object[]{this, fCMInfo, Integer.valueOf(985)});
    }

    void setLoginToken(String str) {
        // Package-private, so only classes in this package can set the token; the string goes
        // through unchanged.
        JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(986)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void bindRole(Activity activity, SuperRoleBindInfo superRoleBindInfo, SuperRoleBindListener superRoleBindListener) {
        // The caller's Activity, bind info and listener are passed as they are; results reach the
        // game only through the listener, since the method returns nothing.
        JniLib1621566022.cV(new Object[]{this, activity, superRoleBindInfo, superRoleBindListener, Integer.valueOf(987)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void checkAuthReward(Activity activity, String str, String str2, SuperRewardListener superRewardListener) {
        // The two string arguments keep their order in the array, so any swap at a call site
        // changes meaning without a compile error.
        JniLib1621566022.cV(new Object[]{this, activity, str, str2, superRewardListener, Integer.valueOf(988)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void checkBindReward(Activity activity, String str, String str2, SuperRewardListener superRewardListener) {
        // Same argument shape as checkAuthReward but with its own selector, so the two are handled
        // by separate bodies.
        JniLib1621566022.cV(new Object[]{this, activity, str, str2, superRewardListener, Integer.valueOf(989)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void checkBindValid(Activity activity, SuperRoleBindInfo superRoleBindInfo, SuperCheckBindValidListener superCheckBindValidListener) {
        // The outcome, including cancellation, goes through the SuperCheckBindValidListener;
        // BindValidCancelTask is one holder that calls its cancle method.
        JniLib1621566022.cV(new Object[]{this, activity, superRoleBindInfo, superCheckBindValidListener, Integer.valueOf(990)});
    }

    public void checkPayResult(Context context, String str, String str2, int i, long j, Callback<PayResult> callback) {
        // The int and long arguments are boxed with Integer.valueOf and Long.valueOf, giving a
        // seven-element array: this, context, two strings, the int, the long, the callback, then
        // the selector.
        JniLib1621566022.cV(new Object[]{this, context, str, str2, Integer.valueOf(i), Long.valueOf(j), callback, Integer.valueOf(991)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void checkPrivacy(SimpleCallback<Boolean> simpleCallback) {
        // The caller's callback receives a Boolean, so it may get null as well as true or false
        // and should unbox with care.
        JniLib1621566022.cV(new Object[]{this, simpleCallback, Integer.valueOf(992)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void collectData(Activity activity, CollectInfo collectInfo) {
        JniLib1621566022.cV(new Object[]{this, activity, collectInfo, Integer.valueOf(993)});
    }

    public ChannelAdapter getChannelAdapter() {
        // Each commonApi method calls this and dereferences the result at once, so a null adapter
        // makes all six of them throw NullPointerException.
        return (ChannelAdapter) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(994)});
    }

    public SimpleCallback<Void> getInitCallback() {
        // cL returns an untyped result that is cast to raw SimpleCallback and returned as
        // SimpleCallback<Void> through an unchecked conversion.
        return (SimpleCallback) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(995)});
    }

    public boolean isLoggedIn() {
        // Answer comes from cZ; neither userId nor any token is examined in Java.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, Integer.valueOf(996)});
    }

    public String getUserId() {
        // Returns what cL yields, not necessarily the userId field.
        return (String) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(997)});
    }

    public String getSessionToken() {
        // Returns what cL yields, cast to String.
        return (String) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(998)});
    }

    void startFcmCheck() {
        // Package-private and without arguments; it pairs with stopFcmCheck, which uses the
        // adjacent selector.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(999)});
    }

    void stopFcmCheck() {
        // Counterpart of startFcmCheck; it does not itself touch the checkingFcm field in Java.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(1000)});
    }

    public void doChannelIDVerify(Context context, SimpleCallback<VerifyResult> simpleCallback) {
        // The verification result is delivered later through the SimpleCallback, not returned.
        JniLib1621566022.cV(new Object[]{this, context, simpleCallback, Integer.valueOf(1001)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean enableReward(Context context) {
        // Returns cZ's result without the explicit (boolean) cast used elsewhere; either form
        // gives the same value.
        return JniLib1621566022.cZ(new Object[]{this, context, Integer.valueOf(1002)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void enterPlatform(Activity activity) {
        // Takes only an Activity; nothing is returned to report success.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1003)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void enterShareBoardView(Context context, int i, String str, SuperShareListener superShareListener) {
        // The int argument is boxed; the string and listener follow it in the array in declaration
        // order.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(i), str, superShareListener, Integer.valueOf(1004)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void entryThirdNearbyUser(Context context, SuperNearbyUserListener superNearbyUserListener) {
        // The listener is the only way results come back.
        JniLib1621566022.cV(new Object[]{this, context, superNearbyUserListener, Integer.valueOf(1005)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void exit(Activity activity) {
        // Exit handling goes through the selector-driven body; LogoutListenerAdapter, GameExitTask
        // and the exit dialog click classes are the nested holders for such flows.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1006)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public String getAppId(Context context) {
        // Result of cL cast to String; a null result passes through unchanged.
        return (String) JniLib1621566022.cL(new Object[]{this, context, Integer.valueOf(1007)});
    }

    public int getChannelId(Context context) {
        // cI yields an int directly, so there is no cast and no unboxing step here.
        return JniLib1621566022.cI(new Object[]{this, context, Integer.valueOf(1008)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public String getInitAreaId() {
        // No Context argument, unlike getAppId; any value must come from state reachable through
        // this.
        return (String) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(1010)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public String getOAID(Context context) {
        // Public counterpart with its own selector; readOaidString takes the same Context argument
        // but is dispatched to a different body.
        return (String) JniLib1621566022.cL(new Object[]{this, context, Integer.valueOf(1012)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public int getSDKVersion() {
        // cI returns the int directly.
        return JniLib1621566022.cI(new Object[]{this, Integer.valueOf(1013)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public String getSdkUUID() {
        // Result of cL cast to String.
        return (String) JniLib1621566022.cL(new Object[]{this, Integer.valueOf(1014)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public int getTpUid() {
        // cI returns the int directly.
        return JniLib1621566022.cI(new Object[]{this, Integer.valueOf(1015)});
    }

    public boolean isSupportedContext(Context context) {
        // Boolean answer for the given Context from cZ.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, context, Integer.valueOf(1016)});
    }

    public void onActivityResumeHook(Activity activity) {
        // Public hook separate from onActivityResumed; callers can invoke it directly with an
        // Activity.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1017)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void init(Activity activity, InitInfo initInfo, SuperInitListener superInitListener) {
        // Public init entry. initInternal, initSecondary, initWithCallback and initWithContext are
        // separate private entries with their own selectors, and InitRetryTask re-enters
        // initInternal with captured arguments.
        JniLib1621566022.cV(new Object[]{this, activity, initInfo, superInitListener, Integer.valueOf(1018)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean isHasPlatform() {
        // Each isHas query passes only this and its own selector, so the answers depend only on
        // this object's state.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, Integer.valueOf(1019)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean isHasShareBoard() {
        // Same shape as isHasPlatform, with a different selector.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, Integer.valueOf(1020)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean isHasSwitchAccount() {
        // Same shape as isHasPlatform, with a different selector.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, Integer.valueOf(1021)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean isHasThirdNearbyUser() {
        // Same shape as isHasPlatform, with a different selector.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, Integer.valueOf(1022)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean isPermissionGranted(Context context, String str) {
        // The permission name is passed as the String it came in as; no normalisation happens in
        // Java.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, context, str, Integer.valueOf(1023)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public boolean isRewardVideoLoaded(Context context, String str) {
        // Takes the same Context and String pair as isPermissionGranted, but the distinct selector
        // makes the two unrelated.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, context, str, Integer.valueOf(1024)});
    }

    public boolean isContextReady(Context context) {
        // Boolean answer from cZ for the given Context.
        return (boolean) JniLib1621566022.cZ(new Object[]{this, context, Integer.valueOf(1025)});
    }

    public void onActivityDestroyHook(Activity activity) {
        // Public hook that callers invoke directly, separate from the lifecycle callback
        // onActivityDestroyed.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1026)});
    }

    public void onActivityLaunchHook(Activity activity) {
        // Public launch hook taking only the Activity.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1027)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void loadRewardVideo(Activity activity, String str, boolean z, SuperRewardVideoListener superRewardVideoListener) {
        // The boolean argument is boxed with Boolean.valueOf, which returns one of the two shared
        // Boolean constants.
        JniLib1621566022.cV(new Object[]{this, activity, str, Boolean.valueOf(z), superRewardVideoListener, Integer.valueOf(1028)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void login(Activity activity, SuperLoginListener superLoginListener) {
        // Public login entry. loginInternal, loginWithListenerInternal, loginWithTokenInternal and
        // handleLogin are private variants, and LoginRetryTask re-enters
        // loginWithListenerInternal.
        JniLib1621566022.cV(new Object[]{this, activity, superLoginListener, Integer.valueOf(1029)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void logout(Activity activity, SuperLogoutListener superLogoutListener) {
        // The logout listener is passed as given; LogoutListenerAdapter, LogoutPopTask and
        // GameExitTask are the holders that forward its two callbacks.
        JniLib1621566022.cV(new Object[]{this, activity, superLogoutListener, Integer.valueOf(1030)});
    }

    public void onActivityCloseHook(Activity activity) {
        // Public close hook with only the Activity.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1031)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Android passes a null Bundle when the activity is created fresh and not restored; it
        // goes into the array unchanged.
        JniLib1621566022.cV(new Object[]{this, activity, bundle, Integer.valueOf(1032)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Runs as a lifecycle callback only if this object has been registered with the
        // Application.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1033)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        // The Activity is forwarded with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1034)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onActivityResult(int i, int i2, Intent intent) {
        // Request and result codes are boxed with Integer.valueOf; the Intent may be null when the
        // finished activity returned no data, and it is forwarded as is.
        JniLib1621566022.cV(new Object[]{this, Integer.valueOf(i), Integer.valueOf(i2), intent, Integer.valueOf(1035)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        // Distinct from onActivityResumeHook and onResume(Context), each of which has its own
        // selector.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1036)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // The Bundle is the one Android will save, so any state written into it must happen before
        // this call returns.
        JniLib1621566022.cV(new Object[]{this, activity, bundle, Integer.valueOf(1037)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        // The Activity is forwarded with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1038)});
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        // The Activity is forwarded with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1039)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onCreate(Context context) {
        // Part of SuperSdkApi's manual lifecycle forwarding, which callers invoke themselves, as
        // opposed to the ActivityLifecycleCallbacks methods above.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1040)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onDestroy(Context context) {
        // Context-based destroy forwarding, separate from onActivityDestroyed(Activity).
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1041)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onNewIntent(Context context, Intent intent) {
        // Both the Context and the new Intent are forwarded unchanged.
        JniLib1621566022.cV(new Object[]{this, context, intent, Integer.valueOf(1042)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onPause(Context context) {
        // Context-based pause forwarding.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1043)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onRequestPermissionsResult(Activity activity, int i, String[] strArr, int[] iArr) {
        // The two arrays are placed in the argument array by reference, not copied. Android fills
        // them in parallel, so each grant result matches the permission at the same index.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(i), strArr, iArr, Integer.valueOf(1044)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onRestart(Context context) {
        // Context-based restart forwarding.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1045)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onResume(Context context) {
        // Context-based resume forwarding.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1046)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onStart(Context context) {
        // Context-based start forwarding.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1047)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onStop(Context context) {
        // Context-based stop forwarding.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1048)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void onWindowFocusChanged(boolean z) {
        // The focus flag is boxed with Boolean.valueOf; no Context or Activity accompanies it.
        JniLib1621566022.cV(new Object[]{this, Boolean.valueOf(z), Integer.valueOf(1049)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void pay(Activity activity, PayInfo payInfo, SuperPayListener superPayListener) {
        // Public pay entry. payInternal, payWithOrderInternal, handlePayListener and
        // payListenerSecondary are private variants with their own selectors.
        JniLib1621566022.cV(new Object[]{this, activity, payInfo, superPayListener, Integer.valueOf(1050)});
    }

    public void queryProductList(Context context, List<String> list, Callback<List<ProductInfo>> callback) {
        // The list of product ids is passed by reference; the resulting product list comes back
        // through the Callback.
        JniLib1621566022.cV(new Object[]{this, context, list, callback, Integer.valueOf(1051)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void queryRoleIsBind(Context context, SuperRoleBindInfo superRoleBindInfo, SuperQueryRoleBindDataListener superQueryRoleBindDataListener) {
        // The query result or failure goes through the listener; QueryFailTask is one holder that
        // reports failure with a null argument.
        JniLib1621566022.cV(new Object[]{this, context, superRoleBindInfo, superQueryRoleBindDataListener, Integer.valueOf(1052)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void registerShareShake(Context context, int i, String str, SuperShareListener superShareListener) {
        // The int argument is boxed; argument order mirrors enterShareBoardView, but the selector
        // differs.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(i), str, superShareListener, Integer.valueOf(1053)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void requestPermission(Activity activity, PermissionOps permissionOps, IPermissionRequestCallback iPermissionRequestCallback) {
        // Single-permission request; the result arrives through the IPermissionRequestCallback.
        JniLib1621566022.cV(new Object[]{this, activity, permissionOps, iPermissionRequestCallback, Integer.valueOf(1054)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void requestPermissions(Activity activity, List<PermissionOps> list, IMultiplePermissionsRequestCallback iMultiplePermissionsRequestCallback) {
        // Multi-permission variant; the list is passed by reference and results go to the
        // multiple-permissions callback.
        JniLib1621566022.cV(new Object[]{this, activity, list, iMultiplePermissionsRequestCallback, Integer.valueOf(1055)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void setQQSharePic(String str) {
        // Stores nothing in Java; the string goes straight into the argument array.
        JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(1056)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void setShareContent(String str) {
        // The content string is forwarded unchanged.
        JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(1057)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void setSharePic(Bitmap bitmap) {
        // The Bitmap is forwarded by reference, so later changes to it by the caller affect the
        // same object.
        JniLib1621566022.cV(new Object[]{this, bitmap, Integer.valueOf(1058)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void showBonusPoints(Activity activity, BonusConfig bonusConfig) {
        // The Activity and BonusConfig are forwarded; BonusCallback is a nested holder that
        // carries a start time and an Activity for a later AuthResult.
        JniLib1621566022.cV(new Object[]{this, activity, bonusConfig, Integer.valueOf(1059)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void showRewardVideo(Activity activity, String str, SuperRewardVideoListener superRewardVideoListener) {
        // The placement id string and listener are forwarded; compare loadRewardVideo, which also
        // takes a boolean.
        JniLib1621566022.cV(new Object[]{this, activity, str, superRewardVideoListener, Integer.valueOf(1060)});
    }

    public void submitHuaweiPayResult(Context context, String str, String str2, String str3, String str4, String str5, Callback<Void> callback) {
        // Builds a nine-element array: this, context, five strings in declaration order, the
        // callback, then the selector.
        JniLib1621566022.cV(new Object[]{this, context, str, str2, str3, str4, str5, callback, Integer.valueOf(1061)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void switchAccount(Activity activity) {
        // Takes only the Activity; switchAccountInternal and switchAccountSecondary are private
        // variants that also take a SuperLogin and a flag.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1062)});
    }

    public void unionLogin(Activity activity, SuperLogin superLogin, SuperUnionLoginListener superUnionLoginListener) {
        // Public but not part of SuperSdkApi; UnionLoginCallback, UnionLoginConcurrentTask and the
        // union-login tasks below carry its results.
        JniLib1621566022.cV(new Object[]{this, activity, superLogin, superUnionLoginListener, Integer.valueOf(1063)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void unregisterShareShake(Context context) {
        // Context-only counterpart of registerShareShake.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1064)});
    }

    @Override // cn.mibetia.supersdk.api.SuperSdkApi
    public void updateRoleData(Activity activity, CollectInfo collectInfo) {
        // Same argument shape as collectData but with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, collectInfo, Integer.valueOf(1065)});
    }

    private void collectDataInternal(Activity activity, CollectInfo collectInfo) {
        // Private variant of collectData; CollectCallback captures the same CollectInfo and
        // Activity for a later response.
        JniLib1621566022.cV(new Object[]{this, activity, collectInfo, Integer.valueOf(1067)});
    }

    private void initInternal(Activity activity, InitInfo initInfo, SuperInitListener superInitListener) {
        // Private, but nested classes can still call it, as InitRetryTask.run does with the
        // arguments it captured.
        JniLib1621566022.cV(new Object[]{this, activity, initInfo, superInitListener, Integer.valueOf(1068)});
    }

    private void payInternal(Activity activity, PayInfo payInfo, SuperPayListener superPayListener) {
        // Private pay path; PayCallback and PayResponseCallback capture the same Activity, PayInfo
        // and listener.
        JniLib1621566022.cV(new Object[]{this, activity, payInfo, superPayListener, Integer.valueOf(1069)});
    }

    private String readConfigString(Context context, int type, String key) {
        // The int type is autoboxed implicitly here, where other methods call Integer.valueOf
        // explicitly; the array contents are the same either way.
        return (String) JniLib1621566022.cL(new Object[]{this, context, type, key, Integer.valueOf(1066)});
    }

    private void initWithContext(Context context, InitInfo info) {
        // Takes a Context rather than an Activity, unlike the other init variants.
        JniLib1621566022.cV(new Object[]{this, context, info, Integer.valueOf(1075)});
    }

    private void collectDataSecondary(Activity activity, CollectInfo collectInfo) {
        // Same argument shape as collectDataInternal, with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, collectInfo, Integer.valueOf(1083)});
    }

    private void initSecondary(Activity activity, InitInfo initInfo, SuperInitListener superInitListener) {
        // Same argument shape as initInternal, with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, initInfo, superInitListener, Integer.valueOf(1084)});
    }

    private void switchAccountInternal(Activity activity, SuperLogin superLogin, boolean z) {
        // The boolean is boxed; SwitchCallback captures the same Activity, SuperLogin and flag for
        // a later Boolean result.
        JniLib1621566022.cV(new Object[]{this, activity, superLogin, Boolean.valueOf(z), Integer.valueOf(1071)});
    }

    private void switchAccountSecondary(Activity activity, SuperLogin superLogin, boolean z) {
        // Same argument shape as switchAccountInternal, with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, superLogin, Boolean.valueOf(z), Integer.valueOf(1085)});
    }

    private void payListenerSecondary(SuperPayListener superPayListener) {
        // Takes only a listener and no payment data.
        JniLib1621566022.cV(new Object[]{this, superPayListener, Integer.valueOf(1088)});
    }

    private String readSecondaryString(Context context, String str) {
        // Result of cL cast to String.
        return (String) JniLib1621566022.cL(new Object[]{this, context, str, Integer.valueOf(1082)});
    }

    private void payWithOrderInternal(String str, SuperPayListener superPayListener) {
        // Pays using a single string, with no PayInfo or Activity.
        JniLib1621566022.cV(new Object[]{this, str, superPayListener, Integer.valueOf(1080)});
    }

    private void processMessage(String str) {
        // Takes one string and returns nothing.
        JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(1081)});
    }

    private void onActivityPause(Activity activity) {
        // Private, separate from onActivityPaused and onPause, with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1099)});
    }

    private void logoutInternal(SuperLogoutListener superLogoutListener) {
        // Private logout path taking only the listener.
        JniLib1621566022.cV(new Object[]{this, superLogoutListener, Integer.valueOf(1077)});
    }

    private void loginInternal(Activity activity, SuperLogin superLogin) {
        // Takes an Activity and a SuperLogin but no listener; login outcomes go through the
        // loginListener field, via tasks such as LoginSuccessTask.
        JniLib1621566022.cV(new Object[]{this, activity, superLogin, Integer.valueOf(1070)});
    }

    private void loginWithTokenInternal(String str, SuperLoginListener superLoginListener) {
        // Login driven by a string plus a listener.
        JniLib1621566022.cV(new Object[]{this, str, superLoginListener, Integer.valueOf(1079)});
    }

    private void loginWithListenerInternal(Activity activity, SuperLoginListener superLoginListener) {
        // LoginRetryTask calls this directly with its captured Activity and listener.
        JniLib1621566022.cV(new Object[]{this, activity, superLoginListener, Integer.valueOf(1072)});
    }

    private void handleActivityString(Activity activity, String str) {
        // Takes an Activity and a string and returns nothing.
        JniLib1621566022.cV(new Object[]{this, activity, str, Integer.valueOf(1073)});
    }

    private void handleActivityFlag(Activity activity, boolean z) {
        // Takes an Activity and a boxed boolean.
        JniLib1621566022.cV(new Object[]{this, activity, Boolean.valueOf(z), Integer.valueOf(1074)});
    }

    private void onActivityStopHook(Activity activity) {
        // Private, separate from onActivityStopped and onStop.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1101)});
    }

    private void handleLogin(SuperLogin superLogin) {
        // Takes only the SuperLogin.
        JniLib1621566022.cV(new Object[]{this, superLogin, Integer.valueOf(1076)});
    }

    private void handlePayListener(SuperPayListener superPayListener) {
        // Takes only a pay listener.
        JniLib1621566022.cV(new Object[]{this, superPayListener, Integer.valueOf(1078)});
    }

    private void handleLoginSecondary(SuperLogin superLogin) {
        // Same shape as handleLogin, with its own selector.
        JniLib1621566022.cV(new Object[]{this, superLogin, Integer.valueOf(1086)});
    }

    private void logoutSecondary(SuperLogoutListener superLogoutListener) {
        // Same shape as logoutInternal, with its own selector.
        JniLib1621566022.cV(new Object[]{this, superLogoutListener, Integer.valueOf(1087)});
    }

    private void onActivityBackground(Activity activity) {
        // Paired with onActivityForeground; each has its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1098)});
    }

    private void forceExit(Context context) {
        // Takes only a Context.
        JniLib1621566022.cV(new Object[]{this, context, Integer.valueOf(1097)});
    }

    private void onActivityForeground(Activity activity) {
        // Paired with onActivityBackground.
        JniLib1621566022.cV(new Object[]{this, activity, Integer.valueOf(1096)});
    }

    private void initWithCallback(Activity activity, InitInfo initInfo, SuperInitListener superInitListener) {
        // Same argument shape as init, with its own selector.
        JniLib1621566022.cV(new Object[]{this, activity, initInfo, superInitListener, Integer.valueOf(1089)});
    }

    /**
     * A Runnable that ends with busy set to false: when it is true it is cleared, and when it is
     * already false nothing changes. Because the field is volatile, the write is seen by readers
     * on other threads.
     */
    static class LoginBusyReset implements Runnable {
        final SuperSdkCore core;

        LoginBusyReset(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        public void run() {
            if (this.core.busy) {
                this.core.busy = false;
            }
        }
    }

    /**
     * Wraps a caller's logout listener with the core. Both callbacks go to cV with only this and a
     * selector, so the wrapped listener is reached through this object's fields.
     */
    static class LogoutListenerAdapter implements SuperLogoutListener {
        private final SuperSdkCore core;
        private final SuperLogoutListener logoutListener;

        LogoutListenerAdapter(SuperSdkCore superSdkCore, SuperLogoutListener superLogoutListener) {
            this.core = superSdkCore;
            this.logoutListener = superLogoutListener;
        }

        @Override // cn.mibetia.supersdk.open.SuperLogoutListener
        public void onGameExit() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(960)});
        }

        @Override // cn.mibetia.supersdk.open.SuperLogoutListener
        public void onGamePopExitDialog() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(961)});
        }
    }

    /**
     * Dialog button handler holding only the core. The clicked dialog and Android's which-button
     * int are forwarded, so the handler can tell buttons apart.
     */
    static class ExitDialogClick implements DialogInterface.OnClickListener {
        private final SuperSdkCore core;

        ExitDialogClick(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(962)});
        }
    }

    /**
     * Like ExitDialogClick, but it also captures an Activity for the click handling.
     */
    static class ActivityDialogClick implements DialogInterface.OnClickListener {
        private final SuperSdkCore core;
        private final Activity target;

        ActivityDialogClick(SuperSdkCore superSdkCore, Activity activity) {
            this.core = superSdkCore;
            this.target = activity;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(963)});
        }
    }

    /**
     * Adapts a SimpleCallback<Void> result; the Void argument can only be null, so only the call
     * itself carries information.
     */
    static class VoidCallbackAdapter implements SimpleCallback<Void> {
        private final SuperSdkCore core;
        private final Activity target;

        VoidCallbackAdapter(SuperSdkCore superSdkCore, Activity activity) {
            this.core = superSdkCore;
            this.target = activity;
        }

        @Override // cn.mibetia.supersdk.open.SimpleCallback
        public void callback(Void result) {
            JniLib1621566022.cV(new Object[]{this, result, Integer.valueOf(966)});
        }
    }

    /**
     * Posts init success; the core reference is kept so the listener is looked up when run
     * executes.
     */
    static class InitSuccessTask implements Runnable {
        private final SuperSdkCore core;

        InitSuccessTask(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override
        public void run() {
            // Reads core.initListener now, not at construction, so a listener replaced in between
            // is the one notified.
            this.core.initListener.onSuccess();
        }
    }

    /**
     * Carries a failure message into the listener's onFail.
     */
    static class InitFailTask implements Runnable {
        private final SuperSdkCore core;
        private final String message;

        InitFailTask(SuperSdkCore superSdkCore, String str) {
            this.core = superSdkCore;
            this.message = str;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Looks up core.initListener at run time, like InitSuccessTask, so a null field here
            // throws NullPointerException.
            this.core.initListener.onFail(this.message);
        }
    }

    /**
     * Keeps the Activity, InitInfo and init listener from one init call so they are still at hand
     * when the list of permission results arrives later.
     */
    static class PermissionInitCallback implements SimpleCallback<List<PermissionResult>> {
        private final SuperSdkCore core;
        private final InitInfo initInfo;
        private final SuperInitListener initListener;
        private final Activity target;

        PermissionInitCallback(SuperSdkCore superSdkCore, Activity activity, InitInfo initInfo2, SuperInitListener superInitListener) {
            this.core = superSdkCore;
            this.target = activity;
            this.initInfo = initInfo2;
            this.initListener = superInitListener;
        }

        public void callback(List<PermissionResult> list) {
            JniLib1621566022.cV(new Object[]{this, list, Integer.valueOf(964)});
        }
    }

    /**
     * Delivers a SuperLogin to core.loginListener when run.
     */
    static class LoginSuccessTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperLogin login;

        LoginSuccessTask(SuperSdkCore superSdkCore, SuperLogin superLogin) {
            this.core = superSdkCore;
            this.login = superLogin;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Looks up the listener at run time; a login captured earlier is delivered to whatever
            // listener is current.
            this.core.loginListener.onLoginSuccess(this.login);
        }
    }

    /**
     * Dialog handler holding only the core.
     */
    static class DefaultDialogClick implements DialogInterface.OnClickListener {
        private final SuperSdkCore core;

        DefaultDialogClick(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(965)});
        }
    }

    /**
     * Reports cancellation to the current core.loginListener.
     */
    static class LoginCancelTask implements Runnable {
        private final SuperSdkCore core;

        LoginCancelTask(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.core.loginListener.onLoginCancel();
        }
    }

    /**
     * Unlike the other login tasks, it calls the listener given to its constructor, so the failure
     * reaches that caller even if core.loginListener changes.
     */
    static class LoginFailTask implements Runnable {
        private final SuperSdkCore core;
        private final String message;
        private final SuperLoginListener listener;

        LoginFailTask(SuperSdkCore superSdkCore, SuperLoginListener superLoginListener, String str) {
            this.core = superSdkCore;
            this.listener = superLoginListener;
            this.message = str;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.listener.onLoginFail(this.message);
        }
    }

    /**
     * Tells the current loginListener that the game should switch account.
     */
    static class SwitchNoticeTask implements Runnable {
        private final SuperSdkCore core;

        SwitchNoticeTask(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.core.loginListener.onNoticeGameToSwitchAccount();
        }
    }

    /**
     * Reports a successful switch with the captured SuperLogin to the current loginListener.
     */
    static class SwitchSuccessTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperLogin login;

        SwitchSuccessTask(SuperSdkCore superSdkCore, SuperLogin superLogin) {
            this.core = superSdkCore;
            this.login = superLogin;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.core.loginListener.onSwitchAccountSuccess(this.login);
        }
    }

    /**
     * Holds a SuperLogin for a later void completion.
     */
    static class LoginVoidCallback implements SimpleCallback<Void> {
        private final SuperSdkCore core;
        private final SuperLogin login;

        LoginVoidCallback(SuperSdkCore superSdkCore, SuperLogin superLogin) {
            this.core = superSdkCore;
            this.login = superLogin;
        }

        public void callback(Void result) {
            JniLib1621566022.cV(new Object[]{this, result, Integer.valueOf(969)});
        }
    }

    /**
     * Dialog handler holding only the core; it uses its own selector, distinct from the other
     * click classes.
     */
    public static class ConfirmDialogClick implements DialogInterface.OnClickListener {
        private final SuperSdkCore core;

        ConfirmDialogClick(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(967)});
        }
    }

    /**
     * Calls onComplete on the listener captured at construction; the core reference is held but
     * not used in run.
     */
    static class PayCompleteTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperPayListener payListener;

        PayCompleteTask(SuperSdkCore superSdkCore, SuperPayListener superPayListener) {
            this.core = superSdkCore;
            this.payListener = superPayListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.payListener.onComplete();
        }
    }

    /**
     * Calls onCancel on its captured listener.
     */
    static class PayCancelTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperPayListener payListener;

        PayCancelTask(SuperSdkCore superSdkCore, SuperPayListener superPayListener) {
            this.core = superSdkCore;
            this.payListener = superPayListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.payListener.onCancel();
        }
    }

    /**
     * Passes the captured message to the captured listener's onFail, unchanged and possibly null.
     */
    static class PayFailTask implements Runnable {
        private final SuperSdkCore core;
        private final String message;
        private final SuperPayListener payListener;

        PayFailTask(SuperSdkCore superSdkCore, SuperPayListener superPayListener, String str) {
            this.core = superSdkCore;
            this.payListener = superPayListener;
            this.message = str;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.payListener.onFail(this.message);
        }
    }

    /**
     * Keeps the arguments of an init call for a later void callback, the same fields as
     * PermissionInitCallback.
     */
    public static class InitVoidCallback implements SimpleCallback<Void> {
        private final SuperSdkCore core;
        private final InitInfo initInfo;
        private final SuperInitListener initListener;
        private final Activity target;

        InitVoidCallback(SuperSdkCore superSdkCore, Activity activity, InitInfo initInfo2, SuperInitListener superInitListener) {
            this.core = superSdkCore;
            this.target = activity;
            this.initInfo = initInfo2;
            this.initListener = superInitListener;
        }

        public void callback(Void result) {
            JniLib1621566022.cV(new Object[]{this, result, Integer.valueOf(968)});
        }
    }

    /**
     * Calls onGamePopExitDialog on the captured logout listener.
     */
    static class LogoutPopTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperLogoutListener logoutListener;

        LogoutPopTask(SuperSdkCore superSdkCore, SuperLogoutListener superLogoutListener) {
            this.core = superSdkCore;
            this.logoutListener = superLogoutListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.logoutListener.onGamePopExitDialog();
        }
    }

    /**
     * Calls onGameExit on the captured logout listener.
     */
    static class GameExitTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperLogoutListener logoutListener;

        GameExitTask(SuperSdkCore superSdkCore, SuperLogoutListener superLogoutListener) {
            this.core = superSdkCore;
            this.logoutListener = superLogoutListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.logoutListener.onGameExit();
        }
    }

    /**
     * Reports failure with a null argument, so the listener's queryFailed must accept null.
     */
    static class QueryFailTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperQueryRoleBindDataListener queryListener;

        QueryFailTask(SuperSdkCore superSdkCore, SuperQueryRoleBindDataListener superQueryRoleBindDataListener) {
            this.core = superSdkCore;
            this.queryListener = superQueryRoleBindDataListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.queryListener.queryFailed(null);
        }
    }

    /**
     * Calls bindCancel on the captured bind listener.
     */
    static class BindCancelTask implements Runnable {
        private final SuperRoleBindListener listener;
        private final SuperSdkCore core;

        BindCancelTask(SuperSdkCore superSdkCore, SuperRoleBindListener superRoleBindListener) {
            this.core = superSdkCore;
            this.listener = superRoleBindListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.listener.bindCancel();
        }
    }

    /**
     * Calls the listener's cancle method, named as the listener interface spells it.
     */
    static class BindValidCancelTask implements Runnable {
        private final SuperCheckBindValidListener listener;
        private final SuperSdkCore core;

        BindValidCancelTask(SuperSdkCore superSdkCore, SuperCheckBindValidListener superCheckBindValidListener) {
            this.core = superSdkCore;
            this.listener = superCheckBindValidListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.listener.cancle();
        }
    }

    /**
     * SuperInitListener whose onSuccess and onFail both go through cV with this and their own
     * selector.
     */
    public static class InitListenerAdapter implements SuperInitListener {
        private final SuperSdkCore core;

        InitListenerAdapter(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override // cn.mibetia.supersdk.open.SuperInitListener
        public void onFail(String str) {
            JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(976)});
        }

        @Override // cn.mibetia.supersdk.open.SuperInitListener
        public void onSuccess() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(977)});
        }
    }

    /**
     * Keeps a start time, as a long, and an Activity from when it was built, so the later
     * AuthResult can be handled against them.
     */
    static class BonusCallback implements SimpleCallback<AuthResult> {
        private final SuperSdkCore core;
        private final long startTime;
        private final Activity target;

        BonusCallback(SuperSdkCore superSdkCore, long j, Activity activity) {
            this.core = superSdkCore;
            this.startTime = j;
            this.target = activity;
        }

        public void callback(AuthResult authResult) {
            JniLib1621566022.cV(new Object[]{this, authResult, Integer.valueOf(970)});
        }
    }

    /**
     * Handles InitData success or an error code with its message; the only private nested class,
     * so it can be created only inside SuperSdkCore.
     */
    private static class InitDataCallback implements DataCallback<InitData> {
        private final SuperSdkCore core;
        private final Activity target;

        InitDataCallback(SuperSdkCore superSdkCore, Activity activity) {
            this.core = superSdkCore;
            this.target = activity;
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onSuccess(InitData initData) {
            JniLib1621566022.cV(new Object[]{this, initData, Integer.valueOf(971)});
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onError(int i, String str) {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(972)});
        }
    }

    /**
     * Init-time dialog handler with a captured Activity.
     */
    public static class InitDialogClick implements DialogInterface.OnClickListener {
        private final SuperSdkCore core;
        private final Activity target;

        InitDialogClick(SuperSdkCore superSdkCore, Activity activity) {
            this.core = superSdkCore;
            this.target = activity;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(973)});
        }
    }

    /**
     * Despite the name, it implements DialogInterface.OnClickListener, just as InitDialogClick
     * does; the two differ only in selector.
     */
    public static class InitDialogCancel implements DialogInterface.OnClickListener {
        private final SuperSdkCore core;
        private final Activity target;

        InitDialogCancel(SuperSdkCore superSdkCore, Activity activity) {
            this.core = superSdkCore;
            this.target = activity;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(974)});
        }
    }

    /**
     * Carries a flag and an Activity into a void callback.
     */
    public static class PrivacyCallback implements SimpleCallback<Void> {
        private final SuperSdkCore core;
        private final boolean flag;
        private final Activity target;

        PrivacyCallback(SuperSdkCore superSdkCore, boolean z, Activity activity) {
            this.core = superSdkCore;
            this.flag = z;
            this.target = activity;
        }

        public void callback(Void result) {
            JniLib1621566022.cV(new Object[]{this, result, Integer.valueOf(975)});
        }
    }

    /**
     * Re-runs initInternal later with the captured Activity, InitInfo and listener, so a retry
     * uses the original arguments.
     */
    public static class InitRetryTask implements Runnable {
        private final SuperSdkCore core;
        private final Activity target;
        private final InitInfo tempInitInfo;
        private final SuperInitListener tempInitListener;

        InitRetryTask(SuperSdkCore superSdkCore, Activity activity, InitInfo initInfo, SuperInitListener superInitListener) {
            this.core = superSdkCore;
            this.target = activity;
            this.tempInitInfo = initInfo;
            this.tempInitListener = superInitListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            // A nested class may call the enclosing class's private method directly.
            this.core.initInternal(this.target, this.tempInitInfo, this.tempInitListener);
        }
    }

    /**
     * Re-runs loginWithListenerInternal with the captured Activity and listener.
     */
    static class LoginRetryTask implements Runnable {
        private final SuperSdkCore core;
        private final Activity target;
        private final SuperLoginListener tempListener;

        LoginRetryTask(SuperSdkCore superSdkCore, Activity activity, SuperLoginListener superLoginListener) {
            this.core = superSdkCore;
            this.target = activity;
            this.tempListener = superLoginListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.core.loginWithListenerInternal(this.target, this.tempListener);
        }
    }

    /**
     * Wraps a caller's SuperLoginListener with an Activity. Each of its five callbacks goes to cV
     * with its own selector rather than straight to the wrapped listener.
     */
    public static class LoginListenerAdapter implements SuperLoginListener {
        private final SuperSdkCore core;
        private final SuperLoginListener listener;
        private final Activity target;

        LoginListenerAdapter(SuperSdkCore superSdkCore, Activity activity, SuperLoginListener superLoginListener) {
            this.core = superSdkCore;
            this.target = activity;
            this.listener = superLoginListener;
        }

        @Override // cn.mibetia.supersdk.open.SuperLoginListener
        public void onLoginCancel() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(978)});
        }

        @Override // cn.mibetia.supersdk.open.SuperLoginListener
        public void onLoginFail(String str) {
            JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(979)});
        }

        @Override // cn.mibetia.supersdk.open.SuperLoginListener
        public void onLoginSuccess(SuperLogin superLogin) {
            JniLib1621566022.cV(new Object[]{this, superLogin, Integer.valueOf(980)});
        }

        @Override // cn.mibetia.supersdk.open.SuperLoginListener
        public void onNoticeGameToSwitchAccount() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(981)});
        }

        @Override // cn.mibetia.supersdk.open.SuperLoginListener
        public void onSwitchAccountSuccess(SuperLogin superLogin) {
            JniLib1621566022.cV(new Object[]{this, superLogin, Integer.valueOf(982)});
        }
    }

    /**
     * Holds the Activity, SuperLogin and flag from a switchAccountInternal-style call for a later
     * Boolean result, which may be null.
     */
    public static class SwitchCallback implements SimpleCallback<Boolean> {
        private final SuperSdkCore core;
        private final boolean flag;
        private final SuperLogin login;
        private final Activity target;

        SwitchCallback(SuperSdkCore superSdkCore, Activity activity, SuperLogin superLogin, boolean z) {
            this.core = superSdkCore;
            this.target = activity;
            this.login = superLogin;
            this.flag = z;
        }

        public void callback(Boolean bool) {
            JniLib1621566022.cV(new Object[]{this, bool, Integer.valueOf(983)});
        }
    }

    /**
     * Fails a union-login request by reporting the text of the super_error_login_concurrent string
     * resource.
     */
    static class UnionLoginConcurrentTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperUnionLoginListener listener;

        UnionLoginConcurrentTask(SuperSdkCore superSdkCore, SuperUnionLoginListener superUnionLoginListener) {
            this.core = superSdkCore;
            this.listener = superUnionLoginListener;
        }

        @Override
        public void run() {
            // The message text is looked up when run executes, using the context ContextHolder
            // returns at that time.
            this.listener.onFail(ResourceUtil.getString(ContextHolder.getContext(), "super_error_login_concurrent"));
        }
    }

    /**
     * A Runnable that ends with loginBusy false in every case: it is cleared when true and left
     * alone when already false.
     */
    public static class PayBusyReset implements Runnable {
        private final SuperSdkCore core;

        PayBusyReset(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        @Override
        public void run() {
            if (this.core.loginBusy) {
                this.core.loginBusy = false;
            }
        }
    }

    /**
     * Fails a payment by reporting the text of the super_error_pay_concurrent string resource to
     * the captured listener.
     */
    static class PayConcurrentTask implements Runnable {
        private final SuperSdkCore core;
        private final SuperPayListener payListener;

        PayConcurrentTask(SuperSdkCore superSdkCore, SuperPayListener superPayListener) {
            this.core = superSdkCore;
            this.payListener = superPayListener;
        }

        @Override // java.lang.Runnable
        public void run() {
            this.payListener.onFail(ResourceUtil.getString(ContextHolder.getContext(), "super_error_pay_concurrent"));
        }
    }

    /**
     * A Runnable that ends with payBusy false in every case, using the same check-then-clear as
     * the other reset tasks.
     */
    static class SwitchBusyReset implements Runnable {
        private final SuperSdkCore core;

        SwitchBusyReset(SuperSdkCore superSdkCore) {
            this.core = superSdkCore;
        }

        public void run() {
            if (this.core.payBusy) {
                this.core.payBusy = false;
            }
        }
    }

    /**
     * Two-outcome callback for a pay step. It keeps the Activity, PayInfo and listener, and the
     * listener is read by PayFcmErrorTask through this object.
     */
    public static class PayCallback implements Callback2<Void> {
        private final SuperSdkCore core;
        private final PayInfo info;
        private final Activity target;
        private final SuperPayListener tempPayListener;

        PayCallback(SuperSdkCore superSdkCore, Activity activity, PayInfo payInfo, SuperPayListener superPayListener) {
            this.core = superSdkCore;
            this.target = activity;
            this.info = payInfo;
            this.tempPayListener = superPayListener;
        }

        @Override // cn.mibetia.supersdk.open.Callback2
        public void onFinished(Void result) {
            JniLib1621566022.cV(new Object[]{this, result, Integer.valueOf(950)});
        }

        @Override // cn.mibetia.supersdk.open.Callback2
        public void onFail(String str) {
            JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(951)});
        }
    }

    /**
     * Reports a pay failure through the PayCallback's stored listener.
     */
    public static class PayFcmErrorTask implements Runnable {
        private final PayCallback callback;
        private final String message;

        PayFcmErrorTask(PayCallback payCallback, String str) {
            this.callback = payCallback;
            this.message = str;
        }

        @Override
        public void run() {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the
            // super_check_fcm_error resource text, while any other message, even " ", is passed
            // through.
            this.callback.tempPayListener.onFail(TextUtils.isEmpty(this.message) ? ResourceUtil.getString(ContextHolder.getContext(), "super_check_fcm_error") : this.message);
        }
    }

    /**
     * Receives the server's PayResponse or an error code with its message, and keeps the PayInfo,
     * Activity and listener of the original request.
     */
    public static class PayResponseCallback implements DataCallback<PayResponse> {
        private final SuperSdkCore core;
        private final PayInfo info;
        private final Activity target;
        private final SuperPayListener tempPayListener;

        PayResponseCallback(SuperSdkCore superSdkCore, PayInfo payInfo, Activity activity, SuperPayListener superPayListener) {
            this.core = superSdkCore;
            this.info = payInfo;
            this.target = activity;
            this.tempPayListener = superPayListener;
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onSuccess(PayResponse payResponse) {
            JniLib1621566022.cV(new Object[]{this, payResponse, Integer.valueOf(956)});
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onError(int i, String str) {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(957)});
        }
    }

    /**
     * Dialog click handler that keeps the error code and message from
     * PayResponseCallback.onError-style data, together with that callback.
     */
    public static class PayErrorDialogClick implements DialogInterface.OnClickListener {
        private final PayResponseCallback callback;
        private final int code;
        private final String message;

        PayErrorDialogClick(PayResponseCallback payResponseCallback, int i, String str) {
            this.callback = payResponseCallback;
            this.code = i;
            this.message = str;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(955)});
        }
    }

    /**
     * SuperPayListener bound to a PayResponseCallback; all three outcomes go to cV with their own
     * selectors instead of straight to the caller's listener.
     */
    public static class PayListenerAdapter implements SuperPayListener {
        private final PayResponseCallback callback;

        PayListenerAdapter(PayResponseCallback payResponseCallback) {
            this.callback = payResponseCallback;
        }

        @Override // cn.mibetia.supersdk.open.SuperPayListener
        public void onCancel() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(952)});
        }

        @Override // cn.mibetia.supersdk.open.SuperPayListener
        public void onComplete() {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(953)});
        }

        @Override // cn.mibetia.supersdk.open.SuperPayListener
        public void onFail(String str) {
            JniLib1621566022.cV(new Object[]{this, str, Integer.valueOf(954)});
        }
    }

    /**
     * Receives the CollectResponse or an error, together with the CollectInfo and Activity that
     * were sent.
     */
    public static class CollectCallback implements DataCallback<CollectResponse> {
        private final SuperSdkCore core;
        private final CollectInfo info;
        private final Activity target;

        CollectCallback(SuperSdkCore superSdkCore, CollectInfo collectInfo, Activity activity) {
            this.core = superSdkCore;
            this.info = collectInfo;
            this.target = activity;
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onSuccess(CollectResponse collectResponse) {
            JniLib1621566022.cV(new Object[]{this, collectResponse, Integer.valueOf(958)});
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onError(int i, String str) {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(959)});
        }
    }

    /**
     * Fields are package-private final, so tasks such as UnionLoginErrorTask and
     * UnionLoginSuccessTask read listener and target through this object.
     */
    static class UnionLoginCallback implements DataCallback<UserData> {
        final SuperSdkCore core;
        final SuperUnionLoginListener listener;
        final Activity target;

        UnionLoginCallback(SuperSdkCore superSdkCore, SuperUnionLoginListener superUnionLoginListener, Activity activity) {
            this.core = superSdkCore;
            this.listener = superUnionLoginListener;
            this.target = activity;
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onSuccess(UserData userData) {
            // Success does nothing but call handleUserData, so code that overrides or calls
            // handleUserData shares one path.
            handleUserData(userData);
        }

        /**
         * Public, so the UserData handling can be invoked directly as well as through onSuccess.
         */
        public void handleUserData(UserData userData) {
            JniLib1621566022.cV(new Object[]{this, userData, Integer.valueOf(947)});
        }

        @Override // cn.mibetia.supersdk.callback.DataCallback
        public void onError(int i, String str) {
            JniLib1621566022.cV(new Object[]{this, Integer.valueOf(i), str, Integer.valueOf(948)});
        }
    }

    /**
     * Reports a union-login error using only its numeric code.
     */
    static class UnionLoginErrorTask implements Runnable {
        private final int code;
        private final UnionLoginCallback callback;

        UnionLoginErrorTask(UnionLoginCallback unionLoginCallback, int i) {
            this.callback = unionLoginCallback;
            this.code = i;
        }

        @Override
        public void run() {
            // The code becomes its decimal text; for example, a code of -3 is reported as "-3".
            this.callback.listener.onFail(String.valueOf(this.code));
        }
    }

    /**
     * Click handler for a pay confirmation that keeps a message and the pay listener.
     */
    static class PayConfirmDialogClick implements DialogInterface.OnClickListener {
        private final String message;
        private final SuperPayListener payListener;
        private final SuperSdkCore core;

        PayConfirmDialogClick(SuperSdkCore superSdkCore, String str, SuperPayListener superPayListener) {
            this.core = superSdkCore;
            this.message = str;
            this.payListener = superPayListener;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(949)});
        }
    }

    /**
     * Delivers the SuperLogin to the union-login listener held by the callback.
     */
    static class UnionLoginSuccessTask implements Runnable {
        private final UnionLoginCallback callback;
        private final SuperLogin login;

        UnionLoginSuccessTask(UnionLoginCallback unionLoginCallback, SuperLogin superLogin) {
            this.callback = unionLoginCallback;
            this.login = superLogin;
        }

        @Override
        public void run() {
            this.callback.listener.onSuccess(this.login);
        }
    }

    /**
     * Holds only the UnionLoginCallback; UnionLoginFailTask reaches the listener and Activity
     * through this holder.
     */
    public static class UnionLoginFailDialogClick implements DialogInterface.OnClickListener {
        private final UnionLoginCallback callback;

        UnionLoginFailDialogClick(UnionLoginCallback unionLoginCallback) {
            this.callback = unionLoginCallback;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int i) {
            JniLib1621566022.cV(new Object[]{this, dialogInterface, Integer.valueOf(i), Integer.valueOf(946)});
        }
    }

    /**
     * Reaches the listener by way of dialogClick.callback.listener.
     */
    static class UnionLoginFailTask implements Runnable {
        private final UnionLoginFailDialogClick dialogClick;

        UnionLoginFailTask(UnionLoginFailDialogClick unionLoginFailDialogClick) {
            this.dialogClick = unionLoginFailDialogClick;
        }

        @Override
        public void run() {
            // Uses the callback's captured Activity as the Context for the super_union_login_fail
            // resource, not ContextHolder's context.
            this.dialogClick.callback.listener.onFail(ResourceUtil.getString(this.dialogClick.callback.target, "super_union_login_fail"));
        }
    }

    @Override
    public void commonApi1(Object... objArr) {
        // The log string is built before LogUtil2.d is called, whether or not that level is
        // printed. Arrays.toString gives "[]" for no arguments and "null" for a null array, so
        // building the message itself never throws.
        LogUtil2.d(TAG, "SuperSDK commonApi1: objects = [" + Arrays.toString(objArr) + "]");
        // The same varargs array is passed on unchanged; a null adapter throws
        // NullPointerException here, after the log line has been written.
        getChannelAdapter().commonApi1(objArr);
    }

    @Override
    public void commonApi2(Object... objArr) {
        // Same pattern as commonApi1, with the adapter's commonApi2.
        LogUtil2.d(TAG, "SuperSDK commonApi2: objects = [" + Arrays.toString(objArr) + "]");
        getChannelAdapter().commonApi2(objArr);
    }

    @Override
    public Object commonApi3(Context context, Object... objArr) {
        // A null context is printed as "null" by string concatenation.
        LogUtil2.d(TAG, "SuperSDK commonApi3: ctx = [" + context + "], objects = [" + Arrays.toString(objArr) + "]");
        // The adapter's return value is passed back unchanged, including null.
        return getChannelAdapter().commonApi3(context, objArr);
    }

    @Override
    public void commonApi4(Context context, SimpleCallback simpleCallback, Object... objArr) {
        // The callback is printed with its toString, or as "null".
        LogUtil2.d(TAG, "SuperSDK commonApi4: ctx = [" + context + "], callback = [" + simpleCallback + "], objects = [" + Arrays.toString(objArr) + "]");
        // The callback goes to the adapter unchanged, so any results reach the caller through it.
        getChannelAdapter().commonApi4(context, simpleCallback, objArr);
    }

    @Override
    public Object commonApi5(Context context, Object... objArr) {
        // Same shape as commonApi3, but routed to the adapter's commonApi5.
        LogUtil2.d(TAG, "SuperSDK commonApi5: ctx = [" + context + "], objects = [" + Arrays.toString(objArr) + "]");
        // The adapter's result is returned as an untyped Object.
        return getChannelAdapter().commonApi5(context, objArr);
    }

    @Override
    public void commonApi6(Context context, Callback callback, Object... objArr) {
        // Like commonApi4, but the callback is the raw Callback type.
        LogUtil2.d(TAG, "SuperSDK commonApi6: ctx = [" + context + "], callback = [" + callback + "], objects = [" + Arrays.toString(objArr) + "]");
        // Forwards the context, callback and arguments in the same order they arrived.
        getChannelAdapter().commonApi6(context, callback, objArr);
    }
}
