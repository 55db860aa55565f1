/*
 * A channel plug-in subclasses this, and SuperThirdSdk.getInstance hands out such an instance.
 * Most methods copy a SuperSdkApi method's name and parameter types, so a call on the game-facing
 * API can be passed straight through. Four isHas* queries sit beside the four feature entry points
 * of matching names (enterPlatform, enterShareBoardView, switchAccount, entryThirdNearbyUser). Of
 * SuperSdkApi's six commonApi entries, only the two without a Context are declared here.
 */
package cn.mibetia.supersdk.channel.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;

/**
 * What a channel plug-in gives the core.
 */
public abstract class SdkOfThirdPartner {

    /**
     * getThirdPartnerId and getThirdPartnerName identify the channel itself; SuperSdkApi has no
     * methods of these names.
     */
    public abstract int getThirdPartnerId();

    public abstract String getThirdPartnerName();

    public abstract void collectData(Activity act, CollectInfo collectInfo);

    public abstract void enterPlatform(Activity act);

    public abstract void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener);

    /**
     * The third argument is named uri here but content in SuperSdkApi.enterShareBoardView; it is
     * the same String position.
     */
    public abstract void enterShareBoardView(Context ctx, int shareType, String uri, SuperShareListener listener);

    public abstract void exit(Activity act);

    public abstract boolean isHasPlatform();

    public abstract boolean isHasShareBoard();

    public abstract boolean isHasSwitchAccount();

    public abstract boolean isHasThirdNearbyUser();

    public abstract void init(Activity act, InitInfo initInfo, SuperInitListener listener);

    public abstract void login(Activity act, SuperLoginListener listener);

    public abstract void logout(Activity act, SuperLogoutListener listener);

    /**
     * The lifecycle methods take a Context rather than an Activity, matching SuperSdkApi's
     * lifecycle calls.
     */
    public abstract void onCreate(Context ctx);

    public abstract void onDestroy(Context ctx);

    public abstract void onNewIntent(Context ctx, Intent intent);

    public abstract void onPause(Context ctx);

    public abstract void onRestart(Context ctx);

    public abstract void onResume(Context ctx);

    public abstract void onStart(Context ctx);

    public abstract void onStop(Context ctx);

    /**
     * Takes no Context, like SuperSdkApi.onActivityResult.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * needEwRoleInfo and isSupportFloat are boolean queries with no SuperSdkApi method of the same
     * name.
     */
    public abstract boolean needEwRoleInfo();

    public abstract void commonApi1(Object... objects);

    public abstract void commonApi2(Object... objects);

    public abstract void pay(Activity act, PayInfo payInfo, SuperPayListener listener);

    public abstract void setQQSharePic(String pic);

    public abstract void setSharePic(Bitmap bitmap);

    public abstract void setShareContent(String content);

    public abstract void registerShareShake(Context ctx, int shareType, String content, SuperShareListener listener);

    public abstract void unregisterShareShake(Context ctx);

    public abstract void switchAccount(Activity act);

    public abstract boolean isSupportFloat();
}
