/*
 * Holds global SDK settings and recharge-screen state in public static fields that any class may
 * read or write. resolveUrl sends requests to a local server whenever the system property
 * cw.server.url is set. The storage paths are computed once, from the external storage directory,
 * when the class loads.
 */
package com.cw.platform.util;

import android.os.Environment;

/**
 * SDK全局配置: 初始化参数、存储路径和充值界面共享的状态.
 */
public class AppConfig {
    /** 应用ID */
    public static String appId = "";
    /** 应用签名 */
    public static String signKey = "";
    /** 渠道包ID */
    public static String packetId = "";
    /** SDK服务器地址, 由initSDK按环境选定 */
    public static String serverUrl;
    /** 是否使用可选金额的充值界面, 来自初始化的paySelectFlag */
    public static boolean paySelectEnabled;
    /** 充点浮标是否显示中 */
    public static boolean floatShowing;
    /** 平台页是否隐藏关于选项卡 */
    public static boolean hideAbout;

    /** 下载目录 */
    public static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/cwplatform/download";
    /** 头像照片目录 */
    public static String PHOTO_DIR = Environment.getExternalStorageDirectory().getPath() + "/cwplatform/photo";

    /** 网页支付页关闭时是否关闭所有SDK界面 */
    public static boolean needExit;
    /** 充值中心(可选金额)的充值金额, 单位元 */
    public static int payAmount;
    /** 充值中心(固定商品)的充值金额, 单位元 */
    public static Integer chargeAmount = 0;
    /** 充值中心(固定商品)的商品名称 */
    public static String productTitle;
    /** 关闭充值中心时是否启动游戏的AppEntry */
    public static boolean launchEntryOnFinish;

    /** 系统属性名: 设置后SDK的全部服务器请求改发到该地址(本机的替身服务器) */
    public static final String SERVER_URL_PROPERTY = "cw.server.url";

    /**
     * 请求地址. 设置了系统属性 cw.server.url 时返回该地址加 localPath, 否则返回代码给出的地址.
     */
    public static String resolveUrl(String namedUrl, String localPath) {
        // The property is read on every call, so setting or clearing it takes effect on the next
        // request.
        String local = System.getProperty(SERVER_URL_PROPERTY);
        // localPath is appended by plain string concatenation, with no slash added. Example: with
        // the property set to base, resolveUrl(named, "/login") returns base + "/login"; when
        // StringUtils.isEmpty reports the property empty, it returns named unchanged.
        return StringUtils.isEmpty(local) ? namedUrl : local + localPath;
    }
}
