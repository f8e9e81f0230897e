/*
 * Starts the app from its launcher activity and follows it screen by screen, printing each
 * screen's visible texts and the latest toast. For up to 20 screens, it advances the main looper
 * 25 times by 200 ms, 5 s of looper time. A 20 ms real sleep after each step gives background
 * threads time to answer before the looper runs again. It then builds the activity named by the
 * next started intent. It stops when nothing was started or the intent names no component, such as
 * an implicit dial intent.
 */
package com.pririDor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as a phone would: Robolectric is the host. It launches the manifest's launcher
 * activity against the API server at -Dapi.base.url, lets time pass, and prints each screen it
 * reaches with the texts it shows. Not part of the test suite (run with -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // The class is loaded by name because the launcher activity is only known from the
        // manifest at run time.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        for (int step = 0; step < 20 && activity != null; step++) {
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
            System.out.println("== Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            // Only the first intent a screen queued is followed; any other starts from that screen
            // are ignored.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    /**
     * Depth-first, skipping any view that is not VISIBLE together with all of its children, and
     * any TextView with empty text.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
