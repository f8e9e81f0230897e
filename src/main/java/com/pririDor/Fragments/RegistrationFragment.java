/*
 * Registration screen: it checks the four fields in order, stops at the first that fails, and
 * otherwise posts them with the stored referral id through ApiConfig.setRegistration. A progress
 * dialog covers the request and is hidden in both callbacks. The server's message is always shown,
 * and only a success status closes the screen.
 */
package com.pririDor.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen (LoginActivity starts it as an Activity with typeId "1"). It sends name,
 * mobile, password, PIN and the stored referral id, and returns to login when the server creates
 * the member.
 */
public class RegistrationFragment extends AppCompatActivity {

    EditText nameEdit, mobileEdit, passwordEdit, pinEdit;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_registration);
        progressBar = new ProgressBar(this);
        nameEdit = findViewById(R.id.nameRegistration);
        mobileEdit = findViewById(R.id.phone_num_registration);
        passwordEdit = findViewById(R.id.pass_registration);
        pinEdit = findViewById(R.id.passcode_registration);
        TextView registerBtn = findViewById(R.id.btnSave);
        registerBtn.setOnClickListener(v -> registration());
        // Finishing returns to whatever screen started this one.
        findViewById(R.id.txtBackLogin).setOnClickListener(v -> finish());
    }

    private void registration() {
        // All inputs are trimmed, so " 9876543210 " passes the mobile check as ten characters.
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String pin = pinEdit.getText().toString().trim();

        // Only the first failing check reports; e.g. an empty name hides a wrong mobile number
        // until the name is filled in.
        if (name.isEmpty()) {
            nameEdit.setError("Please enter name");
        } else if (mobile.length() != 10) {
            // Only the length is checked: any ten characters pass, while "98765" (five) shows this
            // toast instead of a field error.
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            passwordEdit.setError("Please enter password");
        } else if (pin.length() != 4) {
            // Exactly four characters are required, so "123" or "12345" fail; digits are not
            // checked here.
            pinEdit.setError("Please enter 4 digit PIN");
        } else {
            // The referral id stored by the splash screen from a link, "" when there was none.
            SharedPreferences pref = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
            String referid = pref.getString("referid", "");
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setRegistration(name, mobile, password, pin, referid);
            // AppConfig's callback executor delivers these callbacks on the main looper, so the
            // toasts and finish run on the UI thread.
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    progressBar.hideDiaolg();
                    // A non-2xx code or an empty body falls to the error toast with the HTTP code,
                    // e.g. "Server error: 500".
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(RegistrationFragment.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Matched ignoring case; any other status leaves the form open with its
                        // contents for another try.
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            finish();
                        }
                    } else {
                        Toast.makeText(RegistrationFragment.this, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Retrofit calls this for network errors and for bodies it cannot convert; hiding
                // the dialog first makes the form usable again.
                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    progressBar.hideDiaolg();
                    Toast.makeText(RegistrationFragment.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
