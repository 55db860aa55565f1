/*
 * Builds the password-reset form on FormView: a label, two password fields and a full-width finish
 * button. The owning screen reads the fields and wires the buttons through the getters.
 */
package com.cw.platform.view;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.cw.platform.util.ResourceIds;

/**
 * 重置密码页: the new password twice and "完成"; the title bar's left button goes back to the
 * phone verification step.
 */
public class ResetPwdView extends FormView {

    private EditText newPwdEt;
    private EditText renewPwdEt;
    private Button finishBtn;

    public ResetPwdView(Context context) {
        super(context, "重置密码");

        content.addView(label(context, "请设置新密码(不少于6位)"), rowParams());

        newPwdEt = edit(context, "新密码", true);
        content.addView(newPwdEt, rowParams());
        renewPwdEt = edit(context, "再次输入新密码", true);
        content.addView(renewPwdEt, rowParams());

        finishBtn = button(context, "完成", ResourceIds.DrawableIds.btnPrimary);
        // The height is 44dp, as on RegisterView's buttons, but the top margin is 16dp and is set
        // inline rather than through a helper.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        params.topMargin = dp(16);
        content.addView(finishBtn, params);
    }

    /**
     * The same FormView title button that RegisterView returns from getBackBtn.
     */
    public Button getLeftBtn() {
        return titleLeftBtn;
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
