/*
 * Switches the status bar icons through WindowCompat's insets controller, using the window taken
 * at construction.
 */
package com.android.zeyizhuanka.download;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * 状态栏图标颜色：浅色状态栏上用深色图标
 */
public class StatusBarTinter {
    private final Window window;

    public StatusBarTinter(Activity activity) {
        this.window = activity.getWindow();
    }

    public void apply(boolean lightStatusBar, Activity activity) {
        // true requests dark icons for a light status bar background; false requests light icons.
        WindowCompat.getInsetsController(window, activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(lightStatusBar);
    }
}
