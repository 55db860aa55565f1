package cn.mibetia.supersdk.channel;

import cn.mibetia.supersdk.channel.open.SdkOfThirdPartner;

/**
 * The channel's entry class (SdkConstants.NetConfig.THIRD_SDK_CLASS): gives the channel and the
 * ad channel this build was packaged for.
 */
public class SuperThirdSdk {

    /**
     * "adv_txy", "adv_zwy" or "adv_txzf" for those ad channels; empty for the plain Tencent
     * channel (TX3).
     */
    private static String ADV_CHANNEL = "";

    public static SdkOfThirdPartner getInstance() {
        return SuperThirdSdkTencentMSDK.getInstance();
    }

    public static String getAdvChannel() {
        return ADV_CHANNEL;
    }
}
