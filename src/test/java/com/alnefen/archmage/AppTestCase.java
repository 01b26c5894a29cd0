package com.alnefen.archmage;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.server.BackendServer;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared by the app's tests: the replacement backend on 127.0.0.1 for each test, the app pointed at it through
 * archmage.host, a wait that lets replies and delayed work reach the main thread, and a login through the app's
 * own login screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty("archmage.host", server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in as the server's demo user through the login screen, as a user would. */
    protected void loginDemoUser() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_main_et_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.login_main_et_password)).setText("123456");
        login.findViewById(R.id.login_main_btn_login).performClick();
        waitUntil(() -> AccountManager.getTokenInfo() != null && AccountManager.getTokenInfo().getAccess_token() != null);
        assertTrue(Looper.getMainLooper().getThread() == Thread.currentThread());
    }
}
