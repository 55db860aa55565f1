/*
 * Shows an HTML payment form passed whole in the param extra and watches navigation for any URL
 * that contains the callback extra. When it does, the platform's pay result listener gets
 * CW_PAY_FINISH and the screen closes. The back button and back key report CW_CANCEL_PAY instead.
 * Every close path, and onDestroy, also calls exit, which finishes all ActivityHelper-registered
 * activities when AppConfig.needExit is set. ResourceIds must be loaded before the view is built.
 */
package com.cw.platform.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cw.platform.base.ActivityHelper;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.view.QQLayoutView;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;

/**
 * 银联h5支付Activity</br>
 * 
 */
public class UnionWebPayActivity extends BaseActivity {
	public static final String KEY_PARAM = "param";
	public static final String KEY_CALLBACK = "callback";
	private static final String TAG = UnionWebPayActivity.class.getSimpleName();
	
	private WebView webView;
	private QQLayoutView contentView;
	private Button backButton;
	private String callbackUrl;
	private String orderNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示
		
		// A loaded status of 0 means not yet initialised, so init is tried once; a status still at
		// or below 0 afterwards closes the screen.
		if (ResourceIds.Status.loaded == 0) {
			ResourceIds.init(this);
		}
		if (ResourceIds.Status.loaded <= 0) {
			finish();
			exit();
		}

		ActivityHelper.register(this);
		initView();
		setContentView(contentView);
		bindBackButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.unregister(this);
		// Because exit also runs here, destroying this screen by any route tears down all
		// registered activities when needExit is set.
		exit();
	}

	private void bindBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CwPlatform.getInstance().getPayResultListener() != null) {
					CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
				}
				finish();
				exit();
			}
		});
	}

	/** 初始化界面 **/
	private void initView() {
		contentView = new QQLayoutView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(params);

		// 设置标题
		contentView.getContentTv().setText("银联");
		backButton = contentView.getBackBtn();
		webView = contentView.getWebView();
		String param = getIntent().getStringExtra(KEY_PARAM);
		// Final so the anonymous WebViewClient can read it.
		final String callback = getIntent().getStringExtra(KEY_CALLBACK);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug(TAG, "shouldOverrideUrlLoading=" + url);
				// This matches the callback string anywhere in the URL, not just as a prefix.
				if (url.contains(callback)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finishWithPayResult();
						}
					});
				} else {
					// Both branches return true, so the WebView never handles a navigation on its
					// own.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.i(TAG, "error=" + error.toString());
				handler.cancel(); // 拒绝无效证书
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.debug(TAG, "onPageStarted=" + url);
				super.onPageStarted(view, url, favicon);
				// This repeats the check from shouldOverrideUrlLoading because not every
				// navigation passes through that method; if both fire, finishWithPayResult's
				// isFinishing guard keeps the listener from being told twice.
				if (url.contains(callback)) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							finishWithPayResult();
						}
					});
					
				}
			}

		});
		// 加载HTML内容
		webView.loadDataWithBaseURL(null, param, "text/html", "utf-8", null);
	}
	
	private void finishWithPayResult() {
		// Once finishing, the listener is skipped, but finish and exit still run on every call.
		if (isFinishing()) {
			Logger.debug(TAG, "当前activity已经关闭！");
		} else {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener()
					.callback(CwErrorCode.CW_PAY_FINISH);
			}
		}
		finish();
		exit();
	}

	/**
	 * Sends orderNo and the result with the current login's uid, token and session id; both
	 * callback outcomes are ignored.
	 */
	public void reportResult(final String result) {
		PayLogic.reportPayResult(this, UserSession.getLoginInfo(this).getUid(), UserSession.getLoginInfo(this).getToken(), UserSession
				.getInstance().getSessionId(), orderNo, result, new ResponseCallback() {
			@Override
			public void onSuccess(BaseResponse response) {

			}

			@Override
			public void onFail(int code, String msg) {

			}
		});
	}

	/** 释放 **/
	private void exit() {
		// Only acts when needExit is set; finishAll is posted to the UI thread so it runs there
		// whichever thread calls exit.
		if (AppConfig.needExit)
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ActivityHelper.finishAll();
				};
			});

	}

	/** 屏蔽返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press reports cancel, closes, and may trigger exit, so the web page's own
		// history is never used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
			}
			finish();
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
