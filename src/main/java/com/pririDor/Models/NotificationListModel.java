/*
 * Either a notification from notification_list, or a placeholder row built with the constructor,
 * which sets only type. Gson skips the transient type field, so decoded rows have a null type and
 * only placeholders carry one.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class NotificationListModel {
    @SerializedName("notification_id") private String notification_id;
    @SerializedName("title") private String title;
    @SerializedName("content") private String content;
    @SerializedName("date") private String date;
    /** "load" marks the loading row that the screen appends while rows remain. */
    private transient String type;

    /**
     * Leaves the four JSON fields null, so a placeholder has no id, title, content or date.
     */
    public NotificationListModel(String type) {
        this.type = type;
    }

    public String getType() { return type; }
    public String getNotification_id() { return notification_id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getDate() { return date; }
}
