/*
 * Holds the admin contact details, betting and deposit limits, payment IDs with their notes, and
 * home screen texts that arrive inside DataResponse's admin_details list. Gson fills the private
 * fields by their SerializedName keys, so if a key is renamed on either side, the matching field
 * stays null. There is no constructor and no setter, so the values can only be read, through the
 * getters.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class AdminDetaisModel {
    @SerializedName("admin_name") private String admin_name;
    @SerializedName("mobile") private String mobile;
    @SerializedName("contact_email") private String contact_email;
    /**
     * This is the only field whose Java name differs from its JSON key. The annotation, not the
     * field name, decides the mapping.
     */
    @SerializedName("whatsapp_number") private String whatsappNumber;
    @SerializedName("telegram_id") private String telegram_id;
    /**
     * The limits and rates arrive as strings, so a caller must parse them before comparing
     * numbers. A missing key gives null, not zero.
     */
    @SerializedName("min_betting_rate") private String min_betting_rate;
    @SerializedName("maximum_bid_amount") private String maximum_bid_amount;
    @SerializedName("min_deposit_rate") private String min_deposit_rate;
    @SerializedName("max_deposite_rate") private String max_deposite_rate;
    /**
     * Each UPI ID pairs with a note field further down. Either can be null when the server leaves
     * its key out.
     */
    @SerializedName("paytm_upiid") private String paytm_upiid;
    @SerializedName("phonpe_upiid") private String phonpe_upiid;
    @SerializedName("googlepay_upiid") private String googlepay_upiid;
    @SerializedName("otherupi_id") private String otherupi_id;
    @SerializedName("google_paynote") private String google_paynote;
    @SerializedName("paytm_upinote") private String paytm_upinote;
    @SerializedName("phonepe_upinote") private String phonepe_upinote;
    @SerializedName("other_paynote") private String other_paynote;
    /**
     * The two home messages are separate keys. Each getter returns its own key's value, or null
     * when that key is absent.
     */
    @SerializedName("home_title_message1") private String home_title_message1;
    @SerializedName("home_title_message2") private String home_title_message2;
    @SerializedName("pending_account_message") private String pending_account_message;
    @SerializedName("gamename") private String gamename;

    public String getAdmin_name() { return admin_name; }
    public String getMobile() { return mobile; }
    public String getContact_email() { return contact_email; }
    public String getWhatsappNumber() { return whatsappNumber; }
    public String getTelegram_id() { return telegram_id; }
    public String getMin_betting_rate() { return min_betting_rate; }
    public String getMaximum_bid_amount() { return maximum_bid_amount; }
    public String getMin_deposit_rate() { return min_deposit_rate; }
    public String getMax_deposite_rate() { return max_deposite_rate; }
    public String getPaytm_upiid() { return paytm_upiid; }
    public String getPhonpe_upiid() { return phonpe_upiid; }
    public String getGooglepay_upiid() { return googlepay_upiid; }
    public String getOtherupi_id() { return otherupi_id; }
    public String getGoogle_paynote() { return google_paynote; }
    public String getPaytm_upinote() { return paytm_upinote; }
    public String getPhonepe_upinote() { return phonepe_upinote; }
    public String getOther_paynote() { return other_paynote; }
    public String getHome_title_message1() { return home_title_message1; }
    public String getHome_title_message2() { return home_title_message2; }
    public String getPending_account_message() { return pending_account_message; }
    public String getGamename() { return gamename; }
}
