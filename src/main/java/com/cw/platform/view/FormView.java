/*
 * Base layout for the code-built forms. The constructor lays out a 45dp title bar above a
 * ScrollView whose padded vertical column, content, is where a subclass appends its rows after
 * calling super(context, title). The helper methods build the shared row pieces with common sizes
 * and colors.
 */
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
 * What the code-built forms (login, register, reset password) share: a title bar over a
 * scrolling column, and the rows they put in it.
 */
abstract class FormView extends LinearLayout {

    /** The title bar's left (back) button. */
    protected final Button titleLeftBtn;
    /**
     * The column inside the ScrollView. Subclasses add their rows here and not to this view, or
     * those rows would sit outside the scrolling area.
     */
    protected final LinearLayout content;

    FormView(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F2F2);

        TitleBar titleBar = new TitleBar(context);
        titleBar.getTitleTv().setText(title);
        // Only the left button is kept from the TitleBar, because the bar itself is not stored in
        // a field.
        titleLeftBtn = titleBar.getLeftBtn();
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));

        ScrollView scroll = new ScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(dp(20), dp(12), dp(20), dp(12));
        scroll.addView(content);
        // The ScrollView takes weight 1 with a height of 0, so it fills whatever height the title
        // bar leaves.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected int dp(float value) {
        return DisplayUtils.dip2px(getContext(), value);
    }

    /**
     * Returns a new params object on every call: full width and wrap-content height, with a 10dp
     * gap above the row.
     */
    protected LayoutParams rowParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        return params;
    }

    /**
     * Builds a 15sp dark-gray text; a caller can override the size afterwards, as LoginView does
     * for its icon captions.
     */
    protected TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    /**
     * Builds a single-line field on the shared edit background with 10dp padding on all sides.
     * When password is true, TYPE_TEXT_VARIATION_PASSWORD masks the characters; otherwise the
     * field keeps the EditText's default input type.
     */
    protected EditText edit(Context context, String hint, boolean password) {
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

    /**
     * background is a drawable resource id, such as one of the ResourceIds.DrawableIds button
     * backgrounds.
     */
    protected Button button(Context context, String text, int background) {
        Button btn = new Button(context);
        btn.setText(text);
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundResource(background);
        return btn;
    }
}
