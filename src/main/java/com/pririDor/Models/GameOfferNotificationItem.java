/*
 * One offer notification row, with title, subtitle and member status text. Gson decodes it from
 * the data array of GameOfferNotificationResponse, and nothing sets it afterwards.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class GameOfferNotificationItem {
    @SerializedName("title") private String title;
    @SerializedName("sub_title") private String subTitle;
    @SerializedName("member_status_text") private String memberStatusText;

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getMemberStatusText() { return memberStatusText; }
}
