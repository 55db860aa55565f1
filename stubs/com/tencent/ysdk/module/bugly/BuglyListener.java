/*
 * Stand-in for Tencent YSDK's BuglyListener (vendor SDK, not on any registry): extra text and
 * data for crash reports.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {

    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
