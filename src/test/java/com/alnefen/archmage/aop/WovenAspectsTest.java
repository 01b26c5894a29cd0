/*
 * Drives two woven aspects through LoginMainActivity's real views under Robolectric: a guard that
 * drops repeated clicks and a network check that skips a method when offline. Each test builds the
 * login screen and acts through performClick or onEditorAction. It reads the outcome from the
 * activity's queue of started intents, the latest toast or AccountManager's token. The server and
 * archmage.host come from AppTestCase, so the online login reaches the local backend.
 */
package com.alnefen.archmage.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The aspects as ajc weaves them into a screen's annotated methods (LoginMainActivity's). */
public class WovenAspectsTest extends AppTestCase {

    @Test
    public void aSecondClickWithinTheIntervalIsDroppedAndALaterOneRuns() throws InterruptedException {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(login);
        View register = login.findViewById(R.id.login_main_tv_registered);
        // The first click starts a screen, and getNextStartedActivity takes its intent off the
        // queue, so the next check sees only what the second click started.
        register.performClick();
        assertNotNull(shadow.getNextStartedActivity());
        register.performClick();
        // Null means the second click, made straight after the first, started nothing.
        assertNull(shadow.getNextStartedActivity());
        // the interval is measured on the wall clock
        Thread.sleep(1500);
        // After the 1.5 s sleep the click runs again; this holds only while the guard's interval
        // is shorter than that sleep.
        register.performClick();
        assertNotNull(shadow.getNextStartedActivity());
    }

    @Test
    public void aCheckNetMethodIsSkippedWithTheHintOfflineAndRunsOnline() {
        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_main_et_username)).setText("13800138000");
        EditText password = login.findViewById(R.id.login_main_et_password);
        password.setText("123456");
        // The active network is reported disconnected before the send action, so the checked login
        // method should not run.
        setConnected(false);
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // One idle pass runs queued main-thread work before the toast and the token are read; a
        // null token shows no login completed.
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.common_network_hint), ShadowToast.getTextOfLatestToast());
        assertNull(AccountManager.getTokenInfo());
        setConnected(true);
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Back online, the same action logs in, and waitUntil keeps idling the looper until the
        // server's reply has stored a token.
        waitUntil(() -> AccountManager.getTokenInfo() != null);
    }

    /**
     * Installs an available Wi-Fi NetworkInfo as the active network, with only its state following
     * the flag; the shadow ConnectivityManager then returns it to the app's check.
     */
    private static void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
