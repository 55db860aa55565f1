/*
 * The result of SuperSdkUtil.unionLogin: a SuperLogin on success, otherwise a message.
 */
package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.open.SuperLogin;

public interface SuperUnionLoginListener {

    void onSuccess(SuperLogin login);

    void onFail(String msg);
}
