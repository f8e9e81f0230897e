/*
 * Lists markets from DataViewModel in a RecyclerView, with the rate text and wallet balance kept
 * current by LiveData observers. The activity is the adapter's click listener. onClick reads the
 * clicked view's tag as an index into list and, by the view's id, opens either the chart or the
 * detail screen for that market.
 */
package com.pririDor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.AdapterClasses.MarketListAdapter;
import com.pririDor.Models.MarketListModel;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Gali Deshawar markets and their rate. A row opens the Jodi bet screen for its market, the
 * row's chart icon opens that market's day chart.
 */
public class PlayGaliDeshawarActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recycleViewGaliDwshawar;
    TextView toolbarTitle, wallet_balanceToolbar, txt_delhirate;
    /**
     * Replaced on each update so onClick indexes the same data the adapter shows.
     */
    List<MarketListModel> list = new ArrayList<>();
    MarketListAdapter adapter;
    DataViewModel mainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_gali_deshawar);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle.setText("Gali Deshawar");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txt_delhirate = findViewById(R.id.txt_delhirate);
        recycleViewGaliDwshawar = findViewById(R.id.recycleViewGaliDwshawar);
        recycleViewGaliDwshawar.setLayoutManager(new LinearLayoutManager(this));
        // The member status is passed once, as HomePageActivity held it when this screen was
        // created.
        adapter = new MarketListAdapter(this, list, this, HomePageActivity.member_status);
        recycleViewGaliDwshawar.setAdapter(adapter);

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.getdelhimarket().observe(this, models -> {
            if (models != null) {
                list = models;
                // list and the adapter get the same object, keeping positions in step.
                adapter.setData(models);
            }
        });
        mainViewModel.getdelhirate().observe(this, rate -> {
            if (rate != null) {
                txt_delhirate.setText(rate);
            }
        });
        mainViewModel.getwalletbalance().observe(this, s -> {
            if (s != null) {
                wallet_balanceToolbar.setText("₹" + s);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like back.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer within list's range; any other tag throws.
        MarketListModel model = list.get((Integer) v.getTag());
        if (v.getId() == R.id.img_graph) {
            Intent intent = new Intent(this, ChartActivity.class);
            // Extra keys differ in case between the two screens ("MarketId" here, "marketId"
            // below) and must match what each receiver reads.
            intent.putExtra("MarketId", model.getMarketId());
            startActivity(intent);
        } else if (v.getId() == R.id.game_list_linear_layout) {
            Intent intent = new Intent(this, DelhiMarketDetailActivity.class);
            intent.putExtra("marketId", model.getMarketId());
            intent.putExtra("marketName", model.getMarketName());
            intent.putExtra("marketStatus", model.getMarketActiveStatus());
            startActivity(intent);
        }
    }
}
