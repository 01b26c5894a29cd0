/*
 * Robolectric checks on two services of BaseActivity, run through a subclass whose hooks do
 * nothing. Delayed work posted through an activity must be dropped once that activity is
 * destroyed, while the same work on a live activity still runs. A result for a started activity
 * must reach the callback given with that start.
 */
package com.alnefen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Public and static so that Robolectric can create it by reflection like any declared
     * activity.
     */
    public static class PlainActivity extends BaseActivity {
        @Override
        protected int initLayoutId() {
            return 0;
        }

        @Override
        protected void initView() {}

        @Override
        protected void initData() {}
    }

    @Test
    public void delayedWorkIsDroppedWhenTheHostIsDestroyed() {
        ActivityController<PlainActivity> gone = Robolectric.buildActivity(PlainActivity.class).setup();
        // Control case: the same delay on a live activity must still run, so a missing run on the
        // destroyed one comes from destruction and not from the clock.
        PlainActivity stays = Robolectric.buildActivity(PlainActivity.class).setup().get();
        boolean[] ran = new boolean[2];
        gone.get().postDelayed(() -> ran[0] = true, 1000);
        stays.postDelayed(() -> ran[1] = true, 1000);

        gone.pause().stop().destroy();
        // Two seconds of looper time is past the 1000 ms delay of both posts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(ran[0]);
        assertTrue(ran[1]);
    }

    @Test
    public void resultGoesToTheCallbackOfItsRequest() {
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
        int[] code = {0};
        activity.startActivityForResult(new Intent("com.android.camera.action.CROP"),
                (resultCode, data) -> code[0] = resultCode);

        // Robolectric records the started intent instead of launching anything. Feeding RESULT_OK
        // back for that same intent must reach the lambda with that result code.
        ShadowActivity shadow = shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        shadow.receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, code[0]);
    }
}
