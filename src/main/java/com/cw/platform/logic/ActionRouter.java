/*
 * Decides from the init info's verify type and the login's verify status whether the ID
 * verification screen must run before continuing. When it must, the listener is kept in a static
 * field for that screen to fetch, and the screen is started by class name in a new task. Otherwise
 * the listener is called at once with 0.
 */
package com.cw.platform.logic;

import android.content.Context;
import android.content.Intent;

import com.cw.platform.open.CwCallbackListener;

/**
 * 实名认证关口: 登录完成或进入充值前调用. 需要认证时打开 VerifyIDActivity (can_skip, from_where),
 * 认证完成或跳过时由它回调保存的监听; 不需要时立即回调.
 */
public class ActionRouter {
    /** 认证页; 按名字启动, 本类不依赖界面类 */
    private static final String VERIFY_ACTIVITY = "com.cw.platform.activity.VerifyIDActivity";
    /** 需要认证且可跳过 */
    private static final int VERIFY_SKIPPABLE = 1;

    private static CwCallbackListener verifyListener;

    /**
     * @param fromWhere VerifyIDActivity.sourceCancel 等: 决定认证页按返回键时的处理
     */
    public static void route(Context ctx, int fromWhere, CwCallbackListener listener) {
        int verifyType = UserSession.getInitInfo(ctx).getVerifyType();
        boolean verified = UserSession.getLoginInfo(ctx).getVerifyStatus() == 1;
        if (verifyType == 0 || verified) {
            // A listener kept from an earlier route is dropped here too.
            verifyListener = null;
            listener.callback(0);
            return;
        }
        verifyListener = listener;
        Intent intent = new Intent().setClassName(ctx, VERIFY_ACTIVITY);
        intent.putExtra("can_skip", verifyType == VERIFY_SKIPPABLE);
        intent.putExtra("from_where", fromWhere);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** 认证完成或跳过时要回调的监听 */
    public static CwCallbackListener getVerifyListener() {
        return verifyListener;
    }
}
