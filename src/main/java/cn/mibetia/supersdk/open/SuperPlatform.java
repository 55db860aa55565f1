package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.api.SuperSdkApi;
import cn.mibetia.supersdk.core2.SuperSdkCore;

/**
 * The game's entry point into the Super SDK. Every call goes to the core.
 */
public class SuperPlatform {

    public static SuperSdkApi getInstance() {
        return SuperSdkCore.getInstance();
    }
}
