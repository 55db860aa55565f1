package cn.mibetia.supersdk.http;

/**
 * The result callback of RequestSender's asynchronous requests; the sender's thread calls it.
 */
public interface RequestCallback {
}
