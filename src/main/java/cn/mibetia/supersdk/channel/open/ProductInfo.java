/*
 * Declares an empty class with no fields or methods.
 */
package cn.mibetia.supersdk.channel.open;

public class ProductInfo {
}
