package cn.mibetia.supersdk.api;

import android.content.Context;

import cn.mibetia.supersdk.open.Callback;
import cn.mibetia.supersdk.open.SimpleCallback;

/**
 * The core's handle on the channel; the core's commonApi calls go on to it unchanged.
 */
public interface ChannelAdapter {

    void commonApi1(Object... objects);

    void commonApi2(Object... objects);

    Object commonApi3(Context context, Object... objects);

    void commonApi4(Context context, SimpleCallback callback, Object... objects);

    Object commonApi5(Context context, Object... objects);

    void commonApi6(Context context, Callback callback, Object... objects);
}
