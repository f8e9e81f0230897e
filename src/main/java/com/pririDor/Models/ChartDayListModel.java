/*
 * Gson maps one chart day with its three panel strings. DataResponse keeps these days as a list of
 * lists under chart_list, so each day is reached by two indexes.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

/** One day of a market's chart: the open pana, the jodi and the close pana. */
public class ChartDayListModel {
    /**
     * The date stays the raw server string, and nothing here parses it.
     */
    @SerializedName("date") private String date;
    @SerializedName("panelfirst") private String panelfirst;
    @SerializedName("panelsecond") private String panelsecond;
    @SerializedName("panelthird") private String panelthird;

    public String getDate() { return date; }
    public String getPanelfirst() { return panelfirst; }
    public String getPanelsecond() { return panelsecond; }
    public String getPanelthird() { return panelthird; }
}
