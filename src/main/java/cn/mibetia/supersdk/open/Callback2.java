/*
 * A result callback: onFinished takes a typed result, and onFail takes only a message, with no
 * code.
 */
package cn.mibetia.supersdk.open;

public interface Callback2<T> {

    void onFinished(T result);

    void onFail(String msg);
}
