/*
 * Wraps the runtime-permission calls: a version test, a grant check and a request for a single
 * permission.
 */
package ru.galbenex.adg.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: asked for explicitly from Android 6 on.
 */
public class PermissionsHelper {
    public static boolean areExplicitPermissionsRequired() {
        // M is API level 23.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        // The context must be an Activity, or the cast throws; the answer comes back through that
        // activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }
}
