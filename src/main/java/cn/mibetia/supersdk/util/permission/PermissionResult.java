/*
 * An empty class: it declares no fields, constructors or methods.
 */
package cn.mibetia.supersdk.util.permission;

public class PermissionResult {
}
