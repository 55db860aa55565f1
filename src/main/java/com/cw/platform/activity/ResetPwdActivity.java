/*
 * Lets the user set a new password after a phone verification step. Username, phone and validation
 * code come from the launching Intent, and the two typed password fields are checked locally
 * before PayLogic.resetPassword is called. On success the stored credential prefs are rewritten
 * and a dialog closes the screen; on failure the server message is toasted. The left button and
 * the back key both return to ForgetPwdActivity and close this screen.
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
import com.cw.platform.util.ClickUtil;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.ResetPwdView;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.model.BaseResponse;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys read by readIntentExtras; an empty phone or validation code makes the
	 * activity finish, while username may be empty and is still sent with the reset request.
	 */
	public static final String KEY_USERNAME = "intent_username";
	public static final String KEY_PHONE = "intent_phone";
	public static final String KEY_VALIDATE_CODE = "intent_validatecode";

	private ResetPwdView resetPwdView;
	private String username;
	private String phone;
	private String validateCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示

		resetPwdView = new ResetPwdView(this);
		setContentView(resetPwdView);

		resetPwdView.getLeftBtn().setOnClickListener(this);
		resetPwdView.getFinishBtn().setOnClickListener(this);
		
		// Runs after the view and listeners are set up, so the fields it fills are only used
		// later, when the finish button is pressed.
		readIntentExtras();
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		}
		
		username = intent.getStringExtra(KEY_USERNAME);
		phone = intent.getStringExtra(KEY_PHONE);
		validateCode = intent.getStringExtra(KEY_VALIDATE_CODE);
		if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(validateCode)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// A click that ClickUtil reports as too fast is ignored entirely, including the keyboard
		// hide.
		if (!ClickUtil.isFastClick()) {
			hideKeyboard();
			// 点击忘记密码
			if (v.equals(resetPwdView.getLeftBtn())) {
				startActivity(new Intent(this, ForgetPwdActivity.class));
				finish();
			}
			// 点击完成
			else if (v.equals(resetPwdView.getFinishBtn())) {
				submitNewPassword();
			}
		}
	}
	
	private void submitNewPassword() {
		// Checks run in order and each failure toasts and returns, so only the first problem is
		// shown; for example "abc" stops at the six-character rule before the confirm field is
		// examined.
		String newpassword = resetPwdView.getNewPwdEt().getText().toString();
		String renewpassword = resetPwdView.getRenewPwdEt().getText().toString();
		
		// 验证新密码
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
		if (!newpassword.equals(renewpassword)) {
			showToast("输入密码不一致");
			return;
		}
		// Any character with a code above 255 is rejected: ASCII and Latin-1 characters pass,
		// while a CJK character fails.
		char[] pwds = newpassword.toCharArray();
		for (char c : pwds) {
			if (c > 255) {
				showToast("密码格式错误.");
				return;
			}
		}
		
		showLoading(null);
		PayLogic.resetPassword(this, username, phone, validateCode, newpassword, new ResponseCallback() {
			
			@Override
			public void onSuccess(BaseResponse response) {
				hideLoading();
				// The pref writes and the dialog are posted with runOnUiThread so they run on the
				// main thread whichever thread delivers the callback.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Leaves the phone stored under "username" with an empty stored password
						// and code.
						SharedPrefs.getInstance(ResetPwdActivity.this).putString("phone_pwd_code", "");
						SharedPrefs.getInstance(ResetPwdActivity.this).putString("username", phone);
						SharedPrefs.getInstance(ResetPwdActivity.this).putString("password", "");
						// The activity is only closed from the dialog's positive button.
						showAlertDialog(false, 0, "提示", "重置密码成功.", "确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, "", null);
					}
				});
			}
			
			@Override
			public void onFail(int errorCode, String msg) {
				hideLoading();
				// The failure message is shown exactly as the callback supplies it.
				showToast(msg);
			}
		});
	}

	/** 屏蔽返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so key repeats from a held back key
		// fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			startActivity(new Intent(this, ForgetPwdActivity.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 隐藏键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touching outside the input views hides the keyboard; super's result is returned, so
		// normal touch handling is kept.
		hideKeyboard();
		return super.onTouchEvent(event);
	}

}
