/*
 * Small device helpers: hand an APK to the system installer, test for a connection through
 * NetworkUtil, and check that external storage is mounted.
 */
package com.cw.platform.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 设备和应用工具.
 */
public class AppUtil {

    /** 交给系统安装器安装APK */
    public static void installApk(Context ctx, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
        // context, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }

    /** 是否有可用的网络连接 */
    public static boolean isNetworkAvailable(Context ctx) {
        // getNetworkType returns -1 when there is no connected network, so any other value counts
        // as available.
        return NetworkUtil.getNetworkType(ctx) != -1;
    }

    /** SD卡是否已挂载 */
    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
