/*
 * The pay outcome: onComplete, onCancel, or onFail with a message text.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {

    void onComplete();

    void onCancel();

    void onFail(String msg);
}
