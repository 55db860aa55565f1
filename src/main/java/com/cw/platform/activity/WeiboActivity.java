/*
 * Shows a full-screen WebView that opens the Weibo login page and captures the login result from
 * the redirect. WeiboWebViewClient watches each page start. When the URL starts with the SDK's
 * redirect prefix, loading stops and handleRedirectUrl reads the URL fragment into a Weibo object.
 * When launched from the platform page (FROM_PAGE_PLATFORM), the Weibo is returned as the
 * RESULT_LOGIN_OK result. Otherwise PlLoginActivity is opened with it. A progress dialog covers
 * each page load. Back and the back button both go through exit.
 */
package com.cw.platform.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.Toast;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.config.UrlConfig;
import com.cw.platform.util.AppUtil;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.QQLayoutView;
import com.cw.platform.model.Weibo;

public class WeiboActivity extends BaseActivity {
	private static final String TAG = WeiboActivity.class.getSimpleName();
	public static final String EXTRA_WEIBO = "weibo";
	public static final String EXTRA_FROM_PAGE = "from_page";
	/**
	 * When fromPage equals this, results go back through setResult and finish. Any other value,
	 * including the default 0, navigates to PlLoginActivity instead.
	 */
	public static final int FROM_PAGE_PLATFORM = 1;
	public static final int RESULT_LOGIN_OK = 512;
	private QQLayoutView contentView;
	private Button backButton;
	private WebView webView;
	private ProgressDialog progressDialog;
	private int fromPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (getIntent() != null) {
			fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, 0);
		}

		contentView = new QQLayoutView(this);
		setContentView(contentView);

		initViews();
		bindListeners();
	}

	protected void hideProgressDialog() {
		try {
			// Exceptions from dismiss are swallowed, so calling this when the dialog is not
			// attached does nothing.
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so the WebView callbacks, which check for null, stop using the dialog after
		// destruction.
		progressDialog = null;
	}

	/**
	 * Must run after initViews, because progressDialog and backButton are created there.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});

		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				hideProgressDialog();
				// Any key on the dialog dismisses it. Returning false lets the key still be
				// handled normally.
				return false;
			}
		});
	}

	private void initViews() {
		contentView.getContentTv().setText("第三方登录");
		backButton = contentView.getBackBtn();
		webView = contentView.getWebView();

		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("加载中...");

		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebViewClient(new WeiboWebViewClient());
		webView.loadUrl(UrlConfig.getWeiboLoginUrl());
	}

	private void handleRedirectUrl(String url) {
		// Takes everything after '#'. If there is no '#', indexOf returns -1 and the whole URL is
		// parsed.
		String fragment = url.substring(url.indexOf('#') + 1);
		if (StringUtils.isEmpty(fragment)) {
			return;
		}
		String[] params = fragment.split("&");
		Weibo weibo = new Weibo();
		for (String param : params) {
			String[] keyValue = param.split("=");
			// Skips any piece that is not exactly one key and one value, such as "flag" or
			// "a=b=c".
			if (keyValue.length != 2) {
				continue;
			}

			if ("access_token".equals(keyValue[0])) {
				weibo.setToken(keyValue[1]);
			} else if ("remind_in".equals(keyValue[0])) {
				// Seconds become milliseconds: remind_in=3600 gives 3600000.
				long millis = StringUtils.parseLong(keyValue[1]) * 1000;
				weibo.setRemindIn(millis);
			} else if ("expires_in".equals(keyValue[0])) {
				long millis = StringUtils.parseLong(keyValue[1]) * 1000;
				weibo.setExpiresIn(millis);
			} else if ("uid".equals(keyValue[0])) {
				long uid = StringUtils.parseLong(keyValue[1]);
				weibo.setUid(uid);
			}
		}

		// Records when the token was received, so the relative durations above can be measured
		// from it.
		weibo.setTimestamp(System.currentTimeMillis());

		// Wrapped in runOnUiThread because it calls setResult/finish or starts an activity.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putParcelable(EXTRA_WEIBO, weibo);

				if (FROM_PAGE_PLATFORM == fromPage) {
					Intent data = new Intent();
					data.putExtras(bundle);
					setResult(RESULT_LOGIN_OK, data);
					finish();
				} else {
					openActivityWithExtras(WeiboActivity.this, PlLoginActivity.class,
							bundle);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press exits and is consumed. Repeats go to the default handling.
			if (event.getRepeatCount() == 0) {
				exit();
				ret = true;
			}
			break;
		}

		if (!ret) {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private class WeiboWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the part before '#' is logged, so the fragment, which carries the token on the
			// redirect, stays out of the log.
			Logger.debug(TAG, "url="+url.split("#")[0]);
			// sms: links go to the system SMS composer with a preset share text. Returning true
			// stops the WebView from loading them.
			if (url.startsWith("sms:")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "我正在使用@星游平台 分享游戏到新浪微博，还是挺简单方便滴，独乐乐不如众乐乐，分享好游戏也是快乐。");
				WeiboActivity.this.startActivity(intent);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.i(TAG, "onReceivedError=" + failingUrl + " errorCode="
					+ errorCode);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.i(TAG, "onPageStarted=" + url.split("#")[0]);
			// The login redirect is intercepted here rather than loaded. The view is hidden and
			// loading is stopped before the fragment is parsed.
			if (url.startsWith("http://sdk.gamehub.example")) {
				view.setVisibility(View.INVISIBLE);
				view.stopLoading();
				handleRedirectUrl(url);
			} else {
				// A logout page sends the WebView straight back to the login page.
				if (url.contains("http://api.weibo.cn/interface/f/login/logout.php")) {
					view.loadUrl(UrlConfig.getWeiboLoginUrl());
				}
				super.onPageStarted(view, url, favicon);

				if (AppUtil.isNetworkAvailable(WeiboActivity.this)) {
					if (progressDialog != null) {
						progressDialog.show();
					}
				} else {
					// Without a network, the WebView is pointed away from the page and hidden, and
					// a toast explains why.
					view.loadUrl("error");
					showToast("网络不可用，请检查.");
					view.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "onPageFinished URL: " + url.split("#")[0]);

			super.onPageFinished(view, url);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Makes the WebView visible again, undoing any earlier INVISIBLE or GONE.
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}
	}

	private void exit() {
		if (webView != null) {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
		}
		
		Toast.makeText(this, ResourceIds.StringIds.weiboExitTip, Toast.LENGTH_SHORT).show();
		// From the platform page this just finishes. Otherwise it opens PlLoginActivity without
		// finishing this activity.
		if (FROM_PAGE_PLATFORM == fromPage) {
			finish();
		} else {
			openActivity(this, PlLoginActivity.class);
		}
	}

}
