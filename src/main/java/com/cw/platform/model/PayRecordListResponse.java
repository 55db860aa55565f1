/*
 * Turns the records array of a JSON reply into a list of PayRecord objects in array order.
 */
package com.cw.platform.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户的充值记录, 新的在前.
 */
public class PayRecordListResponse extends BaseResponse {
    private final List<PayRecord> records = new ArrayList<PayRecord>();

    public static PayRecordListResponse fromJson(JSONObject json) {
        PayRecordListResponse r = new PayRecordListResponse();
        JSONArray array = json.optJSONArray("records");
        // The null test in the loop condition makes an absent records key give an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            r.records.add(PayRecord.fromJson(array.optJSONObject(i)));
        }
        return r;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes the list changes this
     * response.
     */
    public List<PayRecord> getRecords() {
        return records;
    }
}
