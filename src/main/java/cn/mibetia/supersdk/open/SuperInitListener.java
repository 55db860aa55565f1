/*
 * The init outcome: onSuccess with no data, or onFail carrying a message.
 */
package cn.mibetia.supersdk.open;

public interface SuperInitListener {

    void onSuccess();

    void onFail(String msg);
}
