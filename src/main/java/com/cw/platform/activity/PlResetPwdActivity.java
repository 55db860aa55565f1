/*
 * Final step of password recovery: sets a new password for an account already verified by phone
 * code. The username, phone and validation code arrive as intent extras, and the screen finishes
 * when any is empty. The new password is checked with the same rules as registration: non-empty,
 * at least 6 chars, repeated identically, and only chars up to 255. It is then sent with the three
 * extras to PayLogic.resetPassword. On success the screen clears "phone_pwd_code", clears the
 * saved password when it belongs to this account and shows a dialog leading to the login screen;
 * back goes to the forget-password screen.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.ResetPwdView;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.model.BaseResponse;

public class PlResetPwdActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra keys the launching screen must fill; all three values are passed unchanged to
	 * resetPassword.
	 */
	public static final String INTENT_USERNAME_KEY = "intent_username";
	public static final String INTENT_PHONE_KEY = "intent_phone";
	public static final String INTENT_VALIDATE_CODE_KEY = "intent_validatecode";

	private ResetPwdView resetView;

	private String username;
	private String phone;
	private String validateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		resetView = new ResetPwdView(this);
		setContentView(resetView);
		resetView.getLeftBtn().setOnClickListener(this);
		resetView.getFinishBtn().setOnClickListener(this);

		readIntentExtras();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}

		username = intent.getStringExtra(INTENT_USERNAME_KEY);
		phone = intent.getStringExtra(INTENT_PHONE_KEY);
		validateCode = intent.getStringExtra(INTENT_VALIDATE_CODE_KEY);

		// A reset needs all three values, so any empty one closes the screen.
		if (StringUtils.isEmpty(username) || StringUtils.isEmpty(phone)
				|| StringUtils.isEmpty(validateCode)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();

		if (v.equals(resetView.getLeftBtn())) {
			// 返回验证页
			jumpTo(this, PlForgetPwdActivity.class);
		} else if (v.equals(resetView.getFinishBtn())) {
			submitNewPassword();
		}
	}

	private void submitNewPassword() {
		String newpassword = resetView.getNewPwdEt().getText().toString();
		String renewpassword = resetView.getRenewPwdEt().getText().toString();

		// Each failed check toasts and returns, so only the first problem is shown per tap.
		if (StringUtils.isEmpty(newpassword)) {
			showToast("新密码不能为空");
			return;
		}

		if (newpassword.length() < 6) {
			showToast("新密码不能小于6位.");
			return;
		}

		if (StringUtils.isEmpty(renewpassword)) {
			showToast("请重新输入密码");
			return;
		}

		// Only matching passwords reach the byte check, e.g. "abc123" passes, while any char above
		// 255, such as a Chinese character, is rejected.
		if (!newpassword.equals(renewpassword)) {
			showToast("输入密码不一致");
			return;
		} else {
			// 密码只允许单字节字符
			char[] arrChar = newpassword.toCharArray();
			for (char chr : arrChar) {
				if (chr > 255) {
					showToast("密码格式错误.");
					return;
				}
			}
		}

		showLoading(null);

		PayLogic.resetPassword(this, username, phone, validateCode, newpassword,
				new ResponseCallback() {

					@Override
					public void onSuccess(BaseResponse result) {
						hideLoading();
						// Preference updates and the dialog run on the UI thread, whatever thread
						// delivers the callback.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 重置密码成功，回到登陆界面
								SharedPrefs.getInstance(PlResetPwdActivity.this).putString(
										"phone_pwd_code", "");
								String saveAccount = SharedPrefs.getInstance(
										PlResetPwdActivity.this).getString("username",
										"");
								// The saved password is cleared only for the same account,
								// compared ignoring case, so a saved "Player01" matches a reset of
								// "player01".
								if (saveAccount.equalsIgnoreCase(username)) {
									SharedPrefs.getInstance(PlResetPwdActivity.this).putString(
											"password", "");
								}
								showAlertDialog(false, 0, "提示", "重置密码成功.", "确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Confirming the dialog leads to the login screen
												// rather than back to verification.
												jumpTo(PlResetPwdActivity.this,
														PlLoginActivity.class);

											}
										}, "", null);
							}
						});
					}

					@Override
					public void onFail(int resultCode, final String message) {
						hideLoading();
						showToast(message);
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press returns to the forget-password screen and is consumed; repeats
		// and other keys use default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			result = true;
			jumpTo(this, PlForgetPwdActivity.class);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return super.onTouchEvent(event);
	}
}
