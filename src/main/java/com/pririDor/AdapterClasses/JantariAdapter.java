/*
 * Fills the Jodi grid, showing each number from the given list next to an amount field. Every
 * created holder wraps its two views in a JantariViewmodel and adds it to the static
 * DelhiMarketDetailActivity.jantariViewmodels, where the activity can reach all the cells. The
 * same TextWatcher is attached to every amount field, so one listener hears each edit on the
 * screen.
 */
package com.pririDor.AdapterClasses;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Activity.DelhiMarketDetailActivity;
import com.pririDor.Models.JantariViewmodel;
import com.pririDor.R;

import java.util.List;

/**
 * The Jodi grid cells: the number and its amount field. Each cell is registered once in
 * DelhiMarketDetailActivity.jantariViewmodels, and its field gets the screen's TextWatcher once.
 */
public class JantariAdapter extends RecyclerView.Adapter<JantariAdapter.Holder> {
    Context context;
    List<String> list;
    TextWatcher textWatcher;

    public JantariAdapter(Context context, List<String> list, TextWatcher textWatcher) {
        this.context = context;
        this.list = list;
        this.textWatcher = textWatcher;
        // The list is static: drop the cells of an earlier screen.
        DelhiMarketDetailActivity.jantariViewmodels.clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.jantari_counting_row, parent, false));
        // Attached at creation rather than at binding: a recycled holder is bound many times, and
        // attaching it here keeps exactly one watcher per field.
        holder.jan_enumber.addTextChangedListener(textWatcher);
        // Also registered once per holder, so the static list gets one entry per created cell, not
        // one per bind.
        DelhiMarketDetailActivity.jantariViewmodels.add(holder.model);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Binding changes only the number label; the amount field and its watcher stay as they
        // were created.
        holder.listCounting.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView listCounting;
        EditText jan_enumber;
        JantariViewmodel model;

        public Holder(@NonNull View itemView) {
            super(itemView);
            listCounting = itemView.findViewById(R.id.listCounting);
            jan_enumber = itemView.findViewById(R.id.jan_enumber);
            // The model holds this holder's own views, so its entry in the static list always
            // shows what those views currently display.
            model = new JantariViewmodel(listCounting, jan_enumber);
        }
    }
}
