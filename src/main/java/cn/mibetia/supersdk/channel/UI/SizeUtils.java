package cn.mibetia.supersdk.channel.UI;

import android.content.Context;

public class SizeUtils {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
