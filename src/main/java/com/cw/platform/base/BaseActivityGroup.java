package com.cw.platform.base;

import android.app.ActivityGroup;
import android.os.Bundle;

import com.cw.platform.util.ResourceIds;

/**
 * Base of the tabbed platform screen (PlatformActivity): an ActivityGroup, whose
 * LocalActivityManager runs the tab contents and whose current activity takes the keys.
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivityGroup extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // an SDK screen too: ActivityHelper.finishAll (logout, releaseRes) closes it
        ActivityHelper.register(this);
        // the screen's layout and ids come from ResourceIds; CwPlatform fills them at init, this
        // covers the screen starting first (as BaseActivity does)
        if (ResourceIds.Status.loaded == 0) {
            ResourceIds.init(this);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.unregister(this);
        super.onDestroy();
    }
}
