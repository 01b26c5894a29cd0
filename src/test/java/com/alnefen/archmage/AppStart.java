package com.alnefen.archmage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.SplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start (see README), not a test: the replacement server on 127.0.0.1, MyApp, the splash screen, the consent
 * dialog with its two linked pages, the consent given, the permissions granted, then Home and its five tabs. Each
 * screen's texts are printed and its picture saved to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart extends AppTestCase {

    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        System.out.println("replacement server at " + System.getProperty("archmage.host"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        settle(300);
        Dialog consent = ShadowDialog.getLatestDialog();
        show("1-splash-consent", splash, consent);
        // the two links of the consent text: the service agreement and the privacy policy, then back
        TextView message = consent.findViewById(R.id.first_tv_message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            ActivityController<?> page = Robolectric.buildActivity(
                    Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class)).setup();
            settle(1000);
            show((i + 2) + "-" + page.get().getClass().getSimpleName(), page.get(), null);
            page.pause().stop().destroy();
        }
        consent.findViewById(R.id.tv_ui_confirm).performClick();
        settle(100);
        // the system's permission dialog: the user grants all that is asked
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity();
        System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        show("4-splash", splash, null);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        BottomNavigationView navigation = home.findViewById(R.id.home_navigation);
        settle(1500);
        // the window gains focus once it is laid out, as on a device
        controller.windowFocusChanged(true);
        settle(100);
        show("5-home-" + navigation.getMenu().getItem(1).getTitle(), home, null);
        int screen = 6;
        for (int i : new int[]{0, 2, 3, 4}) {
            MenuItem item = navigation.getMenu().getItem(i);
            navigation.setSelectedItemId(item.getItemId());
            settle(1500);
            show(screen++ + "-home-" + item.getTitle(), home, null);
        }
    }

    /** Lets replies and delayed work reach the screen for about the given time. */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Prints the texts on screen and saves the screen, with a dialog over it, as target/screens/name.png. */
    private static void show(String name, Activity activity, Dialog dialog) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // a page the pager scrolls to settles as it is drawn: the second drawing and the texts show it in place
        decor.draw(canvas);
        decor.draw(canvas);
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            collectTexts(window, texts);
            canvas.drawColor(Color.argb(0x99, 0, 0, 0));
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")\n   " + String.join(" | ", texts));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            // Robolectric's WebView draws no page: its HTML is printed
            texts.add(Jsoup.parse(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data).text());
        } else if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
