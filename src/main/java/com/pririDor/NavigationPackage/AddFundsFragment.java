/*
 * Runs the wallet top-up screen: the user types or taps an amount, picks one of three payment
 * apps, and the pay button checks the amount against deposit limits that arrive through the
 * admin-details LiveData. A request that passes first fetches a transaction id from the server in
 * tranId, then makeUpiPayment builds a UPI pay intent carrying that id and launches it, trying
 * app-specific packages before falling back to a system chooser. The result comes back through
 * onActivityResult under request code 1, and only a response read as success calls addMoney.
 * addMoney reports the amount, transaction id and payment type to the server and swaps in the
 * success card. The fields amount, transactionId, type and paymenttype carry state between these
 * asynchronous steps, so each step relies on the earlier one having set them.
 */
package com.pririDor.NavigationPackage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.pririDor.Activity.HomePageActivity;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.DataResponse;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;
import com.pririDor.RoomDatabase.ProfileDetailListTable;
import com.pririDor.RoomDatabase.RoomViewModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the success button and the three app tiles, so onClick tells
 * them apart by view id.
 */
public class AddFundsFragment extends Fragment implements View.OnClickListener {
    View view;
    private TextView quick500,quick1000,quick2000,quick3000,quick5000;
    private EditText fieldAmount;
    private TextView payButton;
    TextView txtWalletBalance;
    String memberId;
    ProgressBar progressBar;
    String transactionId;
    CardView success;
    LinearLayout layout_addFunds;
    RelativeLayout relativeLayout;
    AppCompatButton btnSuccess;
    TextView txt_googlepaynote,txt_paytmnote,txt_phonepenote,txt_othernote;
    DataViewModel mainViewModel;
    private RoomViewModel noteViewModel;
    float amountFloat;
    String whatsappNumber;
    ImageView checkPhonePe,checkPaytm,checkGpay;
    /**
     * Both limits stay 0 until the admin-details observer fills them, so a press before then fails
     * the maximum check for any positive amount: with 500 entered, 500 > 0 shows the maximum
     * toast.
     */
    int minimumdepositamount=0,maximumdepositamount=0;
    TextView txt_minamount,txt_maxamount;
    /**
     * The UPI ids come from the first admin-details row; tranId picks one by type and refuses to
     * pay when the chosen one is null or blank.
     */
    String paytm_upi,phonpe_upi,googlepay_upi,other_upi,amount;
    RadioGroup radiogropPaymetMode;
    Double amountValue;
    View layoutGoogle,layoutPaytm,layoutPhonepe;
    /**
     * 0 means no app tile has been tapped yet; 1, 2 and 3 are set by the tile branches in onClick
     * and read again by tranId when the server answers.
     */
    int type=0;
    /**
     * Label for the chosen app, sent to the server by addMoney and matched case-insensitively by
     * openPaymentAppDirectly.
     */
    String paymenttype="";




