/*
 * Robolectric tests that drive the account screens against the stub server from AppTestBase. Each
 * test builds a screen from its Intent, fills fields and clicks buttons, then reads the result
 * from messages, started Intents, finishing state and the server's stored members. Replies arrive
 * off the main thread, so the tests wait with idleUntil. The forgot-password test reads the OTP
 * SMS from System.out, then plays the SMS Retriever broadcast and the consent result back to the
 * screen.
 */
package com.pririDor;

import static com.pririDor.StartLoginTest.login;
import static com.pririDor.StartLoginTest.submit;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.pririDor.Activity.HomePageActivity;
import com.pririDor.Activity.LoginActivity;
import com.pririDor.Activity.PinLoginActivity;
import com.pririDor.Activity.ReplaceActivity;
import com.pririDor.Fragments.RegistrationFragment;
import com.pririDor.Utility.SmsBroadcastReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account jobs: registration, PIN login, forgot password with the OTP read from the SMS. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Clicks the link and checks that the started Intent names the expected screen and carries
     * typeId ("1" for registration, "2" for forgot password). It then builds that screen from the
     * same Intent so the screen sees the extras.
     */
    private <T extends Activity> T open(Activity from, int link, Class<T> screen, String typeId) {
        from.findViewById(link).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(typeId, i.getStringExtra("typeId"));
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /**
     * Fills the name and a fixed passcode, then passes the mobile and password fields and the save
     * button to submit. The text it returns is what the screen reported.
     */
    private String register(Activity a, String name, String mobile) throws Exception {
        ((EditText) a.findViewById(R.id.nameRegistration)).setText(name);
        ((EditText) a.findViewById(R.id.passcode_registration)).setText("5678");
        return submit(a, R.id.phone_num_registration, mobile, R.id.pass_registration, "newpass", R.id.btnSave, this);
    }

    @Test
    public void registrationThenLogin() throws Exception {
        // Stored before the screen opens so the registration carries referid "1", which the
        // server's member record is checked for afterwards.
        context.getSharedPreferences("CustomerDetails", 0).edit().putString("referid", "1").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegistrationFragment a = open(login, R.id.newRegistrationTextView, RegistrationFragment.class, "1");
        a.findViewById(R.id.btnSave).performClick();
        assertNotNull(((EditText) a.findViewById(R.id.nameRegistration)).getError());
        // 912345678 has only nine digits.
        assertEquals("Enter valid mobile number", register(a, "Neha", "912345678"));
        // 9876543210 is already in the stub state, since the forgot-password test changes its
        // password. A failed attempt must leave the screen open.
        assertEquals("Mobile number already registered", register(a, "Neha", "9876543210"));
        assertFalse(a.isFinishing());
        assertEquals("Registration Successfully", register(a, "Neha", "9123456780"));
        assertTrue(a.isFinishing());
        assertEquals("1", server.state().memberByMobile("9123456780").get("referid").getAsString());
        assertEquals("Login Successfully", login(login, "9123456780", "newpass", this));
    }

    @Test
    public void pinLogin() throws Exception {
        // PIN login needs a stored member id. Member 1's PIN on the stub server is 1234, as the
        // successful attempt shows.
        loginAs("1");
        PinLoginActivity a = Robolectric.buildActivity(PinLoginActivity.class).setup().get();
        EditText pin = a.findViewById(R.id.edtPin);
        a.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter PIN", pin.getError().toString());
        // The PIN field is passed as both fields because submit takes two. A wrong PIN must not
        // start any screen.
        assertEquals("Wrong PIN", submit(a, R.id.edtPin, "0000", R.id.edtPin, "0000", R.id.loginBtn, this));
        assertNull(shadowOf(a).getNextStartedActivity());
        pin.setText("1234");
        a.findViewById(R.id.loginBtn).performClick();
        // The PIN is checked on the server, so the test waits until the screen finishes before
        // reading the started Intent.
        idleUntil(a::isFinishing);
        assertEquals(HomePageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A second instance is built because the first has already finished.
        PinLoginActivity b = Robolectric.buildActivity(PinLoginActivity.class).setup().get();
        b.findViewById(R.id.txtForgot).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds the broadcast the SMS Retriever API sends: its action, a Status with the given code,
     * and the consent Intent, which may be null.
     */
    private static Intent retrieved(int status, Intent consent) {
        return new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(status))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
    }

    @Test
    public void forgotPasswordWithSmsConsent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ReplaceActivity a = open(login, R.id.forgatePasswordTextView, ReplaceActivity.class, "2");
        // System.out is captured while the OTP is sent. The finally block restores it even when
        // the wait times out.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        ShadowToast.reset();
        try {
            ((EditText) a.findViewById(R.id.forgate_pass_mobile)).setText("9876543210");
            a.findViewById(R.id.sendOtp).performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setOut(out);
        }
        assertEquals("OTP sent to your mobile number", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_otp).getVisibility());
        // Group 1 is the SMS text up to the last six digits on that line, and group 2 is those
        // digits. For example, "...is 482913" gives 482913.
        Matcher sms = Pattern.compile("SMS to 9876543210: (.*(\\d{6}))").matcher(log.toString());
        assertTrue(log.toString(), sms.find());

        // Picks a code whose first digit differs from the real one, so it can never match by
        // chance.
        String wrong = sms.group(2).startsWith("9") ? "000000" : "999999";
        assertEquals("Invalid OTP", submit(a, R.id.forgatePinOtp, wrong, R.id.forgatePassEdit, "fresh123", R.id.verifyOtp, this));

        // The phone's part: the SMS_RETRIEVED broadcast, then the consent screen answers with the SMS.
        Intent consent = new Intent("consent");
        // Plays the phone's side: a SUCCESS broadcast should make the screen launch that exact
        // consent Intent for a result, which assertSame checks.
        a.sendBroadcast(retrieved(CommonStatusCodes.SUCCESS, consent));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertSame(consent, started.intent);
        // Answers as the consent screen would, with RESULT_OK and the SMS text. The screen must
        // pull the six digits into the OTP field.
        shadowOf(a).receiveResult(consent, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms.group(1)));
        EditText otp = a.findViewById(R.id.forgatePinOtp);
        assertEquals(sms.group(2), otp.getText().toString());
        assertEquals("Password changed successfully", submit(a, R.id.forgatePinOtp, otp.getText().toString(), R.id.forgatePassEdit, "fresh123", R.id.verifyOtp, this));
        assertTrue(a.isFinishing());
        // The old password must stop working once the new one is set.
        assertEquals("Please Enter Valid Details!", login(login, "9876543210", "pass1234", this));
        assertEquals("Login Successfully", login(login, "9876543210", "fresh123", this));
    }

    @Test
    public void otpFromSmsText() {
        // The code comes back as text, keeping leading zeros (004711) and skipping the ten-digit
        // phone number. Five digits or a null message give null.
        assertEquals("482913", ReplaceActivity.getOtpFromMessage("Your OTP to reset your password is 482913"));
        assertEquals("004711", ReplaceActivity.getOtpFromMessage("004711 is your code, call 9876543210"));
        assertNull(ReplaceActivity.getOtpFromMessage("Code 12345 expired"));
        assertNull(ReplaceActivity.getOtpFromMessage(null));
    }

    @Test
    public void receiverBranches() {
        // Records listener calls in order. Only SUCCESS reaches onSuccess with its consent Intent
        // and TIMEOUT reaches onFailure; other statuses and actions call nothing.
        List<Object> calls = new ArrayList<>();
        SmsBroadcastReceiver r = new SmsBroadcastReceiver();
        r.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            public void onSuccess(Intent intent) { calls.add(intent); }
            public void onFailure() { calls.add("timeout"); }
        };
        Intent consent = new Intent("consent");
        r.onReceive(context, retrieved(CommonStatusCodes.SUCCESS, consent));
        r.onReceive(context, retrieved(CommonStatusCodes.TIMEOUT, null));
        r.onReceive(context, retrieved(CommonStatusCodes.API_NOT_CONNECTED, consent));
        r.onReceive(context, new Intent("other.action"));
        assertEquals(List.of(consent, "timeout"), calls);
    }
}
