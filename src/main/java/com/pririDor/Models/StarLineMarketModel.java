package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

public class StarLineMarketModel {
    @SerializedName("market_id") private String marketId;
    @SerializedName("market_name") private String marketName;
    /** Active, Close or Betting. */
    @SerializedName("market_status") private String marketActiveStatus;
    @SerializedName("open_time") private String marketOpenTime;
    @SerializedName("close_time") private String marketCloseTime;
    @SerializedName("result") private String marketResult;

    public String getMarketId() { return marketId; }
    public String getMarketName() { return marketName; }
    public String getMarketActiveStatus() { return marketActiveStatus; }
    public String getMarketOpenTime() { return marketOpenTime; }
    public String getMarketCloseTime() { return marketCloseTime; }
    public String getMarketResult() { return marketResult; }
}
