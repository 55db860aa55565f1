/*
 * Registration screen with two paths: a manual account/password form and a one-tap quick
 * registration whose credentials come from the server. The manual path validates input locally,
 * then calls PayLogic.register. On a ResponseLogin result it records the username in SharedPrefs,
 * stores the password only if "isSave" is set, renames the cached login in UserSession and fires a
 * refresh event. The quick path keeps the generated username and password in fields so they
 * survive recreation, shows them in a dialog, then routes through ActionRouter before caching a
 * ResponseLogin, notifying the platform login listener and finishing. The back button and back key
 * return to the login screen.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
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
import com.cw.platform.view.RegisterView;
import com.cw.platform.logic.ActionRouter;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.QuickRegisterResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwPlatform;

/**
 * 注册页面
 */
public class PlRegisterActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Bundle keys for the quick-registration username and password, written in onSaveInstanceState
	 * and read back in onCreate.
	 */
	public static final String SAVE_USERNAME_KEY = "save_username";
	public static final String SAVE_PWD_KEY = "save_pwd";

	private RegisterView registerView;

	/**
	 * Set only by a successful quick registration or by restored state; manual registration reads
	 * the form into locals instead.
	 */
	private String username;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws, so it
		// stays ahead of the view setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The bundle is null on first launch; after recreation it carries whatever
		// onSaveInstanceState stored, possibly nulls.
		if (savedInstanceState != null) {
			username = savedInstanceState.getString(SAVE_USERNAME_KEY);
			password = savedInstanceState.getString(SAVE_PWD_KEY);
		}

		registerView = new RegisterView(this);
		setContentView(registerView);

		bindListeners();
	}

	private void bindListeners() {
		registerView.getBackBtn().setOnClickListener(this);
		registerView.getQuickRegisterBtn().setOnClickListener(this);
		registerView.getSubmitBtn().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();

		// The clicked view is compared with each of the three buttons, so clicks from any other
		// view do nothing.
		if (v.equals(registerView.getBackBtn())) {
			// 重新回到登陆界面
			jumpTo(this, PlLoginActivity.class);
		} else if (v.equals(registerView.getQuickRegisterBtn())) {
			// 快速注册
			quickRegister();
		} else if (v.equals(registerView.getSubmitBtn())) {
			// 注册
			registerAccount();
		}
	}

	private void registerAccount() {
		final String username = registerView.getAccountEt().getText()
				.toString();
		final String pwd = registerView.getPwdEt().getText().toString();
		String repwd = registerView.getRepwdEt().getText().toString();

		// validateRegisterInput shows its own toast on failure, so this method only needs to
		// return.
		if (!validateRegisterInput(username, pwd, repwd)) {
			return;
		}

		showLoading("正在注册...");
		PayLogic.register(this, username, pwd, new ResponseCallback() {

			@Override
			public void onSuccess(BaseResponse result) {
				hideLoading();

				// A success result of any other type only hides the loading indicator; nothing is
				// stored.
				if (result instanceof ResponseLogin) {
					SharedPrefs.getInstance(PlRegisterActivity.this).putBoolean(
							"tip_bind_phone", false);
					SharedPrefs.getInstance(PlRegisterActivity.this).putString("username",
							username);
					// The username is always stored, but the password only when the "isSave" flag
					// is already true.
					if (SharedPrefs.getInstance(PlRegisterActivity.this).getBoolean("isSave",
							false)) {// 保存密码
						SharedPrefs.getInstance(PlRegisterActivity.this).putString("password", pwd);
					}
					// The cached login object is kept and only its username is changed before it
					// is saved back.
					ResponseLogin wePlayLogin = UserSession
							.getLoginInfo(PlRegisterActivity.this);
					wePlayLogin.setUsername(username);
					UserSession.saveLoginInfo(PlRegisterActivity.this, wePlayLogin);

					// 更新界面
					RefreshEventManager
							.notifyRefresh(RefreshEventManager.RefreshType.tab_log_change);
				}
			}

			@Override
			public void onFail(int resultCode, final String message) {
				hideLoading();
				showToast(message);
			}
		});
	}

	private void quickRegister() {
		showLoading(null);
		PayLogic.quickRegister(this, new ResponseCallback() {

			@Override
			public void onSuccess(final BaseResponse result) {
				hideLoading();

				if (result instanceof QuickRegisterResponse) {
					final QuickRegisterResponse quickRegister = (QuickRegisterResponse) result;
					// Written to fields, not locals, so the dialog text and onSaveInstanceState
					// both see the generated credentials.
					username = quickRegister.getUsername();
					password = quickRegister.getPassword();

					SharedPrefs.getInstance(PlRegisterActivity.this).putBoolean(
							"tip_bind_phone", false);
					SharedPrefs.getInstance(PlRegisterActivity.this).putString("username",
							username);
					if (SharedPrefs.getInstance(PlRegisterActivity.this).getBoolean("isSave",
							false)) {// 保存密码
						SharedPrefs.getInstance(PlRegisterActivity.this).putString("password",
								password);
					}

					// runOnUiThread makes sure the dialog is shown on the UI thread, whatever
					// thread delivers the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String content = "你的账号为："
									+ username
									+ "\n"
									+ "你的密码为："
									+ password
									+ "\n\n"
									+ "请保存好您的账号和密码";
							// The positive button is the only one given a listener; the second
							// label is empty and its listener null, so continuing requires
							// "完成并登录".
							showAlertDialog(false, 0, "提示", content, "完成并登录",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

											// 注册成功，前往登陆
											completeQuickRegister(quickRegister);
										}
									}, "", null);
						}
					});

				}
			}

			@Override
			public void onFail(int resultCode, String message) {
				hideLoading();
				showToast(message);
			}

		});
	}

	// 验证成功，去完成注册和登陆
	private void completeQuickRegister(
			final QuickRegisterResponse quickRegister) {
		// Login only completes when ActionRouter invokes this callback; the code it passes is
		// ignored, so any result leads to login.
		ActionRouter.route(this, VerifyIDActivity.sourceCancel, new CwCallbackListener() {

			@Override
			public void callback(int code) {
				loginWithRegisteredAccount(quickRegister);
			}
		});
	}

	// 登录
	private void loginWithRegisteredAccount(
			QuickRegisterResponse quickRegister) {
		// Copies the quick-register response into a ResponseLogin; auto-login is forced off and
		// the type fixed to chuangwan, while the other fields come straight from the response.
		ResponseLogin responseWePlayLogin = new ResponseLogin();
		responseWePlayLogin.setUid(quickRegister.getUid());
		responseWePlayLogin.setSessionId(quickRegister.getSessionId());
		responseWePlayLogin.setToken(quickRegister.getAccessToken());
		responseWePlayLogin.setRefreshToken(quickRegister.getRefreshToken());
		responseWePlayLogin.setAutoLogin(false);
		responseWePlayLogin.setNickname(quickRegister.getNickname());
		responseWePlayLogin.setPhone(quickRegister.getPhone());
		responseWePlayLogin.setOpenId(quickRegister.getOpenId());
		responseWePlayLogin.setTimestamp(quickRegister.getTimestamp());
		responseWePlayLogin.setSign(quickRegister.getSign());
		responseWePlayLogin.setUsername(quickRegister.getUsername());

		responseWePlayLogin.setType(ResponseLogin.Type.chuangwan);

		responseWePlayLogin.setRealName(quickRegister.getRealName());
		responseWePlayLogin.setIdCardNo(quickRegister.getIdCardNo());
		responseWePlayLogin.setVerifyStatus(quickRegister.getVerifyState());

		// 本地缓存
		UserSession.saveLoginInfo(this, responseWePlayLogin);

		// 完成登陆回调处理
		if (CwPlatform.getInstance().getLoginListener() != null) {
			// Only openId, token and username reach the platform listener; this step is skipped
			// when no listener is registered.
			CwLogin cwLogin = new CwLogin();

			cwLogin.setOpenId(responseWePlayLogin.getOpenId());
			cwLogin.setToken(responseWePlayLogin.getToken());
			cwLogin.setUsername(responseWePlayLogin.getUsername());

			CwPlatform.getInstance().getLoginListener().callback(cwLogin);
		}

		// The screen closes whether or not a listener was notified.
		finish();
	}

	/**
	 * Checks run in order and only the first failure is reported, e.g. username "abc" with an
	 * empty password yields only the short-account message. Lengths count UTF-16 chars.
	 */
	private boolean validateRegisterInput(String username, String pwd,
			String repwd) {
		boolean result = true;
		String errorMsg = "";

		if (StringUtils.isEmpty(username)) {
			result = false;
			errorMsg = "账号不能为空.";
		} else if (username.length() < 6) {
			result = false;
			errorMsg = "账号不能小于6位.";
		} else if (StringUtils.isEmpty(pwd)) {
			result = false;
			errorMsg = "密码不能为空.";
		} else if (pwd.length() < 6) {
			result = false;
			errorMsg = "密码不能小于6位.";
		} else if (StringUtils.isEmpty(repwd)) {
			result = false;
			errorMsg = "请重复输入密码.";
		} else if (!pwd.equals(repwd)) {
			result = false;
			errorMsg = "重复密码不一致.";
		}

		// The character check runs only after every other check passed; any char above 255
		// rejects, so "abcdef" passes, "pässwd" passes (ä is 228), but a password containing
		// Chinese characters fails.
		if (result) {
			// 密码只允许单字节字符
			char[] arrChar = pwd.toCharArray();
			for (char chr : arrChar) {
				if (chr > 255) {
					result = false;
					errorMsg = "密码格式错误.";
					break;
				}
			}
		}

		if (!result) {
			showToast(errorMsg);
		}

		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These may be null when no quick registration has happened, and they are restored as
		// null.
		outState.putString(SAVE_USERNAME_KEY, username);
		outState.putString(SAVE_PWD_KEY, password);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press (repeat count 0) goes to the login screen and is consumed;
		// auto-repeats and other keys get default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
			result = true;

			jumpTo(this, PlLoginActivity.class);

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity dismisses the soft keyboard.
		hideKeyboard();
		return super.onTouchEvent(event);
	}
}
