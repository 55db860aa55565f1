package cn.mibetia.supersdk.callback;

/**
 * The result of one of the core's server requests.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
