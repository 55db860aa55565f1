/*
 * Mutable holder for the username, token and openId of a login, filled through setters and read
 * through getters.
 */
package com.cw.platform.open;

/**
 * 登录信息
 */
public class CwLogin {

	private String username;
	private String token;
	private String openId;

	/**
	 * 获取openid
	 * 
	 * @return openid
	 */
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * 获取TOKEN
	 * 
	 * @return TOKEN
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 获取用户名
	 * 
	 * @return 用户名
	 */
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String toString() {
		// Prints openId, token and username in that order, with unset fields shown as null.
		return "CwLogin" + " [openId=" + openId + "," + "token=" + token + ",username=" + username + "]";
	}
}
