/*
 * Holds the server list reply. fromJson builds the area list from the areas array, then walks
 * every server of every area to preselect the one whose id equals defaultServerId. curArea and
 * curServer hold the current choice: they start at that default and are replaced by select.
 */
package com.cw.platform.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分区和服务器列表, 服务器推荐的区服, 以及玩家当前选中的区服.
 */
public class ServerInfo extends BaseResponse {
    /** 推荐的分区名 */
    private String areaName;
    /** 推荐的服务器名 */
    private String serverName;
    private String defaultServerId;
    /**
     * Filled only in fromJson; getAreas returns this same list.
     */
    private final List<Area> areas = new ArrayList<Area>();
    private Area curArea;
    private Server curServer;

    public static ServerInfo fromJson(JSONObject json) {
        ServerInfo info = new ServerInfo();
        info.areaName = json.optString("areaName");
        info.serverName = json.optString("serverName");
        info.defaultServerId = json.optString("defaultServerId");
        JSONArray array = json.optJSONArray("areas");
        for (int i = 0; array != null && i < array.length(); i++) {
            info.areas.add(Area.fromJson(array.optJSONObject(i)));
        }
        // 未选择前, 当前区服是默认服务器和它的分区
        for (Area area : info.areas) {
            for (Server server : area.getServers()) {
                if (server.getId().equals(info.defaultServerId)) {
                    info.curArea = area;
                    info.curServer = server;
                }
            }
        }
        return info;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getDefaultServerId() {
        return defaultServerId;
    }

    public List<Area> getAreas() {
        return areas;
    }

    /** 选中的分区, 未选时为 null */
    public Area getCurArea() {
        return curArea;
    }

    /** 选中的服务器, 未选时为 null */
    public Server getCurrentServer() {
        return curServer;
    }

    /** 玩家选中区服 (ChannelActivity) */
    public void select(Area area, Server server) {
        // Both values are stored as given; nothing checks that server belongs to area or that
        // either comes from areas.
        curArea = area;
        curServer = server;
    }
}
