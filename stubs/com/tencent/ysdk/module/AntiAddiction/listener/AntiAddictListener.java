/*
 * Stand-in for Tencent YSDK's AntiAddictListener (vendor SDK, not on any registry): the
 * anti-addiction instructions YSDK hands the game.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

public interface AntiAddictListener {

    void onTimeLimitNotify(AntiAddictRet ret);

    void onLoginLimitNotify(AntiAddictRet ret);
}
