/*
 * onCreate sets a full-screen window and wires back and submit, and onClick drops fast repeat
 * taps, hides the keyboard and dispatches. changePassword checks the three fields locally and
 * stops at the first failed rule with a toast. It then sends the uid and token of UserSession's
 * login, with the old and new passwords, through PayLogic. On success it clears the stored
 * password and shows a dialog whose button finishes the screen.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.util.ClickUtil;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;

/**
 * 修改密码 (from the user centre): the old password and the new one twice go to the server. The
 * remembered password is cleared afterwards, as after a reset.
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText renewPwdEdit;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResource("cw_layout_activity_change_pwd"));

        backButton = findViewByName("cw_change_pwd_back_btn");
        oldPwdEdit = (EditText) findViewByName("cw_change_pwd_old_et");
        newPwdEdit = (EditText) findViewByName("cw_change_pwd_new_et");
        renewPwdEdit = (EditText) findViewByName("cw_change_pwd_renew_et");
        submitButton = findViewByName("cw_change_pwd_submit_btn");
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        hideKeyboard();
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(submitButton)) {
            changePassword();
        }
    }

    private void changePassword() {
        // The passwords are not trimmed, so leading or trailing spaces count as characters and go
        // to the server as typed.
        String oldPassword = oldPwdEdit.getText().toString();
        String newPassword = newPwdEdit.getText().toString();
        String renewPassword = renewPwdEdit.getText().toString();
        // The rules run in a fixed order and the first failure wins: empty old, empty new, short
        // new, mismatch, then character range.
        if (StringUtils.isEmpty(oldPassword)) {
            showToast("原密码不能为空");
            return;
        }
        if (StringUtils.isEmpty(newPassword)) {
            showToast("新密码不能为空");
            return;
        }
        // Six characters is the minimum: "abc12" is rejected and "abc123" passes; no upper limit
        // is checked here.
        if (newPassword.length() < 6) {
            showToast("新密码不能小于6位.");
            return;
        }
        // The comparison is exact and case-sensitive. An empty confirmation fails it, since the
        // new password is already known to be non-empty.
        if (!newPassword.equals(renewPassword)) {
            showToast("输入密码不一致");
            return;
        }
        // Every char must be at most 255. "pass12é" passes (é is 233), while any Chinese character
        // fails.
        for (char c : newPassword.toCharArray()) {
            if (c > 255) {
                showToast("密码格式错误.");
                return;
            }
        }

        ResponseLogin login = UserSession.getLoginInfo(this);
        showLoading("正在修改密码...");
        PayLogic.changePassword(this, login.getUid(), login.getToken(), oldPassword, newPassword,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        hideLoading();
                        // Writing an empty string under "password" replaces the stored old
                        // password, so it is no longer kept.
                        SharedPrefs.getInstance(ChangePwdActivity.this).putString("password", "");
                        showAlertDialog(false, 0, "提示", "修改密码成功.", "确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the dialog's button closes the screen, so the user
                                        // sees the success message before leaving.
                                        finish();
                                    }
                                }, "", null);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // On failure the fields stay filled, so the user can correct them and
                        // submit again.
                        hideLoading();
                        showToast(msg);
                    }
                });
    }
}
