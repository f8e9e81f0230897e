/*
 * Exposes the network-backed LiveData of FetchDataRepository to screens. Creating the view model
 * builds a FetchDataRepository, which stores the application context, reads the stored customer id
 * and starts the first loads. After that, each getter either starts a fresh request and returns
 * the holder that request will fill, or only returns a holder that is filled elsewhere. All
 * holders are static, so every instance of this view model hands out the same LiveData objects.
 */
package com.pririDor.Mvvm;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.BannerModel;
import com.pririDor.Models.GameNumberModel;
import com.pririDor.Models.MarketListModel;
import com.pririDor.Models.MemberDetailModel;
import com.pririDor.Models.Message;
import com.pririDor.Models.PaymentDetailsModel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Models.ReferDetailModel;
import com.pririDor.Models.StarLineMarketModel;

import java.util.List;

public class DataViewModel extends AndroidViewModel {

    /**
     * Kept so its constructor runs; every call below goes through the static members instead.
     */
    FetchDataRepository fetchDataRepository;

    public DataViewModel(Application application){
        super(application);
        // Passing the application means the static context used for Toasts outlives any one
        // screen.
        fetchDataRepository = new FetchDataRepository(application);
    }

    public LiveData<List<ProfileDetailsModal>> profileDetails(){
        FetchDataRepository.profileDetails();
        return FetchDataRepository.profiledetailmodel;
    }
    public LiveData<List<StarLineMarketModel>> getstarlinemarketlist(String strmarkettype){
        FetchDataRepository.getStarLineMarket(strmarkettype);
        return FetchDataRepository.starlinemarketlist;
    }
    /**
     * Only returns the holder; it is filled by FetchDataRepository.getDelhiMarket(), which
     * getdelhimarket() starts.
     */
    public LiveData<String> getdelhirate(){
        return FetchDataRepository.delhirate;
    }
    /**
     * Filled by the market request the repository constructor starts when the holder is first
     * created; calling this does not refresh it.
     */
    public  LiveData<List<MarketListModel>> getMarketlistmodel(){
        return FetchDataRepository.marketlistmodel;
    }

    public LiveData<List<MarketListModel>> getdelhimarket(){
        FetchDataRepository.getDelhiMarket();
        return FetchDataRepository.delhimarketlistmodel;
    }

    public LiveData<List<Message>> getMessages(Context context){
        FetchDataRepository.getMessages(context);
        return FetchDataRepository.message;
    }

    public LiveData<List<BannerModel>> getsliderimages(){
        return FetchDataRepository.bannermodel;
    }

    /**
     * No request is made here, so the holder has no value until
     * FetchDataRepository.getMemberDetail() runs.
     */
    public LiveData<List<MemberDetailModel>> getMemberDetail(){
        return FetchDataRepository.memberdetailmodel;
    }

    public LiveData<String> getAdminDetailswhatsp(){
        FetchDataRepository.getAdminDetails();
        return FetchDataRepository.whatspno;
    }
    public LiveData<List<AdminDetaisModel>> getAdminDetailsall(){
        return FetchDataRepository.admindetailmodel;
    }

    /**
     * Each of the five game-number getters calls singleDigite(), which fetches all five lists in
     * one response, so every such call refreshes the other four as well.
     */
    public LiveData<List<GameNumberModel>> gettriplepanamodel(){
        FetchDataRepository.singleDigite();
        return FetchDataRepository.triplepanamodel;
    }
    public LiveData<List<ReferDetailModel>> getReferEarnDetail(){
        FetchDataRepository.getReferEarnDetail();
        return FetchDataRepository.referdetailmodel;
    }


    public LiveData<List<PaymentDetailsModel>> fetchSavePaymentList(){
        FetchDataRepository.fetchSavePaymentList();
        return FetchDataRepository.paymentdetailmodel;
    }

    public LiveData<List<GameNumberModel>> getdoubledigit(){
        FetchDataRepository.singleDigite();
        return FetchDataRepository.doubledigitmodel;
    }
    public LiveData<List<GameNumberModel>> getdoublepanamodel(){
        FetchDataRepository.singleDigite();
        return FetchDataRepository.doublepanamodel;
    }

    public LiveData<List<GameNumberModel>> getsinglepana(){
        FetchDataRepository.singleDigite();
        return FetchDataRepository.singlepanamodel;
    }

    public LiveData<List<GameNumberModel>> getsingledigit(){
        FetchDataRepository.singleDigite();
        return FetchDataRepository.singledigitmodel;
    }
    /**
     * Unlike getAdminDetailsall(), this starts a new admin-details request before returning the
     * same shared holder.
     */
    public LiveData<List<AdminDetaisModel>> fetchadmindetailmodel(){
        FetchDataRepository.getAdminDetailsall();
        return FetchDataRepository.admindetailmodel;
    }

    /**
     * Set from the first profile entry when profileDetails() succeeds; this getter starts no
     * request.
     */
    public LiveData<String> getwalletbalance(){
        return FetchDataRepository.walletbalance;
    }
}
