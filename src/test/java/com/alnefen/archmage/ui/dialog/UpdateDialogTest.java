/*
 * Publishes a forced update on the test server and fetches its package once, to know the expected
 * bytes. It then shows the update dialog for that URL. Pressing update must save the package as
 * update.apk in the app's external downloads folder, with the same bytes. It must also start a
 * view intent for an APK whose URI goes through the app's provider authority.
 */
package com.alnefen.archmage.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class UpdateDialogTest extends AppTestCase {

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // The server serves a published version's package under download/.
        server.publishApk("1.00.21", 21012203, "修复问题", true);
        String url = server.baseUrl() + "download/archmage-1.00.21.apk";
        byte[] apk;
        // These bytes are the reference that the downloaded copy is compared against.
        try (InputStream in = new URL(url).openStream()) {
            apk = in.readAllBytes();
        }
        Activity activity = open(Activity.class);
        BaseDialog dialog = new UpdateDialog.Builder(activity)
                .setVersionName("1.00.21")
                .setForceUpdate(true)
                .setUpdateLog("修复问题")
                .setDownloadUrl(url)
                .show();
        // A forced update offers no way out.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_update_close).getVisibility());

        dialog.findViewById(R.id.tv_update_update).performClick();
        // The download finishes asynchronously; the installer intent appearing marks its end.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.alnefen.archmage.provider", install.getData().getAuthority());
        // The file name update.apk and the downloads folder are where the dialog is expected to
        // save the package.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
