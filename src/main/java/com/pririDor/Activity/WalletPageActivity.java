/*
 * Shows the wallet screen: it reads the saved customer id, loads transaction history from the
 * server into a RecyclerView, and observes DataViewModel for the wallet balance and the saved
 * payment-app numbers. The add-funds, withdraw, transfer, history and bank rows, and the toolbar
 * wallet icon, open WalletReplaceActivity with a typeId string from "1" to "5". The three
 * payment-app rows open a dialog that edits one number. Type carries the chosen app from the row
 * click to the save click. The saved numbers travel through static fields on HomeFragment, and a
 * successful save closes the activity.
 */
package com.pririDor.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.AdapterClasses.TransectionHistoryAdapter;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.PaymentDetailsModel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Models.TransectionHistoryModel;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.NavigationPackage.HomeFragment;
import com.pririDor.R;
import com.pririDor.RoomDatabase.ProfileDetailListTable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletPageActivity extends AppCompatActivity implements View.OnClickListener {
    // Wallet Strings
    ProgressBar progressBar;
    /**
     * status and status1 hold the status text of the latest history response and the latest
     * number-update response.
     */
    String status, memberId, phonePayNumString, status1;
    DataViewModel mainViewModel;
    //Wallet page
    LinearLayout layout_addFunds, layout_wallethistory, layout_bank,
            layout_paytm, layout_phonepe, layout_googlepay;
    TextView layout_withdraw, layout_transfer;
    TextView btnCancel;
    /**
     * Set by onClick before showDialog: 1 PhonePe, 2 Paytm, 3 Google Pay. Both the dialog prefill
     * and the save request branch on it. While it is still 0, neither prefills nor sends anything.
     */
    int Type=0;
    TextView txtWalletBlnc;

    //transection History
    RecyclerView recyclerView;
    /**
     * On a successful history response this list is replaced by the server's list rather than
     * appended to.
     */
    List<TransectionHistoryModel> list = new ArrayList<>();
    TransectionHistoryAdapter adapter;
    LinearLayoutManager llm;
    TextView txt;
    //header
    Toolbar toolbar;
    TextView wallet_balanceToolbar;
    RelativeLayout wallet;
    Dialog dialogPhonePe;
    View view;
    EditText phonePeEdit;
    TextView phonePeSaveBtn;
    String paytm="",phonepe="",googlepay="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_page);

        SharedPreferences preferences = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // If no id was ever saved this is "", and getTransactionHistory then finishes the
        // activity.
        memberId = preferences.getString("CustomerId", "");

        // Runs after memberId is read, because getTransactionHistory validates it.
        init();
    }

    public void init() {
        progressBar = new ProgressBar(this);

        recyclerView = findViewById(R.id.transectionHistoryRecycler);
        txtWalletBlnc = findViewById(R.id.txtWalletBlnc);
        txt = findViewById(R.id.txt_history);
        // Calling finish() inside getTransactionHistory does not stop init. finds and
        // mutablelivedata still run afterwards.
        getTransactionHistory();
        finds();
        mutablelivedata();
    }

    //Get Transection History
    private void getTransactionHistory() {
        // Validate memberId
        if (memberId == null || memberId.isEmpty()) {
            Toast.makeText(this, "User not logged in properly", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Shown here and hidden in both callbacks, so the dialog closes on success, on a non-2xx
        // reply and on a network failure.
        progressBar.showDialog();

        // Show loading text
        if (txt != null) {
            txt.setText("Loading transaction history...");
            txt.setVisibility(View.VISIBLE);
        }

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.GetTransactionHistory(memberId, "1", "20");

        // Runs asynchronously. On Android, Retrofit delivers the callbacks on the main thread, so
        // the views can be updated directly inside them.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();

                // Only 2xx responses reach the body. Any other code shows a toast such as "Server
                // Error: 500" and leaves the loading text visible.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();

                    // Any status other than "success" (case ignored) shows the no-transactions
                    // text and keeps whatever adapter was set before.
                    if (status.equalsIgnoreCase("success")) {
                        list = response.body().getTransectionHistoryList();
                        if (txt != null) {
                            txt.setVisibility(View.GONE);
                        }

                        // The layout manager is created once and reused if the history is loaded
                        // again. The adapter below is rebuilt on every successful response.
                        if (llm == null) {
                            llm = new LinearLayoutManager(WalletPageActivity.this);
                            recyclerView.setLayoutManager(llm);
                        }

                        adapter = new TransectionHistoryAdapter(getApplicationContext(), list);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Show no transactions message
                        if (txt != null) {
                            txt.setText(getString(R.string.msg_no_any_transactions));
                            txt.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(WalletPageActivity.this,
                        "Server Error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();

                String errorMessage = "Network Error";
                // A timeout is recognised only by the substring "timeout" in the exception
                // message. A null message, or any other failure, gets "Network Error".
                if (t.getMessage() != null && t.getMessage().contains("timeout")) {
                    errorMessage = "Request timeout - Please try again";
                }

                Toast.makeText(WalletPageActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                // Show error message
                if (txt != null) {
                    txt.setText("Failed to load transaction history");
                    txt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //Wallet Fragment
    public void finds() {
        // Every id below must exist in activity_wallet_page. Otherwise findViewById returns null
        // and setOnClickListener throws.
        layout_addFunds = findViewById(R.id.layout_addFunds);
        layout_withdraw = findViewById(R.id.layout_withdraw);
        layout_transfer = findViewById(R.id.layout_transfer);
        layout_wallethistory = findViewById(R.id.layout_wallethistory);
        layout_bank = findViewById(R.id.layout_bank);

        layout_paytm = findViewById(R.id.layout_paytm);
        layout_phonepe = findViewById(R.id.layout_phonepe);
        layout_googlepay = findViewById(R.id.layout_googlepay);

        layout_addFunds.setOnClickListener(this);
        layout_withdraw.setOnClickListener(this);
        layout_transfer.setOnClickListener(this);
        layout_wallethistory.setOnClickListener(this);
        layout_bank.setOnClickListener(this);

        layout_paytm.setOnClickListener(this);
        layout_phonepe.setOnClickListener(this);
        layout_googlepay.setOnClickListener(this);

        //toolbar Header
        Toolbar toolbar = findViewById(R.id.toolbar);
        // This local toolbar shadows the toolbar field, which this class never assigns.
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);

        wallet = toolbar.findViewById(R.id.wallet);
        wallet.setOnClickListener(this);
        wallet.setVisibility(View.VISIBLE);

        // The getSupportActionBar calls below depend on this toolbar having been installed as the
        // action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getString(R.string.my_wallet));
    }

    /**
     * ViewModelProvider returns the same DataViewModel for this activity on every call. Each call
     * adds a new pair of observers, which LiveData removes when the activity is destroyed.
     */
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        mainViewModel.profileDetails().observe(this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {

                // A null or empty list leaves the balance text unchanged. Only the first profile
                // is read.
                if (profileDetailsModals!=null && profileDetailsModals.size()>0){
                    ProfileDetailListTable listTable=new ProfileDetailListTable(profileDetailsModals);

                    // For example, a balance of 250 is shown as "₹250".
                    txtWalletBlnc.setText("₹"+listTable.getProfileDetailsModals().get(0).getMember_wallet_balance());
                }
            }
        });

        mainViewModel.fetchSavePaymentList().observe(this, new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {

                if (paymentDetailsModels!=null && paymentDetailsModels.size()>0){
                    // The first saved record is copied into static HomeFragment fields. showDialog
                    // later reads them to prefill the number.
                    HomeFragment.paytmNumberString=paymentDetailsModels.get(0).getPaytmNum();
                    HomeFragment.phonePeNumString=paymentDetailsModels.get(0).getPhonePayNum();
                    HomeFragment.googlePayNumString=paymentDetailsModels.get(0).getGooglePayNum();
                }
            }
        });
    }

    //Proceed Dialog
    public void showDialog() {
        // A new Dialog is built on every call. The field always points at the latest one, which
        // updateno dismisses.
        dialogPhonePe = new Dialog(this);
        dialogPhonePe.setContentView(R.layout.add_payment_number);
        // Full width, content height, centred, with a transparent window background so the
        // layout's own background shows.
        dialogPhonePe.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogPhonePe.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPhonePe.getWindow().setGravity(Gravity.CENTER);
        dialogPhonePe.show();

        phonePeEdit = dialogPhonePe.findViewById(R.id.phonePeEdit);

        // Prefills the saved number for the chosen app. If no record has arrived yet, the field
        // shows whatever the static HomeFragment field already holds.
        if(Type==1){
            phonePeEdit.setText(HomeFragment.phonePeNumString);
        }else if(Type==2){
            phonePeEdit.setText(HomeFragment.paytmNumberString);
        }else if(Type==3){
            phonePeEdit.setText(HomeFragment.googlePayNumString);
        }

        btnCancel = dialogPhonePe.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPhonePe.dismiss();
            }
        });

        phonePeSaveBtn = dialogPhonePe.findViewById(R.id.phonePeSaveBtn);
        // The save button is routed to this activity's onClick, which matches it by the
        // phonePeSaveBtn id.
        phonePeSaveBtn.setOnClickListener(this);
    }

    //Update Phone Pay And Paytm Number
    private void updateno(String status,String mobileno) {
        // Validate memberId
        if (memberId == null || memberId.isEmpty()) {
            Toast.makeText(this, "User not logged in properly", Toast.LENGTH_SHORT).show();
            return;
        }

        progressBar.showDialog();

        ApiConfig apiConfig=AppConfig.getRetrofit().create(ApiConfig.class);
        // The status parameter shadows the status field. It carries the server field to update,
        // "phonepeNo", "paytmNo" or "googlePay", chosen in onClick from Type.
        Call<DataResponse> call=apiConfig.updatePaytmDetails(memberId,status,mobileno);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {

                // A non-2xx reply keeps the dialog open and only hides the progress dialog.
                if (response.isSuccessful()){
                    dialogPhonePe.dismiss();
                    status1 = response.body().getStatus();
                    String message=response.body().getMessage();
                    if (status1.equalsIgnoreCase("success")){
                        // On success the observers are re-registered and the activity finishes.
                        // The toast uses the application context so it still appears after the
                        // finish.
                        mutablelivedata();
                        finish();

                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }
                }
                // Hidden after both the success and the error branch of a 2xx reply.
                progressBar.hideDiaolg();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Network Connection Failure",Toast.LENGTH_LONG).show();
                progressBar.hideDiaolg();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //on click
    @Override
    public void onClick(View v) {
        // The wallet icon and add funds both send typeId "1". Withdraw, transfer, history and bank
        // send "2" to "5". The payment rows set Type and open the dialog instead.
        if (v.getId() == R.id.wallet) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        }else if (v.getId() == R.id.layout_addFunds) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.layout_withdraw) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "2");
            startActivity(intent);
        } else if (v.getId() == R.id.layout_transfer) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "3");
            startActivity(intent);
        } else if (v.getId() == R.id.layout_wallethistory) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "4");
            startActivity(intent);
        } else if (v.getId() == R.id.layout_bank) {
            Intent intent = new Intent(this, WalletReplaceActivity.class);
            intent.putExtra("typeId", "5");
            startActivity(intent);
        }else if (v.getId() == R.id.layout_paytm) {
            Type=2;
            showDialog();
        }else if (v.getId() == R.id.layout_phonepe) {
            Type=1;
            showDialog();
        }else if (v.getId() == R.id.layout_googlepay) {
            Type=3;
            showDialog();
        }else if(v.getId() == R.id.phonePeSaveBtn){
            // After trimming, an empty entry gets an inline error and fewer than 10 characters
            // gets a toast. For example, "98765" is rejected. Only emptiness and length are
            // checked.
            String mobileNumber=phonePeEdit.getText().toString().trim();
            if (mobileNumber.isEmpty()){
                phonePeEdit.setError("Please Enter Phone Number");
            }else if(mobileNumber.length()<10){
                Toast.makeText(this,"Enter Valid Phone Number",Toast.LENGTH_LONG).show();
            }else{
                // Type picks the server field name: 1 "phonepeNo", 2 "paytmNo", 3 "googlePay".
                if(Type==1){
                    updateno("phonepeNo",mobileNumber);
                }else if(Type==2){
                    updateno("paytmNo",mobileNumber);
                }else if(Type==3){
                    updateno("googlePay",mobileNumber);
                }
            }
        }
    }
}
