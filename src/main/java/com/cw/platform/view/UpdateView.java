/*
 * Lays out the update screen as a vertical stack. At the top is a title bar whose left button is
 * made invisible. Below it, a scroll area takes all the height that is left; it holds the update
 * text and a progress block that starts hidden. At the bottom is a fixed row of three equal-width
 * buttons. Callers fill the text, show the progress block, set the bar's 0–100 value, and set each
 * button's text, background and visibility through the getters. The view itself sets only the
 * buttons' white text colour.
 */
package com.cw.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cw.platform.util.DisplayUtils;
import com.cw.platform.widget.TitleBar;

/**
 * 游戏更新: the update text, the download progress (bar and tip, hidden until a download runs)
 * and three buttons whose text, background and visibility UpdateActivity sets for each state.
 */
public class UpdateView extends LinearLayout {

    private TextView updateContentTv;
    private LinearLayout progressLayout;
    private ProgressBar downloadBar;
    private TextView tipTv;
    private Button leftBtn;
    private Button centerBtn;
    private Button rightBtn;

    public UpdateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);

        TitleBar titleBar = new TitleBar(context);
        titleBar.getTitleTv().setText("游戏更新");
        // INVISIBLE rather than GONE keeps the button's space, so the title keeps the position it
        // has in TitleBar on other screens.
        titleBar.getLeftBtn().setVisibility(View.INVISIBLE);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));

        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(dp(20), dp(16), dp(20), dp(16));
        scroll.addView(content);
        // Height 0 with weight 1 gives the scroll area whatever the title bar and button row
        // leave. A long update text therefore scrolls while the buttons stay on screen.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        updateContentTv = new TextView(context);
        updateContentTv.setTextColor(0xFF333333);
        updateContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(updateContentTv);

        progressLayout = new LinearLayout(context);
        progressLayout.setOrientation(VERTICAL);
        downloadBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, callers pass progress as a percentage. For example, 30 of 120
        // bytes downloaded is progress 25.
        downloadBar.setMax(100);
        progressLayout.addView(downloadBar,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tipTv = new TextView(context);
        tipTv.setTextColor(0xFF333333);
        tipTv.setGravity(Gravity.CENTER_HORIZONTAL);
        progressLayout.addView(tipTv,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // GONE means the block takes no space until a caller shows it through getProgressLayout.
        progressLayout.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = dp(16);
        content.addView(progressLayout, progressParams);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(HORIZONTAL);
        buttonRow.setPadding(dp(20), dp(10), dp(20), dp(16));
        leftBtn = button(context, buttonRow);
        centerBtn = button(context, buttonRow);
        rightBtn = button(context, buttonRow);
        addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This reads getContext, so it works only after super(context); the constructor calls super
     * first.
     */
    private int dp(float value) {
        return DisplayUtils.dip2px(getContext(), value);
    }

    private Button button(Context context, LinearLayout row) {
        Button btn = new Button(context);
        btn.setTextColor(Color.WHITE);
        // Each button gets width 0 and weight 1, so the three split the row evenly after their 6dp
        // side margins. Hiding one with GONE lets the other two widen to half each; INVISIBLE
        // keeps three slots.
        LayoutParams params = new LayoutParams(0, dp(44), 1);
        params.leftMargin = dp(6);
        params.rightMargin = dp(6);
        row.addView(btn, params);
        return btn;
    }

    public TextView getUpdateContentTv() {
        return updateContentTv;
    }

    public View getProgressLayout() {
        return progressLayout;
    }

    public ProgressBar getDownloadBar() {
        return downloadBar;
    }

    public TextView getTipTv() {
        return tipTv;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getCenterBtn() {
        return centerBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }
}
