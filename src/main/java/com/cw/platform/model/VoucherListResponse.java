/*
 * Turns the vouchers array of a JSON reply into Voucher objects, kept in array order.
 */
package com.cw.platform.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户可用的礼券.
 */
public class VoucherListResponse extends BaseResponse {
    private final List<Voucher> vouchers = new ArrayList<Voucher>();

    public static VoucherListResponse fromJson(JSONObject json) {
        VoucherListResponse r = new VoucherListResponse();
        JSONArray array = json.optJSONArray("vouchers");
        // An absent vouchers key leaves the list empty, since the null test ends the loop before
        // its first pass.
        for (int i = 0; array != null && i < array.length(); i++) {
            r.vouchers.add(Voucher.fromJson(array.optJSONObject(i)));
        }
        return r;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
