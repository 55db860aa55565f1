/*
 * Builds the login form on top of FormView by appending rows to its content column. From top to
 * bottom, the rows are the hidden server row, the account and password fields, the remember and
 * forgot row, the register and login buttons, the other-login caption, the third-party icons and
 * the service line. Each view is kept in a field and returned by a getter, so the activity can
 * show the server row, read the fields and attach click handling.
 */
package com.cw.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.util.ResourceIds;

/**
 * 登录页: account and password, remember password, forgot password, login and register, the
 * iAround/Weibo/QQ sign-in icons, and (for LoginActivity) the server picker and the service
 * line. The server row starts hidden; LoginActivity shows it when the service is enabled.
 */
public class LoginView extends FormView {

    private LinearLayout serviceLayout;
    private TextView serviceEt;
    private EditText accountEt;
    private EditText pwdEt;
    private CheckBox accountCb;
    private TextView forgetPwdTv;
    private Button loginBtn;
    private Button registerBtn;
    private ImageView iaroundIv;
    private ImageView weiboIv;
    private ImageView qqIv;
    private TextView callServiceTv;

    public LoginView(Context context) {
        super(context, "账号登录");

        // 服务器
        serviceLayout = new LinearLayout(context);
        serviceLayout.setOrientation(HORIZONTAL);
        serviceLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView serviceLabel = label(context, "服务器：");
        serviceLayout.addView(serviceLabel);
        // serviceEt is a plain TextView, so the user cannot type in it; its hint asks for a tap,
        // and the chosen server's text is set on it by code.
        serviceEt = new TextView(context);
        serviceEt.setBackgroundResource(ResourceIds.DrawableIds.editBg);
        serviceEt.setPadding(dp(10), dp(10), dp(10), dp(10));
        serviceEt.setTextColor(Color.BLACK);
        serviceEt.setHint("点击选择服务器");
        serviceEt.setSingleLine(true);
        serviceLayout.addView(serviceEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // While GONE, LinearLayout skips the server row when measuring, so neither the row nor its
        // top margin takes any space.
        serviceLayout.setVisibility(View.GONE);
        content.addView(serviceLayout, rowParams());

        accountEt = edit(context, "请输入账号", false);
        content.addView(accountEt, rowParams());
        // The password flag masks what is typed in this field.
        pwdEt = edit(context, "请输入密码", true);
        content.addView(pwdEt, rowParams());

        LinearLayout optionRow = new LinearLayout(context);
        optionRow.setOrientation(HORIZONTAL);
        optionRow.setGravity(Gravity.CENTER_VERTICAL);
        accountCb = new CheckBox(context);
        accountCb.setText("记住密码");
        accountCb.setTextColor(0xFF333333);
        // The checkbox takes weight 1, which pushes the forgot-password link to the right edge of
        // the row.
        optionRow.addView(accountCb, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        forgetPwdTv = new TextView(context);
        forgetPwdTv.setText("忘记密码?");
        forgetPwdTv.setTextColor(0xFF2364A5);
        // The padding adds space around the link text on three sides and leaves the right side
        // flush.
        forgetPwdTv.setPadding(dp(8), dp(8), 0, dp(8));
        optionRow.addView(forgetPwdTv);
        content.addView(optionRow, rowParams());

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(HORIZONTAL);
        registerBtn = button(context, "注册", ResourceIds.DrawableIds.btnSecondary);
        // Both buttons have a width of 0 and weight 1, so they split the row evenly, and the 8dp
        // margins on each side leave a 16dp gap between them.
        LayoutParams left = new LayoutParams(0, dp(44), 1);
        left.rightMargin = dp(8);
        buttonRow.addView(registerBtn, left);
        loginBtn = button(context, "登录", ResourceIds.DrawableIds.btnPrimary);
        LayoutParams right = new LayoutParams(0, dp(44), 1);
        right.leftMargin = dp(8);
        buttonRow.addView(loginBtn, right);
        content.addView(buttonRow, rowParams());

        TextView otherTv = label(context, "其他方式登录");
        otherTv.setGravity(Gravity.CENTER);
        content.addView(otherTv, rowParams());

        LinearLayout thirdRow = new LinearLayout(context);
        thirdRow.setOrientation(HORIZONTAL);
        thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icons appear left to right in the order of these calls.
        iaroundIv = thirdParty(context, thirdRow, ResourceIds.DrawableIds.ICON_IAROUND, "遇见");
        weiboIv = thirdParty(context, thirdRow, ResourceIds.DrawableIds.ICON_WEIBO, "微博");
        qqIv = thirdParty(context, thirdRow, ResourceIds.DrawableIds.ICON_QQ, "QQ");
        content.addView(thirdRow, rowParams());

        // The service line starts with no text; the controller fills it in.
        callServiceTv = new TextView(context);
        callServiceTv.setTextColor(0xFF959395);
        callServiceTv.setGravity(Gravity.CENTER);
        content.addView(callServiceTv, rowParams());
    }

    /**
     * Appends one column, an icon above its caption, to the given row with 14dp padding on each
     * side. It returns only the image, so click handling attached through the getters covers the
     * icon but not the caption.
     */
    private ImageView thirdParty(Context context, LinearLayout row, int icon, String name) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(dp(14), 0, dp(14), 0);
        ImageView iv = new ImageView(context);
        iv.setImageResource(icon);
        iv.setContentDescription(name);
        item.addView(iv, new LayoutParams(dp(44), dp(44)));
        TextView tv = label(context, name);
        // This replaces the 15sp size that label() set, giving the caption 12sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.addView(tv);
        row.addView(item);
        return iv;
    }

    /**
     * Returns the title bar's left button, which FormView stored.
     */
    public Button getLeftBtn() {
        return titleLeftBtn;
    }

    /**
     * The row is returned as a View so that the caller can change its visibility.
     */
    public View getServiceLayout() {
        return serviceLayout;
    }

    public TextView getServiceEt() {
        return serviceEt;
    }

    public EditText getAccountEt() {
        return accountEt;
    }

    public EditText getPwdEt() {
        return pwdEt;
    }

    public CheckBox getAccountCb() {
        return accountCb;
    }

    public TextView getForgetPwdTv() {
        return forgetPwdTv;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public Button getRegisterBtn() {
        return registerBtn;
    }

    public ImageView getIaroundIv() {
        return iaroundIv;
    }

    public ImageView getWeiboIv() {
        return weiboIv;
    }

    public ImageView getQqIv() {
        return qqIv;
    }

    public TextView getCallServiceTv() {
        return callServiceTv;
    }
}
