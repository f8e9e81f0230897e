/*
 * Lists the numbers picked in the open game, each shown with one shared amount and a delete
 * control. The caller replaces both the list and the amount through setData. Delete clicks go to
 * the caller's listener, which finds the row from the tag.
 */
package com.pririDor.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.GameNumberModel;
import com.pririDor.R;

import java.util.List;

/**
 * Rows of the open game: each number with the stake per number and a delete control whose tag is
 * the row's position.
 */
public class OpenGameListAdapter extends RecyclerView.Adapter<OpenGameListAdapter.Holder> {
    List<GameNumberModel> list;
    Context context;
    View.OnClickListener onClickListener;
    /**
     * A single amount for all rows; "-" is shown until setData supplies a value.
     */
    String amount = "-";

    public OpenGameListAdapter(List<GameNumberModel> list, Context context, View.OnClickListener onClickListener) {
        this.list = list;
        this.context = context;
        this.onClickListener = onClickListener;
    }

    /**
     * The list and the amount change together and every row is redrawn, so no row keeps an older
     * amount.
     */
    public void setData(List<GameNumberModel> list, String amount) {
        this.list = list;
        this.amount = amount;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_game_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.number.setText(list.get(position).getNumber());
        // Every row gets the same amount text, e.g. an amount of "10" shows 10 beside each number.
        holder.amount.setText(amount);
        // Positions are tagged again on every bind, so after the list changes and setData runs,
        // the tags match the new list.
        holder.deleteMultiList.setTag(position);
        holder.deleteMultiList.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView number, amount;
        View deleteMultiList;

        public Holder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            amount = itemView.findViewById(R.id.amount);
            deleteMultiList = itemView.findViewById(R.id.deleteMultiList);
        }
    }
}
