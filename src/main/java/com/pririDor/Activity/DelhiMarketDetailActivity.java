/*
 * Lets a member put amounts on the two-digit numbers 00 to 99, shown in a five-column grid, and
 * submit them as one bet. Amount edits reach this activity through its TextWatcher methods, which
 * keep totalamount current by subtracting a cell's old value and adding its new one.
 * mutablelivedata observes the view model for the wallet balance, the member's betting status and
 * the admin minimum. A tap on continue checks the market and betting status, jantaribet checks the
 * total, the wallet and the minimum, and getLotties builds a JSON payload from the static
 * jantariViewmodels rows and posts it, with isSubmitting blocking double submission.
 */
package com.pririDor.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pririDor.AdapterClasses.JantariAdapter;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.JantariViewmodel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;
import com.pririDor.RoomDatabase.ProfileDetailListTable;
import com.pririDor.RoomDatabase.RoomViewModel;
import com.pririDor.Utility.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelhiMarketDetailActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    JantariAdapter adapter;
    GridLayoutManager gridLayoutManager;
    TextView btn_continitue, jan_total_amt, toolbarTitle;
    EditText txtlottryamount;
    TextWatcher textWatcher;
    /**
     * Running sum of all cell amounts kept by onTextChanged. It is checked against the wallet and
     * sent as totalLotteriesAmount.
     */
    int totalamount = 0;
    /**
     * The edited cell's value just before the current change. beforeTextChanged captures it so
     * that onTextChanged can remove it from the sum.
     */
    int previousvalue;
    JsonObject jsonObject = new JsonObject();
    RecyclerView countingRecycler;
    CardView crad_view;
    Button success_btn;
    RelativeLayout layoutDeliList, wallet;
    public TextView wallet_balanceToolbar;
    View view;
    String game_name = "Jodi Bet";
    JsonArray jsonArray;
    String memberId;
    ProgressBar progressBar;
    List<String> countingList = new ArrayList<>();
    private RoomViewModel noteViewModel;
    DataViewModel mainViewModel;
    String marketId = "";
    String gameId = "";
    String marketName = "";
    String marketStatus = "";
    /**
     * Static and shared: getLotties and jantaribet read each row's number view and amount field
     * from it, so it must hold the grid's rows before continue is tapped.
     */
    public static List<JantariViewmodel> jantariViewmodels = new ArrayList<>();
    /**
     * Stays 0, which lets any positive amount through, until the admin details observer parses a
     * minimum.
     */
    int minimumbettingamount = 0;
    /**
     * Empty until the profile observer fills it. onClick only allows betting when it equals
     * "Active", so taps made before the profile arrives get the deactivated message.
     */
    String bettingstatus = "";
    /**
     * True from the start of getLotties until a callback or the catch block resets it; onClick and
     * getLotties both return early while it is set.
     */
    private boolean isSubmitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delhi_market_detail);
        init();
    }

    public void init() {

        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        progressBar = new ProgressBar(DelhiMarketDetailActivity.this);
        countingRecycler = findViewById(R.id.countingRecycler);
        btn_continitue = findViewById(R.id.btn_continitue);
        jan_total_amt = findViewById(R.id.jan_total_amt);
        layoutDeliList = findViewById(R.id.layoutDeliList);
        crad_view = findViewById(R.id.jantari_card_view_success);
        success_btn = findViewById(R.id.sucess_jantari_game_btn);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Game");

        SharedPreferences sp = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // The member id comes from the CustomerDetails preferences and defaults to an empty string
        // when absent.
        memberId = sp.getString("CustomerId","");

        Intent intent = getIntent();
        marketId = intent.getStringExtra("marketId");
        marketName = intent.getStringExtra("marketName");
        // marketStatus must be present in the intent, because onClick calls equalsIgnoreCase on
        // it.
        marketStatus = intent.getStringExtra("marketStatus");

        // The activity itself is the watcher handed to JantariAdapter; edits reported through it
        // update totalamount here.
        textWatcher = this;

        btn_continitue.setOnClickListener(this);

        mutablelivedata();

        // setlist must fill countingList before the adapter is created over it below.
        setlist();

        // Five columns over the 100 entries give 20 rows.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);
        countingRecycler.setLayoutManager(gridLayoutManager);
        adapter = new JantariAdapter(getApplicationContext(), countingList, textWatcher);
        countingRecycler.setAdapter(adapter);

    }

    public void setlist() {
        // Clearing first keeps the list at exactly 100 entries if this runs more than once.
        countingList.clear();

        for (int i = 0; i < 100; i++) {
            // Single digits get a leading zero so every label has two characters: 7 becomes "07",
            // and 42 stays "42".
            if (i < 10) {
                countingList.add("0" + String.valueOf(i));
            } else {
                countingList.add(String.valueOf(i));
            }
        }
    }



    public void mutablelivedata() {
        // ViewModelProvider scoped to this activity returns the same DataViewModel on repeat
        // calls, so a second call reuses the model and registers three more observers.
        mainViewModel = new ViewModelProvider(DelhiMarketDetailActivity.this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(DelhiMarketDetailActivity.this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile entry is used. Its wallet balance goes into
                // HomePageActivity.wallet_amt, which jantaribet later parses as an integer, and
                // its betting status gates onClick. The whole list is also stored through the Room
                // view model.
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                    HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();

                    bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();

                    // Any exception from updating HomePageActivity's static toolbar label is
                    // swallowed, so a missing label does not stop this observer.
                    try {
                        HomePageActivity.wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                    } catch (Exception e) {

                    }

                }
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    try {
                        // If the rate is not a whole number, parseInt throws and the previous
                        // minimum, 0 at first, is kept.
                        minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    } catch (Exception e) {

                    }
                }
            }
        });

        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (s != null) {

                    // Prefixes the rupee sign; a null balance leaves the label as it was.
                    wallet_balanceToolbar.setText("₹" + s);

                }
            }
        });


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Empty text counts as 0, so typing into a blank cell subtracts nothing.
        if (!s.toString().isEmpty()) {
            previousvalue = Integer.parseInt(s.toString());
        } else {
            previousvalue = 0;
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        if (string.isEmpty()) {
            string = "0";
        }
        // Example: with a total of 50 and a cell going from "10" to "150", previousvalue is 10, so
        // the total becomes 50 - 10 + 150 = 190. Clearing that cell then gives 190 - 150 + 0 = 40.
        totalamount = (totalamount - previousvalue) + Integer.parseInt(string);
        jan_total_amt.setText(String.valueOf(totalamount));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_continitue) {
            // Ignores taps while a submission is in flight.
            if (isSubmitting) {
                return;
            }
            // Market status is checked before betting status, so a closed market reports closure
            // even for a deactivated member.
            if (marketStatus.equalsIgnoreCase("Close")) {

                Toast.makeText(getApplicationContext(), "Betting has been close on today",Toast.LENGTH_SHORT).show();

            } else {

                if (bettingstatus.equalsIgnoreCase("Active")) {

                    jantaribet();

                } else {
                    Toast.makeText(getApplicationContext(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting",Toast.LENGTH_LONG).show();
                }

            }


        }
    }

    public void getLotties() {
        
        // Prevent multiple rapid submissions
        if (isSubmitting) {
            return;
        }
        
        try {
            isSubmitting = true;
            
            // Disable the submit button during processing
            if (btn_continitue != null) {
                btn_continitue.setEnabled(false);
                btn_continitue.setAlpha(0.6f);
            }
            
            jsonArray = new JsonArray();
            jsonObject = new JsonObject();

            // Only cells with text are sent, each as an object pairing the number label with its
            // amount. The loop's local jsonObject shadows the field, so the field stays the outer
            // envelope.
            for (int i = 0; i < jantariViewmodels.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                TextView txtlottries = jantariViewmodels.get(i).getViewtext().findViewById(R.id.listCounting);
                txtlottryamount = jantariViewmodels.get(i).getViewetxt().findViewById(R.id.jan_enumber);
                if (!txtlottryamount.getText().toString().isEmpty()) {
                    jsonObject.addProperty("LottryNumber", txtlottries.getText().toString());
                    jsonObject.addProperty("Lottryamount", txtlottryamount.getText().toString());
                    jsonArray.add(jsonObject);
                }

            }
            // The envelope carries the row array, the member, market and game ids, a fixed
            // "Active" status, the market name, the fixed game name and the running total.
            jsonObject.add("Lottries", jsonArray);
            jsonObject.addProperty("Memberid", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", gameId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", game_name);
            jsonObject.addProperty("totalLotteriesAmount", totalamount);
            // The API takes the whole payload as a single serialized string.
            String mainJsonString = JsonDeserializer.serializeJson(jsonObject);


            progressBar.showDialog();


            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setJantariBettingDetails(mainJsonString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // Re-enable the button
                    isSubmitting = false;
                    if (btn_continitue != null) {
                        btn_continitue.setEnabled(true);
                        btn_continitue.setAlpha(1.0f);
                    }
                    
                    progressBar.hideDiaolg();
                    if (response.isSuccessful() && response.body() != null) {
                        String status = response.body().getStatus();
                        if (status.equalsIgnoreCase("success")) {

                            // Registers the observers again so the wallet and profile values can
                            // update after the bet. The list is then swapped for the success card,
                            // whose button closes the activity.
                            mutablelivedata();
                            Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();

                            crad_view.setVisibility(View.VISIBLE);
                            layoutDeliList.setVisibility(View.GONE);

                            success_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    crad_view.setVisibility(View.GONE);

                                    finish();

                                }
                            });
                        } else {
                            // Handle different error messages
                            // Only a "closed" status gets the market-closed message. Every other
                            // status gets the generic one.
                            if (status.equalsIgnoreCase("closed")) {
                                Toast.makeText(getApplicationContext(), "Market is closed on today", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Handle server error
                        Toast.makeText(getApplicationContext(), "Server error. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    // Re-enable the button
                    isSubmitting = false;
                    if (btn_continitue != null) {
                        btn_continitue.setEnabled(true);
                        btn_continitue.setAlpha(1.0f);
                    }
                    
                    Toast.makeText(getApplicationContext(), "Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDiaolg();
                }
            });
        } catch (Exception e) {
            // Re-enable the button on exception
            isSubmitting = false;
            if (btn_continitue != null) {
                btn_continitue.setEnabled(true);
                btn_continitue.setAlpha(1.0f);
            }
            e.printStackTrace();
        }


    }


    public void jantaribet() {
        // The smallest filled amount is checked against the minimum; empty cells are skipped.
        Double amount = Double.MAX_VALUE;
        for (JantariViewmodel row : jantariViewmodels) {
            String text = ((EditText) row.getViewetxt()).getText().toString();
            if (!text.isEmpty()) amount = Math.min(amount, Double.parseDouble(text));
        }
        // The stored wallet balance must be a plain integer string, or parseInt throws.
        int current_amount = Integer.parseInt(HomePageActivity.wallet_amt);
        // The checks run in order: a zero total, then a total above the wallet, then a smallest
        // cell below the minimum. Only when all pass does getLotties submit. With no cell filled
        // the total is 0, so the starting value of amount is never compared.
        if (totalamount != 0) {
            if (totalamount <= current_amount) {
                if (amount < minimumbettingamount) {
                    Toast.makeText(getApplicationContext(), "Minimum betting amount is " + String.valueOf(minimumbettingamount), Toast.LENGTH_SHORT).show();
                } else {
                    getLotties();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Insufficient Fund on Wallet", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "please Enter Amount", Toast.LENGTH_SHORT).show();
        }
    }


}
