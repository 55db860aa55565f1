/*
 * Single-method callback that receives one game order name for each order placed.
 */
package com.cw.platform.open;

/**
 * 充值回调, 每次下单时收到本次使用的游戏订单名.
 */
public interface CwListener {

    void callback(String orderName);
}
