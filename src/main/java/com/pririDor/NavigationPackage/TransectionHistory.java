/*
 * Loads the stored member's transactions in a single request when the view is created and shows
 * them in a vertical list. The progress dialog covers the call. On a success status the
 * empty-state text is hidden and a new TransectionHistoryAdapter gets the list; otherwise the text
 * shows the no-transactions string. Nothing here asks for further pages.
 */
package com.pririDor.NavigationPackage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririDor.AdapterClasses.TransectionHistoryAdapter;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wallet history: the member's transactions, newest first, as on the wallet page.
 */
public class TransectionHistory extends Fragment {
    View view;
    RecyclerView recyclerView;
    TextView txt;
    ProgressBar progressBar;
    String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transection_history, container, false);
        // An empty string is sent as the member id when no CustomerId is stored.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        recyclerView = view.findViewById(R.id.transectionHistoryRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        txt = view.findViewById(R.id.txt_history);
        progressBar = new ProgressBar(getActivity());
        // Runs on every view creation, so returning to this screen fetches the list again.
        getHistory();
        return view;
    }

    private void getHistory() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The two string literals are passed unchanged, and no later call replaces them.
        Call<DataResponse> call = apiConfig.GetTransactionHistory(memberId, "1", "20");
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // On an HTTP error or an empty body, the text view keeps its layout state and the
                // list stays empty.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        txt.setVisibility(View.GONE);
                        // The adapter is built only here, so the list has no adapter until a
                        // success reply arrives.
                        recyclerView.setAdapter(new TransectionHistoryAdapter(getActivity(), response.body().getTransectionHistoryList()));
                    } else {
                        // The list keeps no adapter in this case, so it stays blank under the
                        // text.
                        txt.setText(getString(R.string.msg_no_any_transactions));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // On failure only a toast appears, and the empty-state text keeps its layout
                // content.
                progressBar.hideDiaolg();
                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
