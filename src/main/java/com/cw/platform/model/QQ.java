/*
 * Holds QQ authorization data and passes it between Android components as a Parcelable in the form
 * of one JSON string. writeToParcel writes the output of toString, and CREATOR hands the string it
 * reads back to the private String constructor, which parses it. The keys written by toString and
 * the keys read by the constructor must therefore match. If the text cannot be parsed, every field
 * keeps its default.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ授权数据.
 */
public class QQ implements Parcelable {
    private String openId;
    private String accessToken;
    private String key;
    /** 有效期(秒) */
    private long expiresIn;

    public QQ() {
    }

    /**
     * This constructor is private, so only code in this class reaches it, here through CREATOR. An
     * absent key gives an empty string, or 0 for expiresIn.
     */
    private QQ(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            openId = json.optString("openId");
            accessToken = json.optString("accessToken");
            key = json.optString("key");
            expiresIn = json.optLong("expiresIn");
        } catch (JSONException e) {
            // 无法解析时为空的授权数据
        }
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key instead of storing it. A null
            // openId is therefore left out of the JSON and comes back as an empty string after a
            // parcel round trip.
            json.put("openId", openId).put("accessToken", accessToken).put("key", key).put("expiresIn", expiresIn);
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
        // flags is ignored; the parcel always holds exactly this one string.
        dest.writeString(toString());
    }

    public static final Creator<QQ> CREATOR = new Creator<QQ>() {
        @Override
        public QQ createFromParcel(Parcel source) {
            return new QQ(source.readString());
        }

        @Override
        public QQ[] newArray(int size) {
            return new QQ[size];
        }
    };
}
