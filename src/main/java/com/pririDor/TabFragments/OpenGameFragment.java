/*
 * Builds and submits an open bet for one market. The user types a run of digits, which is cut into
 * two-digit numbers, and one stake that applies to each of those numbers. Two text watchers keep
 * the shared number list, the stake string and the running total in step and pass them to the list
 * adapter, and row delete clicks come back through this fragment's onClick. The continue button
 * checks the market status, the wallet balance, the stake limits and the member's betting status
 * before openGame turns the list into JSON and posts it. The limits and betting status arrive
 * through activity-scoped view models.
 */
package com.pririDor.TabFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pririDor.Activity.HomePageActivity;
import com.pririDor.AdapterClasses.OpenGameListAdapter;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.GameNumberModel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;
import com.pririDor.RoomDatabase.ProfileDetailListTable;
import com.pririDor.RoomDatabase.RoomViewModel;
import com.pririDor.Utility.JsonDeserializer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenGameFragment extends Fragment implements View.OnClickListener{

    View view;
    RecyclerView game_list_recycler;
    CardView crad_view;
    RelativeLayout layoyParent;

    /**
     * Numbers currently entered. The watchers and onClick change this list in place with clear,
     * add and remove rather than replacing it, so the instance given to the adapter at creation is
     * the same one passed to every setData call.
     */
    List<GameNumberModel> list=new ArrayList<>();
    LinearLayoutManager llm;
    OpenGameListAdapter adapter;

    View.OnClickListener onClickListener;
    ProgressBar progressBar;
    /**
     * Stake per number, kept as typed. The stake watcher and onClick set it to "-" when the field
     * is empty, and the betting watcher sets it to "0"; openGame copies it into every entry.
     */
    String amount="",memberId="";
    TextView openGameContinue,openGameTotalAmount;
    EditText number_betting,number_amount;
    /**
     * Stake times the number of entries; the continue button refuses to submit while this is 0.
     */
    int totalAmountGame=0;

    /**
     * Both JSON holders are replaced at the start of each openGame, so a retry does not append to
     * the previous payload.
     */
    JsonObject jsonObject=new JsonObject();
    JsonArray jsonArray=new JsonArray();
    Button success_btn;
    /**
     * gameChoiceId and gameName are sent unchanged in every request from this screen.
     */
    String market_status="",gameName="Open Game",marketId="",gameId="",gameChoiceId="2",marketName="",marketStatus="";
    DataViewModel mainViewModel;
    /**
     * Both stay 0 until the admin details observer parses them. While the maximum is 0, any stake
     * above 0 is rejected with the maximum message.
     */
    int  minimumbettingamount=0,maximumbettingamount=0;
    /**
     * Empty until the profile observer fills it; only "Active", in any letter case, lets a bet
     * through.
     */
    String bettingstatus="";
    /**
     * True from the moment a request is built until either callback runs; it blocks a second
     * submission from openGame and from the button.
     */
    private boolean isSubmitting = false;

    private RoomViewModel noteViewModel;

    /** The system re-creates a saved page with this constructor; the values come from the arguments. */
    public OpenGameFragment(){
    }

    /**
     * The values go into the arguments in the order marketId, gameId, marketName, marketStatus.
     * onCreateView reads them back by position, so that order must stay the same.
     */
    public OpenGameFragment(String marketId, String gameId, String marketName, String marketStatus){
        this.marketId=marketId;
        this.gameId=gameId;
        this.marketName=marketName;
        this.marketStatus=marketStatus;
        Bundle args=new Bundle();
        args.putStringArray("market",new String[]{marketId,gameId,marketName,marketStatus});
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_open_game, container, false);
        // Reading from the arguments rather than the fields keeps a recreated fragment working.
        // Only indexes 1 to 3 are used here, because marketId is taken from the host activity's
        // intent further down.
        String[] market=getArguments().getStringArray("market");
        gameId=market[1];
        marketName=market[2];
        marketStatus=market[3];

        // Assigned before init because init hands this listener to the adapter, whose delete
        // buttons call onClick below.
        onClickListener=this;
        // init must run first: it creates noteViewModel and finds the views that roomdatabase and
        // openGameBetting use.
        init();
        mutablelivedata();
        roomdatabase();
        openGameBetting();

        SharedPreferences sp=getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Falls back to an empty string when no customer id has been saved.
        memberId=sp.getString("CustomerId","");

        marketId=getActivity().getIntent().getStringExtra("marketId");


        return view;
    }

    public void openGame(){
        if (isSubmitting) {
            return;
        }

        try {
            isSubmitting = true;

            // Disable button to prevent double-click
            if (openGameContinue != null) {
                openGameContinue.setEnabled(false);
                openGameContinue.setAlpha(0.6f);
            }

            jsonArray = new JsonArray();
            jsonObject = new JsonObject();
            // Each entry pairs one number with the same stake string. For example, numbers "12"
            // and "34" with stake "10" give two entries with amount "10", and a separate
            // totalAmountGame of 20.
            for(int i=0;i<list.size();i++){
                JsonObject number_obj = new JsonObject();
                number_obj.addProperty("number",list.get(i).getNumber());
                number_obj.addProperty("amount",amount);
                jsonArray.add(number_obj);
            }

            jsonObject.add("openGame",jsonArray);
            jsonObject.addProperty("MemberId", memberId);
            jsonObject.addProperty("MarketId", marketId);
            jsonObject.addProperty("GameId", gameId);
            jsonObject.addProperty("GamechoiceId", gameChoiceId);
            jsonObject.addProperty("status", "Active");
            jsonObject.addProperty("MarketName", marketName);
            jsonObject.addProperty("GameName", gameName);
            jsonObject.addProperty("totalAmountGame", totalAmountGame);
            jsonObject.addProperty("BetType", "Open");

            // The API call takes the payload as a single JSON string.
            String gameMainJson = JsonDeserializer.serializeJson(jsonObject);

            // The dialog is shown before enqueueing, and each callback hides it only while the
            // fragment is still attached.
            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(gameMainJson);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // The flag and button are reset before the isAdded check, so they recover even
                    // when the screen has gone.
                    isSubmitting = false;

                    if (openGameContinue != null) {
                        openGameContinue.setEnabled(true);
                        openGameContinue.setAlpha(1.0f);
                    }

                    // The screen may have closed while the request ran.
                    if (!isAdded()) {
                        return;
                    }
                    progressBar.hideDiaolg();

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            String status = response.body().getStatus();
                            // The status is compared ignoring case. "success" shows the success
                            // card, "closed" reports the market closed, and null or any other
                            // value gives the generic failure message.
                            if (status != null && status.equalsIgnoreCase("success")) {
                                Toast.makeText(getContext(), "Open Game Bet Success", Toast.LENGTH_SHORT).show();
                                mutablelivedata();
                                // The success card replaces the form, and its button closes the
                                // whole host activity.
                                crad_view.setVisibility(View.VISIBLE);
                                layoyParent.setVisibility(View.GONE);
                                success_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        crad_view.setVisibility(View.GONE);
                                        getActivity().finish();
                                    }
                                });
                            } else if (status != null && status.equalsIgnoreCase("closed")) {
                                Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), "Betting failed. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Server response is empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    isSubmitting = false;

                    if (openGameContinue != null) {
                        openGameContinue.setEnabled(true);
                        openGameContinue.setAlpha(1.0f);
                    }

                    if (!isAdded()) {
                        return;
                    }
                    progressBar.hideDiaolg();

                    // The message depends on the failure type: an unknown host counts as no
                    // connection, a socket timeout as a timeout, and anything else as a generic
                    // connection error.
                    if (t instanceof UnknownHostException) {
                        Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    } else if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getContext(), "Request timeout. Please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Connection error. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            // An exception while building the request resets the flag and button so the user can
            // try again.
            isSubmitting = false;

            if (openGameContinue != null) {
                openGameContinue.setEnabled(true);
                openGameContinue.setAlpha(1.0f);
            }

            e.printStackTrace();
        }
    }

    public void init(){

        // Activity-scoped, so this fragment shares the same Room view model instance with the
        // activity's other fragments.
        noteViewModel=new ViewModelProvider(getActivity()).get(RoomViewModel.class);
        progressBar=new ProgressBar(getActivity());
        openGameContinue=view.findViewById(R.id.openGameContinue);
        number_betting=view.findViewById(R.id.number_betting);
        number_amount=view.findViewById(R.id.number_amount);
        game_list_recycler=view.findViewById(R.id.game_list_recycler);
        openGameTotalAmount=view.findViewById(R.id.openGameTotalAmount);
        crad_view=view.findViewById(R.id.open_game_success_layout);
        success_btn=view.findViewById(R.id.sucess_opne_game_btn);
        layoyParent=view.findViewById(R.id.layoyParent);
        // Hidden until a successful response shows it.
        crad_view.setVisibility(View.GONE);


        llm=new LinearLayoutManager(getContext());
        game_list_recycler.setLayoutManager(llm);
        // The adapter receives the shared list and this fragment as the click listener for its
        // rows.
        adapter=new OpenGameListAdapter(list,getContext(),onClickListener);
        game_list_recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        number_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is the per-number stake times the count of numbers; "10" with 3
                // numbers shows 30. The field holds at most nine digits, so the amount always fits
                // an int.
                if(!s.toString().isEmpty()){
                    amount=s.toString();
                    totalAmountGame=Integer.parseInt(amount)*list.size();
                    openGameTotalAmount.setText(String.valueOf(totalAmountGame));
                    // The adapter is refreshed only when there are numbers; the total label is
                    // updated either way.
                    if(!s.toString().equalsIgnoreCase("amount")){
                        if(list.size()>0){
                            adapter.setData(list,s.toString());
                        }
                    }
                }else{
                    // An empty stake field shows "-" in the rows and 0 in the total label.
                    amount="-";
                    adapter.setData(list,amount);
                    openGameTotalAmount.setText("0");
                }
            }
        });

        number_betting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!s.toString().isEmpty()){
                    amount=number_amount.getText().toString();
                    // An empty stake counts as "0" here, so parseInt succeeds and the total
                    // becomes 0.
                    if(amount.isEmpty()){
                        amount="0";
                    }
                    // Numbers are entered as consecutive two-digit pairs
                    if(check(s.length())){
                        List<String> temp = splitEqually(s.toString(), 2);
                        list.clear();
                        for(int i=0;i<temp.size();i++){
                            list.add(new GameNumberModel(temp.get(i),false));
                        }
                        // For example, stake "5" with "123456" gives three numbers and a total of
                        // 15.
                        totalAmountGame=Integer.parseInt(amount)*list.size();
                        openGameTotalAmount.setText(String.valueOf(totalAmountGame));
                        adapter.setData(list,amount);
                    }
                }else{
                    // Clearing the digits field resets the list, the stake and the total together.
                    list.clear();
                    amount="0";
                    totalAmountGame=0;
                    adapter.setData(list,amount);
                    openGameTotalAmount.setText(amount);
                }
            }
        });


        // Every callback is empty, so changes to the total label trigger nothing.
        openGameTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void mutablelivedata(){
        // Observers are bound to the view lifecycle, so they stop when this fragment's view is
        // destroyed.
        mainViewModel= new ViewModelProvider(getActivity()).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                // Only the first profile's betting status is kept. The whole list is wrapped in a
                // ProfileDetailListTable and inserted through the Room view model.
                if (profileDetailsModals!=null&&profileDetailsModals.size()>0){
                    ProfileDetailListTable profileDetailListTable=new ProfileDetailListTable(profileDetailsModals);
                    bettingstatus=profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                    noteViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels!=null&&adminDetaisModels.size()>0){
                    // If either value fails to parse, the exception is ignored. A failure on the
                    // first value leaves both limits as they were; a failure on the second leaves
                    // only the maximum unchanged.
                    try {
                        minimumbettingamount=Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                        maximumbettingamount=Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                    }catch (Exception e){

                    }
                }
            }
        });

    }
    public void roomdatabase(){
        noteViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if (profileDetailListTables!=null){
                    if (profileDetailListTables.size()>0){
                        // The first table row's first profile supplies the wallet balance. It is
                        // stored in a static field that the continue button parses as an int.
                        HomePageActivity.wallet_amt=profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    }

                }
            }
        });
    }
    /**
     * The capacity is the rounded-up chunk count, and the last chunk is shorter when the length is
     * not a multiple of size. For example, "12345" with 2 gives ["12","34","5"]. This screen only
     * passes even lengths, so every chunk is a full pair.
     */
    public List<String> splitEqually(String text, int size) {
        List<String> ret = new ArrayList<>((text.length() + size - 1) / size);
        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }

    /**
     * True for even lengths, meaning the digits form whole two-digit numbers.
     */
    private boolean check(int l) {
        return l %2==0;
    }

    private void openGameBetting(){
        // Checks run in this order: request in flight, market closed, empty fields, zero total,
        // wallet too small, stake below minimum, stake above maximum, betting not active. Only if
        // all pass is openGame called.
        openGameContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isSubmitting) {
                    return;
                }
                if(marketStatus.equalsIgnoreCase("Close")){
                    Toast.makeText(getContext(), "Betting has been close on today", Toast.LENGTH_SHORT).show();
                }else
                    if (number_betting.getText().toString().trim().isEmpty() | number_amount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getContext(), "Please enter valid details ", Toast.LENGTH_SHORT).show();
                } else if (!(number_betting.length() != 0 | !number_amount.getText().toString().isEmpty())) {
                    Toast.makeText(getContext(), "Please Enter Fields", Toast.LENGTH_SHORT).show();
                }else{
                    int current_amount=Integer.parseInt(HomePageActivity.wallet_amt);
                    if(totalAmountGame!=0) {
                        // The whole total is compared with the wallet, not the single stake. For
                        // example, stake 10 on 3 numbers with a wallet of 25 gives 30 > 25, which
                        // is reported as insufficient funds.
                        if (totalAmountGame <= current_amount) {
                            // The minimum check parses the stake as a double and the maximum check
                            // parses it as an int.
                            if (Double.parseDouble(amount) < minimumbettingamount) {
                                Toast.makeText(getActivity(), "Minimum betting amount is " + String.valueOf(minimumbettingamount), Toast.LENGTH_SHORT).show();
                            } else if (Integer.parseInt(amount) > maximumbettingamount) {
                                Toast.makeText(getContext(), "maximum betting amount is " + String.valueOf(maximumbettingamount), Toast.LENGTH_SHORT).show();
                            } else if (!bettingstatus.equalsIgnoreCase("Active")) {
                                Toast.makeText(getActivity(), "You Betting has been deactivated.Please Contact Admin to reactivate your Betting", Toast.LENGTH_LONG).show();
                            } else {
                                openGame();
                            }
                        }else{
                            Toast.makeText(getContext(), "Insufficient Fund on Wallet", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getContext(), "please Enter Amount", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the adapter's delete button is handled; its tag holds the row position to remove.
        if(v.getId()==R.id.deleteMultiList){
            try{

                int pos=(int)v.getTag();
                list.remove(pos);
                amount=number_amount.getText().toString();
                // With an empty stake field only the rows are refreshed with "-"; the total is
                // left unchanged.
                if(amount.isEmpty()) {
                    amount = "-";
                }else{
                    if(list.size()>0){
                        totalAmountGame=Integer.parseInt(amount)*list.size();
                        openGameTotalAmount.setText(String.valueOf(totalAmountGame));
                    }else{
                        // Removing the last row resets the stake marker and both totals to zero.
                        amount="-";
                        totalAmountGame=0;
                        openGameTotalAmount.setText("0");
                    }
                }
                // Any exception from the cast, the removal or parsing is ignored, and the screen
                // keeps whatever state it had reached.
                adapter.setData(list,amount);

            }catch (Exception e){

            }
        }
    }
}
