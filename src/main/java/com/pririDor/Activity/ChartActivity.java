/*
 * Shows a market's chart results in a vertical list. init binds the views through finds, attaches
 * WeekChartListAdapter over an empty nested list, then reads the "MarketId" extra. With a usable
 * id, marketListModel fetches the chart through Retrofit and hands the returned list of day-lists
 * to the adapter. Every other outcome writes a message into btn_default instead, so that view
 * doubles as the empty and error label.
 */
package com.pririDor.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.ChartDayListModel;
import com.pririDor.Models.DataResponse;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so other classes can reach this toolbar's wallet label; finds reassigns it, so it
     * points at the label of the most recently created instance.
     */
    public static TextView wallet_balanceToolbar;
    TextView toolbarTitle;
    /**
     * Each outer entry is itself a list of day rows. The field starts empty so the adapter has
     * something to render before the request returns, and the response replaces it wholesale.
     */
    List<List<ChartDayListModel>> chartdaylistmodel = new ArrayList<>();
    RecyclerView list_chart;
    WeekChartListAdapter weekChartListAdapter;
    String marketid;
    TextView btn_default;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        init();
    }

    public void init() {
        // finds must run first, because every view used below, including list_chart and
        // btn_default, is null until it assigns them.
        finds();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_chart.setLayoutManager(linearLayoutManager);
        // The adapter is built over the empty starting list; data arrives later through setData
        // rather than by rebuilding the adapter.
        weekChartListAdapter = new WeekChartListAdapter(ChartActivity.this, chartdaylistmodel, ChartActivity.this::onClick);
        list_chart.setAdapter(weekChartListAdapter);

        // Get market ID from intent
        marketid = getIntent().getStringExtra("MarketId");
        Log.d("ChartActivity", "\ud83d\udd0d Market ID received from intent: " + marketid);
        
        // Check if market ID is valid
        if (marketid == null || marketid.isEmpty()) {
            Log.e("ChartActivity", "\u274c Market ID is null or empty!");
            btn_default.setVisibility(View.VISIBLE);
            btn_default.setText("Invalid Market ID");
            // Returning here means neither the request nor the progress dialog is started for a
            // missing or empty id.
            return;
        }
        
        marketListModel();
    }

    public void finds() {
        progressBar = new ProgressBar(ChartActivity.this);
        list_chart = findViewById(R.id.list_chart);
        btn_default = findViewById(R.id.btn_default);
        Toolbar toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next lines. The built-in title is hidden because toolbarTitle shows the text
        // instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText(getString(R.string.title_chart));

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow as a plain back press; returning true marks the navigation
        // as handled.
        onBackPressed();
        return true;
    }

    private void marketListModel() {
        // The dialog opens here and is closed at the top of both callbacks, so every outcome of
        // the request dismisses it.
        progressBar.showDialog();
        
        // Debug logging
        Log.d("ChartActivity", "\ud83d\udd0d Starting chart API call with market_id: " + marketid);
        Log.d("ChartActivity", "\ud83d\udd0d API URL: " + AppConfig.BASE_URL + "getMarketChartList.php");
        
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The request is built from the market id alone and enqueued, so it runs asynchronously
        // and init returns before any data exists.
        Call<DataResponse> call = apiConfig.getMarketChartList(marketid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                
                Log.d("ChartActivity", "\ud83d\udd0d API Response received - Success: " + response.isSuccessful());
                Log.d("ChartActivity", "\ud83d\udd0d Response Code: " + response.code());
                
                // Four outcomes are told apart: a success status with rows, a success status with
                // no rows, any other status, and a non-2xx code. For example, a 500 response shows
                // "API Error: 500".
                if (response.isSuccessful()) {
                    String status = response.body().getStatus();
                    Log.d("ChartActivity", "\ud83d\udd0d Response Status: " + status);
                    
                    if (status.equalsIgnoreCase("success")) {
                        // The field is replaced by the response list rather than filled in place,
                        // and setData then points the adapter at this new list.
                        chartdaylistmodel = response.body().getChartdaylistmodel();
                        Log.d("ChartActivity", "\ud83d\udd0d Chart data size: " + (chartdaylistmodel != null ? chartdaylistmodel.size() : "null"));
                        
                        if (chartdaylistmodel != null && chartdaylistmodel.size() > 0) {
                            Log.d("ChartActivity", "\ud83d\udd0d Setting chart data to adapter");
                            weekChartListAdapter.setData(chartdaylistmodel);
                            btn_default.setVisibility(View.GONE);
                        } else {
                            Log.d("ChartActivity", "\u274c Chart data is empty or null");
                            btn_default.setVisibility(View.VISIBLE);
                            btn_default.setText("No Chart Data Available");
                        }
                    } else {
                        Log.d("ChartActivity", "\u274c API returned error status: " + status);
                        btn_default.setVisibility(View.VISIBLE);
                        btn_default.setText("No Chart Data Available");
                        Toast.makeText(getApplicationContext(), "No Chart Data Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("ChartActivity", "\u274c API call failed with code: " + response.code());
                    btn_default.setVisibility(View.VISIBLE);
                    btn_default.setText("API Error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Log.e("ChartActivity", "\u274c Network failure: " + t.getMessage(), t);
                btn_default.setVisibility(View.VISIBLE);
                btn_default.setText("Network Connection Failure");
                Toast.makeText(getApplicationContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
