/*
 * Shows the notification list, with a progress row wherever an item's type is "load". setData
 * swaps the whole list. The view type decides which layout to inflate, and only normal rows are
 * filled in and tagged with their position for the shared click listener.
 */
package com.pririDor.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.NotificationListModel;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

/** Notification rows (notification_list_raw); an item of type "load" shows the loading row. */
public class NotificationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout.
     */
    private static final int TYPE_ROW = 0, TYPE_LOAD = 1;
    Context context;
    View.OnClickListener onClickListener;
    List<NotificationListModel> list = new ArrayList<>();

    public NotificationListAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    public void setData(List<NotificationListModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, so "Load" or a null type counts as a normal row.
        return "load".equals(list.get(position).getType()) ? TYPE_LOAD : TYPE_ROW;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LOAD ? R.layout.progressbar_raw : R.layout.notification_list_raw;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's text
        // views are looked up on each bind rather than held in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has no fields to fill and gets no click listener.
        if (getItemViewType(position) == TYPE_LOAD) return;
        NotificationListModel model = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.notificationtitle)).setText(model.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.notificationcontent)).setText(model.getContent());
        ((TextView) holder.itemView.findViewById(R.id.notificationdate)).setText(model.getDate());
        // The listener reads this position to find the tapped notification.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
