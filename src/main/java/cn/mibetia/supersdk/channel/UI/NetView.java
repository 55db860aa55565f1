/*
 * Builds, entirely in code, a vertical panel with a TitleFullBar on top and a WebView filling the
 * rest, plus a thin bar that shows page-load progress. The constructor installs a WebChromeClient
 * whose progress callback stretches that bar in proportion to the screen width measured once at
 * construction time. Callers load pages through getWebView and handle closing through getBackBtn,
 * which is the title bar's right button. LoadResources.init must already have run, or the
 * background drawable IDs used here are still 0.
 */
package cn.mibetia.supersdk.channel.UI;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * WebView组合控件
 *
 */
public class NetView extends LinearLayout {

    /**
     * Title bar whose right button and title text this view exposes as backBtn and contentTv.
     */
    private TitleFullBar barView;

    private WebView webView;

    private Button backBtn;

    /**
     * A plain TextView with a colored background, used as the progress bar by changing its width.
     */
    private TextView progressTv;

    private TextView contentTv;

    public NetView(Context context) {
        super(context);
        initView(context);
    }

    public NetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors share this, so the view is fully built whichever one is used.
     */
    private void initView(Context context) {
        // 纵向布局
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundResource(LoadResources.drawable.tx_gift_webview_bg);

        // Captured once and final so the anonymous WebChromeClient can use it; it is 0 when the
        // context is not an Activity, and then the progress bar stays zero pixels wide.
        final int width = getScreenPixWidth(context);

        barView = new TitleFullBar(context);
        RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, ImageUtil.dip2px(context, 50));
        barView.setLayoutParams(barLp);
        // INVISIBLE rather than GONE keeps the left button's space, so the title stays in the same
        // place.
        barView.getLeftBtn().setVisibility(View.INVISIBLE);
        backBtn = barView.getRightBtn();
        contentTv = barView.getTitleTv();

        addView(barView);

        FrameLayout fl = new FrameLayout(context);
        // Height 0 with weight 1 lets this frame take all the vertical space left below the title
        // bar.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0);
        lp2.weight = 1;
        fl.setLayoutParams(lp2);
        addView(fl);

        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        fl.addView(linearlayout);

        // 进度条
        progressTv = new TextView(context);
        // Fixed height of 5 pixels; the width is set on every progress callback.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 5);
        progressTv.setLayoutParams(lp);
        progressTv.setBackgroundColor(0xfffeaf12);
        linearlayout.addView(progressTv);
        // Hidden until the first callback reports progress above 0.
        progressTv.setVisibility(View.GONE);

        webView = new WebView(context);
        LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        webView.setBackgroundColor(0xff113751);
        lpm.leftMargin = ImageUtil.dip2px(context, 15);
        lpm.rightMargin = ImageUtil.dip2px(context, 15);
        lpm.bottomMargin = ImageUtil.dip2px(context, 15);

        webView.setLayoutParams(lpm);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        // JavaScript and DOM storage are on so script-driven pages work; saving form data and
        // passwords is off so the WebView does not keep what users type.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);

        WebChromeClient webChromeClient = new WebChromeClient() {
            // 获得网页的加载进度并显示
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressTv
                        .getLayoutParams();
                // Scales the bar to the loaded share of the screen; with width 1080 and
                // newProgress 40 it becomes 1080*40/100 = 432 pixels.
                lp.width = width * newProgress / 100;
                progressTv.setLayoutParams(lp);
                // Shown only while loading is strictly between 0 and 100, so the bar disappears
                // once the page reaches 100.
                if (newProgress > 0 && newProgress < 100) {
                    progressTv.setVisibility(View.VISIBLE);
                } else {
                    progressTv.setVisibility(View.GONE);
                }

            }
        };

        webView.setWebChromeClient(webChromeClient);

        linearlayout.addView(webView);

        // Added after the content column, so this wrap-content row is drawn over the top of the
        // frame.
        LinearLayout linearlayout2 = new LinearLayout(context);
        linearlayout2.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        fl.addView(linearlayout2);

    }

    /**
     * 获得屏幕宽度
     */
    private int getScreenPixWidth(Context context) {
        // Returns the display width in pixels from the Activity's WindowManager, or 0 when the
        // context is not an Activity or no WindowManager is available.
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            WindowManager wm = ((Activity) context).getWindowManager();

            if (wm == null) {
                return 0;
            }
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } else {
            return 0;
        }
    }

    public Button getBackBtn() {
        return backBtn;
    }

    /**
     * 获得网页容器控件
     *
     * @return {@link WebView}
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * 获得进度条控件（网页加载进度）
     */
    public TextView getProgressTv() {
        return progressTv;
    }

    /**
     * 获得标题控件
     */
    public TextView getContentTv() {
        return contentTv;
    }

    /**
     * 获得顶部栏
     */
    public TitleFullBar getBarView() {
        return barView;
    }

}
