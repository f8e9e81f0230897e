/*
 * One wallet transaction from transaction_history. TransectionHistory passes the whole list to its
 * adapter. Amount and date stay strings and are not parsed here.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class TransectionHistoryModel {
    /**
     * This key is transaction_id, while DataResponse uses transection_id for its own field. Each
     * must match the server exactly.
     */
    @SerializedName("transaction_id") private String transaction_id;
    @SerializedName("amount") private String amount;
    /** Credit or Debit. */
    @SerializedName("type") private String type;
    @SerializedName("date") private String date;
    /** Success, Pending or Rejected. */
    @SerializedName("status") private String status;
    /**
     * Free text from the server, decoded like the other fields and null when the key is absent.
     */
    @SerializedName("remark") private String remark;

    public String getTransaction_id() { return transaction_id; }
    public String getAmount() { return amount; }
    public String getType() { return type; }
    public String getDate() { return date; }
    public String getStatus() { return status; }
    public String getRemark() { return remark; }
}
