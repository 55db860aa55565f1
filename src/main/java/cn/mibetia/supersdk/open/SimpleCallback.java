/*
 * A single-method callback that takes one typed result and has no separate failure path.
 */
package cn.mibetia.supersdk.open;

public interface SimpleCallback<T> {

    void callback(T result);
}
