/*
 * Renders wallet transactions, one row each, from a list fixed at construction. Each bind derives
 * a credit flag from the type and uses it for both the sign and the colour of the amount.
 */
package com.pririDor.AdapterClasses;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.TransectionHistoryModel;
import com.pririDor.R;

import java.util.List;

/**
 * One row per wallet transaction: remark, id, date, signed amount (green credit, red debit) and status.
 */
public class TransectionHistoryAdapter extends RecyclerView.Adapter<TransectionHistoryAdapter.Holder> {

    Context context;
    List<TransectionHistoryModel> list;

    public TransectionHistoryAdapter(Context context, List<TransectionHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transection_history_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TransectionHistoryModel model = list.get(position);
        // Credit is matched ignoring case; every other type, null included, is treated as a debit.
        boolean credit = "Credit".equalsIgnoreCase(model.getType());
        holder.title.setText(model.getRemark());
        holder.id.setText("Txn Id: " + model.getTransaction_id());
        holder.date.setText(model.getDate());
        // For example, type "credit" with amount "500" shows "+ ₹500", and type "Debit" shows "-
        // ₹500".
        holder.amount.setText((credit ? "+ ₹" : "- ₹") + model.getAmount());
        // Credits use a darker green, rgb(0, 140, 0); debits use the platform red.
        holder.amount.setTextColor(credit ? Color.rgb(0, 140, 0) : Color.RED);
        holder.status.setText(model.getStatus());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView title, id, date, amount, status;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.transection_title);
            id = itemView.findViewById(R.id.history_trasection_id);
            date = itemView.findViewById(R.id.history_bat_date);
            amount = itemView.findViewById(R.id.history_bat_amount);
            // The status text goes into the view with id history_bat_number.
            status = itemView.findViewById(R.id.history_bat_number);
        }
    }
}
