/*
 * Lets any subclass be closed by dragging from the left edge. After creation the window content is
 * moved into a FrameLayout driven by ViewDragHelper. The helper captures only on edge drags, keeps
 * the content between 0 and the full width, and on release settles it back or off screen. When
 * settling ends off screen the activity finishes with no transition. setSwipeBackEnable turns all
 * touch handling off.
 */
package com.android.zeyizhuanka.activity.swipeback;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.android.zeyizhuanka.activity.BaseActivity;

/**
 * 从屏幕左边缘向右滑动关闭页面。
 */
public class SwipeBackActivity extends BaseActivity {
    private boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Done in onPostCreate, after the subclass's setContentView in onCreate has filled the
        // decor view.
        super.onPostCreate(savedInstanceState);
        // The window's content moves into a layout that can drag it to the right.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(this);
        layout.addView(content);
        decor.addView(layout);
    }

    private class SwipeBackLayout extends FrameLayout {
        private final ViewDragHelper dragHelper;

        SwipeBackLayout(Context context) {
            super(context);
            dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View child, int pointerId) {
                    // false stops touches inside the content from starting a drag; only
                    // onEdgeDragStarted captures, so only a drag from the left edge moves the
                    // page.
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    dragHelper.captureChildView(getChildAt(0), pointerId);
                }

                @Override
                public int getViewHorizontalDragRange(@NonNull View child) {
                    // A nonzero range lets the helper treat horizontal movement as a drag of the
                    // content.
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                    // Keeps the page from moving left of its place or past the right edge: with
                    // width 1080, left -20 becomes 0 and left 1200 becomes 1080.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                    // A fling to the right or a drag past a third of the width closes the page.
                    boolean close = xvel > 0 || child.getLeft() > getWidth() / 3;
                    // With width 1080 and no rightward velocity, a release at left 400 passes 360
                    // and slides off; one at 300 springs back to 0. Any rightward velocity closes.
                    dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    // Starts the computeScroll loop that animates the settle.
                    invalidate();
                }
            });
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // While disabled, the layout neither intercepts nor handles touches, so they reach the
            // content as normal.
            return swipeBackEnable && dragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!swipeBackEnable) {
                return false;
            }
            dragHelper.processTouchEvent(event);
            // Returning true keeps the rest of the gesture coming to this layout.
            return true;
        }

        @Override
        public void computeScroll() {
            // Each call moves the content one step; while the settle is still running, the next
            // frame is requested.
            if (dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            } else if (getWidth() > 0 && getChildAt(0).getLeft() >= getWidth() && !isFinishing()) {
                finish();
                // No exit animation, since the page has already slid off screen.
                overridePendingTransition(0, 0);
            }
        }
    }
}
