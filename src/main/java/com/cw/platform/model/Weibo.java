/*
 * Holds Sina Weibo authorization data and passes it between Android components as a Parcelable.
 * writeToParcel writes the JSON from toString, and CREATOR rebuilds the object through the public
 * String constructor. toString and the constructor use the same five keys, so adding a field means
 * changing both. If the text cannot be parsed, every field keeps its default.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博授权数据. toString() 的结果可用 Weibo(String) 还原.
 */
public class Weibo implements Parcelable {
    private String token;
    /** 毫秒 */
    private long remindIn;
    /** 有效期(毫秒) */
    private long expiresIn;
    /**
     * optLong parses uid, so a uid in the JSON that is not numeric reads as 0.
     */
    private long uid;
    /** 授权时间(毫秒) */
    private long timestamp;

    public Weibo() {
    }

    /**
     * This constructor is public, so saved text can be restored outside a Parcel as well. An
     * absent key gives an empty token and zero for each number.
     */
    public Weibo(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            token = json.optString("token");
            remindIn = json.optLong("remindIn");
            expiresIn = json.optLong("expiresIn");
            uid = json.optLong("uid");
            timestamp = json.optLong("timestamp");
        } catch (JSONException e) {
            // 无法解析时为空的授权数据
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRemindIn(long remindIn) {
        this.remindIn = remindIn;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // token is the only object field. When it is null, put drops the key, so after a round
            // trip it reads back as an empty string, not null.
            json.put("token", token).put("remindIn", remindIn).put("expiresIn", expiresIn).put("uid", uid)
                    .put("timestamp", timestamp);
        } catch (JSONException e) {
            // 键都不为空, 不会发生
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the parcel always holds just this one string.
        dest.writeString(toString());
    }

    public static final Creator<Weibo> CREATOR = new Creator<Weibo>() {
        @Override
        public Weibo createFromParcel(Parcel source) {
            return new Weibo(source.readString());
        }

        @Override
        public Weibo[] newArray(int size) {
            return new Weibo[size];
        }
    };
}
