/*
 * Home screen fragment that shows the user's name, mobile number and wallet balance, a scrolling
 * list of markets, shortcuts to games and add-funds, and dial, WhatsApp and Telegram contact rows.
 * onCreateView first looks up views in init, then builds the market adapter, then registers
 * LiveData observers on DataViewModel and RoomViewModel. The Room observer shows the cached market
 * list, while the network market observer sorts fresh data by opening time, shows it and writes it
 * back to Room. Admin details that arrive later fill the titles, contact numbers and
 * pending-account message that the click handlers read. One onClick handles every tappable view,
 * including market rows, by branching on view id, and most state sits in public static fields that
 * outlive a single fragment instance.
 */
package com.pririDor.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pririDor.Activity.GameCategoriesActivity;
import com.pririDor.Activity.HomePageActivity;
import com.pririDor.Activity.MarketChartListActivity;
import com.pririDor.Activity.PlayGaliDeshawarActivity;
import com.pririDor.Activity.StarLineMarketActivity;
import com.pririDor.Activity.WalletReplaceActivity;
import com.pririDor.AdapterClasses.MarketListAdapter;
import com.pririDor.Chat.ChatActivity;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.BannerModel;
import com.pririDor.Models.MarketListModel;
import com.pririDor.Models.PaymentDetailsModel;
import com.pririDor.Models.ReferDetailModel;
import com.pririDor.Models.TabGameList;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.Mvvm.FetchDataRepository;
import com.pririDor.R;
import com.pririDor.RoomDatabase.MarketDetailsListTable;
import com.pririDor.RoomDatabase.RoomViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The fragment itself is the click listener handed to MarketListAdapter, so taps on market rows
 * and graph icons land in the same onClick as the screen's own buttons.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{

    public static View.OnClickListener onClickListener;
   /**
    * The observers replace this reference with whole new lists rather than changing it in place,
    * and onClick indexes it by the tag position of the tapped row, so positions are only
    * meaningful against the list the adapter last received.
    */
   public static List<MarketListModel> marketList = new ArrayList<>();
    public static  MarketListAdapter adapter;
    public static RecyclerView marketListRecycler ;

    LinearLayout startLineLayout;
    public static LinearLayout roulatteGame;
    public static LinearLayout galideshwar;
    public static LinearLayout front_market;
    public static View view;
    public static TextView timer;
    RelativeLayout dailPhoneNumberLinearLayout;
    public static TextView dailNumber;
    public static String mobileNum;
    public static String whatsappNumber;
    public static LinearLayoutManager llm;
    LinearLayout linear_layoutWhatsapp;
    DataViewModel mainViewModel;
    ViewFlipper imageSlideshow;
    FloatingActionButton fab;
    LinearLayout layoutTelegram;

    public static String memberStatus;

    SwipeRefreshLayout homePageSwipe;
    public static int count = 30;
  public static   String memberId;
    public static String titleString;
    public static ProgressBar progressBar;
    public static String subTitleString;
    public static TextView chatWhatsappNumber;
    public static RoomViewModel noteViewModel;
    public static  LinearLayout btn_starline2;

    public static TextView userNamee;
    public static TextView userMobileNumber;
    public static TextView txtWalletBalance;
    public static TextView paddingUserTextView;
    LinearLayout layout_addpoint;
    public static TextView btnAddPoint;
    public static TextView txt_hometitle1;
    public static TextView txt_hometitle2;
     /**
      * Instance field, so on every new fragment it is null until the admin-details observer sets
      * it; getTelegram appends it to the Telegram address as it is.
      */
     public String  telegramid;
     TextView txt_gamename,gamename2,gamename3;
    public List<BannerModel> imageModelArrayList = new ArrayList<>();
    /**
     * Empty until the admin-details observer replaces it, which is why every pending-member branch
     * in onClick checks isEmpty before reading element 0.
     */
    public List<AdminDetaisModel>adminDetaisModels = new ArrayList<>();

    public static Context context;
    // Payment details
   public static List<PaymentDetailsModel> paymentDetailsList = new ArrayList<>();
    public static String paytmNumberString;
    public static String googlePayNumString;
    public static String phonePeNumString;
    public static String accountHolderNameString;
    public static String accountNumberString;
    public static String ifscCodeString;
    public static String bankNameString;
    public static String branchAddressString;
    // Last clicked adapter position
    public static int position;
    public static String marketId;
    public static String marketName;
    public static String marketStatus;
    public static String status;
    public static List<TabGameList> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in the static view field because init and setupMarqueeText look up child views
        // through it rather than through getView().
        view= inflater.inflate(R.layout.fragment_home, container, false);
        onClickListener = this;
        // Both values default to an empty string when missing; memberStatus is read here because
        // serRecycleView passes it into the adapter.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
         memberId = sharedPreferences.getString("CustomerId", "");
        memberStatus = sharedPreferences.getString("CustomerStatus", "");
        progressBar = new ProgressBar(getActivity());
        context =getActivity();
           // init must run first: the wallet text, serRecycleView, dail and chat all use views it
           // looks up, and mutablelivedata needs the mainViewModel it creates.
           init();

        // This initial text is overwritten with the "Available Points" wording as soon as the
        // wallet-balance observer delivers a non-null value.
        txtWalletBalance.setText("Available Funds : ₹" +HomePageActivity.wallet_amt);

        // The adapter is created before mutablelivedata registers observers, so the market
        // observer can usually push data into it; it still checks for null.
        serRecycleView();
        mutablelivedata();
        dail();
        chat();
        // A TextView only scrolls as a marquee while selected, so selecting it here starts the
        // title scrolling.
        txt_hometitle1.setSelected(true);
        txt_hometitle2.setVisibility(View.VISIBLE);
        startLineLayout.setVisibility(View.VISIBLE);
        galideshwar.setVisibility(View.GONE);
        layout_addpoint.setVisibility(View.VISIBLE);
        fab.setVisibility(View.GONE);
        btn_starline2.setVisibility(View.VISIBLE);
        btnAddPoint.setVisibility(View.VISIBLE);
        setupMarqueeText();

        return view;
    }

    public void init(){
        
        // Initialize ViewFlipper for image slider
        imageSlideshow = view.findViewById(R.id.imageSlider);
        // Runs right after imageSlideshow is found, because setupImageSlider adds its image views
        // to that ViewFlipper.
        setupImageSlider();
        
        HomePageActivity.isHomeFragment=true;
         layoutTelegram = view.findViewById(R.id.layoutTelegram);
        layoutTelegram.setOnClickListener(this);
        // Room database view model
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        marketListRecycler =view.findViewById(R.id.marketListRecycler);
        roulatteGame =  view.findViewById(R.id.roulatteGame);
        startLineLayout =  view.findViewById(R.id.startLineLayout);
        galideshwar = view.findViewById(R.id.galideshwar);
        layout_addpoint = view.findViewById(R.id.layout_addpoint);
        paddingUserTextView = view.findViewById(R.id.paddingUserText);
        homePageSwipe = view.findViewById(R.id.homePageSwipe);
        txt_gamename =view. findViewById(R.id.txt_gamename);
        gamename2 = view.findViewById(R.id.gamename2);
        gamename3 =view. findViewById(R.id.gamename3);
        layout_addpoint.setOnClickListener(this);
        startLineLayout.setOnClickListener(this);
         btnAddPoint = view.findViewById(R.id.btnAddPoint);
         btnAddPoint.setOnClickListener(this);
        roulatteGame.setOnClickListener(this);
        // The method reference calls the same onClick as passing this does.
        galideshwar.setOnClickListener(this::onClick);
        front_market = view.findViewById(R.id.front_market);

        txtWalletBalance = view.findViewById(R.id.txtWalletBalance);
        userNamee = view.findViewById(R.id.userNamee);
        userMobileNumber = view.findViewById(R.id.userMobileNumber);
        paddingUserTextView = view.findViewById(R.id.paddingUserText);
        linear_layoutWhatsapp =view. findViewById(R.id.linear_layoutWhatsapp);
        chatWhatsappNumber = view.findViewById(R.id.chatWhatsappNumber);
        dailPhoneNumberLinearLayout = view.findViewById(R.id.dailPhoneNumberLinearLayout);
        dailNumber =view. findViewById(R.id.dailNumber);
        txt_hometitle1 = view.findViewById(R.id.txt_hometitle1);
        txt_hometitle2 =view. findViewById(R.id.txt_hometitle2);
        
        // Apply rainbow gradient effect to the home title
        applyRainbowEffect(txt_hometitle1);
        swaipRefreshMethod();
        userNamee.setText(HomePageActivity.name);
        userMobileNumber.setText(HomePageActivity.mobile);
        btn_starline2=view.findViewById(R.id.btn_starline2);
        btn_starline2.setOnClickListener(this);

        // Show cached market list from the Room database
        noteViewModel.getmAllMarketList().observe(getViewLifecycleOwner(), new Observer<List<MarketDetailsListTable>>() {
            @Override
            public void onChanged(List<MarketDetailsListTable> marketDetailsListTables) {
                // LiveData can deliver after the view is torn down, so the callback stops once the
                // fragment is detached or has no view.
                if (!isAdded() || getView() == null) {
                    return; // Fragment is not attached or view is destroyed
                }
                // A null or empty table leaves the adapter's current list untouched; otherwise
                // only the list stored in the first row is shown.
                if (marketDetailsListTables != null && marketDetailsListTables.size() > 0) {
                    marketList = marketDetailsListTables.get(0).getMarketListModels();
                     // The adapter is used without a null check; this relies on serRecycleView
                     // having run in onCreateView, which happens before LiveData delivers, since
                     // delivery waits until the view lifecycle is started.
                     adapter.setData(marketList);
                }


            }
        });
        // Scoped to this fragment, so the same DataViewModel instance is returned to
        // mutablelivedata and survives configuration changes.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getReferEarnDetail().observe(getViewLifecycleOwner(), new Observer<List<ReferDetailModel>>() {
            @Override
            public void onChanged(List<ReferDetailModel> referDetailModels) {

            }
        });

        fab = view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), ChatActivity.class);
                startActivity(intent);

            }
        });





    }
    
    /**
     * Paints the text through a horizontal gradient shader on its Paint instead of a single text
     * colour.
     */
    private void applyRainbowEffect(TextView textView) {
        int[] colors = {
            0xFFFF0000, // Red
            0xFFFFA500, // Orange
            0xFFFFFF00, // Yellow
            0xFF00FF00, // Green
            0xFF0000FF, // Blue
            0xFF4B0082, // Indigo
            0xFF9400D3  // Violet
        };
        
        // The gradient spans the text's measured width at call time, with the seven colours spaced
        // evenly (null positions); CLAMP repeats the edge colours beyond it, so the effect must be
        // reapplied whenever the text changes.
        Shader textShader = new LinearGradient(0, 0, 
            textView.getPaint().measureText(textView.getText().toString()), 0,
            colors, null, Shader.TileMode.CLAMP);
        
        textView.getPaint().setShader(textShader);
    }




    /**
     * Hands the adapter the current marketList reference, this fragment as click listener and the
     * member status; it needs marketListRecycler from init.
     */
    public void serRecycleView(){
        llm = new LinearLayoutManager(getContext());
        marketListRecycler.setLayoutManager(llm);
        adapter = new MarketListAdapter(getContext(),marketList,onClickListener,memberStatus);
        marketListRecycler.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        
        
        // Restores the last tapped market after returning from another screen; the bounds check
        // skips it when the list has since shrunk, for example after a refresh.
        if(position>=0 && llm != null && marketList != null && position < marketList.size()) {
            // Posting defers the scroll until the RecyclerView has laid out its rows.
            marketListRecycler.post(()->{
                llm.scrollToPosition(position);
            });
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Market rows carry their adapter position as the view's plain tag, and the tapped item
        // view under the game_list_recycler_position key.
        if(v.getId()==R.id.game_list_linear_layout){
               // The cast assumes the adapter set an Integer tag; the saved position is also what
               // onResume scrolls back to.
               position = (Integer) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            marketName = String.valueOf(marketList.get(position).getMarketName());
            marketStatus = String.valueOf(marketList.get(position).getMarketActiveStatus());
            // Statuses are compared ignoring case; "active" opens the game categories screen,
            // "Close" and "Betting" shake the row, vibrate and show a message, and any other
            // status does nothing.
            if(marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("active")) {

                Intent intent = new Intent(context, GameCategoriesActivity.class);
                intent.putExtra("marketStatus",marketStatus);

                intent.putExtra("marketId", marketId);
                intent.putExtra("marketName", marketName);
                context.startActivity(intent);
            }else if(marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Close")){
                // Shakes the whole row view stored under the position key, not just the clicked
                // child.
                View itemView = (View) v.getTag(R.integer.game_list_recycler_position);
                itemView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 milliseconds as feedback that the market cannot be played.
                vibrator.vibrate(500);
                Toast.makeText(getActivity(),"Market is Closed",Toast.LENGTH_SHORT).show();
            }else if(marketList.get(position).getMarketActiveStatus().equalsIgnoreCase("Betting")){
                View itemView = (View) v.getTag(R.integer.game_list_recycler_position);
                itemView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                Toast.makeText(getActivity(),"Betting Closed",Toast.LENGTH_SHORT).show();
            }
        }else if(v.getId()==R.id.roulatteGame){
            // Pending members get the admin pending message, once it has arrived, instead of the game
            // screen. The same check guards every play and add-funds button below.
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")){
                if (!adminDetaisModels.isEmpty()) Toast.makeText(getActivity(),adminDetaisModels.get(0).getPending_account_message(),Toast.LENGTH_LONG).show();
            }else{
                Intent intent = new Intent(getActivity(), PlayGaliDeshawarActivity.class);
                startActivity(intent);
            }


        }else if(v.getId()==R.id.startLineLayout){

            if (HomePageActivity.member_status.equalsIgnoreCase("pending")){
                if (!adminDetaisModels.isEmpty()) showToast(adminDetaisModels.get(0).getPending_account_message());
            }else{
                Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                intent.putExtra("MarketType","starline_market");
                startActivity(intent);
            }


        } else if (v.getId()==R.id.btn_starline2) {

            if (HomePageActivity.member_status.equalsIgnoreCase("pending")){
                if (!adminDetaisModels.isEmpty()) showToast(adminDetaisModels.get(0).getPending_account_message());
            }else{
                Intent intent = new Intent(getActivity(), StarLineMarketActivity.class);
                intent.putExtra("MarketType","starline_market_one");
                startActivity(intent);
            }


        }else if(v.getId()==R.id.img_graph) {

            // The graph icon uses the same position tag, but opens the chart screen whatever the
            // market's status is.
            position = (Integer) v.getTag();
            marketId = String.valueOf(marketList.get(position).getMarketId());
            Intent intent = new Intent(getActivity(), MarketChartListActivity.class);
            intent.putExtra("MarketId",marketId);
            startActivity(intent);
        }else if(v.getId()==R.id.galideshwar){
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")){
                if (!adminDetaisModels.isEmpty()) showToast(adminDetaisModels.get(0).getPending_account_message());
            }else{
                Intent intent = new Intent(getActivity(), PlayGaliDeshawarActivity.class);
                startActivity(intent);
            }

        }else if(v.getId()==R.id.layout_addpoint){
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")){
                if (!adminDetaisModels.isEmpty()) Toast.makeText(getActivity(),adminDetaisModels.get(0).getPending_account_message(),Toast.LENGTH_LONG).show();
            }else{
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                intent.putExtra("typeId","1");
                startActivity(intent);
            }
        }else if (v.getId()==R.id.layoutTelegram) {
           getTelegram();

        }else if (v.getId() == R.id.btnAddPoint) {
            if (HomePageActivity.member_status.equalsIgnoreCase("pending")){
                if (!adminDetaisModels.isEmpty()) Toast.makeText(getActivity(),adminDetaisModels.get(0).getPending_account_message(),Toast.LENGTH_LONG).show();
            }else{
                Intent intent = new Intent(getActivity(), WalletReplaceActivity.class);
                intent.putExtra("typeId","1");
                startActivity(intent);
            }

        }


    }

    /**
     * Opens the admin's Telegram id as a web link through ACTION_VIEW; if nothing can handle it,
     * startActivity throws and a toast is shown instead.
     */
    void getTelegram(){
        try {
            Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
            telegramIntent.setData(Uri.parse("https://telegram.me/"+telegramid));
            startActivity(telegramIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(),"Telegram not Installed",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the current admin mobile number and binds the dial row to it; ACTION_DIAL only opens
     * the dialer with the number filled in and does not place the call.
     */
    public void dail(){


        getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE);

        dailNumber.setText(mobileNum);
        // The tel: URI is built from whatever mobileNum holds when dail() runs; the admin-details
        // observer runs dail() again when the number arrives.
        final String mobileNumber = "tel:"+mobileNum;

        // Each call replaces the previous listener, so the newest number wins after the admin
        // observer calls dail again.
        dailPhoneNumberLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(mobileNumber));
                startActivity(intent);

            }
        });

    }

    /**
     * Unlike dail, the click listener reads whatsappNumber when it is tapped, so a later number is
     * used even without calling chat again.
     */
    public void chat(){

        getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE);

        chatWhatsappNumber.setText(whatsappNumber);

        linear_layoutWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Prefixes the stored number with +91 and opens it through the WhatsApp send
                    // link via ACTION_VIEW.
                    String myNumber = "+91"+whatsappNumber;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + myNumber));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getContext(),"it may be dont have whatsapp application",Toast.LENGTH_SHORT).show();
                }

            }
        });



    }
    /**
     * Uses a long toast, matching the pending-account messages shown in onClick.
     */
    public void showToast(String message){
       Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
   }




    /**
     * Must run after init because it uses mainViewModel and the view lifecycle owner; each
     * observer is removed automatically when the view is destroyed.
     */
    public  void mutablelivedata(){
           // This observer writes only static fields and touches no views.
           mainViewModel.fetchSavePaymentList().observe(getViewLifecycleOwner(), new Observer<List<PaymentDetailsModel>>() {
               @Override
               public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                  // A null or empty list keeps the previous static payment values; only the first
                  // entry's fields are copied out.
                  if (paymentDetailsModels != null && paymentDetailsModels.size()>0){
                       paymentDetailsList = paymentDetailsModels;
                       paytmNumberString = paymentDetailsModels.get(0).getPaytmNum();
                       googlePayNumString = paymentDetailsModels.get(0).getGooglePayNum();
                       phonePeNumString = paymentDetailsModels.get(0).getPhonePayNum();
                       accountHolderNameString = paymentDetailsModels.get(0).getAccountHolderName();
                       accountNumberString = paymentDetailsModels.get(0).getAccountNum();
                       ifscCodeString = paymentDetailsModels.get(0).getIfscCode();
                       bankNameString = paymentDetailsModels.get(0).getBankName();
                       branchAddressString = paymentDetailsModels.get(0).getBranchName();
                   }

               }
           });
        // Admin details
        mainViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {

                // getContext() is also checked because this callback calls getString on the
                // context.
                if (!isAdded() || getView() == null || getContext() == null) {
                    return; // Fragment is not attached or view is destroyed
                }
                // Add null safety checks
                if (adminDetaisModels1 != null && adminDetaisModels1.size() > 0) {
                    // Replacing the list makes the pending-account message available to the click
                    // handlers.
                    adminDetaisModels = adminDetaisModels1;
                    txt_hometitle2.setSelected(true);
                    txt_hometitle1.setText(adminDetaisModels.get(0).getHome_title_message1());
                    mobileNum  = adminDetaisModels1.get(0).getMobile();
                    whatsappNumber = adminDetaisModels1.get(0).getWhatsappNumber();
                    telegramid = adminDetaisModels1.get(0).getTelegram_id();
                    // dail and chat are called again so the contact rows show the new numbers and
                    // the dial listener captures the new tel: URI.
                    dail();
                    chat();
                    // toUpperCase is called on the value directly, so this line expects the admin
                    // record to carry a game name.
                    txt_gamename.setText(adminDetaisModels1.get(0).getGamename().toUpperCase());
                    gamename2.setText(getContext().getString(R.string.home_add_funds));
                    gamename3.setText(getContext().getString(R.string.home_kolkata_fatafat));
                    
                    // Apply rainbow effect again after setting text
                    applyRainbowEffect(txt_hometitle1);
                    // Pending members see the pending-account message in the second title and
                    // active members see the second home title; any other status leaves its text
                    // unchanged.
                    if(HomePageActivity.member_status != null && HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                        txt_hometitle2.setText(adminDetaisModels.get(0).
                                getPending_account_message());
                    }else if(HomePageActivity.member_status != null && HomePageActivity.member_status.equalsIgnoreCase("Active")){
                        txt_hometitle2.setText(adminDetaisModels.get(0).
                                getHome_title_message2() );
                    }
                    // Marquee ellipsizing, together with the setSelected call above, makes long
                    // title text scroll.
                    txt_hometitle2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }

            }
        });


        // Market list details
        mainViewModel.getMarketlistmodel().observe(getViewLifecycleOwner(), new Observer<List<MarketListModel>>() {
            @Override
            public void onChanged(List<MarketListModel> marketListModels) {
                if (!isAdded() || getView() == null) {
                    return; // Fragment is not attached or view is destroyed
                }
                System.out.println("🔍 HomeFragment: Market data received - " + 
                    (marketListModels != null ? marketListModels.size() : "null"));
                // Closes the progress dialog that a swipe refresh opened; any exception from
                // hiding it is ignored.
                try{ progressBar.hideDiaolg(); }catch (Exception e){}
                if(marketListModels != null){
                    if (marketListModels.size() > 0) {
                        System.out.println("🔍 HomeFragment: Setting market list with " + marketListModels.size() + " items");
                        // ------------------ Sort order starts ------------------

                        Collections.sort(marketListModels, new Comparator<MarketListModel>() {
                            @Override
                            public int compare(MarketListModel lhs, MarketListModel rhs) {
                                // First sort by open time (earlier times come first)
                                // Parse time strings to compare properly (treat missing values as last)
                                int lMinutes = parseOpenTimeMinutes(lhs.getMarketOpenTime());
                                // Example: "Open-09:30 AM" gives 570 and "Open-03:45 PM" gives
                                // 945, so the morning market sorts first.
                                int rMinutes = parseOpenTimeMinutes(rhs.getMarketOpenTime());
                                // Two unparseable times both give Integer.MAX_VALUE, so they tie
                                // here and fall through to the name comparison.
                                if (lMinutes != rMinutes) {
                                    return Integer.compare(lMinutes, rMinutes);
                                }
                                // If times equal, compare by market name alphabetically
                                return lhs.getMarketName().compareToIgnoreCase(rhs.getMarketName());
                            }
                        });
                        // ------------------ Sort order ends ------------------
                        marketList = marketListModels;
                        // The list is sorted in place and then shown whole; notifyDataSetChanged
                        // redraws every row.
                        if (adapter != null) {
                            adapter.setData(marketList);
                            adapter.notifyDataSetChanged();
                        }
                        // Cache the market list in the Room database
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Perform database insertion in background thread
                                    MarketDetailsListTable marketDetailsListTable = new MarketDetailsListTable(marketListModels);
                                    // Wraps the same sorted list in a new table row, which is what
                                    // the Room observer reads back on the next start.
                                    noteViewModel.InsertMarketDetailListTable(marketDetailsListTable);
                                } catch (Exception e) {
                                    Log.e("HomeFragment", "Database insert error: " + e.getMessage());
                                }
                            }
                        });
                        executor.shutdown();
                    } else {
                        System.out.println("❌ HomeFragment: Market list is empty");
                    }
                } else {
                    System.out.println("❌ HomeFragment: Market list is null");
                }


            }
        });
        // Each non-null balance replaces the initial "Available Funds" text set in onCreateView,
        // using the "Available Points" wording.
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

                if (!isAdded() || getView() == null) {
                    return; // Fragment is not attached or view is destroyed
                }
                if (s != null) {
                    txtWalletBalance.setText("Available Points :" + s);
                }
            }
        });
    }
    /**
     * Adds one full-size ImageView per drawable to the ViewFlipper; with the single image listed,
     * there is nothing to flip between.
     */
    private void setupImageSlider() {
        int[] images = {
            R.drawable.anna_banner
        };

        for (int image : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ));
            imageSlideshow.addView(imageView);
        }
    }


    /**
     * Marquee scrolling needs the view to be selected; the null checks make this a no-op when the
     * layout has no marqueeText.
     */
    private void setupMarqueeText() {
        if (view != null) {
            TextView marqueeText = view.findViewById(R.id.marqueeText);
            if (marqueeText != null) {
                marqueeText.setSelected(true);
                marqueeText.setFocusable(true);
                marqueeText.setFocusableInTouchMode(true);
            }
        }
    }




    /**
     * A pull shows the progress dialog and asks FetchDataRepository to reload admin, member,
     * market, slider and profile data.
     */
    private void swaipRefreshMethod() {
        homePageSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                progressBar.showDialog();
                // The swipe spinner is stopped at once; the progress dialog, hidden by the
                // market-list observer, is the only loading indicator.
                homePageSwipe.setRefreshing(false);
                FetchDataRepository.getAdminDetails();
                FetchDataRepository.getAdminDetailsall();
                FetchDataRepository.getMemberDetail();
                FetchDataRepository.marketListModel();
                FetchDataRepository.getsliderimages();

                FetchDataRepository.profileDetails();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * Maps "Active" to 0 and "Betting" to 1, ignoring case; null, "Removed", "Close", "Closed" and
     * any other value map to 2.
     */
    private int getStatusPriority(String status) {
        if (status == null) {
            return 2;
        }
        if (status.equalsIgnoreCase("Active")) {
            return 0; // Top priority
        }
        if (status.equalsIgnoreCase("Betting")) {
            return 1; // Second priority
        }
        if (status.equalsIgnoreCase("Removed")) {
            return 2; // Lowest priority
        }
        if (status.equalsIgnoreCase("Close") || status.equalsIgnoreCase("Closed")) {
            return 2; // Lowest priority
        }
        return 2; // Default to lowest priority
    }

    // Helper to normalize opening time for sorting
    private int parseOpenTimeMinutes(String timeStr) {
        // A missing time sorts after every parsed time because MAX_VALUE is larger than any minute
        // count.
        if (timeStr == null) return Integer.MAX_VALUE; // place entries without time at the end
        try {
            // Expected patterns like "Open-03:45 PM" or "03:45 PM"
            String tr = timeStr.trim().toLowerCase();
            // Remove leading label up to and including the first '-' (e.g., 'open-')
            if (tr.startsWith("open")) {
                // Only a value starting with "open" loses everything up to and including the first
                // dash; a trailing dash is left in place and makes parsing fail later.
                int dashIdx = tr.indexOf('-');
                if (dashIdx != -1 && dashIdx + 1 < tr.length()) {
                    tr = tr.substring(dashIdx + 1).trim();
                }
            }
            // At this point tr should look like "03:45 pm"
            boolean hasAm = tr.contains("am");
            boolean hasPm = tr.contains("pm");
            // The clock part is the text before the first space, for example "03:45" from "03:45
            // pm".
            String[] ampmSplit = tr.split(" ");
            String hhmm = ampmSplit[0];
            int hour, minute;
            // "3 pm" has no colon, so it becomes hour 3 and minute 0.
            if (hhmm.contains(":")) {
                String[] hm = hhmm.split(":");
                hour = Integer.parseInt(hm[0]);
                minute = Integer.parseInt(hm[1]);
            } else {
                // For formats like 3 PM
                hour = Integer.parseInt(hhmm);
                minute = 0;
            }
            // Convert to 24h if pm present
            hour = hour % 12; // if 12 PM -> 0, we handle adding 12 below
            // Example: "12:15 pm" becomes hour 0 after the modulo and then 12, giving 735 minutes;
            // "03:45 pm" gives 15 × 60 + 45 = 945.
            if (hasPm) {
                hour += 12;
            }
            if (hasAm && hour == 12) {
                hour = 0;
            }
            // "12:30 am" gives 0 × 60 + 30 = 30, placing it before every other time; any parse
            // exception returns MAX_VALUE.
            return hour * 60 + minute;
        } catch (Exception e) {
            // If parsing fails, put it at the end
            return Integer.MAX_VALUE;
        }
    }
}
