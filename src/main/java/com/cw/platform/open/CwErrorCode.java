/*
 * Status codes passed to SDK callbacks: the failure and event codes run upward from 100 (100 to
 * 106), and success is the separate value 200.
 */
package com.cw.platform.open;

/**
 * SDK回调状态码
 */
public class CwErrorCode {

	/**
	 * Base of the consecutive codes; changing it shifts every code from 100 to 106 but leaves
	 * CW_SUCCESS at 200.
	 */
	private final static int BASE_ERROR_CODE = 100;

	/** 网络异常 */
	public final static int CW_NETWORK_ERROR = BASE_ERROR_CODE;

	/**
	 * 超时/服务器无响应
	 */
	public final static int CW_SERVER_BUSY = BASE_ERROR_CODE + 1;

	/**
	 * 验证失败
	 */
	public final static int CW_OAUTH_FAIL = BASE_ERROR_CODE + 2;

	/**
	 * 取消登录
	 */
	public final static int CW_CANCEL_LOGIN = BASE_ERROR_CODE + 3;

	/**
	 * 登出
	 */
	public final static int CW_LOGOUT = BASE_ERROR_CODE + 4;

	/**
	 * 取消充值
	 */
	public final static int CW_CANCEL_PAY = BASE_ERROR_CODE + 5;

	/**
	 * 充值完成
	 */
	public final static int CW_PAY_FINISH = BASE_ERROR_CODE + 6;

	/**
	 * 成功
	 */
	public final static int CW_SUCCESS = 200;

}
