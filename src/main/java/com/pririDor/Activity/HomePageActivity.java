/*
 * Fills static member fields from two profile sources, the Room copy and the server's reply, both
 * of which go through showProfile. A server profile is also saved to Room, and its status to
 * preferences, so the next start has local data at once. showProfile adds HomeFragment for the
 * first profile only and afterwards updates that fragment's name and number views. Wallet and
 * admin observers fill the toolbar balance and adminName, and the toolbar's language code opens a
 * dialog that switches the language.
 */
package com.pririDor.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.ProfileDetailsModal;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.NavigationPackage.HomeFragment;
import com.pririDor.R;
import com.pririDor.RoomDatabase.ProfileDetailListTable;
import com.pririDor.RoomDatabase.RoomViewModel;
import com.pririDor.Utils.LanguageManager;
import com.pririDor.Utils.UpdateChecker;

import java.util.List;

/**
 * Screen after login and PIN login. It fills the statics other screens read from the member's
 * profile (the Room copy first, then the server's) and the admin details, and shows HomeFragment
 * once a profile is known.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Read by other screens; they stay empty until a profile arrives, except member_status, which
     * onCreate reads from preferences.
     */
    public static String name = "";
    public static String mobile = "";
    public static String wallet_amt = "";
    public static String member_status = "";
    public static String adminName = "";
    /**
     * Set by setToolbar; the observers and showProfile write to it, so setToolbar must run before
     * any observer can fire.
     */
    public static TextView wallet_balanceToolbar;
    public static boolean isHomeFragment = true;

    DataViewModel mainViewModel;
    RoomViewModel noteViewModel;
    TextView tv_language_code;
    /**
     * Guards the single add of HomeFragment.
     */
    boolean homeShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // After recreation the fragment manager restores HomeFragment itself, so adding it again
        // would stack a second one.
        homeShown = savedInstanceState != null;
        member_status = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerStatus", "");
        // Must come before the observers below, which write into wallet_balanceToolbar.
        setToolbar();

        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        noteViewModel.getprofiledetailslist().observe(this, tables -> {
            if (tables != null && tables.size() > 0) {
                // Only the first stored list and its first profile are used.
                showProfile(tables.get(0).getProfileDetailsModals().get(0));
            }
        });
        mainViewModel.profileDetails().observe(this, profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                // Inserting into Room can make the Room observer fire with the same profile; by
                // then homeShown is true, so showProfile only updates text.
                noteViewModel.InsertProfileDetailList(new ProfileDetailListTable(profileDetailsModals));
                getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).edit()
                        .putString("CustomerStatus", profileDetailsModals.get(0).getMember_status()).apply();
                showProfile(profileDetailsModals.get(0));
            }
        });
        // Anonymous observers: a lambda that captures nothing is one shared object, which LiveData
        // refuses to observe from a second HomePageActivity.
        mainViewModel.getAdminDetailsall().observe(this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                    adminName = adminDetaisModels.get(0).getAdmin_name();
                }
            }
        });
        mainViewModel.getwalletbalance().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (s != null) {
                    // A later balance replaces the one showProfile wrote from the profile.
                    wallet_balanceToolbar.setText("₹" + s);
                }
            }
        });

        new UpdateChecker(this).checkAndPrompt();
    }

    private void showProfile(ProfileDetailsModal profile) {
        name = profile.getMember_name();
        mobile = profile.getMember_mobile();
        wallet_amt = profile.getMember_wallet_balance();
        member_status = profile.getMember_status();
        wallet_balanceToolbar.setText("₹" + wallet_amt);
        // If the Room copy arrives first, it adds the fragment; the server profile then only
        // updates the fragment's views, if they exist.
        if (!homeShown) {
            homeShown = true;
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        } else if (HomeFragment.userNamee != null) {
            HomeFragment.userNamee.setText(name);
            HomeFragment.userMobileNumber.setText(mobile);
        }
    }

    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the app name goes in the toolbar's own TextView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.app_name));
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbar.findViewById(R.id.wallet).setOnClickListener(v -> startActivity(new Intent(this, WalletPageActivity.class)));
        View notification_icon = toolbar.findViewById(R.id.notification_icon);
        notification_icon.setVisibility(View.VISIBLE);
        notification_icon.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        tv_language_code = toolbar.findViewById(R.id.tv_language_code);
        tv_language_code.setVisibility(View.VISIBLE);
        // The code is shown in upper case, so "en" appears as "EN".
        tv_language_code.setText(LanguageManager.getInstance(this).getCurrentLanguage().toUpperCase());
        tv_language_code.setOnClickListener(v -> showLanguageDialog());
    }

    /** Lists LanguageManager's names; the choice is saved and applied at once. */
    private void showLanguageDialog() {
        // Codes and names are taken to share indexes, so the tapped row's index picks the code.
        String[] codes = LanguageManager.getAllLanguageCodes();
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_language)
                .setItems(LanguageManager.getAllLanguageNames(), (dialog, which) -> {
                    LanguageManager.getInstance(this).setLanguage(this, codes[which]);
                    tv_language_code.setText(codes[which].toUpperCase());
                    Toast.makeText(this, R.string.language_changed_successfully, Toast.LENGTH_SHORT).show();
                })
                .show();
    }
}
