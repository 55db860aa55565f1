/*
 * Adds nothing of its own; all behavior comes from YSDKWXEntryActivity.
 */
package com.tencent.tmgp.com.jbdfw.wcssf.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
