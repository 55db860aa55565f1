/*
 * Singleton that decides which game server ID to use: the session's server info first, then saved
 * preferences.
 */
package com.cw.platform.logic;

import android.content.Context;

import com.cw.platform.model.ServerInfo;
import com.cw.platform.util.SharedPrefs;
import com.cw.platform.util.StringUtils;

/**
 * 当前选中的游戏服务器.
 */
public class ServerHelper {
    private static final ServerHelper instance = new ServerHelper();

    private ServerHelper() {
    }

    public static ServerHelper getInstance() {
        return instance;
    }

    /** 选中的服务器ID; 未选时为默认服务器, 没有区服列表时为上次保存的 appserver_id (默认 "0") */
    public String getServerId(Context ctx) {
        // Order of choice: the selected current server, then the info's default ID if it is not
        // empty, then the saved "appserver_id" preference, which falls back to "0".
        ServerInfo info = UserSession.getServerInfo();
        if (info.getCurrentServer() != null) {
            return info.getCurrentServer().getId();
        }
        if (!StringUtils.isEmpty(info.getDefaultServerId())) {
            return info.getDefaultServerId();
        }
        return SharedPrefs.getInstance(ctx).getString("appserver_id", "0");
    }
}
