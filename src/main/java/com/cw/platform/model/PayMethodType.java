/*
 * Enum of payment methods for placing an order; other is its only constant.
 */
package com.cw.platform.model;

/**
 * 下单的支付方法.
 */
public enum PayMethodType {
    other
}
