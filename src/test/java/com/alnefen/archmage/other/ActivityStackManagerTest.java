/*
 * Checks that ActivityStackManager tracks activities that Robolectric starts, and that
 * finishAllActivities spares only the classes passed to it and finishes all of them when none are
 * passed. The two empty subclasses exist only to give distinct classes to keep.
 */
package com.alnefen.archmage.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackManagerTest {

    public static class HomeLike extends Activity {}

    public static class LoginLike extends Activity {}

    @Test
    public void finishAllActivitiesKeepsOnlyTheGivenClasses() {
        Activity home = Robolectric.buildActivity(HomeLike.class).setup().get();
        Activity login = Robolectric.buildActivity(LoginLike.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity started last is the one on top.
        assertSame(other, ActivityStackManager.getInstance().getTopActivity());

        ActivityStackManager.getInstance().finishAllActivities(HomeLike.class, LoginLike.class);
        assertFalse(home.isFinishing());
        assertFalse(login.isFinishing());
        assertTrue(other.isFinishing());

        // With no classes given, the two that were kept before are finished as well.
        ActivityStackManager.getInstance().finishAllActivities();
        assertTrue(home.isFinishing());
        assertTrue(login.isFinishing());
    }
}
