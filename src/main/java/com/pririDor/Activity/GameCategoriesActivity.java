/*
 * Builds the game screen for one market, whose id, name and status arrive as Intent extras: a
 * toolbar with the market name and a wallet shortcut, plus a ViewPager of game tabs supplied by
 * MyAdapter. onCreate starts the tab request before init looks up the views. This works because
 * Retrofit delivers the callback later on the main thread, after init has set viewPager and
 * tabLayout. On any answer with a successful HTTP code, and on network failure, the tabs come from
 * getStandardGames rather than from the response. A second request fills the shared
 * GameNumberList, and DataViewModel LiveData updates the wallet text and stores profile details
 * through RoomViewModel.
 */
package com.pririDor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pririDor.AdapterClasses.MyAdapter;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Models.TabGameList;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;
import com.pririDor.RoomDatabase.ProfileDetailListTable;
import com.pririDor.RoomDatabase.RoomViewModel;
import com.pririDor.Utility.GameNumberList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameCategoriesActivity extends AppCompatActivity implements View.OnClickListener, Serializable {
    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;
    RelativeLayout wallet;
    public TextView toolbarTitle,wallet_balanceToolbar;
    ProgressBar progressBar;
    /**
     * These empty defaults are replaced in onCreate, and getStringExtra gives null for any extra
     * the launching Intent did not include, so these can end up null.
     */
    String marketId="",marketName="",marketStatus="";
    /**
     * Static, so every instance and any other class share one list. Each init clears and refills
     * it, so it holds exactly 100 entries after the activity starts.
     */
    public static List<String> countingList=new ArrayList<>();
    /**
     * Replaced wholesale by each getListTab callback and handed to MyAdapter together with its
     * size.
     */
    List<TabGameList> list=new ArrayList<>();
    /**
     * Assigned in init, and it must exist before the profile observer in mutablelivedata can fire.
     */
    private RoomViewModel noteViewModel;
    DataViewModel mainViewModel;

    ImageView imgSingleDigit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_categories);
        Intent intent=getIntent();
        progressBar=new ProgressBar(this);
        marketName=intent.getStringExtra("marketName");
        marketId=intent.getStringExtra("marketId");
        marketStatus=intent.getStringExtra("marketStatus");
        
        // Debug log to check market status
        System.out.println("🔍 GameCategoriesActivity: Market Data - ID: " + marketId + ", Name: " + marketName + ", Status: " + marketStatus);
        // The order matters: init must run before mutablelivedata, whose observers use
        // noteViewModel and wallet_balanceToolbar. The two network calls only touch views once
        // their asynchronous callbacks run.
        getListTab();
        init();
        mutablelivedata();
        singleDigite();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    private void init() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        wallet_balanceToolbar=toolbar.findViewById(R.id.wallet_balanceToolbar);

        toolbarTitle=toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(marketName);
        // Scoped to this activity, so the instance lives across configuration changes and is
        // shared with anything else using the same owner.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameCategoriesActivity.this, WalletPageActivity.class));
            }
        });


        tabLayout=findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager=findViewById(R.id.viewPager);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran above;
        // moving these calls before it would dereference null.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Initialize countingList with the two-digit numbers "00" to "99"
        countingList.clear();
        // Pads single digits with a leading zero, so i = 7 adds "07" and i = 42 adds "42", giving
        // "00" through "99" in order.
        for (int i = 0; i < 100; i++) {
            if (i < 10) {
                countingList.add("0" + String.valueOf(i));
            } else {
                countingList.add(String.valueOf(i));
            }
        }
    }




    /**
     * Requests the market's tab list for marketId and marketName, and then builds the pager
     * adapter from the fallback tabs. A progress dialog covers the request and is hidden in both
     * callbacks.
     */
    public void getListTab(){
        progressBar.showDialog();
        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call=apiConfig.getTabGameList(marketId,marketName);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
               progressBar.hideDiaolg();
               if (response.isSuccessful()){
                   String status=response.body().getStatus();
                   System.out.println("🔍 GameCategoriesActivity: API Response Status - " + status);
                   
                   // The status is compared case-insensitively, so "SUCCESS" also matches. Either
                   // way the tabs are the single standard tab, not data from the body.
                   if (status.equalsIgnoreCase("success")){
                       list=getStandardGames();
                       System.out.println("🔍 GameCategoriesActivity: Forcing standard single 'GAME' tab for all markets");
                       
                       if (list != null && list.size() > 0) {
                           System.out.println("🔍 GameCategoriesActivity: Creating adapter with " + list.size() + " tabs");
                           // The application context, the fragment manager, the tab count and the
                           // market fields all go to the adapter, which decides what each page
                           // shows.
                           MyAdapter adapter=new MyAdapter(getApplicationContext(),getSupportFragmentManager(),list.size(),list,marketId,marketName,marketStatus);
                           viewPager.setAdapter(adapter);
                           // Links the tab strip to the pager, so selecting a tab changes the page
                           // and swiping updates the selected tab.
                           tabLayout.setupWithViewPager(viewPager);
                           System.out.println("🔍 GameCategoriesActivity: Adapter set successfully");
                       } else {
                           System.out.println("❌ GameCategoriesActivity: Tab list is null or empty - Using standard games");
                           list = getStandardGames();
                           if (list != null && list.size() > 0) {
                               System.out.println("🔍 GameCategoriesActivity: Using standard games for empty response - " + list.size() + " tabs");
                               MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                               viewPager.setAdapter(adapter);
                               tabLayout.setupWithViewPager(viewPager);
                               System.out.println("🔍 GameCategoriesActivity: Standard games adapter set successfully");
                           } else {
                               System.out.println("❌ GameCategoriesActivity: Failed to create standard games for empty response");
                               Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                           }
                       }
                   }else {
                       System.out.println("❌ GameCategoriesActivity: API returned failure status - Using standard games for all markets");
                       list = getStandardGames();
                       
                       if (list != null && list.size() > 0) {
                           System.out.println("🔍 GameCategoriesActivity: Using standard games - " + list.size() + " tabs");
                           MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                           viewPager.setAdapter(adapter);
                           tabLayout.setupWithViewPager(viewPager);
                           System.out.println("🔍 GameCategoriesActivity: Standard games adapter set successfully");
                       } else {
                           System.out.println("❌ GameCategoriesActivity: Failed to create standard games");
                           Toast.makeText(GameCategoriesActivity.this, "Failed to load standard games", Toast.LENGTH_LONG).show();
                       }
                   }
               }else {
                   // A non-2xx code leaves the pager without an adapter and only reports the code,
                   // for example "Server error: 500".
                   System.out.println("❌ GameCategoriesActivity: API response not successful - " + response.code());
                   Toast.makeText(GameCategoriesActivity.this, "Server error: " + response.code(), Toast.LENGTH_LONG).show();
               }
            }
            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                System.out.println("❌ GameCategoriesActivity: Network failure - Using standard games");
                list = getStandardGames();
                if (list != null && list.size() > 0) {
                    System.out.println("🔍 GameCategoriesActivity: Using standard games for network failure - " + list.size() + " tabs");
                    MyAdapter adapter = new MyAdapter(getApplicationContext(), getSupportFragmentManager(), list.size(), list, marketId, marketName, marketStatus);
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    System.out.println("🔍 GameCategoriesActivity: Standard games adapter set successfully for network failure");
                } else {
                    System.out.println("❌ GameCategoriesActivity: Failed to create standard games for network failure");
                    Toast.makeText(GameCategoriesActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Fetches the game numbers into the static GameNumberList holder, with no progress dialog. A
     * non-2xx response is ignored silently, and a failure status or network error only shows a
     * toast.
     */
    public void singleDigite(){
        ApiConfig apiConfig=AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call=apiConfig.getGameNumber();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus().equalsIgnoreCase("success")){
                        // Replaces the shared list, so any screen reading GameNumberList later
                        // sees this market-independent set.
                        GameNumberList.setGameNumberList(response.body().getNumberList());
                    }else {
                        Toast.makeText(getApplicationContext(),"List Can Not Fetch",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Network Conneciton Failure",Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setArguments(Bundle args) {

    }
    
    /**
     * Returns a new list on each call, holding one tab with id "1" and name "GAME", so the adapter
     * never shares a list instance between calls.
     */
    private List<TabGameList> getStandardGames() {
        List<TabGameList> standardGames = new ArrayList<>();
        
        // All markets use the same single "GAME" tab
        TabGameList gameTab = new TabGameList();
        gameTab.setMarket_game_id("1");
        gameTab.setTab_game_name("GAME");
        standardGames.add(gameTab);
        System.out.println("🔍 GameCategoriesActivity: Created standard fallback with single 'GAME' tab");
        
        return standardGames;
    }
    /**
     * Both observers are bound to this activity's lifecycle, so they only deliver while it is
     * started and are removed when it is destroyed.
     */
    public void mutablelivedata(){
        mainViewModel=new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Null or empty profile lists are skipped. Otherwise the whole list is wrapped in
                // one ProfileDetailListTable row and inserted through the Room view model.
                if (profileDetailsModals!=null&&profileDetailsModals.size()>0){
                    ProfileDetailListTable listTable=new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(listTable);
                }
            }
        });

        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s!=null){
                    // Prefixes the rupee sign, so a value of "250" shows as "₹250". A null value
                    // leaves the previous text in place.
                    wallet_balanceToolbar.setText("₹"+s);
                }
            }
        });
    }
}
