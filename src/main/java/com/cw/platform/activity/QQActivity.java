package com.cw.platform.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.auth.QQAuth;
import com.cw.platform.util.AppUtil;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.QQLayoutView;
import com.cw.platform.model.QQ;

/**
 * 
 * 类描述：QQ 第三方登陆
 * 
 */
public class QQActivity extends BaseActivity implements View.OnClickListener {
	public static final String FROM_PAGE_KEY = "from_page";
	/**
	 * The caller passes this under FROM_PAGE_KEY when it waits for a result; any other value,
	 * including the default 0, makes this activity open the login page itself.
	 */
	public static final int FROM_PAGE_LOGIN = 0x01;
	public static final String QQ_KEY = "qq";
	public static final int RESULT_CODE_QQ = 0x300;

	private static final String TAG = QQActivity.class.getSimpleName();

	private WebView webView;
	private QQLayoutView contentView;
	private ProgressDialog progressDialog;
	/**
	 * Filled once by parseAuthUrl; later openid URLs are ignored while it is non-null. If the
	 * callback URL comes first, it is passed on as null.
	 */
	private QQ qqInfo;
	/** 标注是从哪个界面获得的 */
	private int fromPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getIntent() != null) {
			this.fromPage = getIntent().getIntExtra(FROM_PAGE_KEY, 0);
		}
		contentView = new QQLayoutView(this);
		setContentView(contentView);
		initWebView();
	}

	private void initWebView() {
		contentView.getContentTv().setText("第三方登录");
		webView = contentView.getWebView();
		webView.requestFocus(View.FOCUS_DOWN);
		progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage("加载中...");
		// Any key on the progress dialog dismisses it; returning false leaves the key unconsumed.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				dismissProgress();
				return false;
			}
		});
		contentView.getBackBtn().setOnClickListener(this);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug(TAG, "shouldOverrideUrlLoading===="
						+ url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.debug(TAG, "onPageFinished===="
						+ url);
				super.onPageFinished(view, url);
                
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Without a network the page is replaced by loading "error", a toast is shown and
				// the view hidden. With a network the progress dialog is shown at every page
				// start.
				if(AppUtil.isNetworkAvailable(QQActivity.this)){
					if (progressDialog != null) {
						progressDialog.show();
	                }
					Logger.debug(TAG, "onPageStarted===="
							+ url);
					// Checked before the callback prefix, so a callback URL that contains openid
					// is parsed here and not intercepted.
					if (url.contains("openid")) {
						parseAuthUrl(url);
					} else if (url.startsWith("auth://tauth.qq.com/")) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						view.setVisibility(View.INVISIBLE);
						view.stopLoading();
						// The extras carry the captured qqInfo; the return below skips the
						// superclass call for the intercepted URL.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Bundle extras = new Bundle();
								extras.putParcelable(QQ_KEY, qqInfo);
								if (FROM_PAGE_LOGIN == fromPage) {
									// 跳转到登录页
									Intent loginIntent = new Intent();
									loginIntent.putExtras(extras);
									QQActivity.this.setResult(RESULT_CODE_QQ, loginIntent);
									finish();
								} else {
									openActivityWithExtras(QQActivity.this, PlLoginActivity.class, extras);
								}
							}
						});
						return;
					}
					super.onPageStarted(view, url, favicon);
				}
				else{
					view.loadUrl("error");
					showToast("网络不可用，请检查.");
					view.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(QQAuth.getAuthUrl());
	}

	/**
	 * Reads the part after '#'; with no '#', indexOf gives -1 and the whole URL is used. Pairs are
	 * split on '&' and '='; for example, "openid=A&access_token=B&expires_in=3600" sets openId A,
	 * token B and expiresIn 3600. A piece without exactly one '=' stops parsing but keeps the
	 * fields already set, and unknown keys are skipped.
	 */
	private void parseAuthUrl(String url) { // 解析 # 之后的授权参数
		String params = url.substring(url.indexOf('#') + 1);
		if (null == qqInfo && !StringUtils.isEmpty(params)) {
			Logger.debug(TAG, "QQ需要解释的数据长度=" + params.length());
			String[] arr = params.split("&");
			qqInfo = new QQ();
			for (String s : arr) {
				String[] data = s.split("=");
				if (data.length == 2) {
					if ("openid".equals(data[0])) {
						qqInfo.setOpenId(data[1]);
					} else if ("access_token".equals(data[0])) {
						qqInfo.setAccessToken(data[1]);
					} else if ("key".equals(data[0])) {
						qqInfo.setKey(data[1]);
					} else if ("expires_in".equals(data[0])) {
						qqInfo.setExpiresIn(StringUtils.parseLong(data[1]));
					}
				} else {
					break;
				}
			}
			Logger.e(TAG, qqInfo.toString());
		}
	}

	/**
	 * 关闭 ProgressDialog
	 */
	protected void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed and set to null before destruction; the page callbacks check for null and then
		// skip the dialog.
		dismissProgress();
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		exit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back press is handled here; repeats and other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 停止加载并返回上一页面
	 */
	private void exit() {
		// Stops loading and hides the page. When started from the login page it finishes without
		// setting a result; otherwise it opens the login page.
		if (webView != null) {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
		}
		Toast.makeText(this, ResourceIds.StringIds.qqLoginExit, Toast.LENGTH_SHORT).show();
		if (FROM_PAGE_LOGIN == this.fromPage) {
			// 返回到登录页面
			QQActivity.this.finish();
		} else {
			openActivity(this, PlLoginActivity.class);
		}
	}
}
