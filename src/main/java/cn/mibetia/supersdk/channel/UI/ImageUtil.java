package cn.mibetia.supersdk.channel.UI;

import android.content.Context;

public class ImageUtil {

    /**
     * dip to pixels on this screen, rounded.
     */
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
