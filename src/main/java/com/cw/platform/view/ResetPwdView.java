package com.cw.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cw.platform.util.DisplayUtils;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.widget.TitleBar;

/**
 * 重置密码页: the new password twice and "完成"; the title bar's left button goes back to the
 * phone verification step.
 */
public class ResetPwdView extends LinearLayout {

    private Button leftBtn;
    private EditText newPwdEt;
    private EditText renewPwdEt;
    private Button finishBtn;

    public ResetPwdView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);

        TitleBar titleBar = new TitleBar(context);
        titleBar.getTitleTv().setText("重置密码");
        leftBtn = titleBar.getLeftBtn();
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));

        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(dp(20), dp(12), dp(20), dp(12));
        scroll.addView(content);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        TextView tipTv = new TextView(context);
        tipTv.setText("请设置新密码(不少于6位)");
        tipTv.setTextColor(0xFF333333);
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.addView(tipTv, rowParams());

        newPwdEt = edit(context, "新密码");
        content.addView(newPwdEt, rowParams());
        renewPwdEt = edit(context, "再次输入新密码");
        content.addView(renewPwdEt, rowParams());

        finishBtn = new Button(context);
        finishBtn.setText("完成");
        finishBtn.setTextColor(Color.WHITE);
        finishBtn.setBackgroundResource(ResourceIds.DrawableIds.btnPrimary);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        params.topMargin = dp(16);
        content.addView(finishBtn, params);
    }

    private int dp(float value) {
        return DisplayUtils.dip2px(getContext(), value);
    }

    private LayoutParams rowParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        return params;
    }

    private EditText edit(Context context, String hint) {
        EditText et = new EditText(context);
        et.setBackgroundResource(ResourceIds.DrawableIds.editBg);
        et.setPadding(dp(10), dp(10), dp(10), dp(10));
        et.setTextColor(Color.BLACK);
        et.setSingleLine(true);
        et.setHint(hint);
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return et;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getFinishBtn() {
        return finishBtn;
    }

    public EditText getNewPwdEt() {
        return newPwdEt;
    }

    public EditText getRenewPwdEt() {
        return renewPwdEt;
    }
}
