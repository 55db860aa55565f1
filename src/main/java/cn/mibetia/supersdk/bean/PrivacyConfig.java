/*
 * Carries privacy-agreement settings: a tip link, policy and user-agreement URLs with titles, a
 * flag for opening them in the system browser, a version number and a list of PermissionItem
 * entries. An instance comes either from fromJson on a JSON string or from the no-argument
 * constructor followed by setters. Every getter, setter, getTipTitle and toString passes the
 * instance, any argument and a fixed integer to JniLib1621566022 and returns the result, cast
 * where needed. The KEY_ constants hold key strings matching each field.
 */
package cn.mibetia.supersdk.bean;

import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1621566022;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 隐私配置
 */
public class PrivacyConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String TAG = LogUtil2.makeLogTag("PrivacyConfig");
	private static final String KEY_VERSION = "version";
	private static final String KEY_TIP_URL = "tip_url";
	private static final String KEY_P_URL = "p_url";
	private static final String KEY_P_TITLE = "p_title";
	private static final String KEY_UA_URL = "ua_url";
	private static final String KEY_UA_TITLE = "ua_title";
	private static final String KEY_SYS_BROWSER = "sys_browser";
	private static final String KEY_PERMISSIONS = "permissions";

	/**
	 * 隐私协议弹窗协议链接url
	 */
	private String tipUrl;

	/**
	 * 隐私政策页面url
	 */
	private String pUrl;

	/**
	 * 隐私政策页面标题
	 */
	private String pTitle;

	/**
	 * 用户协议页面url
	 */
	private String uaUrl;

	/**
	 * 用户协议页面标题
	 */
	private String uaTitle;

	/**
	 * 是否使用系统浏览器打开用户协议和隐私政策页面
	 */
	private boolean sysBrowser = false;


	/**
	 * 隐私协议版本号
	 */
	private int version;

	/**
	 * 权限说明
	 */
	private List<PermissionItem> permissions = new ArrayList<PermissionItem>();


	/**
	 * Leaves sysBrowser false, version 0, the permissions list empty and every string field null
	 * until setters or fromJson supply values.
	 */
	public PrivacyConfig() {
		super();
	}

	/**
	 * Static, and unlike PermissionItem.fromJson it takes a raw string rather than a JSONObject.
	 * The object it returns is cast to PrivacyConfig.
	 */
	public static PrivacyConfig fromJson(String json) {
		return (PrivacyConfig) JniLib1621566022.cL(json, 572);
	}

	/**
	 * 隐私协议弹窗协议链接url
	 */
	public void setTipUrl(String tipUrl) {
		JniLib1621566022.cV(this, tipUrl, 554);
	}

	/**
	 * 隐私政策页面url
	 */
	public void setPUrl(String pUrl) {
		JniLib1621566022.cV(this, pUrl, 555);
	}

	/**
	 * 隐私政策页面标题
	 */
	public void setPTitle(String pTitle) {
		JniLib1621566022.cV(this, pTitle, 556);
	}

	/**
	 * 用户协议页面url
	 */
	public void setUaUrl(String uaUrl) {
		JniLib1621566022.cV(this, uaUrl, 557);
	}

	public void setUaTitle(String uaTitle) {
		JniLib1621566022.cV(this, uaTitle, 558);
	}

	public String getTipUrl() {
		return (String) JniLib1621566022.cL(this, 559);
	}

	public String getPUrl() {
		return (String) JniLib1621566022.cL(this, 560);
	}

	public String getPTitle() {
		return (String) JniLib1621566022.cL(this, 561);
	}

	public String getUaUrl() {
		return (String) JniLib1621566022.cL(this, 562);
	}

	public String getUaTitle() {
		return (String) JniLib1621566022.cL(this, 563);
	}

	public boolean isSysBrowser() {
		return JniLib1621566022.cZ(this, 564);
	}

	public List<PermissionItem> getPermissions() {
		return (List<PermissionItem>) JniLib1621566022.cL(this, 565);
	}

	/**
	 * No tipTitle field or setter exists in this class, so this value comes entirely from the
	 * JniLib1621566022 call.
	 */
	public String getTipTitle() {
		return (String) JniLib1621566022.cL(this, 566);
	}

	/**
	 * 权限说明
	 */
	public void setPermissions(List<PermissionItem> permissions) {
		JniLib1621566022.cV(this, permissions, 567);
	}

	/**
	 * 隐私协议版本号
	 */
	public int getVersion() {
		// Returns the int directly with no cast; the backing field starts at 0 until setVersion or
		// fromJson sets it.
		return JniLib1621566022.cI(this, 568);
	}

	/**
	 * 是否使用系统浏览器打开用户协议和隐私政策页面
	 */
	public void setSysBrowser(boolean sysBrowser) {
		JniLib1621566022.cV(this, sysBrowser, 569);
	}

	/**
	 * 隐私协议版本号
	 */
	public void setVersion(int version) {
		JniLib1621566022.cV(this,version,570);
	}

	@Override
	public String toString() {
		return (String) JniLib1621566022.cL(this, 571);
	}
}
