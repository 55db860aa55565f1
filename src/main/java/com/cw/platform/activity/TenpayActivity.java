/*
 * Hosts a web payment page in a WebView, configured entirely by Intent extras: target URL,
 * parameter string, HTTP method, callback URL, order number and a title name. A "get" method
 * appends the parameters as a query string; any other method POSTs them as the request body.
 * Reaching the callback URL reports CW_PAY_FINISH to the platform's pay result listener and closes
 * the screen. When the title extra is "MyCard", two fixed URL prefixes instead post message 0 or 1
 * to messageHandler, which shows a success or failure dialog. The back button and back key report
 * CW_CANCEL_PAY, and the activity stays registered with ActivityHelper between onCreate and
 * onDestroy.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cw.platform.callback.ResponseCallback;
import com.cw.platform.util.Logger;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.QQLayoutView;
import com.cw.platform.logic.PayLogic;
import com.cw.platform.logic.UserSession;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.open.CwErrorCode;
import com.cw.platform.open.CwPlatform;

public class TenpayActivity extends Activity {
	/**
	 * Intent extra keys; all are read in initView.
	 */
	public static final String KEY_ORDER_NO = "orderno";
	public static final String KEY_URL = "url";
	public static final String KEY_PARAM = "param";
	public static final String KEY_METHOD = "method";
	public static final String KEY_CALLBACK = "callback";
	public static final String KEY_TITLE_NAME = "titlename";

	private WebView webView;
	private QQLayoutView contentView;
	private Button backButton;
	/**
	 * Set in initView before the WebViewClient that reads it can see any navigation.
	 */
	private String callbackUrl;
	private String orderNo;
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏显示

		// Paired with ActivityHelper.unregister in onDestroy.
		ActivityHelper.register(this);
		initView();
		setContentView(contentView);

		bindBackButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.unregister(this);
	}

	private void bindBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CwPlatform.getInstance().getPayResultListener() != null) {
					CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
				}
				finish();
			}
		});
	}

	private void initView() {
		String url = getIntent().getStringExtra(KEY_URL);
		String param = getIntent().getStringExtra(KEY_PARAM);
		callbackUrl = getIntent().getStringExtra(KEY_CALLBACK);
		orderNo = getIntent().getStringExtra(KEY_ORDER_NO);
		// The method and param extras are required: initView calls toLowerCase and getBytes on
		// them.
		String method = getIntent().getStringExtra(KEY_METHOD);
		titleName = getIntent().getStringExtra(KEY_TITLE_NAME);

		contentView = new QQLayoutView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentView.setLayoutParams(params);

		// The title text is fixed; the titleName extra is only used to pick the special URL
		// handling below.
		contentView.getContentTv().setText("财付通");
		backButton = contentView.getBackBtn();
		webView = contentView.getWebView();
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The callback check comes first, so a URL matching both the callback and a prefix
				// below is treated as the callback.
				if (!StringUtils.isEmpty(callbackUrl)) {
					// 回跳到回调URL
					if (url.startsWith(callbackUrl)) {
						if (CwPlatform.getInstance().getPayResultListener() != null) {
							CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_PAY_FINISH);

						}
						finish();
						return false;
					}
				}
				Logger.debug("1111", url);
				// 处理MyCard回调地址
				if ("MyCard".equals(titleName)) {
					if (url.startsWith("http://success.cw")) {
						messageHandler.sendEmptyMessage(0);
						return false;
					} else if (url.startsWith("http://fail.cw")) {
						messageHandler.sendEmptyMessage(1);
						return false;
					}

				}

				// Any other URL is loaded into the same WebView, and returning true marks the
				// navigation as handled here.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.i("alipay", "error=" + error.toString());
				// cancel aborts the load on every SSL error instead of proceeding.
				handler.cancel(); // 拒绝无效证书
			}
		});
		Logger.debug("1111", "url = " + url);
		Logger.debug("1111", "param = " + param);
		Logger.debug("1111", "method = " + method);
		// The comparison is case-insensitive; for example url "x", param "a=1&b=2" and method
		// "GET" load "x?a=1&b=2".
		if (method.toLowerCase().equals("get")) {
			webView.loadUrl(url + "?" + param);
		} else {
			// getBytes encodes with the platform default charset.
			webView.postUrl(url, param.getBytes());
		}
	}

	/**
	 * Sends the order number and result along with the uid, token and session id of the current
	 * login; both callback outcomes are ignored.
	 */
	protected void reportResult(final String result) {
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

	/**
	 * Created during construction on the main thread, so its messages are handled there. What 0
	 * shows the success dialog and what 1 the failure dialog; the builder field is rebuilt for
	 * each message.
	 */
	Handler messageHandler = new Handler() {
		AlertDialog.Builder dialogBuilder = null;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The title resource is looked up by name at runtime, and the message appends the
				// service phone from the pay config. The dialog cannot be cancelled, so only its
				// confirm button closes the activity.
				dialogBuilder = new AlertDialog.Builder(TenpayActivity.this)
						.setTitle(getResources().getIdentifier("cw_promt", "string", getPackageName()))
						.setMessage(
								"若1-5分钟内没到账，请致电客服"
										+ UserSession.getPayConfig(TenpayActivity.this).getServicePhone())
						.setCancelable(false)
						.setPositiveButton(getString(ResourceIds.StringIds.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										TenpayActivity.this.finish();
									}
								});
				dialogBuilder.create().show();
				break;
			// Failure dialog, also non-cancelable, whose confirm button closes the activity.
			case 1:
				dialogBuilder = new AlertDialog.Builder(TenpayActivity.this).setTitle("提示").setMessage("支付失败")
						.setCancelable(false)
						.setPositiveButton(getString(ResourceIds.StringIds.confirm), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								TenpayActivity.this.finish();
							}
						});
				dialogBuilder.create().show();
				break;
			default:
				break;
			}
		}
	};

	/** 屏蔽返回键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press, repeats included, reports cancel and closes, so the page cannot be
		// navigated back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CwPlatform.getInstance().getPayResultListener() != null) {
				CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
