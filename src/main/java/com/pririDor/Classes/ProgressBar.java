/*
 * Wraps one Dialog per instance; callers show it before a request and hide it in both the response
 * and the failure callback.
 */
package com.pririDor.Classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pririDor.R;

/**
 * Small modal dialog with a spinner (layout progress_dialog), shown while a request runs.
 */
public class ProgressBar {
    private final Dialog dialog;

    public ProgressBar(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_dialog);
        // The back key and outside taps cannot dismiss it, so only hideDiaolg closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // A transparent window leaves only the spinner layout visible, without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showDialog() {
        // The guard makes a second call while the dialog is showing do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Safe to call when nothing shows. */
    public void hideDiaolg() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
