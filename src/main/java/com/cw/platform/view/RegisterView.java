/*
 * Builds the registration form on top of FormView by adding rows to its content container. The
 * rows are an account field, two password fields, a primary submit button, a hint line and a
 * secondary quick-register button. The owning screen reads the fields and wires the buttons
 * through the getters. The view itself adds no listeners and does no checking.
 */
package com.cw.platform.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cw.platform.util.ResourceIds;

/**
 * 注册页: account, password and the password again. getSubmitBtn submits this form ("注册");
 * getQuickRegisterBtn asks the server for a generated account ("一键注册").
 */
public class RegisterView extends FormView {

    private EditText accountEt;
    private EditText pwdEt;
    private EditText repwdEt;
    private Button submitBtn;
    private Button quickRegisterBtn;

    public RegisterView(Context context) {
        super(context, "注册账号");

        // Rows appear top to bottom in the order they are added to content, so moving these calls
        // reorders the form. The last argument of edit is true only for the two password rows.
        accountEt = edit(context, "账号(不少于6位)", false);
        content.addView(accountEt, rowParams());
        pwdEt = edit(context, "密码(不少于6位)", true);
        content.addView(pwdEt, rowParams());
        repwdEt = edit(context, "再次输入密码", true);
        content.addView(repwdEt, rowParams());

        submitBtn = button(context, "注册", ResourceIds.DrawableIds.btnPrimary);
        content.addView(submitBtn, buttonParams());

        TextView orTv = new TextView(context);
        orTv.setText("不想填写? 由系统生成账号和密码");
        orTv.setTextColor(0xFF676767);
        orTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The hint uses rowParams, so it takes the same spacing as the fields and sits between the
        // two buttons.
        content.addView(orTv, rowParams());

        quickRegisterBtn = button(context, "一键注册", ResourceIds.DrawableIds.btnSecondary);
        content.addView(quickRegisterBtn, buttonParams());
    }

    /**
     * Buttons get a fixed 44dp height and a 14dp top margin instead of FormView's rowParams.
     * ResetPwdView sizes its button the same way but with a 16dp margin.
     */
    private LayoutParams buttonParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        params.topMargin = dp(14);
        return params;
    }

    /**
     * This is FormView's title-bar left button; no click handler is attached to it here.
     */
    public Button getBackBtn() {
        return titleLeftBtn;
    }

    public Button getQuickRegisterBtn() {
        return quickRegisterBtn;
    }

    public Button getSubmitBtn() {
        return submitBtn;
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
