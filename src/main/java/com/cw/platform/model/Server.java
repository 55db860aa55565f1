/*
 * Holds one game server entry parsed from JSON. fromJson copies id, name and status as strings,
 * each empty when its key is absent.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 游戏服务器.
 */
public class Server {
    private String id;
    private String name;
    /** 状态文字, 如 "火爆" */
    private String status;

    public static Server fromJson(JSONObject json) {
        Server server = new Server();
        // ServerInfo.fromJson compares this id with defaultServerId by string equality to choose
        // the initial selection.
        server.id = json.optString("id");
        server.name = json.optString("name");
        server.status = json.optString("status");
        return server;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
