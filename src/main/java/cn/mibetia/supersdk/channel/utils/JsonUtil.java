package cn.mibetia.supersdk.channel.utils;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * The int under {@code key}, or 0 when it is absent or not a number.
     */
    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    /**
     * The text under {@code key}, or null when it is absent.
     */
    public static String getString(JSONObject json, String key) {
        return json.optString(key, null);
    }
}
