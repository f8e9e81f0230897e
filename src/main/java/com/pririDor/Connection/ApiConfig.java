/*
 * Declares the server's endpoints for Retrofit, each a PHP script path resolved against
 * AppConfig.BASE_URL. Every method returns a Call that callers run with enqueue. Every response
 * body except the game offer notification is parsed into DataResponse. POST methods send
 * form-encoded fields named as in each @Field, and GET methods send no parameters.
 */
package com.pririDor.Connection;

import com.pririDor.Models.DataResponse;
import com.pririDor.Models.GameOfferNotificationResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit implements this at run time through AppConfig.getRetrofit().create(ApiConfig.class);
 * each returned Call can be run only once, so a retry needs a new call or a clone.
 */
public interface ApiConfig {

    @FormUrlEncoded
    @POST("getLoginDetails.php")
    Call<DataResponse> getLoginDetails(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("getProfileDetails.php")
    Call<DataResponse> getProfileDetails(@Field("member_id") String memberId);

    @GET("getAdminDetails.php")
    Call<DataResponse> getAdminDetails();

    @GET("getMarketDetailsList.php")
    Call<DataResponse> getMarketDetailsList();

    @GET("getDelhiMarket.php")
    Call<DataResponse> getDelhiMarket();

    @FormUrlEncoded
    @POST("getStarLineMarket.php")
    Call<DataResponse> getStarLineMarket(@Field("market_type") String marketType);

    @FormUrlEncoded
    @POST("getTabGameList.php")
    Call<DataResponse> getTabGameList(@Field("market_id") String marketId, @Field("market_name") String marketName);

    @GET("getGameNumber.php")
    Call<DataResponse> getGameNumber();

    /**
     * Sends one string in the form field data, named json here; any structure lives inside that
     * string, not in separate fields.
     */
    @FormUrlEncoded
    @POST("setOpenGameDetails.php")
    Call<DataResponse> setOpenGameDetails(@Field("data") String json);

    /**
     * Uses the same single data field as setOpenGameDetails.
     */
    @FormUrlEncoded
    @POST("setJantariBettingDetails.php")
    Call<DataResponse> setJantariBettingDetails(@Field("data") String json);

    @FormUrlEncoded
    @POST("getMarketChartList.php")
    Call<DataResponse> getMarketChartList(@Field("market_id") String marketId);

    /**
     * Along with the member, passes last_id, the only paging input this endpoint takes.
     */
    @FormUrlEncoded
    @POST("getNotificationList.php")
    Call<DataResponse> getNotificationList(@Field("member_id") String memberId, @Field("last_id") String lastId);

    /**
     * The only endpoint whose body maps to GameOfferNotificationResponse instead of DataResponse.
     */
    @GET("getGameOfferNotification.php")
    Call<GameOfferNotificationResponse> getGameOfferNotification();

    /**
     * Paging values go as strings, e.g. page "1" with per_page "20"; the method name and the
     * script path both start with a capital G.
     */
    @FormUrlEncoded
    @POST("GetTransactionHistory.php")
    Call<DataResponse> GetTransactionHistory(@Field("member_id") String memberId, @Field("page") String page, @Field("per_page") String perPage);

    @FormUrlEncoded
    @POST("updatePaytmDetails.php")
    Call<DataResponse> updatePaytmDetails(@Field("member_id") String memberId, @Field("key") String key, @Field("number") String number);

    @FormUrlEncoded
    @POST("getPaymentDetaislList.php")
    Call<DataResponse> getPaymentDetaislList(@Field("member_id") String memberId);

    @FormUrlEncoded
    @POST("getTransectionId.php")
    Call<DataResponse> getTransectionId(@Field("member_id") String memberId);

    /**
     * Sends the four fields in the declared order; the payment type is a plain string chosen by
     * the caller.
     */
    @FormUrlEncoded
    @POST("addMoneyInfo.php")
    Call<DataResponse> addMoneyInfo(@Field("member_id") String memberId, @Field("amount") String amount,
                                    @Field("transaction_id") String transactionId, @Field("payment_type") String paymentType);

    @FormUrlEncoded
    @POST("getMessages.php")
    Call<DataResponse> getMessages(@Field("member_id") String memberId);

    @FormUrlEncoded
    @POST("getMemberDetail.php")
    Call<DataResponse> getMemberDetail(@Field("member_id") String memberId);

    @FormUrlEncoded
    @POST("getReferEarnDetail.php")
    Call<DataResponse> getReferEarnDetail(@Field("member_id") String memberId);

    @GET("offerTable.php")
    Call<DataResponse> offerTable();

    @FormUrlEncoded
    @POST("withdrawPoints.php")
    Call<DataResponse> withdrawPoints(@Field("member_id") String memberId, @Field("points") String points);

    @FormUrlEncoded
    @POST("transferPoints.php")
    Call<DataResponse> transferPoints(@Field("member_id") String memberId, @Field("mobile") String mobile, @Field("points") String points);

    /**
     * All six bank fields are sent together in one request.
     */
    @FormUrlEncoded
    @POST("updateBankDetails.php")
    Call<DataResponse> updateBankDetails(@Field("member_id") String memberId, @Field("account_holder_name") String holderName,
                                         @Field("account_no") String accountNo, @Field("ifsc_code") String ifscCode,
                                         @Field("bank_name") String bankName, @Field("branch_name") String branchName);

    /**
     * The registration screen passes its stored referral id as referid.
     */
    @FormUrlEncoded
    @POST("setRegistration.php")
    Call<DataResponse> setRegistration(@Field("name") String name, @Field("mobile") String mobile, @Field("password") String password,
                                       @Field("pin") String pin, @Field("referid") String referid);

    @FormUrlEncoded
    @POST("getPinLogin.php")
    Call<DataResponse> getPinLogin(@Field("member_id") String memberId, @Field("pin") String pin);

    @FormUrlEncoded
    @POST("getForgotPasswordOtp.php")
    Call<DataResponse> getForgotPasswordOtp(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("setNewPassword.php")
    Call<DataResponse> setNewPassword(@Field("mobile") String mobile, @Field("otp") String otp, @Field("password") String password);
}
