/*
 * Turns the games array of a JSON reply into RecommendGame objects, kept in array order.
 */
package com.cw.platform.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台推荐的游戏.
 */
public class RecommendGameListResponse extends BaseResponse {
    private final List<RecommendGame> games = new ArrayList<RecommendGame>();

    public static RecommendGameListResponse fromJson(JSONObject json) {
        RecommendGameListResponse r = new RecommendGameListResponse();
        JSONArray array = json.optJSONArray("games");
        // An absent games key gives an empty list, because the loop stops at once when array is
        // null.
        for (int i = 0; array != null && i < array.length(); i++) {
            r.games.add(RecommendGame.fromJson(array.optJSONObject(i)));
        }
        return r;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<RecommendGame> getGames() {
        return games;
    }
}
