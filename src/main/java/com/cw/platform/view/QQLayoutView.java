package com.cw.platform.view;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.util.DisplayUtils;
import com.cw.platform.widget.TitleBar;

/**
 * A web page under a title bar: the sign-in pages (QQ, Weibo) and the web pay pages. The title
 * bar's left button is the back button. JavaScript is on, since the pay pages post their forms
 * with it.
 */
public class QQLayoutView extends LinearLayout {

    private TitleBar titleBar;
    private WebView webView;

    public QQLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        titleBar = new TitleBar(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 45)));

        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public TextView getContentTv() {
        return titleBar.getTitleTv();
    }

    public Button getBackBtn() {
        return titleBar.getLeftBtn();
    }

    public WebView getWebView() {
        return webView;
    }
}
