/*
 * Holds one recommended game read from JSON. fromJson copies name, intro and downloadUrl as
 * strings, each empty when its key is absent, and the getters return them.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 平台推荐的一款游戏.
 */
public class RecommendGame {
    private String name;
    /** 一句话介绍 */
    private String intro;
    /** 安装包地址 */
    private String downloadUrl;

    public static RecommendGame fromJson(JSONObject json) {
        RecommendGame game = new RecommendGame();
        game.name = json.optString("name");
        game.intro = json.optString("intro");
        game.downloadUrl = json.optString("downloadUrl");
        return game;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
