/*
 * Models a permission entry with a name, an icon and a permission string. Instances can be
 * serialized and built from a JSONObject through the static fromJson. Every accessor, toString and
 * fromJson passes its arguments and a fixed integer to JniLib1621566022 and casts the result. None
 * of them reads or writes the fields directly in Java.
 */
package cn.mibetia.supersdk.bean;

import com.bangcle.andJni.JniLib1621566022;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 权限项。
 */
public class PermissionItem implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay compatible as long as the field layout does not
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	private static final String KEY_NAME = "name";
	private static final String KEY_ICON = "icon";
	private static final String KEY_DESC = "desc";

	/**
	 * 权限名字
	 */
	private String name;

	private String icon;

	/**
	 * 权限标识
	 */
	private String permission;

	public static PermissionItem fromJson(JSONObject json) {
		return (PermissionItem)JniLib1621566022.cL(json, 553);
	}

	public PermissionItem() {
		super();
	}

	public void setName(String name) {
		JniLib1621566022.cV(this, name, 546);
	}

	public void setIcon(String icon) {
		JniLib1621566022.cV(this, icon, 547);
	}

	public String getName() {
		return (String) JniLib1621566022.cL(this, 548);
	}

	public String getIcon() {
		return (String) JniLib1621566022.cL(this, 549);
	}

	public String getPermission() {
		return (String) JniLib1621566022.cL(this, 550);
	}

	public void setPermission(String permission) {
		JniLib1621566022.cV(this, permission, 551);
	}

	@Override
	public String toString() {
		return (String) JniLib1621566022.cL(this, 552);
	}
}
