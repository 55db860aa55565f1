/*
 * onCreate makes the window full-screen and wires the back, send and bind buttons to onClick.
 * onClick drops fast repeat taps, hides the keyboard and dispatches. sendCode and bindPhone both
 * validate the phone through readPhone first, then show a loading indicator and call PayLogic with
 * data from UserSession's current login. On failure the callbacks hide the loading and toast the
 * server's message, and only a successful bind closes the screen.
 */
package com.cw.platform.activity;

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
import com.cw.platform.util.StringUtils;

/**
 * 绑定手机 (from the user centre): the server sends a code to the phone, the user types it and
 * binds. PayLogic marks the login bound; the centre, shown again, reads the bound state anew.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private View sendButton;
    private View bindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws, so
        // these steps must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResource("cw_layout_activity_bind_phone"));

        backButton = findViewByName("cw_bind_phone_back_btn");
        phoneEdit = (EditText) findViewByName("cw_bind_phone_et");
        codeEdit = (EditText) findViewByName("cw_bind_code_et");
        sendButton = findViewByName("cw_bind_send_btn");
        bindButton = findViewByName("cw_bind_submit_btn");
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before anything else, so a double tap cannot send two
        // requests.
        if (ClickUtil.isFastClick()) {
            return;
        }
        hideKeyboard();
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(sendButton)) {
            sendCode();
        } else if (v.equals(bindButton)) {
            bindPhone();
        }
    }

    /** 手机号: 11位数字 */
    private String readPhone() {
        String phone = phoneEdit.getText().toString().trim();
        // matches requires the whole trimmed text to be exactly 11 digits: 12345678901 passes,
        // while 1234567890 (ten digits) or 123-4567-8901 fails.
        if (!phone.matches("\\d{11}")) {
            showToast("请输入正确的手机号");
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = readPhone();
        // readPhone has already shown the reason, so a null result ends here without a request.
        if (phone == null) {
            return;
        }
        showLoading("正在发送验证码...");
        // The request carries the logged-in username and the typed phone. Success only shows a
        // toast, because the user still has to type the code.
        PayLogic.sendValidateCode(this, UserSession.getLoginInfo(this).getUsername(), phone,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        hideLoading();
                        showToast("验证码已发送,请注意查收.");
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
    }

    private void bindPhone() {
        String phone = readPhone();
        if (phone == null) {
            return;
        }
        // The code is checked only for emptiness after trimming; its format is left to the server.
        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        ResponseLogin login = UserSession.getLoginInfo(this);
        showLoading("正在绑定...");
        // Binding sends the current login's uid and token together with the phone and the code.
        PayLogic.bindPhone(this, login.getUid(), login.getToken(), phone, code, new ResponseCallback() {

            @Override
            public void onSuccess(BaseResponse response) {
                showToast("绑定手机成功.");
                // Success closes through hideLoadingAndClose, while failure only hides the loading
                // and keeps the form open for another try.
                hideLoadingAndClose();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }
}
