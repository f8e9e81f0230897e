/*
 * Lists the starline markets of one market type and opens a market's game categories when a row is
 * tapped. onCreate sets up the toolbar and the RecyclerView, then observes two DataViewModel
 * LiveData sources: the market list, which replaces the activity's list field, and the wallet
 * balance, which is shown in the toolbar. The inner Adapter reads that same list field on every
 * bind and count. It tags each row with its position, so onClick can look the tapped model back up
 * in the list.
 */
package com.pririDor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.StarLineMarketModel;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The starline markets of the intent's MarketType (starline_market or starline_market_one). An
 * Active market opens its game categories; any other shows that it is closed.
 */
public class StarLineMarketActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView starLineMarketRecyclerView;
    TextView toolbarTitle, wallet_balanceToolbar;
    /**
     * Each non-null emission from the view model replaces this list rather than filling it; the
     * adapter always reads this field, so it sees the newest list.
     */
    List<StarLineMarketModel> list = new ArrayList<>();
    /**
     * Created at field initialisation, before onCreate runs, so it starts with a count of 0 until
     * the first emission arrives.
     */
    Adapter adapter = new Adapter();
    DataViewModel mainViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_market);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle.setText(getString(R.string.title_star_line_game));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        starLineMarketRecyclerView = findViewById(R.id.starLineMarketRecyclerView);
        starLineMarketRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        starLineMarketRecyclerView.setAdapter(adapter);

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // The MarketType extra chooses which market set the view model fetches; observing with
        // this activity as owner stops updates once the activity is destroyed.
        mainViewModel.getstarlinemarketlist(getIntent().getStringExtra("MarketType")).observe(this, models -> {
            if (models != null) {
                // Assigning the field is enough because the adapter keeps no copy of its own;
                // notifyDataSetChanged then rebinds every row from the new list.
                list = models;
                adapter.notifyDataSetChanged();
            }
        });
        mainViewModel.getwalletbalance().observe(this, s -> {
            if (s != null) {
                // The balance is shown as received, only prefixed with the rupee sign, e.g. "250"
                // shows as "₹250".
                wallet_balanceToolbar.setText("₹" + s);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like the back key; returning true tells the framework the
        // navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored in onBindViewHolder, so it indexes the same list the row
        // was bound from.
        StarLineMarketModel model = list.get((Integer) v.getTag());
        // Only a status equal to Active, ignoring case, opens the market; every other value just
        // shows the toast.
        if (model.getMarketActiveStatus().equalsIgnoreCase("Active")) {
            Intent intent = new Intent(this, GameCategoriesActivity.class);
            // GameCategoriesActivity receives the market's id, name and status under these three
            // keys.
            intent.putExtra("marketId", model.getMarketId());
            intent.putExtra("marketName", model.getMarketName());
            intent.putExtra("marketStatus", model.getMarketActiveStatus());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Market is Closed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Row adapter over the outer list field; every row sends its clicks to the activity's onClick.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.star_line_market_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            StarLineMarketModel model = list.get(position);
            holder.market_name.setText(model.getMarketName());
            // Open and close times share one line, e.g. "10:00 AM" and "11:00 AM" give "10:00 AM -
            // 11:00 AM".
            holder.openTime.setText(model.getMarketOpenTime() + " - " + model.getMarketCloseTime());
            // An empty result shows three asterisks in place of a blank field.
            holder.starLineWinningNumber.setText(model.getMarketResult().isEmpty() ? "***" : model.getMarketResult());
            // Uses the same Active test as onClick, so the label always matches whether a tap will
            // open the market.
            holder.starLineGameStatus.setText(model.getMarketActiveStatus().equalsIgnoreCase("Active") ? "Market Running" : "Market Closed");
            // Each bind overwrites the tag, so a recycled row always carries its current position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(StarLineMarketActivity.this);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView market_name, openTime, starLineWinningNumber, starLineGameStatus;

            Holder(@NonNull View itemView) {
                super(itemView);
                market_name = itemView.findViewById(R.id.market_name);
                openTime = itemView.findViewById(R.id.openTime);
                starLineWinningNumber = itemView.findViewById(R.id.starLineWinningNumber);
                starLineGameStatus = itemView.findViewById(R.id.starLineGameStatus);
            }
        }
    }
}
