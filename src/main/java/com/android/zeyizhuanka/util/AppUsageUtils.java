package com.android.zeyizhuanka.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.zeyizhuanka.bean.ConstData;

import java.util.HashMap;
import java.util.UUID;

/**
 * Device and installed-app queries.
 */
public class AppUsageUtils {

    /**
     * Usage stats and the translucent status bar the screens lay out under both start at
     * Android 5.0.
     */
    public static boolean isUsageStatsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Keeps an anonymous advertising id for this install under "device_oaid"; no vendor id
     * service is bundled, so a random one is made once.
     */
    public static void fetchOaid(Context context) {
        // A new id is made only while the setting is missing or blank, so the id stays the same
        // across calls until the setting is wiped.
        if (StringUtils.isNullOrBlank(SharedPrefs.getString(context, ConstData.DEVICE_OAID, ""))) {
            SharedPrefs.putString(context, ConstData.DEVICE_OAID, UUID.randomUUID().toString());
        }
    }

    /**
     * Starts the app, at className when given, else at its launcher screen; false when it is not
     * installed.
     */
    public static boolean openApp(Context context, String packageName, String className) {
        Intent intent;
        if (StringUtils.isNullOrBlank(className)) {
            // null when the package is not installed or has no launcher screen.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        } else {
            // The class is not checked here. A missing package or class shows up only as
            // startActivity failing, giving false.
            intent = new Intent().setClassName(packageName, className);
        }
        // Needed because context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package exists is asked.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Package name to label of every installed app.
     */
    public static HashMap<String, Object> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        HashMap<String, Object> apps = new HashMap<String, Object>();
        // The list holds only packages the system lets this app see.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Package names are unique, so no entry overwrites another.
            apps.put(info.packageName, String.valueOf(pm.getApplicationLabel(info)));
        }
        return apps;
    }
}
