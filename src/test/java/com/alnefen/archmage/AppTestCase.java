package com.alnefen.archmage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.server.BackendServer;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Shared by the app's tests: the replacement backend on 127.0.0.1 for each test, the app pointed at it through
 * archmage.host, a wait that lets replies and delayed work reach the main thread, a login through the app's
 * own login screen, and the small steps the screens' tests share: opening screens, typing, reading texts.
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

    /**
     * FileProvider keeps the roots it has read in a static cache, which outlives a test, while each test has its own
     * storage: none is kept on either side of a test.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Opens the screen with the intent the app sent, which must be for it. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the app to start a screen, which must be of this type. */
    protected static Intent started(Class<? extends Activity> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent a screen's static starter sends from a plain host activity. */
    protected static Intent startedBy(Consumer<Activity> starter) {
        Activity host = open(Activity.class);
        starter.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, CharSequence text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
