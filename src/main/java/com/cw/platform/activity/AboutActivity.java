/*
 * Inflates the about layout, then fills the version line from CwPlatform and the service-phone
 * line from UserSession's init data. The back key calls PlatformActivity.exitWithLogout before
 * this tab finishes, rather than just leaving the tab.
 */
package com.cw.platform.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cw.platform.base.BaseActivity;
import com.cw.platform.logic.UserSession;
import com.cw.platform.open.CwPlatform;

/**
 * 关于 tab of PlatformActivity: what the platform is, the game's version and the service phone
 * from the init answer.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource("cw_layout_activity_about"));
        ((TextView) findViewByName("cw_about_version_tv"))
                .setText("游戏版本: " + CwPlatform.getInstance().getVersion(this));
        ((TextView) findViewByName("cw_about_service_tv"))
                .setText("客服电话: " + UserSession.getInstance(this).getServicePhone());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts (repeat count 0), so holding the key does not call
        // exitWithLogout repeatedly. Returning true stops the default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            PlatformActivity.exitWithLogout(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
