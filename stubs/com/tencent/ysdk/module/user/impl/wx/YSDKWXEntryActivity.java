/*
 * Stand-in for Tencent YSDK's YSDKWXEntryActivity (vendor SDK, not on any registry), the screen
 * WeChat calls back into. Plain: an ordinary Activity.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;

public class YSDKWXEntryActivity extends Activity {
}
