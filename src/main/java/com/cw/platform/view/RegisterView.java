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
 * 注册页: account, password and the password again. getLoginBtn submits this form ("注册");
 * getRegisterBtn asks the server for a generated account ("一键注册").
 */
public class RegisterView extends LinearLayout {

    private Button backBtn;
    private EditText accountEt;
    private EditText pwdEt;
    private EditText repwdEt;
    private Button loginBtn;
    private Button registerBtn;

    public RegisterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);

        TitleBar titleBar = new TitleBar(context);
        titleBar.getTitleTv().setText("注册账号");
        backBtn = titleBar.getLeftBtn();
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));

        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(dp(20), dp(12), dp(20), dp(12));
        scroll.addView(content);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        accountEt = edit(context, "账号(不少于6位)", false);
        content.addView(accountEt, rowParams());
        pwdEt = edit(context, "密码(不少于6位)", true);
        content.addView(pwdEt, rowParams());
        repwdEt = edit(context, "再次输入密码", true);
        content.addView(repwdEt, rowParams());

        loginBtn = button(context, "注册", ResourceIds.DrawableIds.btnPrimary);
        content.addView(loginBtn, buttonParams());

        TextView orTv = new TextView(context);
        orTv.setText("不想填写? 由系统生成账号和密码");
        orTv.setTextColor(0xFF676767);
        orTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        content.addView(orTv, rowParams());

        registerBtn = button(context, "一键注册", ResourceIds.DrawableIds.btnSecondary);
        content.addView(registerBtn, buttonParams());
    }

    private int dp(float value) {
        return DisplayUtils.dip2px(getContext(), value);
    }

    private LayoutParams rowParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        return params;
    }

    private LayoutParams buttonParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        params.topMargin = dp(14);
        return params;
    }

    private EditText edit(Context context, String hint, boolean password) {
        EditText et = new EditText(context);
        et.setBackgroundResource(ResourceIds.DrawableIds.editBg);
        et.setPadding(dp(10), dp(10), dp(10), dp(10));
        et.setTextColor(Color.BLACK);
        et.setSingleLine(true);
        et.setHint(hint);
        if (password) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return et;
    }

    private Button button(Context context, String text, int background) {
        Button btn = new Button(context);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundResource(background);
        return btn;
    }

    public Button getBackBtn() {
        return backBtn;
    }

    public Button getRegisterBtn() {
        return registerBtn;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public EditText getAccountEt() {
        return accountEt;
    }

    public EditText getPwdEt() {
        return pwdEt;
    }

    public EditText getRepwdEt() {
        return repwdEt;
    }
}
