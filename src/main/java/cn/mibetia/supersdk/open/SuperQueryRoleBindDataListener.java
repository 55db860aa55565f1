/*
 * Declares only a failure callback, queryFailed, which receives a message.
 */
package cn.mibetia.supersdk.open;

public interface SuperQueryRoleBindDataListener {

    void queryFailed(String msg);
}
