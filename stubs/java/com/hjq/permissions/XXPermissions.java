// Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: written from the app's callers.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks and requests Android permissions for an activity. MANAGE_EXTERNAL_STORAGE is asked for on
 * its settings page from Android 11 on, and stands for the read and write storage permissions below.
 */
public final class XXPermissions {

    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private static boolean sDebugMode;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    /**
     * Opens the app's page in the system settings, where the user grants permissions by hand.
     */
    public static void startPermissionActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    public void request(OnPermission callback) {
        if (mPermissions.isEmpty()) {
            if (sDebugMode) {
                throw new IllegalArgumentException("no permission to request");
            }
            return;
        }
        for (String permission : mPermissions) {
            if (!isGranted(mActivity, permission)) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.mPermissions = new ArrayList<>(mPermissions);
                fragment.mCallback = callback;
                ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                        .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
                return;
            }
        }
        callback.hasPermission(new ArrayList<>(mPermissions), true);
    }

    /**
     * Only MANAGE_EXTERNAL_STORAGE, and only from Android 11 on, counts as special in this stub.
     * Any other permission, such as SYSTEM_ALERT_WINDOW, goes through the runtime request here,
     * where XXPermissions would open that permission's settings page.
     */
    private static boolean isSpecial(String permission) {
        return MANAGE_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    static boolean isGranted(Context context, String permission) {
        if (isSpecial(permission)) {
            // The check Environment.isExternalStorageManager() makes, without its look-up of the
            // storage volume
            int mode = context.getSystemService(AppOpsManager.class).unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, context.getApplicationInfo().uid, context.getPackageName());
            return mode == AppOpsManager.MODE_DEFAULT
                    ? ContextCompat.checkSelfPermission(context, MANAGE_STORAGE) == PackageManager.PERMISSION_GRANTED
                    : mode == AppOpsManager.MODE_ALLOWED;
        }
        if (MANAGE_STORAGE.equals(permission)) {
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Headless fragment that asks for the special permission on its settings page first, then for
     * the runtime ones, and reports the outcome.
     */
    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 1024;

        List<String> mPermissions;
        OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // Recreated by the system without its request: nothing to report to.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            if (mPermissions.contains(MANAGE_STORAGE) && isSpecial(MANAGE_STORAGE) && !isGranted(requireContext(), MANAGE_STORAGE)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName())), REQUEST_CODE);
            } else {
                requestRuntimePermissions();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE && mCallback != null) {
                requestRuntimePermissions();
            }
        }

        private void requestRuntimePermissions() {
            List<String> ask = new ArrayList<>();
            for (String permission : mPermissions) {
                if (isSpecial(permission) || isGranted(requireContext(), permission)) {
                    continue;
                }
                if (MANAGE_STORAGE.equals(permission)) {
                    Collections.addAll(ask, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    ask.add(permission);
                }
            }
            if (ask.isEmpty()) {
                report();
            } else {
                requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE && mCallback != null) {
                report();
            }
        }

        private void report() {
            OnPermission callback = mCallback;
            mCallback = null;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : mPermissions) {
                if (isGranted(requireContext(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    String asked = MANAGE_STORAGE.equals(permission) ? Manifest.permission.WRITE_EXTERNAL_STORAGE : permission;
                    never |= !isSpecial(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), asked);
                }
            }
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
                return;
            }
            callback.noPermission(denied, never);
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, false);
            }
        }
    }
}
