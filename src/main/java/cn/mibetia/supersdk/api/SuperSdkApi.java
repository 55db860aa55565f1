/*
 * Declares every call the game makes into the SDK: setup and account flow (init, login, logout,
 * switchAccount, exit), Activity lifecycle forwarding, payment, sharing, role binding and rewards,
 * reward video, runtime permissions, and six untyped commonApi entries. Each method either returns
 * a boolean, String, int or Object directly or takes a listener or callback parameter. Most
 * methods share a name and parameter types with SdkOfThirdPartner's abstract methods, and the six
 * commonApi methods have exactly ChannelAdapter's signatures.
 */
package cn.mibetia.supersdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.open.BonusConfig;
import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.open.SuperCheckBindValidListener;
import cn.mibetia.supersdk.open.SuperInitListener;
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
import cn.mibetia.supersdk.util.permission.IMultiplePermissionsRequestCallback;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import java.util.List;

/**
 * What the Super SDK offers the game; SuperSdkCore implements it.
 */
public interface SuperSdkApi {

    void bindRole(Activity activity, SuperRoleBindInfo info, SuperRoleBindListener listener);

    void checkAuthReward(Activity activity, String roleId, String serverId, SuperRewardListener listener);

    void checkBindReward(Activity activity, String roleId, String serverId, SuperRewardListener listener);

    void checkBindValid(Activity activity, SuperRoleBindInfo info, SuperCheckBindValidListener listener);

    /**
     * The only method here whose callback is typed with Boolean; it takes no Context or Activity.
     */
    void checkPrivacy(SimpleCallback<Boolean> callback);

    void collectData(Activity activity, CollectInfo collectInfo);

    boolean enableReward(Context context);

    void enterPlatform(Activity activity);

    void enterShareBoardView(Context context, int shareType, String content, SuperShareListener listener);

    void entryThirdNearbyUser(Context context, SuperNearbyUserListener listener);

    void exit(Activity activity);

    String getAppId(Context context);

    String getInitAreaId();

    String getOAID(Context context);

    int getSDKVersion();

    String getSdkUUID();

    int getTpUid();

    /**
     * Same parameter list as SdkOfThirdPartner.init, including the SuperInitListener type.
     */
    void init(Activity activity, InitInfo initInfo, SuperInitListener listener);

    boolean isHasPlatform();

    boolean isHasShareBoard();

    boolean isHasSwitchAccount();

    boolean isHasThirdNearbyUser();

    /**
     * SuperSdkUtil.isPermissionGranted forwards to this method unchanged, so the channel sees
     * whatever answer the implementation gives.
     */
    boolean isPermissionGranted(Context context, String permission);

    boolean isRewardVideoLoaded(Context context, String codeId);

    void loadRewardVideo(Activity activity, String codeId, boolean show, SuperRewardVideoListener listener);

    void login(Activity activity, SuperLoginListener listener);

    void logout(Activity activity, SuperLogoutListener listener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate(Context context);

    void onDestroy(Context context);

    void onNewIntent(Context context, Intent intent);

    void onPause(Context context);

    /**
     * Takes Activity.onRequestPermissionsResult's arguments plus the activity; SdkOfThirdPartner
     * declares no method of this name.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Context context);

    void onResume(Context context);

    void onStart(Context context);

    void onStop(Context context);

    /**
     * Takes no Context, unlike onCreate through onStop, and SdkOfThirdPartner declares no matching
     * method.
     */
    void onWindowFocusChanged(boolean hasFocus);

    void pay(Activity activity, PayInfo payInfo, SuperPayListener listener);

    void queryRoleIsBind(Context context, SuperRoleBindInfo info, SuperQueryRoleBindDataListener listener);

    void registerShareShake(Context context, int shareType, String content, SuperShareListener listener);

    /**
     * SuperSdkUtil.requestPermission passes null as the activity whenever its Context is not an
     * Activity, so an implementation must expect a null activity here.
     */
    void requestPermission(Activity activity, PermissionOps ops, IPermissionRequestCallback callback);

    /**
     * Batch form of requestPermission: a List of PermissionOps with a single
     * IMultiplePermissionsRequestCallback for all of them.
     */
    void requestPermissions(Activity activity, List<PermissionOps> ops, IMultiplePermissionsRequestCallback callback);

    void setQQSharePic(String pic);

    void setShareContent(String content);

    void setSharePic(Bitmap bitmap);

    void showBonusPoints(Activity activity, BonusConfig config);

    void showRewardVideo(Activity activity, String codeId, SuperRewardVideoListener listener);

    void switchAccount(Activity activity);

    void unregisterShareShake(Context context);

    void updateRoleData(Activity activity, CollectInfo collectInfo);

    /**
     * commonApi1 and commonApi2 take only varargs and return nothing; SdkOfThirdPartner declares
     * both with the same shape.
     */
    void commonApi1(Object... objects);

    void commonApi2(Object... objects);

    /**
     * commonApi3 and commonApi5 are the only two entries that return a value, as a plain Object
     * the caller must cast.
     */
    Object commonApi3(Context context, Object... objects);

    /**
     * Uses the raw SimpleCallback type, while commonApi6 takes a raw Callback.
     */
    void commonApi4(Context context, SimpleCallback callback, Object... objects);

    Object commonApi5(Context context, Object... objects);

    void commonApi6(Context context, Callback callback, Object... objects);
}
