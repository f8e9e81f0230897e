/*
 * Resets a forgotten password in two steps. sendOtp asks the server to text a code and, on
 * success, shows the code field and starts SMS User Consent. Once the user allows it,
 * onActivityResult reads the message and getOtpFromMessage fills in the six-digit code.
 * resetPassword then sends the saved number, the code and the new password, and finishes on
 * success. The receiver is registered once and unregistered in onDestroy.
 */
package com.pririDor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.DataResponse;
import com.pririDor.R;
import com.pririDor.Utility.SmsBroadcastReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot password (LoginActivity opens it with typeId "2"). The server sends a one-time code by
 * SMS; SMS User Consent hands the message to the app, which fills the code in. With the code and
 * a new password the server resets the password.
 */
public class ReplaceActivity extends AppCompatActivity {

    /**
     * Tells the consent screen's result apart in onActivityResult.
     */
    static final int REQ_USER_CONSENT = 200;

    EditText mobileEdit, otpEdit, passwordEdit;
    View layoutOtp;
    ProgressBar progressBar;
    SmsBroadcastReceiver smsBroadcastReceiver;
    /**
     * Saved when a code is requested, so the reset uses that number even if the field changes
     * later.
     */
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace);
        progressBar = new ProgressBar(this);
        mobileEdit = findViewById(R.id.forgate_pass_mobile);
        otpEdit = findViewById(R.id.forgatePinOtp);
        passwordEdit = findViewById(R.id.forgatePassEdit);
        layoutOtp = findViewById(R.id.layout_otp);
        findViewById(R.id.sendOtp).setOnClickListener(v -> sendOtp());
        findViewById(R.id.verifyOtp).setOnClickListener(v -> resetPassword());
    }

    private void sendOtp() {
        mobile = mobileEdit.getText().toString().trim();
        // Exactly ten characters after trimming is required; digits are not checked here.
        if (mobile.length() != 10) {
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.getForgotPasswordOtp(mobile).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body() != null) {
                    // The server's message is shown either way; the code field appears only on
                    // success.
                    Toast.makeText(ReplaceActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        layoutOtp.setVisibility(View.VISIBLE);
                        startSmsUserConsent();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(ReplaceActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startSmsUserConsent() {
        // A null sender accepts a code message from any sender.
        SmsRetriever.getClient(this).startSmsUserConsent(null);
        // Registered at most once, so asking for a new code reuses the same receiver.
        if (smsBroadcastReceiver == null) {
            smsBroadcastReceiver = new SmsBroadcastReceiver();
            smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
                @Override
                public void onSuccess(Intent intent) {
                    // The intent opens the consent screen; its result comes back through
                    // onActivityResult with REQ_USER_CONSENT.
                    startActivityForResult(intent, REQ_USER_CONSENT);
                }

                @Override
                public void onFailure() {
                    Toast.makeText(ReplaceActivity.this, "Enter the OTP from the SMS", Toast.LENGTH_SHORT).show();
                }
            };
            IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            // Android 13 and later require an export flag; exported lets Play services deliver the
            // broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsBroadcastReceiver, filter);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user declines, the result is not RESULT_OK and the field stays empty for manual
        // entry.
        if (requestCode == REQ_USER_CONSENT && resultCode == RESULT_OK && data != null) {
            String otp = getOtpFromMessage(data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE));
            if (otp != null) {
                otpEdit.setText(otp);
            }
        }
    }

    /** The first run of 6 digits in the SMS text, or null. */
    public static String getOtpFromMessage(String message) {
        // The lookarounds reject longer runs of digits: "code 1234567" gives null, while "ref
        // 12345678, code 482913" gives "482913"; a null message is read as empty and gives null.
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)").matcher(message == null ? "" : message);
        return matcher.find() ? matcher.group() : null;
    }

    private void resetPassword() {
        String otp = otpEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Only the first missing field is flagged.
        if (otp.isEmpty()) {
            otpEdit.setError("Please enter OTP");
        } else if (password.isEmpty()) {
            passwordEdit.setError("Please enter password");
        } else {
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            apiConfig.setNewPassword(mobile, otp, password).enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    progressBar.hideDiaolg();
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(ReplaceActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        if (response.body().getStatus().equalsIgnoreCase("success")) {
                            // On success the screen closes; otherwise it stays open with the
                            // server's message shown.
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    progressBar.hideDiaolg();
                    Toast.makeText(ReplaceActivity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Checked because unregisterReceiver throws for a receiver that was never registered,
        // which is the case when no code was requested.
        if (smsBroadcastReceiver != null) {
            unregisterReceiver(smsBroadcastReceiver);
        }
        super.onDestroy();
    }
}
