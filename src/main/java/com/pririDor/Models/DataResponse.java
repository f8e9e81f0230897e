/*
 * Gson decodes every server reply into this one type. Which fields are set depends on the call,
 * and any field the reply lacks stays null. The callers here compare getStatus() with "success",
 * ignoring case, before reading the rest, and use getMessage() for their toast or success text.
 * Single records such as profile and payment details arrive as lists, and the screens read only
 * element 0, after a size check.
 */
package com.pririDor.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of every API answer; each call fills only the fields it concerns.
 */
public class DataResponse {
    /**
     * Any value other than "success" (in any case) is treated as a failure by the callers here,
     * and the message is shown instead.
     */
    @SerializedName("status") private String status;
    @SerializedName("message") private String message;
    @SerializedName("name") private String name;
    @SerializedName("mobile") private String mobile;
    @SerializedName("member_id") private String memberId;
    /**
     * The transfer and withdraw screens read the wallet balance from element 0 of this list.
     */
    @SerializedName("profile_details") private List<ProfileDetailsModal> profileDetailsModals;
    @SerializedName("member_payment_list") private List<PaymentDetailsModel> memberPaymentList;
    @SerializedName("admin_details") private List<AdminDetaisModel> adminDetaisModels;
    @SerializedName("refer_details") private List<ReferDetailModel> referDetailModels;
    /**
     * All six number lists share GameNumberModel. Each one is null unless the call that produced
     * this reply returns it.
     */
    @SerializedName("single_digit_list") private List<GameNumberModel> singledigitlist;
    @SerializedName("double_digit_list") private List<GameNumberModel> doubledigitlist;
    @SerializedName("single_pana_list") private List<GameNumberModel> singlepanalist;
    @SerializedName("double_pana_list") private List<GameNumberModel> doublepanalist;
    @SerializedName("triple_pana_list") private List<GameNumberModel> triplepanalist;
    @SerializedName("number_list") private List<GameNumberModel> numberList;
    @SerializedName("market_list") private List<MarketListModel> marketList;
    /**
     * A single string that sits beside the market list, not a field of each market.
     */
    @SerializedName("delhi_rate") private String delhiRate;
    /**
     * Decoded as StarLineMarketModel, which adds nothing to MarketListModel, so the same JSON keys
     * apply.
     */
    @SerializedName("starline_market_list") private List<StarLineMarketModel> starLineMarketList;
    @SerializedName("banner_list") private List<BannerModel> bannerModels;
    @SerializedName("member_details") private List<MemberDetailModel> memberDetailModels;
    @SerializedName("messages") private List<Message> messages;
    /**
     * The outer list is indexed first and then the day within it, so each ChartDayListModel is
     * reached by two indexes.
     */
    @SerializedName("chart_list") private List<List<ChartDayListModel>> chartdaylistmodel;
    @SerializedName("notification_list") private List<NotificationListModel> notificationListModels;
    /**
     * last_id and total_remaining_rows arrive as strings. A paging caller must parse them, and
     * null means the reply carried no paging data.
     */
    @SerializedName("last_id") private String lastId;
    @SerializedName("total_remaining_rows") private String totalRemainingrows;
    /**
     * TransectionHistory passes this list unchanged to TransectionHistoryAdapter, and only when
     * the status is success.
     */
    @SerializedName("transaction_history") private List<TransectionHistoryModel> transectionHistoryList;
    /**
     * This key is spelled transection_id, while TransectionHistoryModel uses transaction_id. Each
     * must match the server's key exactly.
     */
    @SerializedName("transection_id") private String transection_id;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getName() { return name; }
    public String getMobile() { return mobile; }
    public String getMemberId() { return memberId; }
    public List<ProfileDetailsModal> getProfileDetailsModals() { return profileDetailsModals; }
    public List<PaymentDetailsModel> getMemberPaymentList() { return memberPaymentList; }
    public List<AdminDetaisModel> getAdminDetaisModels() { return adminDetaisModels; }
    public List<ReferDetailModel> getReferDetailModels() { return referDetailModels; }
    public List<GameNumberModel> getSingledigitlist() { return singledigitlist; }
    public List<GameNumberModel> getDoubledigitlist() { return doubledigitlist; }
    public List<GameNumberModel> getSinglepanalist() { return singlepanalist; }
    public List<GameNumberModel> getDoublepanalist() { return doublepanalist; }
    public List<GameNumberModel> getTriplepanalist() { return triplepanalist; }
    public List<GameNumberModel> getNumberList() { return numberList; }
    public List<MarketListModel> getMarketList() { return marketList; }
    public String getDelhiRate() { return delhiRate; }
    public List<StarLineMarketModel> getStarLineMarketList() { return starLineMarketList; }
    public List<BannerModel> getBannerModels() { return bannerModels; }
    public List<MemberDetailModel> getMemberDetailModels() { return memberDetailModels; }
    public List<Message> getMessages() { return messages; }
    public List<List<ChartDayListModel>> getChartdaylistmodel() { return chartdaylistmodel; }
    public List<NotificationListModel> getNotificationListModels() { return notificationListModels; }
    public String getLastId() { return lastId; }
    public String getTotalRemainingrows() { return totalRemainingrows; }
    public List<TransectionHistoryModel> getTransectionHistoryList() { return transectionHistoryList; }
    public String getTransection_id() { return transection_id; }
}
