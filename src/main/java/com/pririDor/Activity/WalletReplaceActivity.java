/*
 * Hosts one wallet screen chosen by the "typeId" string extra: 1 add funds, 2 withdraw points, 3
 * transfer money, 4 transaction history, 5 bank details. It places the matching fragment in
 * R.id.replaceWallet and sets the toolbar title to match. The toolbar's wallet shortcut is hidden
 * here, and the up arrow acts as back.
 */
package com.pririDor.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.NavigationPackage.AddFundsFragment;
import com.pririDor.NavigationPackage.ManageBankDetailsFragment;
import com.pririDor.NavigationPackage.TransectionHistory;
import com.pririDor.NavigationPackage.TransferMoneyFragment;
import com.pririDor.NavigationPackage.WithdrawPointsFragment;
import com.pririDor.R;

public class WalletReplaceActivity extends AppCompatActivity {

    DataViewModel mainViewModel;

    //header
    Toolbar toolbar;
    TextView wallet_balanceToolbar;
    RelativeLayout wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_replace);

        // Must run before the branches below, which read the toolbar field it assigns.
        setToolbar();

        //get data From Intent
        String typeId = getIntent().getStringExtra("typeId");
        // A missing extra (null) or non-numeric text makes parseInt throw NumberFormatException. A
        // number outside 1 to 5 leaves the container empty and the title unchanged.
        int i = Integer.parseInt(typeId);

        // These are separate ifs rather than else-ifs, but i holds a single value, so at most one
        // branch runs.
        if (i==1) {
            AddFundsFragment fragment = new AddFundsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            // replace keeps a single fragment in R.id.replaceWallet; a recreated activity keeps the
            // one restored with its state. Without addToBackStack, back leaves the activity.
            if (savedInstanceState == null) fragmentManager.beginTransaction().replace(R.id.replaceWallet, fragment).commit();
            // The title is set on every onCreate, recreation included, because it sits outside the
            // savedInstanceState check.
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Add Fund");
        }if (i==2){
            WithdrawPointsFragment fragment = new WithdrawPointsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (savedInstanceState == null) fragmentManager.beginTransaction().replace(R.id.replaceWallet, fragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Withdraw Point");
        }if (i==3){
            TransferMoneyFragment fragment = new TransferMoneyFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (savedInstanceState == null) fragmentManager.beginTransaction().replace(R.id.replaceWallet, fragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Transfer Money");
        }if (i==4){
            TransectionHistory fragment = new TransectionHistory();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (savedInstanceState == null) fragmentManager.beginTransaction().replace(R.id.replaceWallet, fragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Wallet History");
        }if (i==5){
            ManageBankDetailsFragment fragment = new ManageBankDetailsFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (savedInstanceState == null) fragmentManager.beginTransaction().replace(R.id.replaceWallet, fragment).commit();
            TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
            toolbarTitle.setText("Manage Bank Details");
        }

    }
    /**
     * Assigns the toolbar field before onCreate's branches use it to find toolbarTitle.
     */
    public void setToolbar() {
        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        wallet = toolbar.findViewById(R.id.wallet);
        // Hides the wallet shortcut that WalletPageActivity shows and handles.
        wallet.setVisibility(View.GONE);
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow the same as the back button.
        onBackPressed();
        return true;
    }
}
