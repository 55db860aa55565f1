/*
 * Declares no methods, so implementers need supply nothing to satisfy it.
 */
package cn.mibetia.supersdk.util.permission;

public interface IMultiplePermissionsRequestCallback {
}
