/*
 * Declares an empty bean class with no fields or methods.
 */
package cn.mibetia.supersdk.bean;

public class FCMInfo {
}
