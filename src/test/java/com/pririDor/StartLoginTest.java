/*
 * Checks where the splash screen leads and when, how a referral link in the launch intent is
 * saved, and the login screen's checks and contact links. Looper time is moved by hand so the
 * splash delay can be tested to the millisecond. submit and login are static and take the running
 * test, so other test classes can fill and send the login form too.
 */
package com.pririDor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.pririDor.Activity.HomePageActivity;
import com.pririDor.Activity.LoginActivity;
import com.pririDor.Activity.MainActivity;
import com.pririDor.Activity.PinLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start jobs: splash, referral link, login. */
public class StartLoginTest extends AppTestBase {

    /**
     * Records uptime before the build because setup() already advances looper time. The idle below
     * brings the total to 3.9 s after the build, where nothing must have started yet; 200 ms more
     * passes 4 s, and the started activity is returned. For example, if setup used 2000 ms, it
     * idles 1900 ms.
     */
    private String splashTarget() {
        long start = SystemClock.uptimeMillis();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.splash_img));
        // setup() already lets the 2 s slide-in run; the splash counts 4 s from onCreate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginOrPinLogin() {
        assertEquals(LoginActivity.class.getName(), splashTarget());
        // Once a member is logged in, the splash opens the PIN login instead of the full login.
        loginAs("1");
        assertEquals(PinLoginActivity.class.getName(), splashTarget());
        // Left before the 4 s pass, the splash ends and opens nothing later.
        MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    /**
     * Launches the splash with an optional data link, runs pending looper work and returns the
     * preferences it may have written.
     */
    private SharedPreferences launch(String link) {
        Intent i = new Intent(context, MainActivity.class);
        if (link != null) i.setData(Uri.parse(link));
        Robolectric.buildActivity(MainActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
    }

    @Test
    public void referralLinkStoredOnlyWhenNoneYet() {
        assertFalse(launch(null).contains("referid"));
        // The link ending in "*4" stores "4" as the referral id and sets isReferal.
        SharedPreferences p = launch("https://example.com/invite*4");
        assertEquals("4", p.getString("referid", ""));
        assertTrue(p.getBoolean("isReferal", false));
        // A later link ending in "*2" keeps "4", since a referral id is already stored.
        assertEquals("4", launch("https://example.com/invite*2").getString("referid", ""));
    }

    /**
     * Toasts are reset first so the wait only ends on a toast from this click. The click must lead
     * to a toast or the wait cannot end on it.
     */
    static String submit(Activity a, int fieldA, String va, int fieldB, String vb, int button, AppTestBase t) throws Exception {
        ShadowToast.reset();
        ((EditText) a.findViewById(fieldA)).setText(va);
        ((EditText) a.findViewById(fieldB)).setText(vb);
        a.findViewById(button).performClick();
        t.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String login(Activity a, String mobile, String password, AppTestBase t) throws Exception {
        return submit(a, R.id.phone_num_login, mobile, R.id.password_login, password, R.id.loginBtn, t);
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loginChecksAndAdminContacts() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView mobile = a.findViewById(R.id.txtAddminMobile);
        // The admin contacts arrive from the server after the screen opens, so the texts are only
        // read once the mobile text is filled.
        idleUntil(() -> mobile.getText().length() > 0);
        assertEquals("9000000001", mobile.getText().toString());
        assertEquals("Games 9000000001", ((TextView) a.findViewById(R.id.toolbarAdminNumber)).getText().toString());
        assertEquals("Email: support@example.com", ((TextView) a.findViewById(R.id.txtAddminEmail)).getText().toString());
        assertEquals("9000000002", ((TextView) a.findViewById(R.id.adminWhatsapp)).getText().toString());

        Intent dial = click(a, R.id.imgLoginCall);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
        assertEquals("http://api.whatsapp.com/send?phone=+919000000002", click(a, R.id.imgLoginWhatsapp).getDataString());
        Intent telegram = click(a, R.id.imgLoginTelegram);
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://telegram.me/stubsupport", telegram.getDataString());

        // An empty form sets an error on the mobile field and sends nothing, so the error is there
        // right after the click.
        a.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter mobile number", ((EditText) a.findViewById(R.id.phone_num_login)).getError().toString());
        // Nine digits fail the length check; the next three logins reach the server: a wrong
        // password, a suspended account, then a valid one.
        assertEquals("Enter valid mobile number", login(a, "987654321", "x", this));
        assertEquals("Please Enter Valid Details!", login(a, "9876543210", "wrong", this));
        assertEquals("Account has been suspended by admin", login(a, "9876543212", "pass3456", this));
        assertEquals("Login Successfully", login(a, "9876543210", "pass1234", this));
        // A successful login stores the member id, opens the home screen and finishes the login
        // screen.
        assertEquals("1", context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", ""));
        assertEquals(HomePageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
