package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.core2.ContextHolder;
import cn.mibetia.supersdk.status.ResultCode;

/**
 * Turns a result code (the ResultCode numbering) into its message.
 */
public class SuperCode {

    public static String getReason(int code) {
        return ResultCode.getMessage(ContextHolder.getContext(), code);
    }
}
