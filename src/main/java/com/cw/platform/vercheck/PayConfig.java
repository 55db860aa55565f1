/*
 * Constant values for starting an external payment package's cashier component and reading the
 * result it returns.
 */
package com.cw.platform.vercheck;

public class PayConfig {
    public static final int PAY_REQUEST_CODE = 2003;
    public static final String PACKAGE_NAME = "com.sinapay.wqb";
    public static final String CASHIER_DESK_COMPONENT = "com.sinapay.wqb.cashier.desk";
    public static final String APK_FILE_NAME = "SinaWqbSdk.apk";
    public static final String RESULT_KEY = "result";
}
