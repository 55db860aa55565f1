package com.cw.platform.model;

/**
 * 服务器应答的基类. 没有数据的应答就是它本身.
 */
public class BaseResponse {
}
