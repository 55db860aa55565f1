/*
 * Declares no methods, so any class can implement it without adding code.
 */
package cn.mibetia.supersdk.open;

public interface SuperRewardVideoListener {
}