    // Updates the selection check marks and the payment type for the selected app
    private void updateSelectionUI() {
        // Hide all
        if (checkGpay != null) checkGpay.setVisibility(View.GONE);
        // Every check mark is hidden first, so at most one is visible after the switch below.
        if (checkPhonePe != null) checkPhonePe.setVisibility(View.GONE);
        if (checkPaytm != null) checkPaytm.setVisibility(View.GONE);

        // Show only selected
        switch (type) {
            // These labels are only provisional: makeUpiPayment overwrites paymenttype with the
            // label tranId passes in (for type 1 that is "Google Pay" with a space), and that
            // later value is what addMoney sends.
            case 1: // Google Pay
                if (checkGpay != null) checkGpay.setVisibility(View.VISIBLE);
                paymenttype = "GooglePay";
                break;
            case 2: // PhonePe
                if (checkPhonePe != null) checkPhonePe.setVisibility(View.VISIBLE);
                paymenttype = "PhonePe";
                break;
            case 3: // Paytm
                if (checkPaytm != null) checkPaytm.setVisibility(View.VISIBLE);
                paymenttype = "Paytm";
                break;
            default:
                paymenttype = "";
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated into view before initViews, because every findViewById below
        // runs on it.
        view=inflater.inflate(R.layout.fragment_add_funds, container, false);
        // Initialize memberId
        android.content.SharedPreferences pref = getActivity().getSharedPreferences("CustomerDetails", android.content.Context.MODE_PRIVATE);
        // An empty string is used when no customer id is stored; the same memberId is sent by both
        // tranId and addMoney.
        memberId  = pref.getString("CustomerId", "");

        // initViews must run before mutablelivedata, because the observers write into the
        // TextViews that initViews looks up.
        initViews();
        mutablelivedata();

        return view;
    }

    private void initViews() {

        // Clears the static HomePageActivity.isHomeFragment flag while this screen is shown.
        HomePageActivity.isHomeFragment = false;
        // Scoped to this fragment through ViewModelProvider(this); only roomdatabase reads from
        // it.
        noteViewModel = new ViewModelProvider(this).get(RoomViewModel.class);

        relativeLayout = view.findViewById(R.id.addMoneytopLayout);

        // Initialize Views
        txtWalletBalance = view.findViewById(R.id.txtWalletBalance);
        progressBar = new ProgressBar(getActivity());
        payButton = view.findViewById(R.id.addmoney);
        fieldAmount= view.findViewById(R.id.wallet_amount_add);
        quick500= view.findViewById(R.id.quick_500);
        quick1000 = view.findViewById(R.id.quick_1000);
        quick2000 = view.findViewById(R.id.quick_2000);
        quick3000 = view.findViewById(R.id.quick_3000);
        quick5000 = view.findViewById(R.id.quick_5000);
        success = view.findViewById(R.id.successAddmoneyCard);
        btnSuccess = view.findViewById(R.id.successAddMoneyBtn);
        // Routes the success button to onClick, which hides the card and starts HomePageActivity.
        btnSuccess.setOnClickListener(this::onClick);
        txt_minamount = view.findViewById(R.id.txt_minamount);
        txt_maxamount = view.findViewById(R.id.txt_maxamount);

        layout_addFunds = view.findViewById(R.id.layout_addFunds);

        success.setVisibility(View.GONE);
        payButton.setOnClickListener(this::onClick);

        // Copies a quick tile's text into the amount field as-is, so the tile text must be a plain
        // integer for the later parseInt checks to succeed.
        View.OnClickListener quickAmountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data=((TextView)v).getText().toString();
                fieldAmount.setText(data);
            }
        };

        if (quick500 != null) quick500.setOnClickListener(quickAmountClickListener);
        if (quick1000 != null) quick1000.setOnClickListener(quickAmountClickListener);
        if (quick2000 != null) quick2000.setOnClickListener(quickAmountClickListener);
        if (quick3000 != null) quick3000.setOnClickListener(quickAmountClickListener);
        if (quick5000 != null) quick5000.setOnClickListener(quickAmountClickListener);

        relativeLayout.setOnClickListener(this);

        // Marquee for note if present
        TextView marquee = view.findViewById(R.id.addFundsNote);
        // A TextView only scrolls its marquee while selected, so setSelected(true) is what starts
        // the note moving.
        if (marquee != null) marquee.setSelected(true);

        txt_othernote = view.findViewById(R.id.txt_othernote);
        txt_paytmnote = view.findViewById(R.id.txt_paytmnote);
        txt_phonepenote = view.findViewById(R.id.txt_phonepenote);
        txt_googlepaynote = view.findViewById(R.id.txt_googlepaynote);

        layoutGoogle = view.findViewById(R.id.layoutGoogle);
        layoutGoogle.setOnClickListener(this);

        layoutPhonepe = view.findViewById(R.id.layoutPhonepe);
        layoutPhonepe.setOnClickListener(this);

        layoutPaytm = view.findViewById(R.id.layoutPaytm);
        layoutPaytm.setOnClickListener(this);

        checkPhonePe = view.findViewById(R.id.check_phonepe);
        checkPaytm = view.findViewById(R.id.check_paytm);
        checkGpay = view.findViewById(R.id.check_gpay);


