package com.alnefen.archmage.ui.activitys.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.bumptech.glide.request.Request;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The account screens' tests: screens opened as the app opens them, typing, and the me tab. */
abstract class AccountTestCase extends AppTestCase {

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

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the app to start a screen, which must be of this type. */
    static Intent started(Class<? extends Activity> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the app starts next, with the intent it was given. */
    static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    static void type(Activity activity, int id, CharSequence text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the image view holds a picture Glide loaded, not its placeholder. */
    static boolean loaded(Activity activity, int id) {
        Object request = activity.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete();
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The demo user logged in, the Home the login opened left aside. */
    protected void login() {
        loginDemoUser();
        started(HomeActivity.class);
    }

    /** Home on the me tab, its header filled from the server. */
    static HomeActivity meTab() {
        HomeActivity home = open(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.home_navigation)).setSelectedItemId(R.id.home_me);
        waitUntil(() -> home.findViewById(R.id.me_tv_name) != null);
        return home;
    }
}
