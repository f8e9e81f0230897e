/*
 * Runs the wallet screens as member 1 and checks what each action shows and what it changes in the
 * server's data. WalletReplaceActivity shows the page picked by the typeId extra: 1 add funds, 2
 * withdraw, 3 transfer, 4 history, 5 bank details. The add-funds tests install a payment app
 * package and answer the payment app's request with receiveResult, as the app would. The small
 * helpers at the end read and write views by id.
 */
package com.pririDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pririDor.Activity.WalletPageActivity;
import com.pririDor.Activity.WalletReplaceActivity;
import com.pririDor.NavigationPackage.AddFundsFragment;
import com.pririDor.NavigationPackage.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet jobs, run through the wallet screens against the stub server as member 1. */
public class WalletJobsTest extends AppTestBase {

    @Before
    public void member() {
        loginAs("1");
        // These statics hold payment numbers and bank details loaded by an earlier screen; nulling
        // them makes each test load its own from the server.
        HomeFragment.phonePeNumString = HomeFragment.paytmNumberString = HomeFragment.googlePayNumString = null;
        HomeFragment.accountNumberString = HomeFragment.accountHolderNameString = null;
    }

    @Test
    public void walletPageShowsBalanceHistoryAndOpensEachTile() throws Exception {
        WalletPageActivity a = Robolectric.buildActivity(WalletPageActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.transectionHistoryRecycler);
        // The adapter is set only after the history arrives, so a null check is part of the wait.
        idleUntil(() -> text(a, R.id.txtWalletBlnc).equals("₹1000") && rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Bet RAJDHANI DAY Open Game", rowText(rv, 0, R.id.transection_title));
        assertEquals("+ ₹1200", rowText(rv, 2, R.id.history_bat_amount));
        // tiles and titles are parallel: tile i opens the page with typeId i + 1, whose toolbar
        // title is titles[i].
        int[] tiles = {R.id.layout_addFunds, R.id.layout_withdraw, R.id.layout_transfer, R.id.layout_wallethistory, R.id.layout_bank};
        String[] titles = {"Add Fund", "Withdraw Point", "Transfer Money", "Wallet History", "Manage Bank Details"};
        for (int i = 0; i < tiles.length; i++) {
            click(a, tiles[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(String.valueOf(i + 1), next.getStringExtra("typeId"));
            Activity r = Robolectric.buildActivity(WalletReplaceActivity.class, next).setup().get();
            assertEquals(titles[i], text(r, R.id.toolbarTitle));
        }
    }

    @Test
    public void paymentNumbersArePrefilledCheckedAndSaved() throws Exception {
        int[] tiles = {R.id.layout_phonepe, R.id.layout_paytm, R.id.layout_googlepay};
        String[] fields = {"phonepe_no", "paytm_no", "googlepay_no"};
        String[] saved = {"PhonePe Number Updated Successfully", "Paytm Number Updated Successfully", "Google Pay Number Updated Successfully"};
        for (int i = 0; i < 3; i++) {
            WalletPageActivity a = Robolectric.buildActivity(WalletPageActivity.class).setup().get();
            // A non-null phonePeNumString signals that the payment details have arrived, so the
            // dialog can prefill its field.
            idleUntil(() -> HomeFragment.phonePeNumString != null);
            click(a, tiles[i]);
            Dialog d = ShadowDialog.getLatestDialog();
            // All three payment dialogs reuse the same field and button ids.
            EditText edit = d.findViewById(R.id.phonePeEdit);
            // Member 1 starts with a number for the first two apps and none for the third, hence
            // the i == 2 case.
            assertEquals(i == 2 ? "" : "9876543210", edit.getText().toString());
            edit.setText("");
            d.findViewById(R.id.phonePeSaveBtn).performClick();
            assertEquals("Please Enter Phone Number", edit.getError());
            edit.setText("91234");
            d.findViewById(R.id.phonePeSaveBtn).performClick();
            assertEquals("Enter Valid Phone Number", ShadowToast.getTextOfLatestToast());
            // Appending i gives a valid ten-digit number per app, for example 9123456780 for the
            // first.
            edit.setText("912345678" + i);
            d.findViewById(R.id.phonePeSaveBtn).performClick();
            idleUntilToast(saved[i]);
            assertEquals("912345678" + i, payment("1").get(fields[i]).getAsString());
        }
        // Cleared so the last check shows the saved number coming back from the server rather than
        // from the static.
        HomeFragment.phonePeNumString = null;
        WalletPageActivity a = Robolectric.buildActivity(WalletPageActivity.class).setup().get();
        idleUntil(() -> HomeFragment.phonePeNumString != null);
        click(a, R.id.layout_phonepe);
        assertEquals("9123456780", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phonePeEdit)).getText().toString());
    }

    @Test
    public void addFundsThroughPhonePeRecordsTheDepositOnce() throws Exception {
        WalletReplaceActivity a = openAddFunds();
        type(a, R.id.wallet_amount_add, "50");
        click(a, R.id.addmoney);
        assertEquals("Minimum Deposit Amount is ₹100", ShadowToast.getTextOfLatestToast());
        // 500 passes the 100 minimum and the 50000 maximum; the amount leaves as "500.0" in the am
        // parameter.
        Intent upi = pay(a, "500");
        Uri uri = upi.getData();
        assertEquals("com.phonepe.app", upi.getPackage());
        assertEquals("upi", uri.getScheme());
        assertEquals("stub.phonepe@upi", uri.getQueryParameter("pa"));
        assertEquals("500.0", uri.getQueryParameter("am"));
        // tr is the transaction id the deposit is recorded under, used below to find it and to
        // send it again.
        String tr = uri.getQueryParameter("tr");
        shadowOf(a).receiveResult(upi, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
        idleUntil(() -> a.findViewById(R.id.successAddmoneyCard).getVisibility() == View.VISIBLE);
        assertEquals("Add Money Request has been successfully sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().list("deposits").size());
        JsonObject dep = server.state().find("deposits", "transaction_id", tr);
        assertEquals(500, dep.get("amount").getAsInt());
        assertEquals("PhonePe", dep.get("payment_type").getAsString());
        // The same transaction id sent again (a second confirmation) is not recorded twice,
        // and the refusal shows no success card.
        click(a, R.id.successAddMoneyBtn);
        ((AddFundsFragment) a.getSupportFragmentManager().findFragmentById(R.id.replaceWallet)).addMoney();
        idleUntilToast("This transaction is already recorded");
        assertEquals(1, server.state().list("deposits").size());
        assertEquals(View.GONE, a.findViewById(R.id.successAddmoneyCard).getVisibility());
    }

    @Test
    public void addFundsAsksForAnAppAndKeepsTheAmountWhenRecreated() throws Exception {
        ActivityController<WalletReplaceActivity> c = Robolectric.buildActivity(WalletReplaceActivity.class,
                new Intent(context, WalletReplaceActivity.class).putExtra("typeId", "1")).setup();
        // The minimum text appears once the deposit limits are loaded, so the amount can be
        // checked.
        idleUntil(() -> text(c.get(), R.id.txt_minamount).equals("Minimum Deposit -: ₹100"));
        type(c.get(), R.id.wallet_amount_add, "500");
        click(c.get(), R.id.addmoney);
        assertEquals("Please select any payment app", ShadowToast.getTextOfLatestToast());
        // After recreate the amount is still in the field and the page is still add funds.
        c.recreate();
        assertEquals("500", text(c.get(), R.id.wallet_amount_add));
        assertEquals("Add Fund", text(c.get(), R.id.toolbarTitle));
    }

    @Test
    public void addFundsAmountChecksAndUpiResults() throws Exception {
        WalletReplaceActivity a = openAddFunds();
        click(a, R.id.addmoney);
        assertEquals("enter amount", ((EditText) a.findViewById(R.id.wallet_amount_add)).getError());
        type(a, R.id.wallet_amount_add, "60000");
        click(a, R.id.addmoney);
        assertEquals("Maximum Deposit Amount is ₹50000", ShadowToast.getTextOfLatestToast());
        // A number beyond int range gets the same maximum message rather than a failure.
        type(a, R.id.wallet_amount_add, "60000000000");
        click(a, R.id.addmoney);
        assertEquals("Maximum Deposit Amount is ₹50000", ShadowToast.getTextOfLatestToast());
        String[][] results = {
                {"SUBMITTED", "Payment pending/submitted. We'll credit after confirmation."},
                {"FAILURE", "Payment failed or cancelled"},
                {null, "Payment Cancelled"}};
        for (String[] r : results) {
            Intent upi = pay(a, "100");
            // A canceled result carries no data; the other two send a response string whose Status
            // part decides the toast.
            shadowOf(a).receiveResult(upi, r[0] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    r[0] == null ? null : new Intent().putExtra("response", "txnId=1&responseCode=ZD&Status=" + r[0]));
            idleUntilToast(r[1]);
        }
        // None of the three outcomes records a deposit.
        assertEquals(0, server.state().list("deposits").size());
    }

    @Test
    public void withdrawTakesPointsFromBalance() throws Exception {
        WalletReplaceActivity a = open("2");
        idleUntil(() -> text(a, R.id.txtWallepts).equals("Available Points : 1000"));
        click(a, R.id.withdrawBtn);
        assertEquals("Please Enter Points", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_withdrawPoints, "5000");
        click(a, R.id.withdrawBtn);
        idleUntilToast("Insufficient balance: you have 1000 points");
        type(a, R.id.edt_withdrawPoints, "300");
        click(a, R.id.withdrawBtn);
        idleUntil(() -> a.findViewById(R.id.successwWithdraBat).getVisibility() == View.VISIBLE);
        assertEquals("Withdraw request of 300 points has been sent", text(a, R.id.succesWithdrawDiscription));
        // 1000 - 300 = 700 on the server, and the page's own balance text follows.
        assertEquals(700, server.state().member("1").get("member_wallet_balance").getAsInt());
        assertEquals(1, server.state().list("withdrawals").size());
        idleUntil(() -> text(a, R.id.txtWallepts).equals("Available Points : 700"));
        // The request is the newest row of the wallet history.
        WalletReplaceActivity h = open("4");
        RecyclerView rv = h.findViewById(R.id.transectionHistoryRecycler);
        idleUntil(() -> rv.getAdapter() != null);
        assertEquals("Withdraw request", rowText(rv, 0, R.id.transection_title));
        assertEquals("- ₹300", rowText(rv, 0, R.id.history_bat_amount));
    }

    @Test
    public void transferMovesPointsToTheMemberWithThatMobile() throws Exception {
        WalletReplaceActivity a = open("3");
        type(a, R.id.transferMobileEdt, "9999999999");
        type(a, R.id.transferPonitsEdt, "100");
        click(a, R.id.transferPointsBtn);
        idleUntilToast("No member is registered with this mobile number");
        type(a, R.id.transferMobileEdt, "9876543213");
        type(a, R.id.transferPonitsEdt, "5000");
        click(a, R.id.transferPointsBtn);
        idleUntilToast("Insufficient balance: you have 1000 points");
        type(a, R.id.transferPonitsEdt, "250");
        click(a, R.id.transferPointsBtn);
        idleUntil(() -> a.findViewById(R.id.successwWithdraBat).getVisibility() == View.VISIBLE);
        assertEquals("250 points transferred to Deepak Yadav", text(a, R.id.succesWithdrawDiscription));
        assertEquals(750, server.state().member("1").get("member_wallet_balance").getAsInt());
        // 250 leaves member 1 with 1000 - 250 = 750 and gives member 4 1000 + 250 = 1050.
        assertEquals(1050, server.state().member("4").get("member_wallet_balance").getAsInt());
    }

    @Test
    public void walletHistoryListsTransactionsOrSaysThereAreNone() throws Exception {
        WalletReplaceActivity a = open("4");
        RecyclerView rv = a.findViewById(R.id.transectionHistoryRecycler);
        idleUntil(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Bet RAJDHANI DAY Open Game", rowText(rv, 0, R.id.transection_title));
        assertEquals("Success", rowText(rv, 0, R.id.history_bat_number));
        // Member 2 has no transactions, so the page shows the empty text instead of rows.
        loginAs("2");
        WalletReplaceActivity b = open("4");
        idleUntil(() -> text(b, R.id.txt_history).equals("No transactions yet"));
    }

    @Test
    public void bankDetailsShowCheckAndSave() throws Exception {
        WalletReplaceActivity a = open("5");
        idleUntil(() -> text(a, R.id.edt_HolderName).equals("Ravi Kumar"));
        assertEquals("123456789012", text(a, R.id.edt_AccountNumber));
        assertEquals("SBIN0000001", text(a, R.id.edt_IFSCCode));
        type(a, R.id.edt_AccountNumber, "111122223333");
        // The confirmation differs in its last four digits, so the save is refused with a toast
        // before any request.
        type(a, R.id.edt_ConfirmAccountNumber, "111122220000");
        click(a, R.id.btnSave);
        assertEquals("Account Number does not match", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_ConfirmAccountNumber, "111122223333");
        type(a, R.id.edt_BankName, "Union Bank");
        click(a, R.id.btnSave);
        idleUntilToast("Bank Details Updated Successfully");
        assertEquals("111122223333", payment("1").get("account_no").getAsString());
        // Cleared so the reopened page must load the saved details from the server.
        HomeFragment.accountNumberString = null;
        WalletReplaceActivity b = open("5");
        idleUntil(() -> text(b, R.id.edt_AccountNumber).equals("111122223333") && text(b, R.id.edt_BankName).equals("Union Bank"));
    }

    private WalletReplaceActivity open(String typeId) {
        return Robolectric.buildActivity(WalletReplaceActivity.class,
                new Intent(context, WalletReplaceActivity.class).putExtra("typeId", typeId)).setup().get();
    }

    /** Add funds with the PhonePe app installed (the run stands in for the device) and chosen. */
    private WalletReplaceActivity openAddFunds() throws Exception {
        // Installing the package makes the payment app appear installed, so the add-funds page
        // lets it be chosen.
        PackageInfo phonePe = new PackageInfo();
        phonePe.packageName = "com.phonepe.app";
        shadowOf(context.getPackageManager()).installPackage(phonePe);
        WalletReplaceActivity a = open("1");
        idleUntil(() -> text(a, R.id.txt_minamount).equals("Minimum Deposit -: ₹100"));
        click(a, R.id.layoutPhonepe);
        assertEquals(View.VISIBLE, a.findViewById(R.id.check_phonepe).getVisibility());
        return a;
    }

    /** Pays the amount and returns the UPI intent handed to the payment app. */
    private Intent pay(Activity a, String amount) throws Exception {
        // peek waits without removing the started intent; the get call then removes and returns
        // it, so each payment sees only its own.
        type(a, R.id.wallet_amount_add, amount);
        click(a, R.id.addmoney);
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private JsonObject payment(String member) {
        return server.state().member(member).getAsJsonObject("payment");
    }

    private void idleUntilToast(String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The list is measured and laid out at 720 by 2000 so its rows exist. getChildAt counts
     * attached children, which matches the adapter position only while the list is scrolled to the
     * top.
     */
    private static String rowText(RecyclerView rv, int row, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }
}
