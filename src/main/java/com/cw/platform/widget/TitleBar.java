/*
 * Builds a horizontal bar with a left button labelled "返回", a single-line title that takes all
 * remaining width, and a right button that starts invisible. Both buttons come from one factory,
 * so they share text style, background and a 60dp minimum width. The screen supplies the bar's
 * height through the layout params it adds the bar with. It also sets the texts and attaches click
 * handlers through the getters.
 */
package com.cw.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.util.DisplayUtils;
import com.cw.platform.util.ResourceIds;

/**
 * 标题栏: a back button on the left, the title in the middle and a button on the right (hidden
 * until a screen shows it). The screen sets the texts and the height.
 */
public class TitleBar extends LinearLayout {

    private Button leftBtn;
    private TextView titleTv;
    private Button rightBtn;

    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(ResourceIds.DrawableIds.titleBarBg);
        int pad = DisplayUtils.dip2px(context, 6);
        setPadding(pad, 0, pad, 0);

        leftBtn = newButton(context, "返回");
        addView(leftBtn);

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the space left after the two buttons. Centred
        // gravity keeps it in the middle of that space.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightBtn = newButton(context, "");
        // INVISIBLE rather than GONE keeps the right slot reserved, so the title's space does not
        // change when a screen shows this button.
        rightBtn.setVisibility(View.INVISIBLE);
        addView(rightBtn);
    }

    private Button newButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setBackgroundResource(ResourceIds.DrawableIds.titleBtnBg);
        // Both the TextView minimum and the View minimum are set to the same 60dp, since measuring
        // honours each of them.
        button.setMinWidth(DisplayUtils.dip2px(context, 60));
        button.setMinimumWidth(DisplayUtils.dip2px(context, 60));
        // Zeroing both minimum heights leaves the text and the 6dp vertical padding to decide the
        // button's height.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        int padH = DisplayUtils.dip2px(context, 10);
        int padV = DisplayUtils.dip2px(context, 6);
        button.setPadding(padH, padV, padH, padV);
        return button;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public Button getRightBtn() {
        return rightBtn;
    }
}
