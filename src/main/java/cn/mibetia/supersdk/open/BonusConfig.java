/*
 * Declares no fields or methods, so as shown it carries no values.
 */
package cn.mibetia.supersdk.open;

public class BonusConfig {
}
