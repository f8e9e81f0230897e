/*
 * Pairs a number string with a selected flag. Unlike most models here it has a constructor, so
 * code can build entries itself as well as get them from Gson.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class GameNumberModel {
    @SerializedName("number") private String number;
    @SerializedName("selected") private boolean selected;

    public GameNumberModel(String number, boolean selected) {
        this.number = number;
        this.selected = selected;
    }

    public String getNumber() { return number; }
    public boolean isSelected() { return selected; }
}
