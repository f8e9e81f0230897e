/*
 * Checks the entered PIN against the member id stored in the CustomerDetails preferences and, on a
 * reply with status success, opens the home screen and finishes, so back does not return here.
 * Other replies show the server's message or the HTTP code, and the progress dialog stays up until
 * one of the callbacks hides it.
 */
package com.pririDor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
 * PIN login, opened by the splash screen when a member id is stored. The server checks the PIN for
 * that member; "Forgot PIN?" goes to the password login.
 */
public class PinLoginActivity extends AppCompatActivity {

    EditText edtPin;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_login);
        progressBar = new ProgressBar(this);
        edtPin = findViewById(R.id.edtPin);
        findViewById(R.id.loginBtn).setOnClickListener(v -> pinLogin());
        findViewById(R.id.txtForgot).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
    }

    private void pinLogin() {
        String pin = edtPin.getText().toString().trim();
        // Only emptiness is checked, after trimming; length and digits are left to the server.
        if (pin.isEmpty()) {
            edtPin.setError("Please enter PIN");
            return;
        }
        // If no id is stored, an empty string is sent as is.
        String memberId = getSharedPreferences("CustomerDetails", MODE_PRIVATE).getString("CustomerId", "");
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getPinLogin(memberId, pin);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body() != null) {
                    // The status is compared case-insensitively.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        startActivity(new Intent(PinLoginActivity.this, HomePageActivity.class));
                        finish();
                    } else {
                        Toast.makeText(PinLoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Covers non-2xx codes and an empty body.
                    Toast.makeText(PinLoginActivity.this, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Reached on a network error or a reply that cannot be parsed.
                progressBar.hideDiaolg();
                Toast.makeText(PinLoginActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
