/*
 * Game area model built from JSON. fromJson reads the name and turns each entry of "servers" into
 * a Server, in array order; a missing array leaves the list empty rather than null.
 */
package com.cw.platform.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分区, 含它的服务器.
 */
public class Area {
    private String name;
    private final List<Server> servers = new ArrayList<Server>();

    public static Area fromJson(JSONObject json) {
        Area area = new Area();
        area.name = json.optString("name");
        JSONArray array = json.optJSONArray("servers");
        for (int i = 0; array != null && i < array.length(); i++) {
            area.servers.add(Server.fromJson(array.optJSONObject(i)));
        }
        return area;
    }

    public String getName() {
        return name;
    }

    public List<Server> getServers() {
        // Returns the internal list itself, so changes made by callers affect this area.
        return servers;
    }
}
