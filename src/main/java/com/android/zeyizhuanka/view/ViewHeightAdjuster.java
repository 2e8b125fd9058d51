/*
 * Keeps the first child of the given content view as tall as the part of the window that is still
 * visible, so a soft keyboard shrinks it instead of covering it. A global layout listener on that
 * child recomputes the height after every layout pass and writes it into the child's layout
 * params.
 */
package com.android.zeyizhuanka.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏/沉浸式页面弹出软键盘时 adjustResize 不生效：让内容高度跟随可见区域，输入框不被键盘挡住。
 */
public class ViewHeightAdjuster {

    /**
     * @param content the activity's android.R.id.content; its first child is resized
     */
    public static void adjust(final View content) {
        final View child = ((ViewGroup) content).getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                child.getWindowVisibleDisplayFrame(frame);
                int[] location = new int[2];
                content.getLocationOnScreen(location);
                // Visible bottom minus the content's top on screen; e.g. a frame bottom of 1200
                // and a content top of 80 give 1120 px.
                int height = frame.bottom - location[1];
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Only a change triggers requestLayout; that layout fires this listener again, and
                // the now equal height ends the loop.
                if (height > 0 && params.height != height) {
                    params.height = height;
                    child.requestLayout();
                }
            }
        });
    }
}
