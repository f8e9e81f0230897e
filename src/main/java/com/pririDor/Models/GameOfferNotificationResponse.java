/*
 * A separate envelope for offer notifications: a status string and a data list. The list stays
 * null when the reply has no data key.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameOfferNotificationResponse {
    @SerializedName("status") private String status;
    @SerializedName("data") private List<GameOfferNotificationItem> data;

    public String getStatus() { return status; }
    public List<GameOfferNotificationItem> getData() { return data; }
}
