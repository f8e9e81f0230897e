/*
 * The member's saved wallet numbers and bank account, read from member_payment_list.
 * ManageBankDetailsFragment copies the five bank fields of the first element into HomeFragment's
 * statics and into its form.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class PaymentDetailsModel {
    /**
     * The three wallet numbers are decoded, but the bank form here does not read them.
     */
    @SerializedName("paytm_no") private String paytmNum;
    @SerializedName("phonepe_no") private String phonePayNum;
    @SerializedName("googlepay_no") private String googlePayNum;
    @SerializedName("account_holder_name") private String accountHolderName;
    @SerializedName("account_no") private String accountNum;
    @SerializedName("ifsc_code") private String ifscCode;
    @SerializedName("bank_name") private String bankName;
    /**
     * branch_name fills the form's branch address field: the names differ but the value is the
     * same.
     */
    @SerializedName("branch_name") private String branchName;

    public String getPaytmNum() { return paytmNum; }
    public String getPhonePayNum() { return phonePayNum; }
    public String getGooglePayNum() { return googlePayNum; }
    public String getAccountHolderName() { return accountHolderName; }
    public String getAccountNum() { return accountNum; }
    public String getIfscCode() { return ifscCode; }
    public String getBankName() { return bankName; }
    public String getBranchName() { return branchName; }
}
