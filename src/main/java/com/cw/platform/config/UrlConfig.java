package com.cw.platform.config;

import com.cw.platform.util.AppConfig;

/**
 * 网页授权地址.
 */
public class UrlConfig {
    /** 新浪微博应用的 App Key; 代码中没有它的值, 替身服务器不检查 */
    private static final String WEIBO_APP_KEY = "cw_weibo_app_key";
    /** 授权后跳转的地址, WeiboActivity 截下它 # 之后的令牌 */
    private static final String WEIBO_REDIRECT_URI = "http://sdk.gamehub.example";

    /** 微博授权页(隐式授权, 令牌在跳转地址的 # 之后) */
    public static String getWeiboLoginUrl() {
        String query = "?client_id=" + WEIBO_APP_KEY + "&response_type=token&display=mobile&redirect_uri="
                + WEIBO_REDIRECT_URI;
        return AppConfig.resolveUrl("https://api.weibo.com/oauth2/authorize" + query, "/weibo/oauth2/authorize" + query);
    }
}
