/*
 * Chat screen showing the member's messages from DataViewModel. Each emission replaces the
 * activity's messages field, which the inner ChatAdapter reads directly, and the list then jumps
 * to the newest message at the bottom. The adapter picks a row layout for each message from its
 * sent flag and fills in the text and time.
 */
package com.pririDor.Chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.Models.Message;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

/** The member's messages with the admin: sent rows and received rows apart. */
public class ChatActivity extends AppCompatActivity {
    RecyclerView recycler_chat;
    /**
     * Each non-null emission replaces this list whole; the adapter keeps no copy of its own.
     */
    List<Message> messages = new ArrayList<>();
    ChatAdapter adapter = new ChatAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("Messages");
        // The shared toolbar's wallet view is hidden on this screen.
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);

        recycler_chat = findViewById(R.id.recycler_chat);
        recycler_chat.setLayoutManager(new LinearLayoutManager(this));
        recycler_chat.setAdapter(adapter);

        DataViewModel mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Passing the activity gives the view model a context for the request; observing with this
        // lifecycle stops updates once the screen is destroyed.
        mainViewModel.getMessages(this).observe(this, list -> {
            if (list != null) {
                messages = list;
                adapter.notifyDataSetChanged();
                // The last index holds the newest message; Math.max keeps an empty list at
                // position 0 instead of -1.
                recycler_chat.scrollToPosition(Math.max(0, messages.size() - 1));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The layout resource id itself is the view type, so sent and received rows never
            // share a recycled holder and onCreateViewHolder can inflate the type directly.
            return messages.get(position).isSent() ? R.layout.row_sent_message_text : R.layout.row_received_message_text;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
            // both row layouts must contain tv_message_content and tv_time for binding.
            return new RecyclerView.ViewHolder(LayoutInflater.from(ChatActivity.this).inflate(viewType, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.tv_message_content)).setText(messages.get(position).getMessage());
            ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(messages.get(position).getDate());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
