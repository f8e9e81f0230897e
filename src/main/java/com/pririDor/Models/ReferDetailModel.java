/*
 * Refer code, count and earning from refer_details. Count and earning are strings, so any
 * arithmetic needs parsing first, and a missing key gives null.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class ReferDetailModel {
    @SerializedName("refer_code") private String refer_code;
    @SerializedName("refer_count") private String refer_count;
    @SerializedName("refer_earning") private String refer_earning;

    public String getRefer_code() { return refer_code; }
    public String getRefer_count() { return refer_count; }
    public String getRefer_earning() { return refer_earning; }
}
