/*
 * Shows a payment web page in a WebView under a back button, loading the URL and parameters from
 * intent extras by GET or POST. The WebViewClient checks each navigation: alipay-scheme links open
 * an external app when one can handle them, ordinary http links load in place, and a link matching
 * the callback URL reports CW_PAY_FINISH to the platform's pay result listener and closes the
 * screen. The back button and back key report CW_CANCEL_PAY instead. exit finishes all activities
 * ActivityHelper tracks when AppConfig.needExit is set.
 */
package com.cw.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.LinearLayout;

import com.cw.platform.base.ActivityHelper;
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

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Callers must supply the url, param, callback and method extras; initWebView calls methods on
 * method and param directly.
 */
public class AliPayActivity extends Activity {
    /** 参数key-订单号 */
    public static final String ORDER_NO_KEY = "orderno";
    /** 参数key-method */
    public static final String METHOD_KEY = "method";
    /** 参数key-url */
    public static final String URL_KEY = "url";
    /** 参数key-param */
    public static final String PARAM_KEY = "param";
    /** 参数key-callback */
    public static final String CALLBACK_KEY = "callback";

    private static final String TAG = AliPayActivity.class.getSimpleName();
    /** 支付返回url */
    private String callbackUrl;
    /** 订单号 */
    private String orderNo;
    /** 布局对象 */
    private QQLayoutView webLayout;
    /** 返回按钮 */
    private Button backButton;
    /** webView */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 取消标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** 全屏 */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A PACKAGE_ID of 0 means the resource ids are not set up yet, so they are initialised
        // once here; a value still not above 0 finishes the screen.
        if (ResourceIds.AppIds.PACKAGE_ID == 0) {
            ResourceIds.init(this);
        }
        // 如果初始化后仍无效，则退出
        if (ResourceIds.AppIds.PACKAGE_ID <= 0) {
            finish();
            exit();
        }

        // Registering the activity lets ActivityHelper.finishAll close it. It is removed again in
        // onDestroy.
        ActivityHelper.register(this);

        initWebView();
        setContentView(webLayout);
        bindBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
        // exit runs on every destroy, so when needExit is set, leaving this screen in any way
        // closes all tracked activities.
        exit();
    }

    /**
     * 绑定返回按钮
     * 
     */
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

    /**
     * 初始化webview
     * 
     */
    private void initWebView() {
        webLayout = new QQLayoutView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webLayout.setLayoutParams(params);
        webLayout.getContentTv().setText("支付宝");
        backButton = webLayout.getBackBtn();
        webView = webLayout.getWebView();

        String payUrl = getIntent().getStringExtra(URL_KEY);
        String param = getIntent().getStringExtra(PARAM_KEY);
        callbackUrl = getIntent().getStringExtra(CALLBACK_KEY);
        orderNo = getIntent().getStringExtra(ORDER_NO_KEY);
        String method = getIntent().getStringExtra(METHOD_KEY);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                Logger.debug(TAG, "shouldOverrideUrlLoading=" + url);
                // A link with either prefix goes to an external app; if none can handle it nothing
                // loads, and returning true keeps the WebView on its current page.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    openExternalApp(AliPayActivity.this, url);
                }
                else if (url.startsWith("http") || url.startsWith("https")) {
                    // A URL that starts with callbackUrl, or contains it, ends the payment
                    // flow. Any other http or https URL loads in this same WebView.
                    if (!url.startsWith(callbackUrl) && !url.contains(callbackUrl)) {
                        // Loading the URL here and returning true keeps every ordinary page inside
                        // this WebView and out of an outside browser.
                        view.loadUrl(url);
                    }
                    else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (CwPlatform.getInstance().getPayResultListener() != null) {
                                    CwPlatform.getInstance().getPayResultListener()
                                            .callback(CwErrorCode.CW_PAY_FINISH);
                                }
                                finish();
                                exit();
                            }
                        });
                        // The default WebViewClient returns false, so the WebView also loads the
                        // callback URL while the screen finishes.
                        handled = super.shouldOverrideUrlLoading(view, url);
                    }
                }

                return handled;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug(TAG, "onPageStarted=" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i(TAG, "error=" + error.toString());
                // Cancelling stops any page whose certificate fails to verify, so it never loads.
                handler.cancel();// 证书错误时中止访问
            }
        });
        // GET appends param as a query string. Otherwise param, already a form-encoded query
        // string such as "a=1&b=2", is posted as the body.
        if (method.toLowerCase().equals("get")) {
            // For example, param "a=1&b=2" with payUrl U loads U?a=1&b=2.
            webView.loadUrl(payUrl + "?" + param);
        }
        else {
            try {
                webView.postUrl(payUrl, param.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 回传结果至服务器
     * 
     * @param result 支付结果
     */
    public void reportResult(String result) {
        // Sends the result together with the uid, token, pay channel and order number; both
        // callbacks are empty, so the outcome is ignored.
        PayLogic.reportPayResult(AliPayActivity.this, UserSession.getLoginInfo(AliPayActivity.this).getUid(),
                UserSession.getLoginInfo(AliPayActivity.this).getToken(), UserSession.getPayConfig(AliPayActivity.this).getPayChannel(),
                orderNo, result, new ResponseCallback() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }

                });
    }

    /**
     * 退出游戏
     * 
     */
    private void exit() {
        // Does nothing unless AppConfig.needExit is true; finishAll is posted to the UI thread.
        if (AppConfig.needExit) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ActivityHelper.finishAll();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Every back press, repeats included, counts as a cancelled payment and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CwPlatform.getInstance().getPayResultListener() != null) {
                CwPlatform.getInstance().getPayResultListener().callback(CwErrorCode.CW_CANCEL_PAY);
            }
            finish();
            exit();
            handled = true;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * <p>
     * 调用第三方应用
     * </p>
     * 
     * @param act
     * @param url scheme协议串
     */
    private void openExternalApp(final Activity act, String url) {
        // Returns at once for a missing or finishing activity, so no app is launched while the
        // screen closes.
        if (act == null || act.isFinishing()) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting the intent only when some activity resolves it avoids ActivityNotFoundException
        // when no matching app is installed.
        if (canResolveIntent(act, intent)) {
            act.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    act.startActivity(intent);
                }
            });
        }
    }

    /**
     * 判断第三方应用是否存在
     * 
     * @param ctx
     * @param intent
     * @return
     */
    private boolean canResolveIntent(Context ctx, Intent intent) {
        PackageManager packageManager = ctx.getPackageManager();
        // Flag 0 asks for every activity that matches the intent; an empty list means no app can
        // open the URL.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }
}
