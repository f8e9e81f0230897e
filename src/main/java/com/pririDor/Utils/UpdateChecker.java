/*
 * Fetches a JSON file over HTTP, compares its version fields with the installed versionCode, and
 * shows either a blocking update dialog or an optional one. checkAndPrompt enqueues an
 * asynchronous OkHttp request. The response callback parses the fields and picks a dialog, and
 * each dialog method moves to the UI thread through runOnUiThread. Both dialogs send the update
 * button through openUrl. Network errors, non-2xx responses, empty bodies and parse errors all end
 * without any dialog.
 */
package com.pririDor.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Handles remote update checking and displays Soft or Force update prompts.
 * Soft: optional modal dialog. Force: blocking dialog that closes the app.
 */
public class UpdateChecker {

    /**
     * Supplies package info, resources, the UI thread and the dialog host, and stays referenced
     * while a request is pending.
     */
    private final Activity activity;
    private final OkHttpClient httpClient;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        this.httpClient = new OkHttpClient.Builder().build();
    }

    public void checkAndPrompt() {
        Request request = new Request.Builder()
                .url(AppConstants.UPDATE_CHECK_URL)
                .get()
                .build();

        // enqueue returns at once, and its callbacks run on an OkHttp worker thread, which is why
        // both dialogs post back to the UI thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // string() reads the whole body into memory and closes the response.
                String bodyStr = response.body() != null ? response.body().string() : null;
                if (bodyStr == null || bodyStr.isEmpty()) return;

                try {
                    JSONObject json = new JSONObject(bodyStr);
                    // Missing fields default to -1, and the checks below treat any value of zero
                    // or less as absent. update_url defaults to null, which makes openUrl do
                    // nothing.
                    double latest = json.optDouble("latest_version_code", -1);
                    double minSupported = json.optDouble("min_supported_version_code", -1);
                    boolean forceWhenBelow = json.optBoolean("force_update", false);
                    String updateUrl = json.optString("update_url", null);

                    int current = activity.getPackageManager()
                            .getPackageInfo(activity.getPackageName(), 0).versionCode;

                    // Force = current < min_supported_version_code OR (force_update flag && current < latest_version_code)
                    // Soft = latest_version_code > current
                    if ((forceWhenBelow && latest > 0 && current < latest) || (minSupported > 0 && current < minSupported)) {
                        // The force test runs first and wins. For example, with current 5, latest
                        // 7, minimum absent and force_update false, the soft dialog shows. Adding
                        // a minimum of 6, or setting force_update to true, shows this force dialog
                        // instead. With current 7, neither dialog shows.
                        showForceDialog(updateUrl);
                    } else if (latest > 0 && current < latest) {
                        showSoftDialog(updateUrl);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Uses its own buttons, and each one dismisses the dialog and then calls finishAffinity. The
     * user therefore cannot go back into the app from this dialog, and setCancelable(false) also
     * blocks back presses and outside taps.
     */
    private void showForceDialog(final String url) {
        activity.runOnUiThread(() -> {
            // Converts 16dp and 44dp to pixels by density; for example, density 2.75 gives 44 px
            // padding and a 121 px button height.
            int dp = (int) (16 * activity.getResources().getDisplayMetrics().density);
            int btnHeight = (int) (44 * activity.getResources().getDisplayMetrics().density);
            int darkBlue = Color.parseColor("#0D47A1");

            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(dp, dp, dp, dp);

            TextView message = new TextView(activity);
            message.setText("A new version is available. Please update to continue.");
            message.setTextColor(Color.BLACK);
            message.setTextSize(16);
            message.setPadding(0, 0, 0, dp);
            layout.addView(message);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // A weight sum of 2 with zero widths and weight 1 per button splits the row evenly,
            // and the two half-dp inner margins leave a gap equal to the padding.
            buttons.setWeightSum(2);

            Button btnUpdate = new Button(activity);
            LinearLayout.LayoutParams lpUpdate = new LinearLayout.LayoutParams(0, btnHeight, 1);
            lpUpdate.setMarginEnd(dp / 2);
            btnUpdate.setLayoutParams(lpUpdate);
            btnUpdate.setText("UPDATE");
            btnUpdate.setAllCaps(true);
            btnUpdate.setBackgroundColor(darkBlue);
            btnUpdate.setTextColor(Color.WHITE);

            Button btnClose = new Button(activity);
            LinearLayout.LayoutParams lpClose = new LinearLayout.LayoutParams(0, btnHeight, 1);
            lpClose.setMarginStart(dp / 2);
            btnClose.setLayoutParams(lpClose);
            btnClose.setText("CLOSE");
            btnClose.setAllCaps(true);
            btnClose.setBackgroundColor(darkBlue);
            btnClose.setTextColor(Color.WHITE);

            buttons.addView(btnUpdate);
            buttons.addView(btnClose);
            layout.addView(buttons);

            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Update required")
                    .setView(layout)
                    .setCancelable(false)
                    .create();

            // The listener uses the dialog, so it is attached after create(). openUrl launches the
            // viewer before finishAffinity closes this activity and those beneath it with the same
            // affinity.
            btnUpdate.setOnClickListener(v -> {
                openUrl(url);
                dialog.dismiss();
                activity.finishAffinity();
            });

            btnClose.setOnClickListener(v -> {
                dialog.dismiss();
                activity.finishAffinity();
            });

            dialog.show();
        });
    }

    /**
     * Dialog buttons dismiss automatically, LATER has no listener and only closes, and this dialog
     * stays cancelable.
     */
    private void showSoftDialog(final String url) {
        activity.runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("Update available")
                    .setMessage("We have added new features. Update now?")
                    .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openUrl(url);
                        }
                    })
                    .setNegativeButton("LATER", null)
                    .create();

            // Styled buttons to match primary blue
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    // Button views exist only once the dialog is shown, hence the styling here,
                    // and getButton can return null, so each is checked.
                    try {
                        int bg = Color.parseColor("#0D47A1");
                        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        if (positive != null) {
                            positive.setBackgroundColor(bg);
                            positive.setTextColor(Color.WHITE);
                        }
                        if (negative != null) {
                            negative.setBackgroundColor(bg);
                            negative.setTextColor(Color.WHITE);
                        }
                    } catch (Exception ignored) {}
                }
            });

            dialog.show();
        });
    }

    private void openUrl(String url) {
        try {
            if (url == null || url.trim().isEmpty()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK starts the viewer in its own task, so it survives the finishAffinity call
            // that follows in the force dialog.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws when no app can handle the URI, and the catch turns that into a silent no-op.
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
