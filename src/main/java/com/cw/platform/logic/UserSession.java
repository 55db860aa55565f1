/*
 * Process-wide session held in one static instance: the current login, the loaded server info,
 * fields from the checkInit answer and the pay configuration. PayLogic's readers fill it through
 * package-private setters after successful requests, and the UI reads it through the getters.
 * Saving a login also writes its type name to preferences under login_type. The
 * getInstance(Context), getInitInfo and getPayConfig variants ignore the context and return the
 * same instance.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.model.PayChannel;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.ServerInfo;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话: 登录信息、区服、初始化信息和充值配置. 登录类型另存于 pref login_type, 供下次自动登录.
 */
public class UserSession {
    private static final String LOGIN_TYPE_KEY = "login_type";
    private static final UserSession session = new UserSession();

    /**
     * Starts as an empty login so getLoginInfo returns an object even before anyone logs in.
     */
    private ResponseLogin login = new ResponseLogin();
    private ServerInfo serverInfo = new ServerInfo();

    // 初始化信息
    /** 0 不需升级, 1 强制升级, 2 可选升级 */
    private int updateType;
    private String updateUrl;
    private String updateMessage;
    private String updateContent;
    /** 大于0时使用可选金额的充值界面 */
    private int paySelectFlag;
    /** 登录页是否可选区服 */
    private boolean serviceEnabled;
    /**
     * Starts as an empty string, while the other init strings stay null until setInitInfo runs.
     */
    private String servicePhone = "";
    private boolean voucherEnabled;
    /** 实名认证: 0 不需要, 1 需要且可跳过, 2 需要 */
    private int verifyType;

    // 充值配置
    private List<PayChannel> payChannels;
    /**
     * Whole yuan, 0 until setPayConfig runs or when the config omits it.
     */
    private int minAmount;
    private String currencyName;

    /** 游戏传入充值中心的服务器ID */
    private String serverId;
    /** 当前订单的充值渠道 */
    private String payChannel;

    private UserSession() {
    }

    public static UserSession getInstance() {
        return session;
    }

    public static UserSession getInstance(Context ctx) {
        return getInstance();
    }

    public static UserSession getInitInfo(Context ctx) {
        return getInstance();
    }

    public static UserSession getPayConfig(Context ctx) {
        return getInstance();
    }

    /** 当前登录信息, 未登录时是空的登录信息 */
    public static synchronized ResponseLogin getLoginInfo(Context ctx) {
        // Returns the live object, not a copy. Changes made by callers affect the session at once,
        // but the login_type preference is only rewritten by saveLoginInfo.
        return session.login;
    }

    /** 保存登录信息和登录类型; null 清除登录 */
    public static synchronized void saveLoginInfo(Context ctx, ResponseLogin login) {
        // Null, as passed by clearLogin, becomes a fresh empty login so getters need no null
        // check.
        session.login = login != null ? login : new ResponseLogin();
        ResponseLogin.Type type = session.login.getLoginType();
        // A login without a type stores an empty string under login_type.
        SharedPrefs.getInstance(ctx).putString(LOGIN_TYPE_KEY, type != null ? type.name() : "");
    }

    public static void clearLogin(Context ctx) {
        saveLoginInfo(ctx, null);
    }

    public static boolean isLoggedIn(Context ctx) {
        // Being logged in is judged only by whether the token is empty.
        return !StringUtils.isEmpty(getLoginInfo(ctx).getToken());
    }

    /** 区服信息, 未加载时为空 */
    public static synchronized ServerInfo getServerInfo() {
        return session.serverInfo;
    }

    /**
     * Written by the loadServers reader. Static synchronized methods share the class lock, unlike
     * the instance setters below.
     */
    static synchronized void setServerInfo(ServerInfo info) {
        session.serverInfo = info;
    }

    synchronized void setInitInfo(JSONObject json) {
        // Each call overwrites every field. Missing keys become 0, "" or false, so an answer
        // without updateType means no update.
        updateType = json.optInt("updateType");
        updateUrl = json.optString("updateUrl");
        updateMessage = json.optString("updateMessage");
        updateContent = json.optString("updateContent");
        paySelectFlag = json.optInt("paySelectFlag");
        serviceEnabled = json.optBoolean("serviceEnabled");
        servicePhone = json.optString("servicePhone");
        voucherEnabled = json.optBoolean("voucherEnabled");
        verifyType = json.optInt("verifyType");
    }

    synchronized void setPayConfig(JSONObject json) {
        // The new list is built fully and then swapped in. A missing "payChannels" array gives an
        // empty list rather than null.
        List<PayChannel> channels = new ArrayList<PayChannel>();
        JSONArray array = json.optJSONArray("payChannels");
        for (int i = 0; array != null && i < array.length(); i++) {
            channels.add(PayChannel.fromJson(array.optJSONObject(i)));
        }
        payChannels = channels;
        minAmount = json.optInt("minAmount");
        currencyName = json.optString("currencyName");
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getPaySelectFlag() {
        return paySelectFlag;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }

    /** 客服电话 */
    public String getServicePhone() {
        return servicePhone;
    }

    public boolean isVoucherEnabled() {
        return voucherEnabled;
    }

    int getVerifyType() {
        return verifyType;
    }

    /** 充值渠道, 未加载时为 null */
    public List<PayChannel> getPayChannels() {
        return payChannels;
    }

    /** 最小充值金额(元) */
    public int getMinAmount() {
        return minAmount;
    }

    /** 游戏币名称 */
    public String getCurrencyName() {
        return currencyName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /** 登录的会话ID */
    public String getSessionId() {
        // Reads the current login directly, so it follows whatever saveLoginInfo last stored.
        return session.login.getSessionId();
    }

    /** 登录的用户ID */
    public String getUid() {
        return session.login.getUid();
    }
}
