/*
 * Result of queryAvatarInfo holding the ticket string. optString makes a missing ticket an empty
 * string.
 */
package com.cw.platform.model;

import org.json.JSONObject;

/**
 * 头像上传凭证: 上传和提交都带着它.
 */
public class AvatarInfoResponse extends BaseResponse {
    private String ticket;

    public static AvatarInfoResponse fromJson(JSONObject json) {
        AvatarInfoResponse r = new AvatarInfoResponse();
        r.ticket = json.optString("ticket");
        return r;
    }

    public String getTicket() {
        return ticket;
    }
}
