package cn.mibetia.supersdk.channel.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.mibetia.supersdk.core2.SuperSdkCore;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

/**
 * The channel's bridge into the core.
 */
public class SuperSdkUtil {

    /**
     * The channel's latest login, kept before it goes to the union login.
     */
    private static SuperLogin channelLogin;

    public static void setLogin(Activity act, SuperLogin login) {
        channelLogin = login;
    }

    public static void unionLogin(Activity act, SuperLogin login, SuperUnionLoginListener listener) {
        SuperSdkCore.getInstance().unionLogin(act, login, listener);
    }

    /**
     * The core asks from an activity; a context that is not one (the Application) goes on as null.
     */
    public static void requestPermission(Context context, PermissionOps ops, IPermissionRequestCallback callback) {
        SuperSdkCore.getInstance().requestPermission(context instanceof Activity ? (Activity) context : null, ops, callback);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return SuperSdkCore.getInstance().isPermissionGranted(context, permission);
    }

    /**
     * Shows a dialog with one button that only that button closes.
     */
    public static void showOneBtnDialog(Activity act, String title, String message, String buttonText,
            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener)
                .show();
    }
}
