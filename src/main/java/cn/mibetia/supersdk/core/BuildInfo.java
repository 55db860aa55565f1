/*
 * Fixed build constants, held as compile-time static finals so other code reads them directly and
 * they cannot change at run time.
 */
package cn.mibetia.supersdk.core;

/**
 * 编译时生成的构建常量.
 */
public final class BuildInfo {

    /** application id */
    public static final String APPLICATION_ID = "cn.mibetia.supersdk.core";
    /** @deprecated 值与 {@link #APPLICATION_ID} 相同. */
    @Deprecated
    public static final String PACKAGE_NAME = APPLICATION_ID;

    /**
     * A release build type goes with DEBUG being false below.
     */
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final boolean DEBUG = false;

    /** Android 模块版本. */
    public static final int VERSION_CODE = 1;
    /**
     * Readable form of VERSION_CODE; compare versions by the integer code.
     */
    public static final String VERSION_NAME = "1.0";

    /** 构建开关. */
    public static final boolean ENABLE_ANALYTICS = false;
    /**
     * Feature switches are constant booleans, so checks on them are settled at compile time.
     */
    public static final boolean ENABLE_CRASH_REPORT = false;
    public static final boolean ENABLE_LOGIN_UI = true;
    public static final boolean ENABLE_TEST_MODE = false;

    /** SDK 版本. */
    public static final int SDK_VERSION_CODE = 450;
    /**
     * SDK version is kept apart from the module version: code 450 pairs with name 4.5.0.
     */
    public static final String SDK_VERSION_NAME = "4.5.0";

    public static final String BUILD_TIMESTAMP = "202105211057";
}
