/*
 * Asks the server to withdraw the typed points for the stored member. The payee line is built
 * once, from HomeFragment's static bank strings, when the view is created. The balance label
 * follows the view model's profile list. The button needs only a non-empty amount. A success
 * status shows the success panel and calls FetchDataRepository.profileDetails() again, and the
 * panel's button finishes the activity.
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
 * Sends a withdraw request for the points entered; the server checks them against the balance,
 * takes them from it and records the request. The saved bank account is shown as the payee.
 */
public class WithdrawPointsFragment extends Fragment {
    View view;
    EditText edtPoints;
    TextView txtWallepts, withdrawTxt, txtSuccess;
    View successLayout;
    ProgressBar progressBar;
    String memberId;
    DataViewModel mainViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_withdraw_points, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = preferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        txtWallepts = view.findViewById(R.id.txtWallepts);
        withdrawTxt = view.findViewById(R.id.withdrawTxt);
        edtPoints = view.findViewById(R.id.edt_withdrawPoints);
        successLayout = view.findViewById(R.id.successwWithdraBat);
        txtSuccess = view.findViewById(R.id.succesWithdrawDiscription);
        successLayout.setVisibility(View.GONE);
        // Closes the whole host activity, not only this fragment.
        view.findViewById(R.id.succesBtnWithdraw).setOnClickListener(v -> getActivity().finish());

        // Read only once, here. Bank details saved later appear only when the view is created
        // again. For example, a bank name of Bank and account 1234 gives "Points are paid to Bank
        // A/c 1234". A null bank name appears as the word null.
        if (HomeFragment.accountNumberString != null && !HomeFragment.accountNumberString.isEmpty()) {
            withdrawTxt.setText("Points are paid to " + HomeFragment.bankNameString + " A/c " + HomeFragment.accountNumberString);
        } else {
            withdrawTxt.setText("Add your bank details to receive the points");
        }

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Shows only the first profile's balance. A null or empty list leaves the label with its
        // layout text.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), list -> {
            if (list != null && list.size() > 0) {
                txtWallepts.setText("Available Points : " + list.get(0).getMember_wallet_balance());
            }
        });

        view.findViewById(R.id.withdrawBtn).setOnClickListener(v -> {
            String points = edtPoints.getText().toString().trim();
            // Only emptiness is checked here. Zero, non-numeric text and amounts over the balance
            // are all sent.
            if (points.isEmpty()) {
                edtPoints.setError("Enter Points");
                Toast.makeText(getActivity(), "Please Enter Points", Toast.LENGTH_SHORT).show();
            } else {
                withdraw(points);
            }
        });
        return view;
    }

    private void withdraw(String points) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Only the member id and the points string are sent; no account detail goes with the
        // request.
        Call<DataResponse> call = apiConfig.withdrawPoints(memberId, points);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // An HTTP error or an empty body only hides the dialog and shows nothing.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        txtSuccess.setText(response.body().getMessage());
                        // Only the success panel is made visible; no other view is hidden here.
                        successLayout.setVisibility(View.VISIBLE);
                        // Called after a successful withdrawal, so the profile data is requested
                        // again.
                        FetchDataRepository.profileDetails();
                    } else {
                        // The server's refusal text is shown, and the amount stays in the field
                        // for editing.
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // No success panel appears, and the typed amount stays for another try.
                progressBar.hideDiaolg();
                Toast.makeText(getActivity(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
