/*
 * Shows and saves the member's bank account. The form is filled first from the five static strings
 * on HomeFragment. It is filled again when the view model's payment list arrives, which also
 * overwrites those statics with the server's first record. Saving requires every field to be set
 * and the two account numbers to match, then sends the values with the member id. On a success
 * status it copies the values back into the statics, where WithdrawPointsFragment reads them for
 * its payee line.
 */
package com.pririDor.NavigationPackage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.Models.PaymentDetailsModel;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bank details form, prefilled from HomeFragment's saved strings and refreshed from the server's
 * payment list; saving stores them on the server.
 */
public class ManageBankDetailsFragment extends Fragment {
    View view;
    EditText edtHolder, edtAccount, edtConfirm, edtIfsc, edtBank, edtBranch;
    ProgressBar progressBar;
    String memberId;
    DataViewModel mainViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_manage_bank_details, container, false);
        // The member id comes from the CustomerDetails preferences and is an empty string when
        // none is stored. It is sent unchanged with the update.
        memberId = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());
        edtHolder = view.findViewById(R.id.edt_HolderName);
        edtAccount = view.findViewById(R.id.edt_AccountNumber);
        edtConfirm = view.findViewById(R.id.edt_ConfirmAccountNumber);
        edtIfsc = view.findViewById(R.id.edt_IFSCCode);
        edtBank = view.findViewById(R.id.edt_BankName);
        edtBranch = view.findViewById(R.id.edt_BranchAddress);
        // Filling the form before the observer is set shows the statics' current values straight
        // away. A null static leaves its field empty.
        fillForm();

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Observed with the view's lifecycle, so the callback stops when the view is destroyed. A
        // null or empty list leaves the form and the statics unchanged.
        mainViewModel.fetchSavePaymentList().observe(getViewLifecycleOwner(), list -> {
            if (list != null && list.size() > 0) {
                PaymentDetailsModel model = list.get(0);
                // The server record replaces the statics before the form is refilled, so what the
                // user typed is overwritten if the list arrives late.
                HomeFragment.accountHolderNameString = model.getAccountHolderName();
                HomeFragment.accountNumberString = model.getAccountNum();
                HomeFragment.ifscCodeString = model.getIfscCode();
                HomeFragment.bankNameString = model.getBankName();
                HomeFragment.branchAddressString = model.getBranchName();
                fillForm();
            }
        });

        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            String holder = edtHolder.getText().toString().trim();
            String account = edtAccount.getText().toString().trim();
            String ifsc = edtIfsc.getText().toString().trim();
            String bank = edtBank.getText().toString().trim();
            String branch = edtBranch.getText().toString().trim();
            // The confirm field is not part of this check. It is compared only once the other five
            // are filled. For example, an empty confirm with everything else set fails the match
            // below, and the error appears on the confirm field.
            if (holder.isEmpty() || account.isEmpty() || ifsc.isEmpty() || bank.isEmpty() || branch.isEmpty()) {
                Toast.makeText(getActivity(), "Please fill all bank details", Toast.LENGTH_SHORT).show();
            } else if (!account.equals(edtConfirm.getText().toString().trim())) {
                edtConfirm.setError("Account Number does not match");
                Toast.makeText(getActivity(), "Account Number does not match", Toast.LENGTH_SHORT).show();
            } else {
                save(holder, account, ifsc, bank, branch);
            }
        });
        return view;
    }

    private void fillForm() {
        edtHolder.setText(HomeFragment.accountHolderNameString);
        edtAccount.setText(HomeFragment.accountNumberString);
        // The confirm field gets the same account number, so a saved account passes the match
        // check without retyping.
        edtConfirm.setText(HomeFragment.accountNumberString);
        edtIfsc.setText(HomeFragment.ifscCodeString);
        edtBank.setText(HomeFragment.bankNameString);
        edtBranch.setText(HomeFragment.branchAddressString);
    }

    private void save(String holder, String account, String ifsc, String bank, String branch) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The arguments follow the update call's parameter order: member id, holder, account,
        // IFSC, bank, branch.
        Call<DataResponse> call = apiConfig.updateBankDetails(memberId, holder, account, ifsc, bank, branch);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // An HTTP error or an empty body only hides the dialog and shows nothing.
                if (response.isSuccessful() && response.body() != null) {
                    // The statics change only on success. On any other status the server's message
                    // is shown and the old values stay, so the form and HomeFragment can differ
                    // until the next payment list arrives.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        HomeFragment.accountHolderNameString = holder;
                        HomeFragment.accountNumberString = account;
                        HomeFragment.ifscCodeString = ifsc;
                        HomeFragment.bankNameString = bank;
                        HomeFragment.branchAddressString = branch;
                    }
                    // The server's message is shown in both cases, so the success wording also
                    // comes from the server.
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getActivity(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