        // Setting a new listener replaces the earlier one on payButton, so this block is the check
        // the pay button actually runs.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount = fieldAmount.getText().toString().trim();
                if(!amount.isEmpty()){
                    // Checks run in this order: minimum, then maximum, then app selection, and
                    // only then tranId. Integer.parseInt throws NumberFormatException for text
                    // such as "10.5", and nothing in this listener catches it.
                    if (Integer.parseInt(amount) < minimumdepositamount) {
                        Toast.makeText(getContext(), "Minimum Deposit Amount is ₹" + minimumdepositamount, Toast.LENGTH_SHORT).show();
                    }else if(Integer.parseInt(amount) > maximumdepositamount){
                        Toast.makeText(getContext(), "Maximum Deposit Amount is ₹" + maximumdepositamount, Toast.LENGTH_SHORT).show();
                    }else if(paymenttype == null || paymenttype.trim().isEmpty() || type == 0){
                        Toast.makeText(getContext(), "Please select any payment app", Toast.LENGTH_SHORT).show();
                    }else {
                        tranId();
                    }
                }else{
                    fieldAmount.setError("enter amount");
                }
            }
        });

    }

    public void mutablelivedata() {

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Observing with getViewLifecycleOwner stops updates once the view is destroyed, so the
        // view fields are not written after that.
        mainViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                if(adminDetaisModels!=null && adminDetaisModels.size()>0){
                    try {
                        // Limits arrive as strings and are parsed here. If a parse throws, the
                        // rest of the block is skipped, so the UPI ids, notes and WhatsApp number
                        // keep their previous values, which may still be null.
                        minimumdepositamount = Integer.parseInt(adminDetaisModels.get(0).getMin_deposit_rate());
                        maximumdepositamount = Integer.parseInt(adminDetaisModels.get(0).getMax_deposite_rate());
                        paytm_upi = adminDetaisModels.get(0).getPaytm_upiid();
                        phonpe_upi = adminDetaisModels.get(0).getPhonpe_upiid();
                        googlepay_upi = adminDetaisModels.get(0).getGooglepay_upiid();
                        other_upi = adminDetaisModels.get(0).getOtherupi_id();

                        if(txt_googlepaynote != null) {
                            txt_googlepaynote.setText(adminDetaisModels.get(0).getGoogle_paynote());
                        }
                        if(txt_paytmnote != null) {
                            txt_paytmnote.setText(adminDetaisModels.get(0).getPaytm_upinote());
                        }
                        if(txt_phonepenote != null) {
                            txt_phonepenote.setText(adminDetaisModels.get(0).getPhonepe_upinote());
                        }
                        if(txt_othernote != null) {
                            txt_othernote.setText(adminDetaisModels.get(0).getOther_paynote());
                        }

                        // Only the minimum limit is shown as a number; the maximum line is a fixed
                        // text.
                        txt_minamount.setText("Minimum Deposit -: ₹"+minimumdepositamount);
                        if (txt_maxamount != null) {
                            txt_maxamount.setText("Maximum Deposit -: No Limit");
                        }
                        whatsappNumber = adminDetaisModels.get(0).getWhatsappNumber();

                    }catch (Exception e){
                    }

                }
            }
        });

        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A null balance leaves the previous text unchanged.
                if (txtWalletBalance != null && s != null) {
                    txtWalletBalance.setText("₹"+s);
                }
            }
        });


    }

    /**
     * Reads the wallet balance from the first profile row stored in Room and copies it into the
     * static HomePageActivity.wallet_amt before displaying it.
     */
    public  void roomdatabase(){
        noteViewModel.getprofiledetailslist().observe(getViewLifecycleOwner(), new Observer<List<ProfileDetailListTable>>() {
            @Override
            public void onChanged(List<ProfileDetailListTable> profileDetailListTables) {
                if(profileDetailListTables!=null && profileDetailListTables.size()>0){
                    // Takes the first ProfileDetailListTable and then the first model inside it;
                    // the outer size check does not cover the inner list.
                    HomePageActivity.wallet_amt = profileDetailListTables.get(0).getProfileDetailsModals().get(0).getMember_wallet_balance();
                    txtWalletBalance.setText("₹"+HomePageActivity.wallet_amt);
                }
            }
        });
    }

    // UPI Offline Payment using Payment URI
    private void makeUpiPayment(String upiId, String payeeName, String appType) {
        try {
            Log.d("Payment", "makeUpiPayment called with: " + appType + ", UPI: " + upiId);

            // The field is read again here rather than reusing the value checked by the click
            // handler. The Double round trip turns "500" into "500.0", which is the amount string
            // placed in the UPI URI.
            amount = fieldAmount.getText().toString().trim();
            amountValue = Double.parseDouble(amount);
            String amt = String.valueOf(amountValue);

            // Remember the selected app for the payment request
            paymenttype = appType;

            // Check if the selected app is installed
            String packageName = getPackageNameForPaymentType(appType);
            // The installed check only runs for the three labels that getPackageNameForPaymentType
            // knows. Any other label gives null and skips straight to building the URI.
            if (packageName != null && !isAppInstalled(packageName)) {
                toast(appType + " app not installed. Please install it first.");
                Log.d("Payment", appType + " app not installed");
                return;
            }

            // Build payment URI
            Uri.Builder uriBuilder = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", upiId)
                    .appendQueryParameter("pn", payeeName)
                    .appendQueryParameter("tn", "Add money to wallet")
                    .appendQueryParameter("am", amt)
                    .appendQueryParameter("tr", transactionId)
                    .appendQueryParameter("cu", "INR");

            Uri uri = uriBuilder.build();
            Intent upiPayIntent = new Intent(Intent.ACTION_VIEW, uri);

            // Package candidates for the selected app
            String[] candidates = new String[]{};
            if ("PhonePe".equalsIgnoreCase(appType)) {
                candidates = new String[]{"com.phonepe.app", "com.phonepe.simapp", "com.phonepe.apps"};
            } else if ("Google Pay".equalsIgnoreCase(appType)) {
                candidates = new String[]{"com.google.android.apps.nbu.paisa.user", "com.google.android.apps.walletnfcrel", "com.google.android.apps.pay"};
            } else if ("Paytm".equalsIgnoreCase(appType)) {
                // Special handling for Paytm - try multiple approaches
                candidates = new String[]{"net.one97.paytm", "com.paytm.paytm", "com.paytm.android"};
            }

            // Try to start with a specific package if resolvable
            boolean launched = false;
            // startActivityForResult throws ActivityNotFoundException when the pinned package
            // cannot handle the intent. That exception is caught and the next candidate is tried,
            // so the first package that resolves wins.
            for (String pkg : candidates) {
                try {
                    Log.d("Payment", "Trying package: " + pkg);
                    // setPackage overwrites the previous candidate on the same intent object, so
                    // only one package is pinned at a time.
                    upiPayIntent.setPackage(pkg);
                    Log.d("Payment", "Starting activity for package: " + pkg);
                    startActivityForResult(upiPayIntent, 1);
                    launched = true;
                    Log.d("Payment", "Activity started successfully for: " + pkg);
                    break;
                } catch (Exception e) {
                    Log.e("Payment", "Failed to start activity for package " + pkg + ": " + e.getMessage());
                    // try next candidate
                }
            }

            // Special fallback for Paytm - try different UPI scheme
            if (!launched && "Paytm".equalsIgnoreCase(appType)) {
                try {
                    // Try Paytm specific UPI scheme
                    String paytmUri = "paytmmp://pay?pa=" + upiId + "&pn=" + Uri.encode(payeeName) + 
                                    "&tn=" + Uri.encode("Add money to wallet") + 
                                    "&am=" + amt + "&cu=INR&tr=" + transactionId;
                    Log.d("Payment", "Trying Paytm scheme 1: " + paytmUri);
                    Intent paytmIntent = new Intent(Intent.ACTION_VIEW);
                    paytmIntent.setData(Uri.parse(paytmUri));
                    startActivityForResult(paytmIntent, 1);
                    launched = true;
                    Log.d("Payment", "Paytm scheme 1 launched successfully");
                } catch (Exception e) {
                    Log.e("Payment", "Paytm scheme 1 failed: " + e.getMessage());
                    
                    // Try alternative Paytm scheme
                    try {
                        String altPaytmUri = "paytm://pay?pa=" + upiId + "&pn=" + Uri.encode(payeeName) + 
                                        "&tn=" + Uri.encode("Add money to wallet") + 
                                        "&am=" + amt + "&cu=INR&tr=" + transactionId;
                        Log.d("Payment", "Trying Paytm scheme 2: " + altPaytmUri);
                        Intent altPaytmIntent = new Intent(Intent.ACTION_VIEW);
                        altPaytmIntent.setData(Uri.parse(altPaytmUri));
                        startActivityForResult(altPaytmIntent, 1);
                        launched = true;
                        Log.d("Payment", "Paytm scheme 2 launched successfully");
                    } catch (Exception e2) {
                        Log.e("Payment", "Paytm scheme 2 also failed: " + e2.getMessage());
                        // This last chooser launch has no catch of its own, so a failure here
                        // lands in the outer catch and shows the "Error:" toast.
                        Intent chooser = Intent.createChooser(upiPayIntent, "Choose UPI app");
                        startActivityForResult(chooser, 1);
                        launched = true;
                        Log.d("Payment", "Paytm fallback to UPI chooser");
                    }
                }
            }

            // Fallback to chooser to let the user pick another UPI app
            if (!launched) {
                try {
                    upiPayIntent.setPackage(null);
                    Intent chooser = Intent.createChooser(upiPayIntent, "Select UPI App");
                    startActivityForResult(chooser, 1);
                    Log.d("Payment", "Launched UPI chooser as fallback");
                } catch (Exception e2) {
                    Log.e("Payment", "UPI chooser failed: " + e2.getMessage());
                    Toast.makeText(getActivity(), "No UPI apps found. Please install PhonePe or Google Pay.", Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Handle UPI intent result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every launch in makeUpiPayment uses request code 1, so all of them are handled here the
        // same way, whichever app or chooser answered.
        if (requestCode == 1) {
            Log.d("Payment", "onActivityResult - requestCode: " + requestCode + ", resultCode: " + resultCode);
            
            // A cancelled result returns early and never credits the wallet.
            if (resultCode == android.app.Activity.RESULT_CANCELED) {
                // User cancelled explicitly
                Log.d("Payment", "Payment cancelled by user");
                toast("Payment Cancelled");
                return;
            }
            
            if (resultCode == android.app.Activity.RESULT_CANCELED) {
                // Fallback: open the payment app directly
                Log.d("Payment", "App launch may have failed, trying fallback");
                openPaymentAppDirectly();
                return;
            }

            // Only RESULT_OK or the extra code 11 go on to read the response extras; every other
            // code ends in the "not completed" toast.
            if (resultCode == android.app.Activity.RESULT_OK || resultCode == 11) {
                if (data != null) {
                    String response = data.getStringExtra("response");
                    String status = data.getStringExtra("Status");
                    String txnId = data.getStringExtra("txnId");
                    String responseCode = data.getStringExtra("responseCode");
                    
                    Log.d("Payment", "UPI Response: " + response);
                    Log.d("Payment", "Status: " + status);
                    Log.d("Payment", "TxnId: " + txnId);
                    Log.d("Payment", "ResponseCode: " + responseCode);
                    
                    // The "response" extra wins when present; "Status" is only used when
                    // "response" is null.
                    String combined = response != null ? response : status;

                    // Success is tested before pending and failed, so a text containing both
                    // "success" and "cancel" counts as success. For example "Status=FAILURE" is
                    // neither success nor pending, matches "failure", and shows the failed toast.
                    // A responseCode of "00" alone also counts as success.
                    if (isUpiSuccess(combined) || (responseCode != null && responseCode.equalsIgnoreCase("00"))) {
                        toast("Payment Successful! Processing...");
                        // addMoney is the only place the server is told about the deposit, and it
                        // runs only on this success branch.
                        addMoney();
                    } else if (isUpiPending(combined)) {
                        toast("Payment pending/submitted. We'll credit after confirmation.");
                    } else if (isUpiFailed(combined)) {
                        toast("Payment failed or cancelled");
                    } else {
                        toast("Payment not confirmed. Please verify in your UPI app.");
                    }
                } else {
                    Log.d("Payment", "No data returned; not crediting wallet");
                    toast("Payment not confirmed. Please verify in your UPI app.");
                }
            } else {
                Log.d("Payment", "Non-success resultCode: " + resultCode + "; not crediting wallet");
                toast("Payment not completed");
            }
        }
    }

    /**
     * Case-insensitive. Any occurrence of "success" returns true at once; otherwise the text is
     * split into key=value pairs. For example "txnId=9&Status=SUCCESS" becomes
     * "txnid=9&status=success" and matches on the contains test.
     */
    private boolean isUpiSuccess(String response) {
        if (response == null) return false;
        String lower = response.toLowerCase();
        if (lower.contains("success")) return true;
        // Pieces are split on & or ;, and a piece that does not have exactly one '=' is skipped.
        String[] parts = lower.split("[&;]");
        for (String p : parts) {
            String[] kv = p.split("=");
            if (kv.length == 2) {
                String k = kv[0].trim();
                String v = kv[1].trim();
                if ((k.equals("status") || k.equals("txnstatus")) && v.equals("success")) return true;
            }
        }
        return false;
    }

    private boolean isUpiPending(String response){
        if (response == null) return false;
        String lower = response.toLowerCase();
        // Substring match, so any text containing "pending" or "submitted" counts, whatever its
        // key.
        return lower.contains("submitted") || lower.contains("pending");
    }

    private boolean isUpiFailed(String response){
        if (response == null) return false;
        String lower = response.toLowerCase();
        // Matching "cancel" also catches "cancelled" and "canceled".
        return lower.contains("failed") || lower.contains("failure") || lower.contains("cancel");
    }

    private void toast(String message){
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    // Helper method to get package name for payment type
    private String getPackageNameForPaymentType(String paymentType) {
        // Lower-casing makes "Google Pay" match "google pay"; the space matters, so "GooglePay"
        // falls to the default and returns null.
        switch (paymentType.toLowerCase()) {
            case "phonepe":
                return "com.phonepe.app";
            case "paytm":
                return "net.one97.paytm";
            case "google pay":
                return "com.google.android.apps.nbu.paisa.user";
            default:
                return null; // For other payment types, don't check installation
        }
    }

    // Helper method to check if app is installed
    private boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws when the package is not found, and that exception is turned
            // into false.
            requireActivity().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Helper method to open payment app directly as fallback
    private void openPaymentAppDirectly() {
        try {
            Log.d("Payment", "Opening payment app directly as fallback");
            
            // Try to open the specific payment app
            if ("PhonePe".equalsIgnoreCase(paymenttype)) {
                Intent phonepeIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                if (phonepeIntent != null) {
                    // FLAG_ACTIVITY_NEW_TASK starts the app in its own task rather than on top of
                    // this activity's stack.
                    phonepeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(phonepeIntent);
                    toast("Please complete payment in PhonePe app");
                } else {
                    toast("PhonePe app not found. Please install it first.");
                }
            } else if ("Paytm".equalsIgnoreCase(paymenttype)) {
                Intent paytmIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("net.one97.paytm");
                if (paytmIntent != null) {
                    paytmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(paytmIntent);
                    toast("Please complete payment in Paytm app");
                } else {
                    toast("Paytm app not found. Please install it first.");
                }
            } else if ("Google Pay".equalsIgnoreCase(paymenttype)) {
                Intent gpayIntent = requireActivity().getPackageManager().getLaunchIntentForPackage("com.google.android.apps.nbu.paisa.user");
                if (gpayIntent != null) {
                    gpayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(gpayIntent);
                    toast("Please complete payment in Google Pay app");
                } else {
                    toast("Google Pay app not found. Please install it first.");
                }
            }
        } catch (Exception e) {
            Log.e("Payment", "Failed to open payment app directly: " + e.getMessage());
            toast("Failed to open payment app. Please try again.");
        }
    }

    /**
     * Must succeed before any payment intent is built, because makeUpiPayment puts transactionId
     * into the URI. Retrofit on Android delivers enqueue callbacks on the main thread, so the UI
     * calls inside them are made on that thread.
     */
    public void tranId(){

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getTransectionId(memberId);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                // An HTTP error response only hides the dialog and shows nothing to the user.
                if(response.isSuccessful()){
                    if(response.body().getStatus().equalsIgnoreCase("success")) {
                        // Stored in the field so that addMoney can send the same id after the
                        // payment app returns.
                        transactionId = response.body().getTransection_id();
                        
                        Log.d("Payment", "Transaction ID: " + transactionId);
                        Log.d("Payment", "Type: " + type);
                        Log.d("Payment", "Google Pay UPI: " + googlepay_upi);
                        Log.d("Payment", "PhonePe UPI: " + phonpe_upi);
                        Log.d("Payment", "Paytm UPI: " + paytm_upi);

                        // type is read when the response arrives, so a tile tapped while the
                        // request is in flight decides which UPI id is used.
                        if(type == 1) {
                            // Google Pay
                            if (googlepay_upi != null && !googlepay_upi.trim().isEmpty()) {
                                makeUpiPayment(googlepay_upi, HomePageActivity.adminName, "Google Pay");
                            } else {
                                Toast.makeText(getActivity(), "Google Pay UPI ID not configured", Toast.LENGTH_SHORT).show();
                            }
                        } else if(type == 2) {
                            // PhonePe
                            if (phonpe_upi != null && !phonpe_upi.trim().isEmpty()) {
                                makeUpiPayment(phonpe_upi, HomePageActivity.adminName, "PhonePe");
                            } else {
                                Toast.makeText(getActivity(), "PhonePe UPI ID not configured", Toast.LENGTH_SHORT).show();
                            }
                        } else if(type == 3) {
                            // Paytm
                            if (paytm_upi != null && !paytm_upi.trim().isEmpty()) {
                                makeUpiPayment(paytm_upi, HomePageActivity.adminName, "Paytm");
                            } else {
                                Toast.makeText(getActivity(), "Paytm UPI ID not configured", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getActivity(), "Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();
            }
        });
    }

    /**
     * Sends amount as the trimmed field text (for example "500", not the "500.0" placed in the UPI
     * URI), together with the server transactionId and the paymenttype label set by
     * makeUpiPayment.
     */
    public void addMoney(){

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.addMoneyInfo(memberId,amount,transactionId,paymenttype);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if(response.isSuccessful()){
                    String status  = response.body().getStatus();
                    String message = response.body().getMessage();

                    // On success the form is hidden and the success card is shown; any other
                    // status leaves the form visible and shows the server's message.
                    if(status.equalsIgnoreCase("success")) {
                        layout_addFunds.setVisibility(View.GONE);
                        success.setVisibility(View.VISIBLE);
                    }
                    // Replaces the listener set in initViews with one that does the same thing:
                    // hide the card and open HomePageActivity. It is set whatever the status was.
                    btnSuccess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            success.setVisibility(View.GONE);
                            Intent intent = new Intent(getActivity(), HomePageActivity.class);
                            startActivity(intent);
                        }
                    });

                    if(status.equalsIgnoreCase("success")){
                        Toast.makeText(getContext(), "Add Money Request has been successfully sent", Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {

                Toast.makeText(getContext(), "Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDiaolg();

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Branches by view id. The quick tiles have their own listener, and payButton's listener
        // was replaced in initViews.
        if(v.getId()==R.id.successAddMoneyBtn){
            success.setVisibility(View.GONE);
            Intent intent = new Intent(getActivity(),HomePageActivity.class);
            startActivity(intent);
        }

        else if(v.getId()==R.id.addmoney){
            // Same checks as the pay button listener in initViews: minimum, maximum, then app
            // selection, before tranId.
            amount = fieldAmount.getText().toString().trim();

            if(!amount.isEmpty()){

                if (Integer.parseInt(amount)<minimumdepositamount){
                    Toast.makeText(getContext(), "Minimum Deposit Amount is ₹"+minimumdepositamount, Toast.LENGTH_SHORT).show();
                }
                else if(Integer.parseInt(amount)>maximumdepositamount){
                    Toast.makeText(getContext(), "Maximum Deposit Amount is ₹"+maximumdepositamount, Toast.LENGTH_SHORT).show();
                }
                else{
                    if(paymenttype == null || paymenttype.trim().isEmpty() || type == 0){
                        Toast.makeText(getContext(), "Please select any payment app", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tranId();
                }

            }else {
                fieldAmount.setError("enter amount");
            }
        }
        else if (v.getId()==R.id.layoutGoogle) {
            Log.d("Payment", "Google Pay icon clicked");
            // Selecting a tile only records type and refreshes the check marks; nothing is sent
            // until the pay button passes its checks.
            type = 1;
            updateSelectionUI();
        }
        else if (v.getId()==R.id.layoutPhonepe) {
            Log.d("Payment", "PhonePe icon clicked");
            type = 2;
            updateSelectionUI();
        }
        else if (v.getId()==R.id.layoutPaytm) {
            Log.d("Payment", "Paytm icon clicked");
            type = 3;
            updateSelectionUI();
        }


    }

}
