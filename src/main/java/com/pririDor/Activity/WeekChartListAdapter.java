/*
 * Binds a vertical list in which each row holds a horizontal RecyclerView. Element i of the outer
 * list becomes row i, and its inner list is shown by a new DayListAdapter. The click listener
 * given to the constructor is passed to every DayListAdapter, so taps on any cell reach one
 * handler. setData swaps the whole outer list and rebinds every row.
 */
package com.pririDor.Activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.ChartDayListModel;
import com.pririDor.R;

import java.util.List;

public class WeekChartListAdapter extends RecyclerView.Adapter<WeekChartListAdapter.Holder> {
    int count = 30;
    ChartDayListModel model;
    List<List<ChartDayListModel>> chartDayListModels;
    Context context;
    String bettingStatus;
    CountDownTimer countDownTimer;
    Handler handler;
    /**
     * Shared by all rows. It is never called here, only handed to each DayListAdapter.
     */
    View.OnClickListener onClickListener;

    public WeekChartListAdapter(Context context, List<List<ChartDayListModel>> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener=onClickListener;
    }

    @NonNull
    @Override
    public WeekChartListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_weeklistraw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekChartListAdapter.Holder holder, int i) {
        // The inner list for this row. The outer list must have an element at position i.
        List<ChartDayListModel> daylistmodel = chartDayListModels.get(i);
        // A new layout manager and adapter are created on every bind, so a recycled row drops the
        // previous row's cells.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.list_chartweek.setLayoutManager(linearLayoutManager);
        DayListAdapter dayListAdapter=new DayListAdapter(context, daylistmodel,onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the outer list, which must not be null.
        return chartDayListModels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        RecyclerView list_chartweek;

        CountDownTimer counttimer;

        public Holder(@NonNull View itemView) {
            super(itemView);
            list_chartweek = itemView.findViewById(R.id.list_chartweek);
        }
    }
    public void setData(List<List<ChartDayListModel>> chartDayListModels){
        this.chartDayListModels=chartDayListModels;
        // Rebinds every row, building a fresh DayListAdapter for each.
        notifyDataSetChanged();
    }
}
