/*
 * Base for the Robolectric tests. Before each test it starts a stub API server on port 0 and reads
 * back the port it got. It then points AppConfig at that server and clears static state the app
 * keeps between tests. After each test it stops the server. The main looper is paused, so tests
 * must idle it themselves.
 */
package com.pririDor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.pririDor.Connection.AppConfig;
import com.pririDor.Mvvm.FetchDataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Starts a fresh stub API server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected ApiServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before any screen is built, so this test's requests reach this test's server.
        AppConfig.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
        context = RuntimeEnvironment.getApplication();
        // The view model factory keeps the first test's Application in a static.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // The repository keeps its LiveData and flags in statics; each test starts from none.
        for (Field f : FetchDataRepository.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                f.setAccessible(true);
                f.set(null, null);
            } else if (f.getType() == boolean.class) {
                f.setAccessible(true);
                f.setBoolean(null, false);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * commit writes synchronously, so a screen built right after reads the stored member id.
     */
    protected void loginAs(String memberId) {
        context.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).edit()
                .putString("CustomerId", memberId).commit();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    protected void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass runs the paused main looper, tests the condition, then sleeps 20 ms so
        // background replies can post. It fails after 30 s.
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("condition not reached in 30 s");
    }
}
