/*
 * One chat message from DataResponse's messages list. isSent() tells which side of the
 * conversation it belongs to, and the date stays the server's string.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("id") private String id;
    @SerializedName("message") private String message;
    /** True when the member sent it, false when the admin did. */
    @SerializedName("sent") private boolean sent;
    @SerializedName("date") private String date;

    public String getId() { return id; }
    public String getMessage() { return message; }
    public boolean isSent() { return sent; }
    public String getDate() { return date; }
}
