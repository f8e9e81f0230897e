/*
 * Shows a full-screen splash with the saved language applied and a slide-in animation, then after
 * 4000 ms opens PinLoginActivity when CustomerDetails holds a non-empty CustomerId, or
 * LoginActivity otherwise. At the same time init asks Firebase Dynamic Links for a link in the
 * launching intent. When no referral id is stored yet, it saves the text after the link's last '*'
 * as referid and sets isReferal to true. The splash finishes itself once it stops.
 */
package com.pririDor.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.pririDor.R;
import com.pririDor.Utils.LanguageManager;

public class MainActivity extends Activity{

    public static String offerCode;
    public static String offerAmount;



    String referid;

    Handler handler;

    /**
     * Delay in milliseconds before leaving the splash; the slide animation takes 2000 ms of it.
     */
    private final int SPLASH_DISPLAY_LENGTH = 4000;
    ImageView splash_img;
    /**
     * Set in init; the dynamic-link listeners read preferences through this reference.
     */
    public static MainActivity context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageManager.getInstance(this).applyLanguage(this);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();

        SharedPreferences pref = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Read once before the delay is posted; the empty default means no login has been saved.
        String memberId = pref.getString("CustomerId", "");
        ResourcesCompat.getFont(this, R.font.blacklist);

        YoYo.with(Techniques.SlideInDown).duration(2000).playOn(findViewById(R.id.splash_img));
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The screen is chosen from the memberId captured above, not re-read when the
                // delay ends.
                if (!memberId.isEmpty()) {
                    startActivity(new Intent(MainActivity.this, PinLoginActivity.class));
                    finish();
                }else{
                    Intent mainIntent =
                            new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                }

            }
        }, SPLASH_DISPLAY_LENGTH);
    }
        @Override
        public void onStop () {
            super.onStop();
            finish();
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();
            // A splash left early opens no screen later, and the static reference is released.
            handler.removeCallbacksAndMessages(null);
            if (context == this) context = null;
        }

        public void init () {
            // Set before the listeners are registered because they read preferences through
            // MainActivity.context.
            context = this;

            Log.i("refer1", "Start");
            // Both listeners are registered with this activity, so the Tasks API drops them once
            // the activity stops and a late result is then ignored.
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            SharedPreferences preferences = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
                            referid = preferences.getString("referid", "");

                            // Continues only when the stored referid is empty or "DNF", so an
                            // existing referral id is never overwritten.
                            if (referid.equalsIgnoreCase("DNF")
                                    || referid == null
                                    || referid.equalsIgnoreCase("")) {
                                // The data is null when the launching intent carried no dynamic
                                // link.
                                if (pendingDynamicLinkData != null) {
                                    String link = pendingDynamicLinkData.getLink().toString();
                                    Log.i("pendingDynamicLinkData", link);

                                    try {
                                        // The referring member id follows the last '*' in the link
                                        int positionOfStar = link.lastIndexOf("*");
                                        // A link without '*' stores nothing. For a link ending
                                        // "*M42" the substring is "M42", and a link ending in '*'
                                        // stores an empty id.
                                        if (positionOfStar < 0) return;
                                        int endOfLink = link.length();
                                        final String memberid = link.substring(positionOfStar + 1, endOfLink);
                                        SharedPreferences pref = MainActivity.context.getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                                        SharedPreferences.Editor preferenceEditor = pref.edit();
                                        preferenceEditor.putString("referid", memberid);
                                        preferenceEditor.putBoolean("isReferal", true);

                                        // apply writes asynchronously, so the value may not be on
                                        // disk before the splash moves on.
                                        preferenceEditor.apply();

                                        Log.i("pendingDynamicLinkData", memberid);
                                    }catch (Exception o){
                                    }
                                }
                            }
                        }

                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Clears the referral entries in the ReferAppData file; the referid
                            // check above reads CustomerDetails.
                            SharedPreferences pref = MainActivity.context.getSharedPreferences("ReferAppData", Context.MODE_PRIVATE);
                            SharedPreferences.Editor preferenceEditor = pref.edit();
                            preferenceEditor.putString("referid", "");
                            preferenceEditor.putBoolean("isReferal", false);
                            preferenceEditor.apply();
                        }
                    });

        }


}
