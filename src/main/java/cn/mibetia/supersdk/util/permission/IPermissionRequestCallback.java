/*
 * Reports, for each permission name, whether the request ended granted or not.
 */
package cn.mibetia.supersdk.util.permission;

public interface IPermissionRequestCallback {

    void onFinished(String permission, boolean granted);
}
