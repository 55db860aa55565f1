/*
 * Reports the outcome of a check through one of valid, invalid or cancle.
 */
package cn.mibetia.supersdk.open;

public interface SuperCheckBindValidListener {

    void valid();

    void invalid();

    void cancle();
}
