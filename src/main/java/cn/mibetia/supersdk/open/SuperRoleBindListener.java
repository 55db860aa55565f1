/*
 * The bind outcome: roleHasBinded, bindSuccess or bindCancel, none of which carries any data.
 */
package cn.mibetia.supersdk.open;

public interface SuperRoleBindListener {

    void roleHasBinded();

    void bindSuccess();

    void bindCancel();
}
