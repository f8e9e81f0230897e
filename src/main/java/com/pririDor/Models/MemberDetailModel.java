/*
 * One member row from DataResponse's member_details list, with id, name, mobile, status and join
 * date as strings. Gson sets them and the getters only read them.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class MemberDetailModel {
    @SerializedName("member_id") private String member_id;
    @SerializedName("member_name") private String member_name;
    @SerializedName("member_mobile") private String member_mobile;
    @SerializedName("member_status") private String member_status;
    /**
     * The join date is the server's raw string and is not parsed here.
     */
    @SerializedName("join_date") private String join_date;

    public String getMember_id() { return member_id; }
    public String getMember_name() { return member_name; }
    public String getMember_mobile() { return member_mobile; }
    public String getMember_status() { return member_status; }
    public String getJoin_date() { return join_date; }
}
