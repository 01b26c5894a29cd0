/*
 * Drives the splash and home screens through a first launch: the consent dialog and its two links,
 * the runtime permission request, the timed hand-off to home, home's tab wiring, and the update
 * dialog fed by the server. Each test builds real activities and idles the main looper so that
 * work queued by lifecycle callbacks and clicks runs before the asserts. Started activities are
 * popped one at a time from the shadow's queue, so each test must drain intents in the same order
 * the app starts them. Dialog checks read ShadowDialog's latest dialog, so they depend on the
 * dialog of interest being the one shown last.
 */
package com.alnefen.archmage.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Start and home (S1-S3): the first-run consent, the permissions, the tabs and the update check. */
public class StartTest extends AppTestCase {

    /**
     * setup() runs create, start and resume. Idling afterwards runs anything those callbacks
     * queued, such as showing the consent dialog, before the caller inspects it.
     */
    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row report two
     * different starts.
     */
    private static String nextStarted(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the given words of the consent text. */
    private static void tapLink(TextView message, String words) {
        // Spans are looked up over the single character where the words begin, so the
        // ClickableSpan covering those words is the one that is clicked.
        int at = message.getText().toString().indexOf(words);
        ((Spanned) message.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
    }

    @Test
    public void firstStartAsksConsentAndPermissionsThenHomeOpensOnTheCriminalTabAndALaterStartAsksNoMore() {
        SplashActivity splash = startSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView message = consent.findViewById(R.id.first_tv_message);
        // A link tap starts its page without closing the dialog, so the same message view is used
        // again for the second link.
        tapLink(message, "《用户协议》");
        assertEquals(ServiceAgreementActivity.class.getName(), nextStarted(splash));
        tapLink(message, "《隐私政策》");
        assertEquals(PrivacyProtectionActivity.class.getName(), nextStarted(splash));

        // Confirming closes the dialog. Idling then runs the work the click queued, before the
        // dialog state and the permission request are checked.
        consent.findViewById(R.id.tv_ui_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(consent.isShowing());
        // the system's permission dialog: the user grants what is asked
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Robolectric also records the permission request as a started activity. Popping it here
        // leaves home as the next start.
        shadowOf(splash).getNextStartedActivity();
        assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.READ_PHONE_STATE"),
                Arrays.asList(request.requestedPermissions));
        // No real system dialog appears, so the grant is applied to the shadow application and the
        // result callback is then called by hand with every entry granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Home opens 1500 ms after the grant. At 1499 ms nothing has started yet, and one more
        // millisecond starts HomeActivity and finishes the splash.
        ShadowLooper.idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The home screen is built from the splash's own intent and must open on pager index 1,
        // with the matching navigation item selected.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(R.id.home_xlaw, ((BottomNavigationView) activity.findViewById(R.id.home_navigation)).getSelectedItemId());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.home_vp)).getCurrentItem());

        // On a second launch the earlier consent is reused: the number of shown dialogs does not
        // change, and home still follows after the same 1500 ms.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity later = startSplash();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted(later));
    }

    @Test
    public void permissionsRefusedForGoodOpenTheSettingsAndHomeOpensOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the all-files-access app op as errored makes storage access read as missing, so
        // the splash first sends the user to that permission's settings page.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // the user refuses every permission asked, the storage one on its own page, and is not asked again
        Intent storage = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, storage.getAction());
        // A cancelled result from the storage page returns control to the splash, which then
        // requests the runtime permissions.
        shadowOf(splash).receiveResult(storage, Activity.RESULT_CANCELED, null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // When every permission is denied, the test expects a toast, the app-details settings
        // page, and no home screen even after the 1500 ms delay.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        assertEquals("被永久拒绝授权，请手动授予权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Returning from settings is played through stop, restart and resume. Only then does the
        // splash start home and finish.
        controller.pause().stop().restart().start().resume();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancellingTheConsentClosesTheApp() {
        SplashActivity splash = startSplash();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.tv_ui_cancel).performClick();
        assertFalse(consent.isShowing());
        assertTrue(splash.isFinishing());
        // A null last request shows that cancelling stops the flow before any permission is asked
        // for.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void homeHasFiveTabsAndTheFloatingButtonOpensSentencing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.home_navigation);
        ViewPager pager = home.findViewById(R.id.home_vp);
        // Each tab's index in this array is its expected ViewPager position, from 0 to 4.
        int[] tabs = {R.id.home_mlaw, R.id.home_xlaw, R.id.home_speech, R.id.home_exam, R.id.home_me};
        assertEquals(tabs.length, navigation.getMenu().size());
        for (int i = tabs.length - 1; i >= 0; i--) {
            navigation.findViewById(tabs[i]).performClick();
            assertEquals(tabs[i], navigation.getSelectedItemId());
            assertEquals(i, pager.getCurrentItem());
        }
        // The floating button selects the speech tab, which is pager index 2.
        home.findViewById(R.id.home_fbut_speech).performClick();
        assertEquals(R.id.home_speech, navigation.getSelectedItemId());
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Returns null unless the latest dialog is showing and contains the update layout's button, so
     * other dialogs, or no dialog, do not count.
     */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_update_update) != null ? dialog : null;
    }

    /**
     * Each call builds a new HomeActivity, whose startup runs the version check, and then waits
     * for the update dialog to appear.
     */
    private static Dialog updateDialogOnStart() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil(() -> updateDialog() != null);
        return updateDialog();
    }

    @Test
    public void theUpdateIsOfferedForANewerVersionOnlyAndForcedWhenTheServerSaysSo() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With nothing published, the test waits one wall-clock second so the check can finish,
        // then expects no update dialog.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(updateDialog());

        server.publishApk("1.00.21", 21012203, "修复已知问题", false);
        Dialog dialog = updateDialogOnStart();
        assertEquals("1.00.21", ((TextView) dialog.findViewById(R.id.tv_update_name)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        // The dialog is dismissed so the next wait cannot match this old dialog while the new one
        // has not yet shown.
        dialog.dismiss();

        server.publishApk("1.00.22", 21012204, "重要更新", true);
        // A release published with the last flag true hides the close button, so the update cannot
        // be skipped.
        assertEquals(View.GONE, updateDialogOnStart().findViewById(R.id.tv_update_close).getVisibility());
    }
}
