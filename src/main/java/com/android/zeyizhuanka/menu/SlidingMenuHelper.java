/*
 * Holds one lazily created helper that builds a SlidingMenu for an activity and sets up a
 * SuperSwipeRefreshLayout. The helper keeps only the menu from its latest attachMenu call.
 */
package com.android.zeyizhuanka.menu;

import android.app.Activity;
import android.view.View;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.view.SuperSwipeRefreshLayout;
import com.android.zeyizhuanka.wedget.slidingmenu.SlidingMenu;

public class SlidingMenuHelper {
    private static SlidingMenuHelper instance;

    private SlidingMenu menu;

    public static SlidingMenuHelper getInstance() {
        if (instance == null) {
            instance = new SlidingMenuHelper();
        }
        return instance;
    }

    public SlidingMenu attachMenu(Activity activity, View menuContent) {
        // Each call builds a new menu. The menu is attached to the activity before its content
        // view is set.
        menu = new SlidingMenu(activity);
        menu.setMode(0);
        menu.setTouchModeAbove(0);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(activity, 0);
        menu.setMenu(menuContent);
        return menu;
    }

    public void configureRefreshLayout(final SuperSwipeRefreshLayout mRefreshLayout) {

        mRefreshLayout.setHeaderViewBackgroundColor(0xFFFFFF);

        mRefreshLayout.setTargetScrollWithLayout(true);
    }
}
