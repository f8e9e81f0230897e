/*
 * Binds the home screen's markets to game_list_raw rows, each with a name, open and close times, a
 * result and a status label coloured by the market's status. setData swaps in a new list and
 * redraws every row. Clicks on the whole row and on the chart icon both go to one listener
 * supplied by the caller, which gets the clicked view and can read the position from its tag.
 */
package com.pririDor.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.MarketListModel;
import com.pririDor.R;

import java.util.List;

/**
 * Home market rows (game_list_raw). The row and the chart icon carry the position as tag and go
 * to the given listener; the row also carries itself under R.integer.game_list_recycler_position.
 */
public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.ViewHolder> {
    Context context;
    List<MarketListModel> list;
    View.OnClickListener onClickListener;
    String memberStatus;

    public MarketListAdapter(Context context, List<MarketListModel> list, View.OnClickListener onClickListener, String memberStatus) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
        this.memberStatus = memberStatus;
    }

    /**
     * Keeps the caller's list reference without copying it, so the adapter shows whatever that
     * list holds at the time of each bind.
     */
    public void setData(List<MarketListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.game_list_raw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MarketListModel model = list.get(position);
        holder.market_name.setText(model.getMarketName());
        holder.market_open_time.setText(model.getMarketOpenTime());
        holder.market_close_time.setText(model.getMarketCloseTime());
        holder.market_winning_number.setText(model.getMarketResult());
        String status = model.getMarketActiveStatus();
        // Case-insensitive; a null status counts as not running because the literal is the
        // receiver of the call.
        boolean running = "active".equalsIgnoreCase(status);
        // Three outcomes: "Active" gives status_running, "Betting" gives betting_closed, and
        // anything else, such as "Closed" or null, gives market_closed.
        holder.market_betting_status_title.setText(running ? R.string.status_running
                : "betting".equalsIgnoreCase(status) ? R.string.betting_closed : R.string.market_closed);
        // Only the running state is green; both closed labels are red.
        holder.market_betting_status_title.setTextColor(ContextCompat.getColor(context, running ? R.color.green : R.color.red));

        // The plain tag is the position the listener uses to index its list.
        holder.game_list_linear_layout.setTag(position);
        // The keyed tag also hands the listener the whole row view; setTag with a key needs an
        // application resource id, which is why an integer resource id serves as the key.
        holder.game_list_linear_layout.setTag(R.integer.game_list_recycler_position, holder.itemView);
        holder.game_list_linear_layout.setOnClickListener(onClickListener);
        // The chart icon carries only the position, not the row view.
        holder.img_graph.setTag(position);
        holder.img_graph.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout game_list_linear_layout;
        TextView market_name, market_open_time, market_close_time, market_winning_number, market_betting_status_title;
        ImageView img_graph;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            game_list_linear_layout = itemView.findViewById(R.id.game_list_linear_layout);
            market_name = itemView.findViewById(R.id.market_name);
            market_open_time = itemView.findViewById(R.id.market_open_time);
            market_close_time = itemView.findViewById(R.id.market_close_time);
            market_winning_number = itemView.findViewById(R.id.market_winning_number);
            market_betting_status_title = itemView.findViewById(R.id.market_betting_status_title);
            img_graph = itemView.findViewById(R.id.img_graph);
        }
    }
}
