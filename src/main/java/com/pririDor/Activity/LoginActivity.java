/*
 * Runs the login screen: it checks the typed mobile number and password, sends them to the login
 * endpoint through Retrofit, and on a success status saves the returned member id under
 * CustomerDetails/CustomerId and opens HomePageActivity. Admin contact details come from
 * DataViewModel's observed list and fill the fields mobilenumber, whatsappno and telegramid. The
 * call, WhatsApp and Telegram handlers read those fields only when tapped, and until the first
 * non-empty list arrives the fields are still null. onCreate runs init first because
 * mutablelivedata, dail and chat use views that init finds. Pressing back asks for confirmation
 * and then moves the app behind the home screen.
 */
package com.pririDor.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonSyntaxException;
import com.pririDor.Classes.ProgressBar;
import com.pririDor.Connection.ApiConfig;
import com.pririDor.Connection.AppConfig;
import com.pririDor.Fragments.RegistrationFragment;
import com.pririDor.Models.AdminDetaisModel;
import com.pririDor.Models.DataResponse;
import com.pririDor.Mvvm.DataViewModel;
import com.pririDor.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener serves the login button, the sign-up and forgot-password texts and the Telegram
 * icon; the call and WhatsApp icons get their own listeners in dail and chat.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener{


    EditText mobileEdit,passwordEdit;


    AppCompatCheckBox checkPassowrdShow;

    TextView loginBtn;

    TextView forgatePassword;
    TextView registration;
    /**
     * Trimmed copies of the inputs, taken again on each login attempt.
     */
    String mobileNumString, passwordString;
    /**
     * Status from the last login response, compared case-insensitively against success and
     * suspended.
     */
    String status;
    public String mobilenumber;
    /**
     * Static, so the last login response's name and mobile stay readable from other classes after
     * this activity finishes, until the next response overwrites them.
     */
    public static String name;
    public static String mobileNumber;

    ImageView imgLoginCall, imgLoginWhatsapp, imgLoginTelegram;

    TextView txtAddminEmail, txtAddminMobile;
    TextView adminWhatsapp,txtwhatspno;
    public String whatsappno;
    TextView toolbarAdminNumber;

    public String telegramid;

    /**
     * Holds the last list delivered to the observer; only its first entry is read.
     */
    List<AdminDetaisModel> adminDetaisModels1 = new ArrayList<>();
    DataViewModel mainViewModel;

    Toolbar toolbarLogin;

    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Focus is read right after setContentView; when nothing has focus yet, the
        // keyboard-hiding block below is skipped.
        View view = this.getCurrentFocus();

        init();
        mutablelivedata();
        dail();
        chat();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    private void init () {
        progressBar = new ProgressBar(this);
        imgLoginCall = findViewById(R.id.imgLoginCall);
        imgLoginWhatsapp = findViewById(R.id.imgLoginWhatsapp);
        imgLoginTelegram = findViewById(R.id.imgLoginTelegram);
        imgLoginTelegram.setOnClickListener(this);
        mobileEdit = findViewById(R.id.phone_num_login);
        passwordEdit = findViewById(R.id.password_login);
        loginBtn = findViewById(R.id.loginBtn);
        txtAddminEmail = findViewById(R.id.txtAddminEmail);
        txtAddminMobile = findViewById(R.id.txtAddminMobile);
        adminWhatsapp = findViewById(R.id.adminWhatsapp);
        toolbarLogin = findViewById(R.id.toolbarlogin);
        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        registration = findViewById(R.id.newRegistrationTextView);
        forgatePassword= findViewById(R.id.forgatePasswordTextView);
        String fullText = "Don't have an account? SignUp Here";
        SpannableString spannableString = new SpannableString(fullText);
        // With this fixed text "SignUp" starts at index 23, so endIndex is 29 and the bold span
        // covers characters 23 to 28; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from
        // turning bold.
        int startIndex = fullText.indexOf("SignUp");
        int endIndex = startIndex + "SignUp".length();

        // Apply bold style to "SignUp"
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldStyleSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the modified text into the TextView
        registration.setText(spannableString);

        checkPassowrdShow = findViewById(R.id.checkPassowrd);
        // Checked swaps in HideReturnsTransformationMethod so the password shows as plain text;
        // unchecked puts the masking back.
        checkPassowrdShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isChecked){
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        });

        loginBtn.setOnClickListener(this);
        registration.setOnClickListener(this);
        forgatePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.loginBtn) {

            // The request is asynchronous, so the keyboard closes at once while the progress
            // dialog is still showing.
            login();
            closeKeyboard();

        } else if (v.getId() == R.id.newRegistrationTextView) {
            // The receiving screen reads typeId; sign-up sends "1" and forgot-password sends "2".
            Intent intent = new Intent(this, RegistrationFragment.class);
            intent.putExtra("typeId", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.forgatePasswordTextView) {
            Intent intent = new Intent(this, ReplaceActivity.class);
            intent.putExtra("typeId", "2");
            startActivity(intent);
        } else if (v.getId() == R.id.imgLoginTelegram) {
            getTelegram();
        }
    }

    /**
     * Builds a telegram.me link from telegramid and opens it with ACTION_VIEW. If no installed app
     * can handle the link, startActivity throws, and the catch shows a toast instead.
     */
    void getTelegram() {

        try {
            Intent telegram = new Intent(Intent.ACTION_VIEW);
            telegram.setData(Uri.parse("https://telegram.me/"+ telegramid));
            startActivity(telegram);
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Telegram not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the call icon listener. The number is read at tap time, so a number delivered
     * later by the observer is still used. ACTION_DIAL only opens the dialer with the number
     * filled in and needs no call permission.
     */
    public void dail(){
        getSharedPreferences("AppData", Context.MODE_PRIVATE);

        imgLoginCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This local shadows the static mobileNumber field and holds the tel: URI text
                // built from the admin number.
                String mobileNumber = "tel:" + mobilenumber;
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(mobileNumber));
                startActivity(callIntent);
            }

        });


    }

    /**
     * Registers the WhatsApp icon listener, which prefixes "+91" to whatsappno at tap time. A
     * ten-digit number therefore becomes phone=+91 followed by those ten digits in the
     * api.whatsapp.com link.
     */
    public void chat() {
        getSharedPreferences("AppData1", Context.MODE_PRIVATE);
        imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {    @Override
            public void onClick(View view) {
                try {
            String toNum ="+91" +whatsappno;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+toNum));
                startActivity(intent);
            } catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"it may be dont have whatsapp application",Toast.LENGTH_SHORT).show();
            }
    }
        });

    }

    /**
     * Checks run in order and stop at the first failure: an empty number marks the field, a length
     * other than 10 shows a toast (for example "12345" has 5 characters), and an empty password
     * marks its field. A request is sent only when all three checks pass.
     */
    private void login() {

        mobileNumString = mobileEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();

        if (mobileNumString.isEmpty()) {
            mobileEdit.setError("Please enter mobile number");
        } else if (mobileNumString.length() != 10) {
            Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
        } else if (passwordString.isEmpty()) {
            passwordEdit.setError("Please enter password");
        } else {
            // The dialog is shown before enqueue; each response branch and onFailure hides it
            // again.
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.getLoginDetails(mobileNumString, passwordString);
            // Retrofit on Android delivers these callbacks on the main thread, so the toasts and
            // startActivity below run there.
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    System.out.println("🔍 Login API Response Code: " + response.code());
                    System.out.println("🔍 Login API Response Successful: " + response.isSuccessful());

                    // isSuccessful is true only for 2xx codes; any other code reaches the
                    // server-error toast with that code.
                    if(response.isSuccessful()){
                        if(response.body() != null){
                        status = response.body().getStatus();
                        // name and mobileNumber are written before the status is checked, so they
                        // change even on failed or suspended responses.
                        name = response.body().getName();
                        mobileNumber = response.body().getMobile();
                        System.out.println("🔍 Login API Status: " + status);

                            if(status.equalsIgnoreCase("success")){

                                SharedPreferences pref  = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("CustomerId",response.body().getMemberId());
                                // commit writes synchronously before HomePageActivity starts;
                                // MainActivity reads this CustomerId on its next launch to pick
                                // PIN login instead of this screen.
                                editor.commit();
                                Toast.makeText(LoginActivity.this, "Login Successfully", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(LoginActivity.this, HomePageActivity.class));

                                // Finishing removes the login screen from the back stack.
                                finish();
                            }else if (status.equalsIgnoreCase("suspended")){
                                Toast.makeText(LoginActivity.this, "Account has been suspended by admin", Toast.LENGTH_SHORT).show();
                            }else {
                                System.out.println("❌ Login failed with status: " + status);
                                Toast.makeText(LoginActivity.this, "Please Enter Valid Details!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            System.out.println("❌ Login API Response body is null");
                            Toast.makeText(LoginActivity.this, "Server response is empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        System.out.println("❌ Login API Failed with code: " + response.code());
                        Toast.makeText(LoginActivity.this, "Server error: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                    progressBar.hideDiaolg();
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    System.out.println("❌ Login API Network Failure: " + t.getMessage());
                    System.out.println("❌ Login API Network Failure Type: " + t.getClass().getSimpleName());
                    // A JsonSyntaxException means the body could not be parsed as JSON, and it is
                    // reported as invalid details rather than as a network error.
                    if(t instanceof JsonSyntaxException){
                        Toast.makeText(LoginActivity.this, "Please Enter Valid Details!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(LoginActivity.this, "Network Connection Failure: " + t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    progressBar.hideDiaolg();
                }
            });



        }

    }

    /**
     * The observer is tied to this activity's lifecycle and receives updates only while the
     * activity is started. Each non-empty list overwrites the three contact fields and refreshes
     * the toolbar, email, mobile and WhatsApp texts; the toolbar shows "Games " followed by the
     * number.
     */
    public void mutablelivedata(){
        mainViewModel = new ViewModelProvider(LoginActivity.this).get(DataViewModel.class);
        mainViewModel.fetchadmindetailmodel().observe(LoginActivity.this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                adminDetaisModels1 = adminDetaisModels;
                // A null or empty list still replaces adminDetaisModels1, but it leaves the
                // contact fields and the texts as they were.
                if (adminDetaisModels != null && adminDetaisModels.size() > 0){
                    mobilenumber = adminDetaisModels1.get(0).getMobile();
                    String email = adminDetaisModels1.get(0).getContact_email();
                    whatsappno = adminDetaisModels1.get(0).getWhatsappNumber();
                    telegramid = adminDetaisModels.get(0).getTelegram_id();

                    toolbarAdminNumber.setText("Games "+mobilenumber);
                    txtAddminEmail.setText("Email: "+email);
                    txtAddminMobile.setText(mobilenumber);
                    adminWhatsapp.setText(whatsappno);

                }
            }
        });

    }

    /**
     * super is not called, so back does not finish this activity. Confirm launches the home screen
     * in a new task, which puts the app in the background. setCancelable(false) means only the two
     * buttons close the dialog.
     */
    @Override
    public void onBackPressed() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want exist in App");
        builder.setTitle("Alert");
        builder.setIcon(R.drawable.warning_icon);

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Hides the soft keyboard from whichever view has focus; nothing happens when no view has
     * focus.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
