/*
 * Sends points from the stored member to another member, chosen by mobile number. The balance
 * label follows the view model's profile list. The button checks the inputs locally, then sends
 * one request. A success status swaps the form for a success panel, whose button closes the
 * activity. After success FetchDataRepository.profileDetails() is called again, and the label
 * changes only through the observed profile data.
 */
package com.pririDor.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.Mvvm.FetchDataRepository;
import com.pririDor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Moves points to the member registered with the mobile number entered. The server checks the
 * mobile and the balance and answers with its message.
 */
public class TransferMoneyFragment extends Fragment {
    View view;
    EditText transferMobileEdt, transferPonitsEdt;
    TextView txtWallepts, txtSuccess;
    View mainLayout, successLayout;
    ProgressBar progressBar;
    String memberId;
    DataViewModel mainViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transfer_money, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = preferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        txtWallepts = view.findViewById(R.id.txtWallepts);
        transferMobileEdt = view.findViewById(R.id.transferMobileEdt);
        transferPonitsEdt = view.findViewById(R.id.transferPonitsEdt);
        mainLayout = view.findViewById(R.id.transferMonyMainLayout);
        successLayout = view.findViewById(R.id.successwWithdraBat);
        txtSuccess = view.findViewById(R.id.succesWithdrawDiscription);
        // The success panel starts hidden and is shown only by a success reply.
        successLayout.setVisibility(View.GONE);
        // Finishes the whole host activity, not just this fragment.
        view.findViewById(R.id.succesBtnTransfer).setOnClickListener(v -> getActivity().finish());

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Shows only the first profile's balance. A null or empty list leaves the label with its
        // layout text.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), list -> {
            if (list != null && list.size() > 0) {
                txtWallepts.setText("Available Points : " + list.get(0).getMember_wallet_balance());
            }
        });

        view.findViewById(R.id.transferPointsBtn).setOnClickListener(v -> {
            String mobile = transferMobileEdt.getText().toString().trim();
            String points = transferPonitsEdt.getText().toString().trim();
            // Only the length is checked: nine characters fail and ten pass. Nothing here checks
            // whether the text is digits.
            if (mobile.length() < 10) {
                transferMobileEdt.setError("Enter Valid Mobile Number");
            } else if (points.isEmpty()) {
                transferPonitsEdt.setError("Enter Points");
            } else {
                transfer(mobile, points);
            }
        });
        return view;
    }

    private void transfer(String mobile, String points) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The sender is the stored member id; the recipient is given only by the mobile string.
        Call<DataResponse> call = apiConfig.transferPoints(memberId, mobile, points);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // An HTTP error or an empty body only hides the dialog and shows nothing.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        txtSuccess.setText(response.body().getMessage());
                        // Hiding the form keeps this screen from sending a second transfer after
                        // success.
                        mainLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        // Called after success, while points have left the wallet, so the profile
                        // is requested again.
                        FetchDataRepository.profileDetails();
                    } else {
                        // The form stays visible with its entries, so the user can correct them
                        // and retry.
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                // No success panel appears, and the entries stay for another attempt.
                Toast.makeText(getActivity(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
