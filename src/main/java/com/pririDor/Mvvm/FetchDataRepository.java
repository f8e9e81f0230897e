/*
 * Loads app data over Retrofit and publishes each result through static MutableLiveData holders
 * that every caller shares. The constructor stores a context for Toasts, reads the customer id
 * from the CustomerDetails preferences and creates each missing holder. For admin details, game
 * numbers, the market list and banners, it also starts the first request at that moment. Each
 * static loader builds an ApiConfig from AppConfig's Retrofit, enqueues a call, and on an HTTP
 * success with the expected status posts the body's data into its holder. Because Retrofit
 * delivers Android callbacks on the main thread, those callbacks can use setValue directly.
 */
package com.pririDor.Mvvm;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.BannerModel;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.GameNumberModel;
import com.pririDor.Models.MarketListModel;
import com.pririDor.Models.MemberDetailModel;
import com.pririDor.Models.Message;
import com.pririDor.Models.PaymentDetailsModel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Models.ReferDetailModel;
import com.pririDor.Models.StarLineMarketModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchDataRepository {
    /**
     * Set by each constructor call and used by the failure Toasts, so the last context passed in
     * wins.
     */
    public static Context context;
    /**
     * An absent preference entry gives an empty string, which is still sent to the API as the id.
     */
    public static String customerid;
    /**
     * Holders are static and created by the constructor, so a FetchDataRepository must be
     * constructed before any loader's callback runs.
     */
    public static MutableLiveData<List<GameNumberModel>> singledigitmodel;
    public static MutableLiveData<List<GameNumberModel>> doubledigitmodel;
    public static MutableLiveData<List<GameNumberModel>> singlepanamodel;
    public static MutableLiveData<List<GameNumberModel>> doublepanamodel;
    public static MutableLiveData<List<GameNumberModel>> triplepanamodel;
    public static MutableLiveData<List<MarketListModel>> marketlistmodel;
    public static MutableLiveData<List<AdminDetaisModel>> admindetailmodel;
    public static MutableLiveData<List<ReferDetailModel>> referdetailmodel;
    public static MutableLiveData<List<PaymentDetailsModel>> paymentdetailmodel;
    public static MutableLiveData<String> whatspno;
    public static MutableLiveData<List<ProfileDetailsModal>> profiledetailmodel;
    public static MutableLiveData<List<BannerModel>> bannermodel;
    public static MutableLiveData<List<MemberDetailModel>> memberdetailmodel;
    public static MutableLiveData<String> centerstatus;
    public static MutableLiveData<List<Message>> message;
    public static MutableLiveData<List<MarketListModel>> delhimarketlistmodel;
    public static MutableLiveData<List<StarLineMarketModel>> starlinemarketlist;
    public static MutableLiveData<String> delhirate;
    public static MutableLiveData<String> walletbalance;
    public static MutableLiveData<String> Latitude;
    
    // Flag to prevent multiple market data calls
    private static boolean isMarketDataLoading = false;

    public FetchDataRepository(Context context){

        // Assigned first so the Toasts from requests started below have a context.
        FetchDataRepository.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerDetails",Context.MODE_PRIVATE);
        // Read once here; loaders that send the id use this value until another constructor call
        // or getMessages() replaces it.
        customerid = sharedPreferences.getString("CustomerId","");

        // Each holder is created only while it is still null, so later constructions reuse the
        // objects that observers already hold and start no repeat loads.
        if(profiledetailmodel== null){
            profiledetailmodel = new MutableLiveData<>();
        }
        if(paymentdetailmodel == null){
            paymentdetailmodel = new MutableLiveData<>();
        }
        if(whatspno == null){
            whatspno = new MutableLiveData<>();
        }
        if(referdetailmodel == null){
            referdetailmodel = new MutableLiveData<>();
        }
        if(admindetailmodel == null){
            admindetailmodel = new MutableLiveData<>();
            // A load starts only after its holder exists, because the callback writes into it.
            getAdminDetailsall();
        }
        if(singledigitmodel==null){
            singledigitmodel = new MutableLiveData<>();
            // The callback also writes the four holders created below; when this constructor runs
            // on the main thread, the callback cannot run until the constructor returns, so those
            // holders exist by then.
            singleDigite();
        }
        if(doubledigitmodel==null){
            doubledigitmodel = new MutableLiveData<>();
        }
        if(singlepanamodel==null){
            singlepanamodel = new MutableLiveData<>();
        }
        if(doublepanamodel==null){
            doublepanamodel = new MutableLiveData<>();
        }
        if(triplepanamodel==null){
            triplepanamodel = new MutableLiveData<>();
        }
        if(marketlistmodel== null){
            marketlistmodel = new MutableLiveData<>();
            marketListModel();
        }
        if(bannermodel ==null){
            bannermodel = new MutableLiveData<>();
            getsliderimages();
        }
        if(memberdetailmodel==null){
            memberdetailmodel = new MutableLiveData<>();
        }
        if(message == null){
            message = new MutableLiveData<>();
        }
        if(delhimarketlistmodel== null){
            delhimarketlistmodel = new MutableLiveData<>();
        }
        if(starlinemarketlist == null){
            starlinemarketlist = new MutableLiveData<>();
        }
        if(delhirate == null){
            delhirate = new MutableLiveData<>();
        }
        if(walletbalance == null){
            walletbalance = new MutableLiveData<>();
        }
    }

    /**
     * Sends the stored customer id; on success it fills both the profile list and the wallet
     * balance.
     */
    public static void profileDetails(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getProfileDetails(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        profiledetailmodel.setValue(response.body().getProfileDetailsModals());
                        // The wallet balance comes from the first profile entry, so a success
                        // response must hold at least one entry.
                        walletbalance.setValue(response.body().getProfileDetailsModals().get(0).getMember_wallet_balance());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Checks for a body and a status before comparing them, so a missing status leaves the list
     * unchanged.
     */
    public static void fetchSavePaymentList(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getPaymentDetaislList(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()&&response.body()!=null){
                    if(response.body().getStatus()!=null){
                        if(response.body().getStatus().equalsIgnoreCase("success")){
                            paymentdetailmodel.setValue(response.body().getMemberPaymentList()) ;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Only a network-level failure shows this Toast; an HTTP error or a non-success
                // status is silent.
                Toast.makeText(context, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the admin list on any HTTP success, whatever the status, so a failure status still
     * posts whatever list the body carries.
     */
    public static void getAdminDetailsall(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getAdminDetails();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                    }
                    else{
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Fills the same holder as getAdminDetailsall(); the nested status checks all end in the same
     * setValue, so every HTTP success posts the body's list.
     */
    public static void getAdminDetails(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getAdminDetails();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        if(response.body().getStatus().equalsIgnoreCase("success")){
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                        }else{
                            admindetailmodel.setValue(response.body().getAdminDetaisModels());
                        }
                    }
                    else{
                        admindetailmodel.setValue(response.body().getAdminDetaisModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Like the admin loaders, this posts the refer list on any HTTP success, with or without a
     * success status.
     */
    public static void getReferEarnDetail(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getReferEarnDetail(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        referdetailmodel.setValue(response.body().getReferDetailModels());
                    }
                    else{
                        referdetailmodel.setValue(response.body().getReferDetailModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    // Loads all game number lists (digits and panas) in one call
    public static void singleDigite(){
        // One request returns all five number lists, and each goes to its own holder, so observers
        // of any of them see an update whenever any game-number getter triggers this.
        ApiConfig apiConfig  = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        // The five lists are set together and only on a success status; otherwise
                        // each keeps its previous value.
                        singledigitmodel.setValue(response.body().getSingledigitlist());
                        doubledigitmodel.setValue(response.body().getDoubledigitlist());
                        singlepanamodel.setValue(response.body().getSinglepanalist());
                        doublepanamodel.setValue(response.body().getDoublepanalist());
                        triplepanamodel.setValue(response.body().getTriplepanalist());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });

    }
    
    // Loads the market list
    public static void marketListModel(){
        // Prevent multiple simultaneous calls
        if (isMarketDataLoading) {
            // A call made while a request is in flight returns here without a request; callers
            // still get the result through marketlistmodel when the pending request finishes.
            System.out.println("\ud83d\udd0d FetchDataRepository.marketListModel() - Already loading, skipping duplicate call");
            return;
        }
        
        // Set before enqueueing and cleared at the start of both callbacks, so at most one market
        // request runs at a time and a later call can load again.
        isMarketDataLoading = true;
        System.out.println("\ud83d\udd0d FetchDataRepository.marketListModel() called");
        
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getMarketDetailsList();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Cleared before the body is read, so the flag is reset even if reading the body
                // throws.
                isMarketDataLoading = false;
                System.out.println("\ud83d\udd0d Market API Response: " + response.isSuccessful());
                if(response.isSuccessful()){
                    String status = response.body().getStatus();
                    System.out.println("\ud83d\udd0d Market API Status: " + status);
                    // Comparing from the constant side sends a null status to the else branch
                    // instead of throwing.
                    if("success".equalsIgnoreCase(status)){
                        System.out.println("\ud83d\udd0d Market List Size: " + (response.body().getMarketList() != null ? response.body().getMarketList().size() : "null"));
                        marketlistmodel.setValue(response.body().getMarketList());
                    }
                    else{
                        System.out.println("\u274c Market API Error: " + response.body().getMessage());
                        // A non-success status keeps the previous list and shows this Toast, while
                        // a non-2xx HTTP code only logs.
                        Toast.makeText(context, "No Any Market", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    System.out.println("\u274c Market API Failed: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                isMarketDataLoading = false;
                System.out.println("\u274c Market API Network Error: " + t.getMessage());
                Toast.makeText(context, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Banners come from the offerTable call and are posted only on a success status.
     */
    public static void getsliderimages(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.offerTable();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
               if(response.isSuccessful()){
                   if(response.body().getStatus().equalsIgnoreCase("success")){
                       bannermodel.setValue(response.body().getBannerModels());
                   }
               }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(context, "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the customer id stored at construction; the result reaches memberdetailmodel.
     */
    public static void getMemberDetail(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getMemberDetail(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        memberdetailmodel.setValue(response.body().getMemberDetailModels());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(context, "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getMessages(Context context){
        // Re-reads the id from the given context, so messages use the currently stored customer,
        // and later loaders that send the id use the same value.
        SharedPreferences sharedPreferences = context.getSharedPreferences("CustomerDetails",Context.MODE_PRIVATE);
        customerid = sharedPreferences.getString("CustomerId","");
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getMessages(customerid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        message.setValue(response.body().getMessages());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // The method parameter shadows the static field, so this Toast uses the context
                // passed in.
                Toast.makeText(context, "Network Connection Error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The market type string goes to the API unchanged; the list is posted only on a success
     * status.
     */
    public static void getStarLineMarket(String strmarkettype){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getStarLineMarket(strmarkettype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        starlinemarketlist.setValue(response.body().getStarLineMarketList());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * One response fills both the market list and the rate, so observers of delhirate get a value
     * only after this call succeeds.
     */
    public static void getDelhiMarket(){
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getDelhiMarket();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")){
                        delhimarketlistmodel.setValue(response.body().getMarketList());
                        delhirate.setValue(response.body().getDelhiRate());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

            }
        });
    }
}
