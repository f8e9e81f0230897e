/*
 * Builds a notifications screen with offer cards, loaded from one API into a container, above a
 * paged notification list loaded from another. init finds the views, sets the toolbar, reads the
 * member id from the "CustomerDetails" preferences, wires the RecyclerView and its scroll
 * listener, then starts both requests at once. lastid, remainingrows and isLoading hold the paging
 * state that getNotificationList, the scroll listener and loadMore share; scrolling to the last
 * fully visible row asks for the next page while rows remain. The empty-state layout is shown only
 * when neither offers nor notifications are present, and network failures are retried through
 * handler, whose pending retries are dropped in onDestroy.
 */
package com.pririDor.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pririDor.AdapterClasses.NotificationListAdapter;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.GameOfferNotificationItem;
import com.pririDor.Models.GameOfferNotificationResponse;
import com.pririDor.Models.NotificationListModel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    //region init
    public static HomePageActivity context;
    private static final int SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR = 0;
    private static AppBarConfiguration mAppBarConfiguration;
    public TextView wallet_balanceToolbar;
    static TextView headerMemberMobileNumber;
    static String memberId;
    static DrawerLayout drawer;
    static NavigationView navigationView;
    static TextView userNameHeader;
    static TextView walletAmountHeader;
    ProgressBar progressBar;

    public static String name = "";
    public static String mobile = "";
    public static String wallet_amt = "";
    public static String upi_id="";
    public static TextView username;
    public static TextView mobile_number;
    public static TextView wallet_amount;
    public static String adminName="";
    public static String marchant_code="";
    public static String appUrl = "";
    public static String member_status = "";
    public static String appContent;
    RelativeLayout wallet;
    LinearLayoutManager layoutManager;
    NotificationListAdapter notificationListAdapter;
    RecyclerView list_notification;
    RelativeLayout layout_default;
    LinearLayout offer_list_container;

    /**
     * Backing list for the adapter; after a page with rows remaining, its last entry is a "load"
     * placeholder and not a real notification.
     */
    List<NotificationListModel> notificationListModels = new ArrayList<>();
    /**
     * Paging cursor sent with each request; it starts at "0" and is replaced by the last id the
     * server returns.
     */
    String lastid = "0";
    /**
     * Server count of rows still to fetch, kept as text; a value that does not parse as an int
     * stops further paging.
     */
    String remainingrows = "0";
    /**
     * Created while the activity is being built on the main thread, so delayed retries run on that
     * thread and can touch views.
     */
    Handler handler = new Handler();
    /**
     * Allows only one notification request at a time; set before enqueueing and cleared in both
     * callbacks.
     */
    boolean isLoading = false;

    //endregion
    public static List<ProfileDetailsModal> list;
    public static boolean isHomeFragment = true;
    /**
     * Counts consecutive network failures; only a response with success status resets it.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_ATTEMPTS = 3;

    TextView toolbarTitle;
    ImageView notification_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        init();
    }

    public void init() {
        finds();
        setToolbar();
        // Falls back to an empty id when no customer id is stored.
        memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        setRecyclerview();
        // setRecyclerview must run first, because the listener reads layoutManager when it
        // scrolls.
        addScrollerListener();

        // Load offers via a separate API
        fetchGameOfferNotification();

        // Both requests run at the same time and may finish in either order, so each callback
        // checks the other's views before choosing the empty state.
        getNotificationList();

    }

    private void fetchGameOfferNotification() {
        try {
            ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<GameOfferNotificationResponse> call = api.getGameOfferNotification();
            call.enqueue(new Callback<GameOfferNotificationResponse>() {
                @Override
                public void onResponse(Call<GameOfferNotificationResponse> call, Response<GameOfferNotificationResponse> response) {
                    // Views are left alone once the activity is finishing; a successful call with
                    // no body is handled like a failure.
                    if (!isFinishing() && response.isSuccessful() && response.body() != null) {
                        GameOfferNotificationResponse body = response.body();
                        if ("success".equalsIgnoreCase(body.getStatus()) && body.getData() != null && !body.getData().isEmpty()) {
                            bindOffers(body.getData());
                        } else {
                            // Empty or not found
                            if (offer_list_container != null) offer_list_container.setVisibility(View.GONE);
                            // The empty layout is shown only while no notifications have loaded,
                            // so a list already filled stays on screen.
                            if (notificationListModels.size() <= 0 && layout_default != null) {
                                layout_default.setVisibility(View.VISIBLE);
                                list_notification.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (offer_list_container != null) offer_list_container.setVisibility(View.GONE);
                        if (notificationListModels.size() <= 0 && layout_default != null) {
                            layout_default.setVisibility(View.VISIBLE);
                            list_notification.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<GameOfferNotificationResponse> call, Throwable t) {
                    if (isFinishing()) return;
                    if (offer_list_container != null) offer_list_container.setVisibility(View.GONE);
                    if (notificationListModels.size() <= 0 && layout_default != null) {
                        layout_default.setVisibility(View.VISIBLE);
                        list_notification.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            if (offer_list_container != null) offer_list_container.setVisibility(View.GONE);
            if (notificationListModels.size() <= 0 && layout_default != null) {
                layout_default.setVisibility(View.VISIBLE);
                list_notification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Assumes a non-empty list; the caller only binds when data is present.
     */
    private void bindOffers(java.util.List<GameOfferNotificationItem> items) {
        if (offer_list_container == null) return;
        // Old cards are removed first, so binding again replaces the offers instead of duplicating
        // them.
        offer_list_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (GameOfferNotificationItem item : items) {
            // Inflated with the container as parent but not attached, so the container's layout
            // params apply, and it is added explicitly below.
            View card = inflater.inflate(R.layout.item_offer_notification, offer_list_container, false);
            TextView tvOfferTitle = card.findViewById(R.id.tvOfferTitle);
            TextView tvOfferSubtitle = card.findViewById(R.id.tvOfferSubtitle);
            TextView tvOfferMemberStatus = card.findViewById(R.id.tvOfferMemberStatus);

            try {
                tvOfferTitle.setText(item.getTitle());
                tvOfferSubtitle.setText(item.getSubTitle());
                tvOfferMemberStatus.setText(item.getMemberStatusText());
            } catch (Exception ignored) {}

            offer_list_container.addView(card);
        }
        offer_list_container.setVisibility(View.VISIBLE);
        // Visible offers take the place of the empty state, even if no notifications arrive.
        if (layout_default != null) layout_default.setVisibility(View.GONE);
    }

    public void finds() {
        list_notification = findViewById(R.id.list_notification);
        layout_default = findViewById(R.id.layout_default);
        progressBar = new ProgressBar(this);
        offer_list_container = findViewById(R.id.offer_list_container);

    }


    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        wallet = toolbar.findViewById(R.id.wallet);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        TextView textView = toolbar.findViewById(R.id.toolbarTitle);
        textView.setText(getString(R.string.notification));
        wallet.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    //region game_List
    public void setRecyclerview() {
        // Item clicks from the adapter go to onClick, which has an empty body.
        notificationListAdapter = new NotificationListAdapter(this, this::onClick);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        list_notification.setLayoutManager(layoutManager);
        list_notification.setAdapter(notificationListAdapter);
    }

    private void addScrollerListener() {
        list_notification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can start a new page.
                if (dy > 0) //check for scroll down
                {
                    if (!isLoading) {
                        if (notificationListModels.size() > 0) {
                            // totalItems counts the "load" placeholder; with 10 notifications plus
                            // the placeholder the list has 11 entries, so the next page is
                            // requested when position 10 is fully visible.
                            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                            int totalItems = notificationListModels.size();

                            if (lastVisiblePosition == totalItems - 1) {
                                // Check if we need to load more items
                                try {
                                    // A value that does not parse is caught below and no further
                                    // page is loaded.
                                    int remainingRows = Integer.parseInt(remainingrows);
                                    if (remainingRows > 0) {
                                        getNotificationList();
                                    }
                                } catch (Exception e) {
                                    // Invalid remainingrows value, don't load more
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    public void getNotificationList() {
        // Scroll events come quickly, so this guard stops duplicate requests for the same cursor.
        if (isLoading) {
            return;
        }

        // The blocking dialog is used only for the first page; later pages rely on the placeholder
        // row at the end of the list.
        if (notificationListModels.size() <= 0) {
            progressBar.showDialog();
        }

        isLoading = true;

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getNotificationList(memberId, lastid);

        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Always hide progress dialog first
                try {
                    // Done before any other handling so a thrown error in the branches below
                    // cannot leave the dialog on screen.
                    progressBar.hideDiaolg();
                } catch (Exception e) {
                    // Progress dialog hiding failed, continue with UI update
                }
                // Allow the next request to start
                isLoading = false;

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String status = response.body().getStatus();
                        if (status != null && status.equalsIgnoreCase("success")) {

                            retryCount = 0; // Reset retry count on success

                            List<NotificationListModel> newItems = response.body().getNotificationListModels();
                            // The cursor and remaining count are updated before loadMore, which
                            // reads remainingrows to decide whether to add the placeholder.
                            lastid = response.body().getLastId();
                            remainingrows = response.body().getTotalRemainingrows();

                            if(newItems!=null && newItems.size()>0){
                                layout_default.setVisibility(View.GONE);
                                list_notification.setVisibility(View.VISIBLE);
                                loadMore(newItems);
                            }else{
                                // If offers exist, keep the screen clean (hide default empty layout)
                                boolean isOfferVisible = offer_list_container != null && offer_list_container.getVisibility() == View.VISIBLE;
                                if (!isOfferVisible) {
                                    layout_default.setVisibility(View.VISIBLE);
                                    list_notification.setVisibility(View.GONE);
                                } else {
                                    layout_default.setVisibility(View.GONE);
                                    list_notification.setVisibility(View.GONE);
                                }
                            }

                        } else {
                            // Handle API response with error status
                            if (notificationListModels.size() <= 0) {
                                boolean isOfferVisible = offer_list_container != null && offer_list_container.getVisibility() == View.VISIBLE;
                                if (!isOfferVisible) {
                                    layout_default.setVisibility(View.VISIBLE);
                                    list_notification.setVisibility(View.GONE);
                                } else {
                                    layout_default.setVisibility(View.GONE);
                                    list_notification.setVisibility(View.GONE);
                                }
                            }

                            // Show error message from API
                            String errorMsg = response.body().getMessage();
                            if (errorMsg != null && !errorMsg.isEmpty()) {
                                Toast.makeText(getApplicationContext(), "Error: " + errorMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Handle case where response body is null
                        if (notificationListModels.size() <= 0) {
                            boolean isOfferVisible = offer_list_container != null && offer_list_container.getVisibility() == View.VISIBLE;
                            if (!isOfferVisible) {
                                layout_default.setVisibility(View.VISIBLE);
                                list_notification.setVisibility(View.GONE);
                            } else {
                                layout_default.setVisibility(View.GONE);
                                list_notification.setVisibility(View.GONE);
                            }
                        }
                        Toast.makeText(getApplicationContext(), "Empty response from server", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle HTTP error response (4xx, 5xx)
                    String errorMessage;
                    // Turns common HTTP status codes into readable toast text; any other code is
                    // shown as its number.
                    switch (response.code()) {
                        case 400:
                            errorMessage = "Bad request (400)";
                            break;
                        case 403:
                            errorMessage = "Access forbidden (403)";
                            break;
                        case 404:
                            errorMessage = "API endpoint not found (404)";
                            break;
                        case 500:
                            errorMessage = "Server Internal Error (500) - Please try again later";
                            break;
                        default:
                            errorMessage = "HTTP Error " + response.code();
                            break;
                    }

                    // Show appropriate UI based on content
                    if (notificationListModels.size() <= 0) {
                        boolean isOfferVisible = offer_list_container != null && offer_list_container.getVisibility() == View.VISIBLE;
                        if (!isOfferVisible) {
                            layout_default.setVisibility(View.VISIBLE);
                            list_notification.setVisibility(View.GONE);
                        } else {
                            layout_default.setVisibility(View.GONE);
                            list_notification.setVisibility(View.GONE);
                        }
                    }

                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Always hide progress dialog
                progressBar.hideDiaolg();
                // Allow the next request to start
                isLoading = false;

                // Implement retry mechanism
                if (retryCount < MAX_RETRY_ATTEMPTS) {
                    retryCount++;
                    Toast.makeText(getApplicationContext(), "Retrying... (" + retryCount + "/" + MAX_RETRY_ATTEMPTS + ")", Toast.LENGTH_SHORT).show();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNotificationList();
                        }
                    }, 1000); // Retry after 1 second
                } else {
                    // Show UI and error message after all retries failed
                    if (notificationListModels.size() <= 0) {
                        layout_default.setVisibility(View.VISIBLE);
                        list_notification.setVisibility(View.GONE);
                    }

                    // Better error message based on exception message
                    String errorMessage = "Network Error: " + t.getMessage();
                    // The error type is inferred from the exception message text, so messages
                    // without these words keep the generic "Network Error" form.
                    if (t.getMessage() != null && t.getMessage().contains("timeout")) {
                        errorMessage = "Request timeout - Please check your internet connection";
                    } else if (t.getMessage() != null && t.getMessage().contains("UnknownHostException")) {
                        errorMessage = "Cannot connect to server - Please check your internet connection";
                    }

                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * The entry removed here is the "load" placeholder added at the end of the previous page; the
     * scroll listener requests another page only while rows remain, which is exactly when that
     * placeholder was added. On the first page the list is empty, so nothing is removed.
     */
    private void loadMore(List<NotificationListModel> tempnotificationListModels) {
        if (notificationListModels.size() > 0)
            notificationListModels.remove(notificationListModels.size() - 1);

        for (NotificationListModel objnotificationListModels : tempnotificationListModels) {
            notificationListModels.add(objnotificationListModels);
        }
        // The placeholder is appended after setData when the server reports rows remaining, and a
        // count that does not parse adds none.
        notificationListAdapter.setData(notificationListModels);
        try {
            if (Integer.parseInt(remainingrows) > 0) {
                notificationListModels.add(new NotificationListModel("load"));
            }
        }catch (Exception e){}
        // Repeats the loading reset and dialog hide from onResponse, so this method leaves no
        // request pending.
        isLoading = false;
        progressBar.hideDiaolg();

    }
    //endregion


    @Override
    protected void onDestroy() {
        // Drops queued retries so getNotificationList does not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
