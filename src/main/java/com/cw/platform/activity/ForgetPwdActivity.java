/*
 * Runs the first step of a password reset. Account and phone fields are filled from saved
 * preferences, and the send button asks PayLogic to send a verification code for that account and
 * phone. The next button checks all three fields before passing them as extras to the screen
 * nextScreen returns. The phone is written under CODE_PHONE_KEY only after the server accepts a
 * send, so a failed request leaves the earlier phone in place. A subclass changes only the next
 * screen and keeps the same layout, checks and extras.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.util.ClickUtil;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;

/**
 * 找回密码: the user gives the account and its bound phone, has a code sent to the phone, types
 * it, and goes on to ResetPwdActivity (from PlForgetPwdActivity: PlResetPwdActivity), which sends
 * the code with the new password. The phone a code was last sent to is kept (pref phone_pwd_code,
 * cleared by the reset screen after a reset), so coming back here from it keeps it filled in.
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written only after a successful send, and read back in onCreate to prefill the phone field.
     */
    private static final String CODE_PHONE_KEY = "phone_pwd_code";

    private Button backButton;
    private EditText accountEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button sendButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResource("cw_layout_activity_forget_pwd"));

        backButton = (Button) findViewByName("cw_forget_back_btn");
        accountEdit = (EditText) findViewByName("cw_forget_account_et");
        phoneEdit = (EditText) findViewByName("cw_forget_phone_et");
        codeEdit = (EditText) findViewByName("cw_forget_code_et");
        sendButton = (Button) findViewByName("cw_forget_send_btn");
        nextButton = (Button) findViewByName("cw_forget_next_btn");

        // The empty default means a first visit shows blank fields rather than null text.
        accountEdit.setText(SharedPrefs.getInstance(this).getString("username", ""));
        phoneEdit.setText(SharedPrefs.getInstance(this).getString(CODE_PHONE_KEY, ""));

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isFastClick flags are dropped before the keyboard is hidden or any
        // request starts, so a double tap on send does not fire two code requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        hideKeyboard();
        // Views are compared with the three buttons kept from onCreate; any other view reaching
        // this listener only hides the keyboard.
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(sendButton)) {
            sendCode();
        } else if (v.equals(nextButton)) {
            openResetPassword();
        }
    }

    private void sendCode() {
        // Both values are trimmed, so input of only spaces counts as empty for the checks below
        // and surrounding spaces never reach the server.
        final String username = accountEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            showToast("账号不能为空");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }

        // The indicator is hidden on both callback paths, so each send ends with it closed whether
        // the server accepts or rejects the request.
        showLoading("正在发送验证码...");
        PayLogic.sendValidateCode(this, username, phone, new ResponseCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                hideLoading();
                // The phone saved is the one captured when the send started, not the field's
                // current text, so edits made while waiting do not change what is remembered.
                SharedPrefs.getInstance(ForgetPwdActivity.this).putString(CODE_PHONE_KEY, phone);
                showToast("验证码已发送,请注意查收.");
            }

            @Override
            public void onFail(int errorCode, String msg) {
                hideLoading();
                // The server's message is shown as it is, and the remembered phone stays
                // unchanged.
                showToast(msg);
            }
        });
    }

    private void openResetPassword() {
        String username = accountEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Only presence is checked here; no format or length check is made on the code before it
        // is passed on.
        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            showToast("账号不能为空");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }

        // nextScreen picks the target, so a subclass can swap in another reset screen while these
        // three extras stay the same.
        Intent intent = new Intent(this, nextScreen());
        intent.putExtra(ResetPwdActivity.KEY_USERNAME, username);
        intent.putExtra(ResetPwdActivity.KEY_PHONE, phone);
        intent.putExtra(ResetPwdActivity.KEY_VALIDATE_CODE, code);
        startActivity(intent);
        // This screen closes once the next one starts, so going back from there does not return to
        // this instance.
        finish();
    }

    /** 下一步: 设置新密码的界面 */
    protected Class<? extends Activity> nextScreen() {
        return ResetPwdActivity.class;
    }
}
