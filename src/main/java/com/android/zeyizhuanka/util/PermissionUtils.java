/*
 * Checks at runtime whether the app holds given permissions, with a ready list for location and a
 * shortcut for external storage writing.
 */
package com.android.zeyizhuanka.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtils {

    /**
     * Passed to checkPermission, this list is true only when both fine and coarse location are
     * granted.
     */
    public static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * True when every permission is granted.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission not granted.
                return false;
            }
        }
        // An empty array also gives true.
        return true;
    }

    public static boolean hasStoragePermission(Context context) {
        return checkPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
