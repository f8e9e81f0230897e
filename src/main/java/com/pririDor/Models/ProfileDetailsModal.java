/*
 * The profile record from DataResponse's profile_details list. The transfer and withdraw screens
 * read only the wallet balance of the first element and show it as text, so the balance is never
 * parsed there.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class ProfileDetailsModal {
    @SerializedName("member_id") private String member_id;
    @SerializedName("member_name") private String member_name;
    @SerializedName("member_mobile") private String member_mobile;
    /** Account status: Active, pending or suspended. */
    @SerializedName("member_status") private String member_status;
    /**
     * Kept as a string and added after "Available Points : " by the screens. A null value would
     * appear as the word null, because Java string concatenation turns null into "null".
     */
    @SerializedName("member_wallet_balance") private String member_wallet_balance;
    /** Betting status: Active, or anything else when the admin has deactivated betting. */
    @SerializedName("member_bettingstatus") private String member_bettingstatus;

    public String getMember_id() { return member_id; }
    public String getMember_name() { return member_name; }
    public String getMember_mobile() { return member_mobile; }
    public String getMember_status() { return member_status; }
    public String getMember_wallet_balance() { return member_wallet_balance; }
    public String getMember_bettingstatus() { return member_bettingstatus; }
}
