/*
 * Shows the iAround authorization page in a WebView and turns its redirect into an IAround result.
 * onCreate reads from_page, builds the page and loads getAuthUrl. The WebView client catches any
 * address starting with REDIRECT_URI, either as a loading override or when a page starts, and
 * hands it to handleRedirectUrl. That method parses the fragment into JSON once, then either
 * returns it as a result or reopens PlLoginActivity with it. The back button and the back key both
 * go through exit, which reports a cancel and follows the same from_page choice without any
 * result.
 */
package com.cw.platform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.model.IAround;
import com.cw.platform.util.AppConfig;
import com.cw.platform.util.AppUtil;
import com.cw.platform.util.StringUtils;
import com.cw.platform.view.QQLayoutView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 遇见(iAround)授权页, like QQActivity and WeiboActivity: the sign-in page in a WebView; its
 * redirect to REDIRECT_URI carries the token (or the error) after '#'. With from_page=1
 * (LoginActivity) the IAround goes back as result 256, extra "iaround"; otherwise PlLoginActivity
 * is started again with it.
 */
public class IAroundActivity extends BaseActivity {
    public static final String EXTRA_IAROUND = "iaround";
    /**
     * Callers must pass FROM_PAGE_LOGIN here to get a result back; any other value, including a
     * missing extra read as 0, sends the user through PlLoginActivity instead.
     */
    public static final String EXTRA_FROM_PAGE = "from_page";
    public static final int FROM_PAGE_LOGIN = 1;
    public static final int RESULT_IAROUND = 256;

    /** 遇见开放平台的应用ID; 代码中没有它的值, 替身服务器不检查 */
    private static final String IAROUND_APP_ID = "cw_iaround_app_id";
    /** 授权后跳转的地址, 在此截下 # 之后的令牌 */
    private static final String REDIRECT_URI = "http://sdk.gamehub.example/iaround";

    private QQLayoutView contentView;
    private WebView webView;
    private int fromPage;
    /**
     * Set on the first redirect, so if shouldOverrideUrlLoading and onPageStarted both see the
     * same address, no second result is built and no second screen is started.
     */
    private boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without an intent, fromPage stays 0, which is handled the same as any caller other than
        // the login screen.
        if (getIntent() != null) {
            fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, 0);
        }

        contentView = new QQLayoutView(this);
        setContentView(contentView);
        contentView.getContentTv().setText("第三方登录");
        contentView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        webView = contentView.getWebView();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setWebViewClient(new IAroundWebViewClient());
        webView.loadUrl(getAuthUrl());
    }

    /** 遇见授权页(隐式授权, 令牌在跳转地址的 # 之后) */
    static String getAuthUrl() {
        // The redirect address goes in unencoded and the app id is the constant's literal text;
        // the same query is appended to both address forms given to AppConfig.resolveUrl.
        String query = "?response_type=token&display=mobile&client_id=" + IAROUND_APP_ID + "&redirect_uri="
                + REDIRECT_URI;
        return AppConfig.resolveUrl("https://api.iaround.example/oauth2/authorize" + query,
                "/iaround/oauth2/authorize" + query);
    }

    private class IAroundWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the redirect address itself; other
            // addresses load as usual.
            if (url.startsWith(REDIRECT_URI)) {
                handleRedirectUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A redirect seen at page start is stopped and handled the same way, before any
            // loading indicator is shown; handled keeps this and the override path from both
            // acting.
            if (url.startsWith(REDIRECT_URI)) {
                view.stopLoading();
                handleRedirectUrl(url);
                return;
            }
            super.onPageStarted(view, url, favicon);
            // With no network, the page is stopped and hidden, leaving only the title bar and the
            // back button.
            if (AppUtil.isNetworkAvailable(IAroundActivity.this)) {
                showLoading("加载中...");
            } else {
                view.stopLoading();
                showToast("网络不可用，请检查.");
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the indicator shown in onPageStarted; a redirect that was already handled has
            // hidden it earlier.
            hideLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }

    /** 读出 # 之后的 access_token, openid, expires_in(秒) 或 error, error_description */
    private void handleRedirectUrl(String url) {
        if (handled) {
            return;
        }
        handled = true;
        hideLoading();
        // The WebView is hidden at once, so whatever the redirect page would show never appears
        // while the result is built.
        webView.setVisibility(View.INVISIBLE);

        JSONObject data = new JSONObject();
        try {
            // Everything after the first '#' is the fragment. With no '#', it is empty and splits
            // into one pair with no '=', so the JSON ends up holding only timestamp.
            int hash = url.indexOf('#');
            String fragment = hash < 0 ? "" : url.substring(hash + 1);
            for (String pair : fragment.split("&")) {
                // The limit of 2 keeps any '=' inside a value, and pairs without '=' are skipped;
                // for example 'access_token=ab%3D&expires_in=7200' gives token 'ab=' and expiresIn
                // 7200000.
                String[] kv = pair.split("=", 2);
                if (kv.length != 2) {
                    continue;
                }
                String value = URLDecoder.decode(kv[1], "UTF-8");
                // Only these six keys are copied, renamed to camelCase; any other key in the
                // fragment is dropped.
                if ("access_token".equals(kv[0])) {
                    data.put("token", value);
                } else if ("openid".equals(kv[0])) {
                    data.put("openId", value);
                } else if ("expires_in".equals(kv[0])) {
                    // Seconds become milliseconds, so expiresIn is a length of time rather than a
                    // moment; timestamp records when it was received.
                    data.put("expiresIn", StringUtils.parseLong(value) * 1000);
                } else if ("nickname".equals(kv[0])) {
                    data.put("nickname", value);
                } else if ("error".equals(kv[0])) {
                    data.put("error", value);
                } else if ("error_description".equals(kv[0])) {
                    data.put("errorDescription", value);
                }
            }
            // timestamp is added even when the fragment held only an error, so every result
            // carries it.
            data.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            // 键都不为空, 不会发生
        } catch (UnsupportedEncodingException e) {
            // UTF-8 总是支持
        }

        Bundle extras = new Bundle();
        // The same IAround is built in both branches; only the way it reaches the login screen
        // differs.
        extras.putParcelable(EXTRA_IAROUND, new IAround(data.toString()));
        if (FROM_PAGE_LOGIN == fromPage) {
            Intent result = new Intent();
            result.putExtras(extras);
            // The calling login screen receives result code 256 with the 'iaround' extra; a cancel
            // through exit sets no result.
            setResult(RESULT_IAROUND, result);
        } else {
            openActivityWithExtras(this, PlLoginActivity.class, extras);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event counts; repeats from holding the key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 停止加载并返回登录页 */
    private void exit() {
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        showToast("已取消遇见登录");
        // A caller that came from the login screen only sees this screen finish; any other caller
        // gets PlLoginActivity opened first.
        if (FROM_PAGE_LOGIN != fromPage) {
            openActivity(this, PlLoginActivity.class);
        }
        finish();
    }
}
