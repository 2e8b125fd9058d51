/*
 * Reads screen and status bar sizes from the context's resources and sets margins on a view.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * In pixels, as the resources' display metrics report them.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimen by name in the android package; getIdentifier gives 0 when
        // it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins change; requestLayout makes the new margins
        // take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
