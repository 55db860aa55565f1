/*
 * A result callback: onSuccess receives the typed data, and onFail receives an error code and a
 * message.
 */
package cn.mibetia.supersdk.open;

public interface Callback<T> {

    void onSuccess(T data);

    void onFail(int errCode, String msg);
}
