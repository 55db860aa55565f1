/*
 * Asks the user for a real name and an ID number and sends them for identity verification. Launch
 * extras decide whether the close button shows (canSkipKey) and what back reports to the platform
 * listeners (fromWhereKey). Submitting checks that both fields are filled and then calls
 * PayLogic.verifyIdentity. On success the stored login is marked verified, the verify listener
 * gets 0 and the screen closes. On failure the server's message is shown. Both launch values are
 * saved and restored across recreation.
 */
package com.cw.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.util.ClickUtil;
import com.cw.platform.util.StringUtils;
import com.cw.platform.logic.ActionRouter;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;

public class VerifyIDActivity extends BaseActivity implements View.OnClickListener {
	public static final String canSkipKey = "can_skip";
	public static final String fromWhereKey = "from_where";

	/**
	 * Values for fromWhereKey. They choose which listener onBackPressed notifies and whether
	 * onCloseClicked notifies the verify listener.
	 */
	public static final int sourceCancel = 0;
	public static final int sourceExit = 1;
	public static final int sourcePay = 2;
	public static final int sourceOther = 3;

	private TextView closeButton;
	private Button backButton;
	private EditText nameEdit;
	private EditText idEdit;
	private Button submitButton;

	private boolean canSkip;
	private int fromWhere;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getLayoutResource("cw_layout_activity_verify_id"));

		readIntentState(savedInstanceState);

		initViews();

		updateCloseButton();
	}

	private void readIntentState(Bundle savedInstanceState) {
		// Defaults first, then the intent extras, then saved state. Whichever comes later wins, so
		// after recreation the saved values override the launch extras.
		canSkip = false;
		fromWhere = sourceCancel;

		Intent intent = getIntent();
		if (intent != null) {
			canSkip = intent.getBooleanExtra(canSkipKey, false);
			fromWhere = intent.getIntExtra(fromWhereKey, sourceCancel);
		}

		if (savedInstanceState != null) {
			canSkip = savedInstanceState.getBoolean(canSkipKey, false);
			fromWhere = savedInstanceState.getInt(fromWhereKey, sourceCancel);
		}
	}

	private void initViews() {
		closeButton = (TextView) findViewByName("cw_verify_close_btn");
		closeButton.setOnClickListener(this);

		backButton = (Button) findViewByName("cw_verify_back_btn");
		backButton.setOnClickListener(this);

		nameEdit = (EditText) findViewByName("cw_verify_name_et");
		idEdit = (EditText) findViewByName("cw_verify_id_et");

		submitButton = (Button) findViewByName("cw_verify_submit_btn");
		submitButton.setOnClickListener(this);
	}

	private void updateCloseButton() {
		if (canSkip) {
			// The close button only appears when the caller allows skipping verification.
			showView(closeButton);
		} else {
			hideView(closeButton, true);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called. A fromWhere value outside the four cases leaves the
		// screen open.
		switch (fromWhere) {
		case sourceCancel:
			// The cancel-login listener is called without a null check, unlike the pay listener
			// below.
			CwPlatform.getInstance().getCancelLogListener().callback(CwErrorCode.CW_CANCEL_LOGIN);
			exit();
			break;
		case sourceExit:
			exit();
			break;
		case sourcePay:
			if (CwPlatform.getInstance()
					.getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener()
						.callback(CwErrorCode.CW_CANCEL_PAY);
			}
			exit();
			break;
		case sourceOther:
			exit();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Drops clicks that ClickUtil reports as too close together, so a double tap cannot submit
		// twice.
		if (ClickUtil.isFastClick()) {
			return;
		}

		if (v.equals(submitButton)) {
			submit();
		} else if (v.equals(closeButton)) {
			onCloseClicked();
		} else if (v.equals(backButton)) {
			onBackPressed();
		}
	}

	private void submit() {
		// The loading indicator is shown before validation, so the failure branch has to hide it
		// again.
		showLoading("提交数据中，请稍候...");
		if (!validateInput(true)) {
			hideLoading();
		} else {
			verifyIdentity();
		}
	}

	private void verifyIdentity() {
		String realName = nameEdit.getText().toString().trim();
		String realId = idEdit.getText().toString().trim();

		PayLogic.verifyIdentity(this, realName, realId, new ResponseCallback() {

			@Override
			public void onSuccess(BaseResponse response) {
				hideLoading();

				// Marks the stored login as verified (status 1) and writes it back, so later reads
				// of the session see the verification.
				ResponseLogin login = UserSession.getLoginInfo(VerifyIDActivity.this);
				login.setVerifyStatus(1);
				UserSession.saveLoginInfo(VerifyIDActivity.this, login);

				showToast("认证成功!");

				if (ActionRouter.getVerifyListener() != null) {
					ActionRouter.getVerifyListener().callback(0);
				}

				exit();
			}

			@Override
			public void onFail(int errcode, final String errorMsg) {
				hideLoading();

				// The toast is posted through runOnUiThread in this failure path.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(errorMsg);
					}
				});
			}
		});
	}

	private void onCloseClicked() {
		// Coming from the exit flow, closing does not notify the verify listener. Every other
		// source reports 0, the same code as a successful verification.
		if (fromWhere != sourceExit) {
			if (ActionRouter.getVerifyListener() != null) {
				ActionRouter.getVerifyListener().callback(0);
			}
		}

		exit();
	}

	private void exit() {
		finish();
	}

	private boolean validateInput(boolean showTip) {
		String tip = "";

		// do/while(false) lets each failed check break to the shared tip-and-return-false code.
		// Only the first empty field's message is shown.
		do {
			// 姓名验证
			String realName = nameEdit.getText().toString().trim();
			if (StringUtils.isEmpty(realName)) {
				tip = "姓名不能为空";
				break;
			}

			String realId = idEdit.getText().toString().trim();
			if (StringUtils.isEmpty(realId)) {
				tip = "身份证号码不能为空";
				break;
			}

			return true;
		} while (false);

		if (showTip) {
			showToast(tip);
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(canSkipKey, canSkip);
		outState.putInt(fromWhereKey, fromWhere);

		super.onSaveInstanceState(outState);
	}
}
