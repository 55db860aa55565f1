/*
 * Builds a title bar in code: a left button, a centered title, two decorative icons beside the
 * title and a right button in the top-right corner. The gap between title and icons depends on the
 * screen size reported by DeviceInfo. Only the one-argument constructor calls init; the other two
 * leave leftBtn, rightBtn and titleTv null. NetView uses the one-argument form and reads the
 * buttons and title through the getters. LoadResources.init must run first so the drawable IDs are
 * set.
 */
package cn.mibetia.supersdk.channel.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  标题栏控件
 *
 */
public class TitleFullBar extends RelativeLayout {

    /**
     * Fixed view IDs so RelativeLayout rules can position the icons against the title; they only
     * need to be unique inside this bar.
     */
    private static final int ID_LEFT_BTN = 0x108;
    private static final int ID_TITLE_TEXT = 0x109;

    private Button leftBtn;
    private Button rightBtn;
    private TextView titleTv;

    public TitleFullBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleFullBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleFullBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 色块做背景

            setBackgroundResource(LoadResources.drawable.tx_pay_title_bg);


        // Screen width, compared below to choose the icon gap and the left button's minimum width.
        int width = DeviceInfo.getWidth(context);

        int mar = 40;
        int leftBtnWidth = 40;

        // Wide screens use the larger spacing except for an exact 960x640 screen: 1080 wide takes
        // mar 40 and leftBtnWidth 60, while 480 wide or 960x640 takes 15 and 40.
        if (width > 480
                && (width != 960 || 640 != DeviceInfo.getHeight(context))) {
            mar = 40;
            leftBtnWidth = 60;
        } else {
            mar = 15;
            leftBtnWidth = 40;
        }

        RelativeLayout rl = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rl.setLayoutParams(lp);

        // 左边按钮
        leftBtn = new Button(context);
        lp = new RelativeLayout.LayoutParams(ImageUtil.dip2px(context, 25),
                ImageUtil.dip2px(context, 25));
        lp.leftMargin = ImageUtil.dip2px(context, 15);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        leftBtn.setLayoutParams(lp);

            leftBtn.setBackgroundResource(LoadResources.drawable.tx_pay_title_left_btn);


        leftBtn.setPadding(10, 0, 0, 0);
        leftBtn.setTextColor(0xffd6d1a7);
        leftBtn.setId(ID_LEFT_BTN);
        // leftBtnWidth goes through ImageUtil.dip2px, while mar below is passed to setMargins as
        // raw pixels.
        leftBtn.setMinWidth(ImageUtil.dip2px(context, leftBtnWidth));
        rl.addView(leftBtn);

        // 字
        titleTv = new TextView(context);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(lp);
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xfffdae13);
        titleTv.setGravity(14);

        // Needed because both icons refer to the title through ID_TITLE_TEXT in their LEFT_OF and
        // RIGHT_OF rules.
        titleTv.setId(ID_TITLE_TEXT);

        rl.addView(titleTv);

        // 左icon
        ImageView leftIcon = new ImageView(context);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places the icon just left of the title, separated from it by mar.
        lp.addRule(RelativeLayout.LEFT_OF, ID_TITLE_TEXT);
        lp.setMargins(0, 0, mar, 0);
        leftIcon.setLayoutParams(lp);

            leftIcon.setBackgroundResource(LoadResources.drawable.tx_pay_left_icon);

        rl.addView(leftIcon);

        // 右icon
        ImageView rightIcon = new ImageView(context);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Mirrors the left icon on the right side of the title.
        lp.addRule(RelativeLayout.RIGHT_OF, ID_TITLE_TEXT);
        lp.setMargins(mar, 0, 0, 0);
        rightIcon.setLayoutParams(lp);

            rightIcon.setBackgroundResource(LoadResources.drawable.tx_pay_right_icon);

        rl.addView(rightIcon);

        // 右边按钮

        rightBtn = new Button(context);
        lp = new RelativeLayout.LayoutParams(ImageUtil.dip2px(context, 25),
                ImageUtil.dip2px(context, 25));
        lp.topMargin = ImageUtil.dip2px(context, 10);
        lp.rightMargin = ImageUtil.dip2px(context, 15);
        // Pinned to the top-right corner with a top margin rather than centered vertically like
        // the left button.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
        rightBtn.setLayoutParams(lp);

        rightBtn.setMinWidth(ImageUtil.dip2px(context, 70));

            rightBtn.setBackgroundResource(LoadResources.drawable.tx_pay_title_right_btn);


        rightBtn.setShadowLayer(1, 0, 1, 0xff76e2f6);


        rightBtn.setTextColor(0xff013c6b);
        rl.addView(rightBtn);

        addView(rl);
    }

    /**
     * 获得左边按钮
     *
     * @return {@link Button}
     */
    public Button getLeftBtn() {
        return leftBtn;
    }

    /**
     * 获得右边按钮
     *
     * @return {@link Button}
     */
    public Button getRightBtn() {
        return rightBtn;
    }

    /**
     * 获得标题内容控件
     *
     * @return {@link TextView}
     */
    public TextView getTitleTv() {
        return titleTv;
    }

}
