/*
 * Full-screen activity that shows two login buttons over a background and reports the choice to
 * the TencentLoginPlatormKindListen held by the SuperThirdSdkTencentMSDK singleton. It reports 2
 * for btnQQ, 1 for btnWeixin, and 0 when resources fail to load or Back is pressed. Each of these
 * paths finishes the activity first and then invokes the callback. The view is built in code by
 * initUI. Its background is either a fixed drawable or, when the ADAPTA_BG_PIC metadata is "true",
 * an image picked by screen aspect ratio. initMetaData must therefore run before initUI.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.channel.UI.SizeUtils;
import cn.mibetia.supersdk.channel.open.LogUtil;
import cn.mibetia.supersdk.channel.utils.ResourceUtils;
import cn.mibetia.supersdk.open.SuperLoginListener;

public class ThirdMSDKLoginActivity extends Activity {
    private Activity activity = this;

    private Button btnQQ;
    private Button btnWeixin;

    /**
     * Display size in pixels, filled by initDisplaySCreenWH from the default display.
     */
    private int PHONE_HEIGHT = 0;
    private int PHONE_WIDTH = 0;

    private SuperLoginListener loginListener;

    /**
     * Outcome receiver read from the singleton in onCreate. It gets 0 (back or load failure), 1
     * (btnWeixin) or 2 (btnQQ); a null receiver means the outcome is dropped.
     */
    private SuperThirdSdkTencentMSDK.TencentLoginPlatormKindListen tencentLoginListen = null;
    /**
     * Set by initMetaData. initUI reads it to choose between the ratio-matched background and the
     * fixed tx_login_bg.
     */
    private boolean useAdaptaBgFlag = false;

    private static final String TAG = ThirdMSDKLoginActivity.class.getSimpleName();

    /**
     * The intent carries no extras, because onCreate reads all of its state from the
     * SuperThirdSdkTencentMSDK singleton.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ThirdMSDKLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate------------------");

        // requestWindowFeature only takes effect before content is set, so it has to come ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loginListener = SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener();
        tencentLoginListen = SuperThirdSdkTencentMSDK.getInstance().tencentLoginListen;
        // A zero layout id means LoadResources has not been initialised yet, so it is loaded once
        // here. If the id is still zero or negative afterwards, the resources were not found.
        if (LoadResources.layout.tx_payment_dialog == 0) {
            LoadResources.init(this);
        }
        // When resources are missing, the activity closes and reports 0, so the listener still
        // receives an outcome.
        if (LoadResources.layout.tx_payment_dialog <= 0) {
            Log.i(TAG, "load false------------------");
            activity.finish();
            if (tencentLoginListen != null) {
                tencentLoginListen.callback(0);
            }
            return;
        }
        // Must come before initUI, since it sets useAdaptaBgFlag, which decides the background
        // there.
        initMetaData(this);

        /** get new UI **/
        RelativeLayout loginLayout = initUI();
        /** add view listener #**/
        setContentView(loginLayout);
        if (null != btnQQ) {
            btnQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity finishes before reporting, and then code 2 is sent for btnQQ.
                    activity.finish();
                    if (tencentLoginListen != null) {
                        tencentLoginListen.callback(2);
                    }
                }

            });
        } else {
            LogUtil.i(TAG, "btnQQ====null");
        }

        if (null != btnWeixin) {
            btnWeixin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same order as btnQQ, but this button reports code 1.
                    activity.finish();
                    if (tencentLoginListen != null) {
                        tencentLoginListen.callback(1);
                    }
                }

            });
        } else {
            LogUtil.i(TAG, "btnWeixin====null");
        }
    }

    private RelativeLayout initUI() {
        RelativeLayout contentLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(contentLayoutParams);

        RelativeLayout buttonLayout = new RelativeLayout(activity);
        // Only records and logs the screen size; the layout below is built from fixed dp sizes
        // instead.
        initDisplaySCreenWH();
        int btnHeight = 0;
        int btnWidth = 0;
        int btnGapWidth = 0;
        int btnMarginBottom = 0;

        Log.i(TAG, "is land");
        // Each button is 166 by 44 dp, with a 16 dp gap and a 14 dp bottom margin. The container
        // is 166 + 166 + 16 dp wide.
        btnWidth = SizeUtils.dp2px(activity, 166);
        btnHeight = SizeUtils.dp2px(activity, 44);
        btnGapWidth = SizeUtils.dp2px(activity, 16);
        btnMarginBottom = SizeUtils
                .dp2px(activity, 14);
        RelativeLayout.LayoutParams paramQQ = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        RelativeLayout.LayoutParams paramWX = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        // The container is exactly two button widths plus the gap. Pinning one button to each side
        // therefore leaves the gap between them.
        RelativeLayout.LayoutParams paramsOfLayout = new RelativeLayout.LayoutParams(btnWidth * 2 + btnGapWidth, btnHeight);
        paramsOfLayout.setMargins(0, 0, 0, btnMarginBottom);

        // The button row sits at the bottom centre of the screen, lifted by btnMarginBottom.
        paramsOfLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsOfLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLayout.setLayoutParams(paramsOfLayout);

        // paramWX has no horizontal rule, so btnWeixin sits at the container's left edge, while
        // btnQQ is pinned to the right.
        paramWX.setMargins(0, 0, 0, 0);
        paramWX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramQQ.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramQQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramQQ.setMargins(0, 0, 0, 0);

        // QQ login button
        btnQQ = new Button(activity);
        btnWeixin = new Button(activity);

        //定义父容器 布局
        buttonLayout.addView(btnQQ, paramQQ);
        buttonLayout.addView(btnWeixin, paramWX);

        contentLayout.addView(buttonLayout);

        //==================
        // 设置布局背景和按钮图片
        //==================
        btnQQ.setBackgroundResource(LoadResources.drawable.tx_login_qq);
        btnWeixin.setBackgroundResource(LoadResources.drawable.tx_login_wx);
        // The flag is read at this point, so initMetaData must already have run.
        if (useAdaptaBgFlag) {
            contentLayout.setBackgroundResource(getBackgroundResId(this));
        } else {
            contentLayout.setBackgroundResource(LoadResources.drawable.tx_login_bg);
        }

        return contentLayout;
    }

    private void initMetaData(Context context) {
        String value = ManifestInfo.getMetaValue(context, "ADAPTA_BG_PIC");
        LogUtil.i(TAG, "adapta_bg_pic = " + value);
        // Only the exact string "true" enables the flag. null, "TRUE" or any other value leaves it
        // false.
        if (value != null && value.equals("true")) {
            useAdaptaBgFlag = true;
        } else {
            useAdaptaBgFlag = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a Back press is handled here. Auto-repeat events go to the
        // superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            activity.finish();
            if (tencentLoginListen != null) {
                tencentLoginListen.callback(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void initDisplaySCreenWH() {

        // Uses the display's reported size. getScreenRatio uses the real size instead on newer
        // platforms.
        Display dis = this.getWindowManager().getDefaultDisplay();
        PHONE_HEIGHT = dis.getHeight();
        PHONE_WIDTH = dis.getWidth();
        LogUtil.i(TAG, "screen_H = " + PHONE_HEIGHT + "screen_W = " + PHONE_WIDTH);

    }

    /**
     * Maps the aspect ratio to a background name by ranges. For example, 2340x1080 gives about
     * 2.167, which selects sp_tx_login_bg_2376, and 1920x1080 gives about 1.778, which selects
     * sp_tx_login_bg_1920. 4:3 (1.333) falls below 1.4 and selects sp_tx_login_bg_1440. Ratios
     * from 1.4 up to 1.55, such as 1.5, match no range and fall through to the final else.
     */
    private int getBackgroundResId(Context context) {
        float screenRatio = getScreenRatio(context);
        LogUtil.i(TAG, "screenRatio: " + screenRatio);
        String bgFileName;
        if (screenRatio >= 2.35f) { //2.455
            bgFileName = "sp_tx_login_bg_2592";
        } else if (screenRatio >= 2.25f && screenRatio < 2.35f) {//2.344
            bgFileName = "sp_tx_login_bg_2484";
        } else if (screenRatio >= 2.15f && screenRatio < 2.25f) { //2.223
            bgFileName = "sp_tx_login_bg_2376";
        } else if (screenRatio >= 2.05f && screenRatio < 2.15f) { //2.136
            bgFileName = "sp_tx_login_bg_2268";
        } else if (screenRatio >= 1.95f && screenRatio < 2.05f) { //2.046
            bgFileName = "sp_tx_login_bg_2160";
        } else if (screenRatio >= 1.85f && screenRatio < 1.95f) { //1.896
            bgFileName = "sp_tx_login_bg_2052";
        } else if (screenRatio >= 1.65f && screenRatio < 1.85f) {//1.778
            bgFileName = "sp_tx_login_bg_1920";
        } else if (screenRatio >= 1.55f && screenRatio < 1.65f) {//1.6
            bgFileName = "sp_tx_login_bg_1728";
        } else if (screenRatio < 1.4f) {
            bgFileName = "sp_tx_login_bg_1440";
        } else {
            bgFileName = "sp_tx_login_bg_1920";
        }
        Log.i(TAG, "bgFileName:" + bgFileName);
        // Resolves the chosen name to a drawable id at run time rather than through a compiled R
        // field.
        return ResourceUtils.getDrawableResourceId(context, bgFileName);
    }

    /**
     * Dividing the longer side by the shorter gives a ratio of at least 1 in both orientations.
     * For example, 1080x2340 and 2340x1080 both give about 2.167.
     */
    private float getScreenRatio(Context context) {
        int height;
        int width;
        Display display = ((WindowManager) getApplication().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        // From KitKat on, getRealSize includes system bar areas. The fallback getSize reports only
        // the space available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(point);
            height = point.y;
            width = point.x;
        } else {
            display.getSize(point);
            height = point.y;
            width = point.x;
        }
        LogUtil.i(TAG, "screen size: height=%d,  width=%d", height, width);
        float max = (float) Math.max(height, width);
        float min = (float) Math.min(height, width);
        return max / min;
    }

}
