/*
 * On startup, reads an app id and key from manifest metadata, lower-cases them, and sets up
 * GDTAction only when both are non-empty. It first asks for the phone-state permission through
 * SuperSdkUtil. It then calls GDTAction.init with the two values, and that call runs whatever the
 * permission outcome is. The static flag gdt_adv_onoff becomes true only inside the permission
 * callback, and only when the permission is granted.
 */
package cn.mibetia.supersdk.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.channel.UI.StringUtil;
import cn.mibetia.supersdk.channel.open.SuperSdkUtil;
import cn.mibetia.supersdk.util.permission.IPermissionRequestCallback;
import cn.mibetia.supersdk.util.permission.PermissionOps;

import com.qq.gdt.action.GDTAction;

/**
 * 广点通广告监测
 */
public class SpChannelApplication extends Application {

    public static String TAG = SpChannelApplication.class.getSimpleName();

    /**
     * Written only by the permission callback in init_gdt_adv, and only ever to true. No code here
     * sets it back to false.
     */
    public static boolean gdt_adv_onoff = false;//使能广点通上报功能

    @Override
    public void onCreate() {
        android.util.Log.i(TAG, "SpApplication onCreate--- ");
        super.onCreate();

        //init gdt adv action
        init_gdt_adv(this);
    }

    /**
     * 初始化广点通广告监测
     */
    private void init_gdt_adv(Context context) {
        android.util.Log.i(TAG, "MySpApplication init_gdt_adv in--- ");

        String gdt_adv_appid;
        String gdt_adv_appkey;
        {//get appid and appkey info
            String metaValue = ManifestInfo.getMetaValue(context, "GDT_ADV_APPID");
            // A null metadata value becomes an empty string. Any other value is lower-cased, so
            // "ABC" is stored as "abc".
            gdt_adv_appid = (metaValue != null) ? ((metaValue == "") ? "" : metaValue.toLowerCase()) : ("");

            metaValue = ManifestInfo.getMetaValue(context, "GDT_ADV_APPKEY");
            gdt_adv_appkey = (metaValue != null) ? ((metaValue == "") ? "" : metaValue.toLowerCase()) : ("");


            Log.i(TAG, "gdt_adv_appid = " + gdt_adv_appid);
            Log.i(TAG, "gdt_adv_appkey set = " + !StringUtil.isEmpty(gdt_adv_appkey));

            // If either value is empty, both the permission request and GDT init are skipped,
            // which leaves gdt_adv_onoff false.
            if (StringUtil.isEmpty(gdt_adv_appid) || StringUtil.isEmpty(gdt_adv_appkey))
                return;
        }

        Log.i(TAG, "application oncreate gdt ads upload !");

        // The callback only turns the flag on when the user grants the permission. A denial leaves
        // it false but does not stop GDTAction.init below.
        SuperSdkUtil.requestPermission(context,
                new PermissionOps("android.permission.READ_PHONE_STATE", null, null, null, false, false),
                new IPermissionRequestCallback() {
                    @Override
                    public void onFinished(String permission, boolean isPermit) {
                        if (isPermit) {
                            Log.i(TAG, "application user permiss");
                            gdt_adv_onoff = true;
                        }
                    }
                });

        Log.i(TAG, "gdt init");
        //广告 SDK 初始化
        GDTAction.init(context, gdt_adv_appid, gdt_adv_appkey);

    }

}
