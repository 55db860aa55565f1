/*
 * Authorization data for a third-party login, stored as JSON in both string and Parcel form.
 * toString writes the seven fields to a JSON string, and the String constructor reads them back
 * with opt getters. Missing fields become empty strings or 0, and unparseable input leaves every
 * field at its default of null or 0. writeToParcel stores only that string, and CREATOR rebuilds
 * the object through the constructor, so the parcel and string round trips use one format.
 */
package com.cw.platform.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遇见(iAround)授权数据. toString() 的结果可用 IAround(String) 还原.
 */
public class IAround implements Parcelable {
    private String openId;
    private String token;
    /** 有效期(毫秒) */
    private long expiresIn;
    /** 授权时间(毫秒) */
    private long timestamp;
    private String nickname;
    private String error;
    private String errorDescription;

    public IAround(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            openId = json.optString("openId");
            token = json.optString("token");
            // optLong gives 0 when the key is missing, as it does for timestamp below.
            expiresIn = json.optLong("expiresIn");
            timestamp = json.optLong("timestamp");
            nickname = json.optString("nickname");
            error = json.optString("error");
            errorDescription = json.optString("errorDescription");
        } catch (JSONException e) {
            // 无法解析时为空的授权数据
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // put with a null value removes that key, so a null field such as nickname comes back
            // as an empty string after a round trip.
            json.put("openId", openId).put("token", token).put("expiresIn", expiresIn).put("timestamp", timestamp)
                    .put("nickname", nickname).put("error", error).put("errorDescription", errorDescription);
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
        // The whole object goes into the parcel as one string, so flags plays no part.
        dest.writeString(toString());
    }

    public static final Creator<IAround> CREATOR = new Creator<IAround>() {
        @Override
        public IAround createFromParcel(Parcel source) {
            // Reads the single string written by writeToParcel and parses it through the
            // constructor.
            return new IAround(source.readString());
        }

        @Override
        public IAround[] newArray(int size) {
            return new IAround[size];
        }
    };
}
