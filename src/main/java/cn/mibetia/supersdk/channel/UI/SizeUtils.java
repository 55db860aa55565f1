package cn.mibetia.supersdk.channel.UI;

import android.content.Context;

public class SizeUtils {

    /**
     * dp to pixels: ImageUtil.dip2px under the name the channel's screens call.
     */
    public static int dp2px(Context context, int dp) {
        return ImageUtil.dip2px(context, dp);
    }
}
