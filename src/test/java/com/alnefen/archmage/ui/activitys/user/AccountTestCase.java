package com.alnefen.archmage.ui.activitys.user;

import android.app.Activity;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.bumptech.glide.request.Request;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;

/** The account screens' tests: the screen the app starts next, the login, and the me tab. */
abstract class AccountTestCase extends AppTestCase {

    /** Opens the screen the app starts next, with the intent it was given. */
    static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Whether the image view holds a picture Glide loaded, not its placeholder. */
    static boolean loaded(Activity activity, int id) {
        Object request = activity.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return request instanceof Request && ((Request) request).isComplete();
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
