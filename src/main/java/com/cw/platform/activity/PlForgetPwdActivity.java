package com.cw.platform.activity;

import android.app.Activity;

/** 平台的找回密码: ForgetPwdActivity's screen and checks, going on to PlResetPwdActivity. */
public class PlForgetPwdActivity extends ForgetPwdActivity {

    @Override
    protected Class<? extends Activity> nextScreen() {
        return PlResetPwdActivity.class;
    }
}
