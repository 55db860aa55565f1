/*
 * Builds the user-center screen entirely in code: a fixed title bar over a scrolling column that
 * holds the header and then the rows. The constructor creates every view once and stores it in a
 * field. The getters hand those views to a controller, which fills in the name, avatar and state
 * texts and attaches click handling. The rows are stacked in the order the constructor adds them,
 * so reordering those calls reorders the screen.
 */
package com.cw.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cw.platform.util.DisplayUtils;
import com.cw.platform.util.ResourceIds;
import com.cw.platform.widget.TitleBar;

/**
 * 用户中心: avatar (with its upload button), name and login-type icon at the top, then the rows
 * change password, bind phone (with its state), vouchers and real-name verification (with its
 * state), and the logout button. The login-type icon starts hidden; AccountSettingActivity shows
 * it for third-party accounts.
 */
public class AccountSettingView extends LinearLayout {

    private TitleBar barView;
    private ImageView avatarIv;
    private ImageView upAvatarIv;
    private TextView nameTv;
    private ImageView loginTypeIv;
    private RelativeLayout changePwdLayout;
    private RelativeLayout bindPhoneLayout;
    private TextView bindState;
    private RelativeLayout voucherLayout;
    private RelativeLayout verifyLayout;
    private TextView verifyState;
    private Button exitBtn;

    public AccountSettingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The root background shows through the gaps that the rows' top margins leave between
        // them.
        setBackgroundColor(0xFFF2F2F2);

        barView = new TitleBar(context);
        barView.getTitleTv().setText("用户中心");
        // The title bar sits outside the ScrollView, so it stays in place while the content below
        // scrolls.
        addView(barView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));

        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(dp(16), dp(12), dp(16), dp(12));
        scroll.addView(content);
        // A height of 0 with weight 1 makes the ScrollView take all the height left under the 45dp
        // title bar.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // 头像与用户名
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        avatarIv = new ImageView(context);
        // CENTER_CROP fills the 64dp square without distorting the picture and trims whatever
        // overflows.
        avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(avatarIv, new LayoutParams(dp(64), dp(64)));
        LinearLayout nameColumn = new LinearLayout(context);
        nameColumn.setOrientation(VERTICAL);
        nameColumn.setPadding(dp(12), 0, dp(12), 0);
        LinearLayout nameRow = new LinearLayout(context);
        nameRow.setOrientation(HORIZONTAL);
        nameRow.setGravity(Gravity.CENTER_VERTICAL);
        loginTypeIv = new ImageView(context);
        // While GONE the icon and its 6dp right margin take no space, so the name starts at the
        // left of its row.
        loginTypeIv.setVisibility(View.GONE);
        LayoutParams iconParams = new LayoutParams(dp(20), dp(20));
        iconParams.rightMargin = dp(6);
        nameRow.addView(loginTypeIv, iconParams);
        // The name starts empty; the controller sets it through getNameTv().
        nameTv = text(context, "", 16, 0xFF333333);
        nameRow.addView(nameTv);
        nameColumn.addView(nameRow);
        upAvatarIv = new ImageView(context);
        upAvatarIv.setImageResource(android.R.drawable.ic_menu_camera);
        upAvatarIv.setContentDescription("上传头像");
        LinearLayout upRow = new LinearLayout(context);
        upRow.setOrientation(HORIZONTAL);
        upRow.setGravity(Gravity.CENTER_VERTICAL);
        upRow.addView(upAvatarIv, new LayoutParams(dp(32), dp(32)));
        upRow.addView(text(context, "更换头像", 13, 0xFF676767));
        nameColumn.addView(upRow);
        // A width of 0 with weight 1 lets the name column take all the width left to the right of
        // the avatar.
        header.addView(nameColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content.addView(header);

        changePwdLayout = row(context, content, "修改密码");
        bindPhoneLayout = row(context, content, "绑定手机");
        // rowState adds its text into the row that row() just returned, so the state text has to
        // be created after that row.
        bindState = rowState(context, bindPhoneLayout);
        voucherLayout = row(context, content, "我的代金券");
        verifyLayout = row(context, content, "实名认证");
        // The change-password and voucher rows get no state text; only the bind-phone and verify
        // rows carry one.
        verifyState = rowState(context, verifyLayout);

        exitBtn = new Button(context);
        exitBtn.setText("退出登录");
        exitBtn.setTextColor(Color.WHITE);
        exitBtn.setBackgroundResource(ResourceIds.DrawableIds.btnPrimary);
        LayoutParams exitParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        // The 20dp top margin sets the logout button apart from the last row, which itself sits
        // 10dp below the row above it.
        exitParams.topMargin = dp(20);
        content.addView(exitBtn, exitParams);
    }

    /**
     * Converts a dp size to pixels for this view's context through DisplayUtils, so every size in
     * this class scales with screen density.
     */
    private int dp(float value) {
        return DisplayUtils.dip2px(getContext(), value);
    }

    private TextView text(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // COMPLEX_UNIT_SP makes the size follow the user's font scale as well as the density.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    /**
     * Builds one tappable row: a RelativeLayout with its title pinned left and centered
     * vertically. It appends the row to parent, full width with a 10dp top margin, and returns it
     * so that a state text can be added and a click listener attached.
     */
    private RelativeLayout row(Context context, LinearLayout parent, String title) {
        RelativeLayout row = new RelativeLayout(context);
        // The row background comes from ResourceIds.
        row.setBackgroundResource(ResourceIds.DrawableIds.rowBg);
        row.setPadding(dp(12), dp(14), dp(12), dp(14));
        TextView titleTv = text(context, title, 15, 0xFF333333);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(titleTv, titleParams);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        parent.addView(row, params);
        return row;
    }

    /**
     * Adds an empty text pinned to the right edge of the given row, opposite the title. The
     * controller writes the state into it later.
     */
    private TextView rowState(Context context, RelativeLayout row) {
        TextView stateTv = text(context, "", 14, 0xFF676767);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(stateTv, params);
        return stateTv;
    }

    /**
     * Each getter returns a view that the constructor assigned, so none of them returns null once
     * the view has been built.
     */
    public TitleBar getBarView() {
        return barView;
    }

    public ImageView getAvatarIv() {
        return avatarIv;
    }

    public ImageView getUpAvatarIv() {
        return upAvatarIv;
    }

    public TextView getNameTv() {
        return nameTv;
    }

    public ImageView getLoginTypeIv() {
        return loginTypeIv;
    }

    public RelativeLayout getChangePwdLayout() {
        return changePwdLayout;
    }

    public RelativeLayout getBindPhoneLayout() {
        return bindPhoneLayout;
    }

    public TextView getBindState() {
        return bindState;
    }

    public RelativeLayout getVoucherLayout() {
        return voucherLayout;
    }

    public RelativeLayout getVerifyLayout() {
        return verifyLayout;
    }

    public TextView getVerifyState() {
        return verifyState;
    }

    public Button getExitBtn() {
        return exitBtn;
    }
}
