/*
 * Adapter that renders one row per ChartDayListModel from the chart_list_raw layout, showing its
 * date and three panel values. It keeps the list reference it is given, so the item count and the
 * bound rows follow whatever that list holds.
 */
package com.pririDor.Activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.ChartDayListModel;
import com.pririDor.R;

import java.util.List;

public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.Holder> {

    Context context;
    List<ChartDayListModel> chartDayListModels;
    View.OnClickListener onClickListener;
    int count = 30;
    Handler handler;
    CountDownTimer countDownTimer;
    /**
     * Overwritten on every bind, so it only holds the item bound most recently, not the item of
     * any particular row.
     */
    ChartDayListModel model;
    String bettingStatus;

    public DayListAdapter(Context context, List<ChartDayListModel> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {

        // The position indexes straight into the list, so the list must not change size without
        // the adapter being notified.
        model = chartDayListModels.get(position);

        // The date goes to txtWeek, and the first, second and third panel values go to
        // txtOneNumber, txtWinningNumber and txtRightNumber in that order.
        holder.txtWeek.setText(model.getDate());
        holder.txtOneNumber.setText(model.getPanelfirst());
        holder.txtWinningNumber.setText(model.getPanelsecond());
        holder.txtRightNumber.setText(model.getPanelthird());
    }

    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView txtWeek, txtOneNumber, txtWinningNumber, txtRightNumber, timer;
        LinearLayout game_list_linear_layout;
        CountDownTimer counttimer;

        public Holder(@NonNull View itemView) {
            super(itemView);

            // Views are found once per holder and reused on every rebind.
            txtWeek = itemView.findViewById(R.id.txtWeek);
            txtOneNumber = itemView.findViewById(R.id.txtOneNumber);
            txtWinningNumber = itemView.findViewById(R.id.txtWinningNumber);
            txtRightNumber = itemView.findViewById(R.id.txtRightNumber);
        }
    }
}
