/*
 * Fades a newly shown page from fully transparent to opaque over 500 ms with the view's property
 * animator.
 */
package com.android.zeyizhuanka.wedget.viewimage.Animations;

import android.view.View;

/**
 * 轮播图换页时新页面淡入。
 */
public class PageAnimation {
    private static final long DURATION = 500;

    public void onPageShown(View page) {
        page.setAlpha(0f);
        page.animate().alpha(1f).setDuration(DURATION).start();
    }
}
