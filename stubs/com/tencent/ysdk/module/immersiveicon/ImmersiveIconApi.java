/*
 * Stand-in for Tencent YSDK's ImmersiveIconApi (vendor SDK, not on any registry): the
 * immersive-icon features (privileges, forum). Plain: each feature asked for is only logged.
 */
package com.tencent.ysdk.module.immersiveicon;

import android.util.Log;

public class ImmersiveIconApi {

    private static final String TAG = "ImmersiveIconApi";
    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    public void performFeature(String feature) {
        Log.i(TAG, "performFeature " + feature);
    }
}
