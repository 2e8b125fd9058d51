/*
 * Holds a menu frame and the activity's content in one FrameLayout and lets the user drag the
 * content sideways to uncover the menu beneath it. attachToActivity moves the content in and has
 * to run before any drag, since the drag callbacks work on that view. ViewDragHelper clamps the
 * content between closed (left 0) and open (plus or minus menuWidth); onViewPositionChanged stores
 * the position in contentLeft and fades the menu, and onLayout reapplies contentLeft after each
 * relayout. On release the content settles open or closed, with computeScroll driving the
 * animation frame by frame.
 */
package com.android.zeyizhuanka.wedget.slidingmenu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑菜单：菜单在页面内容下面，把内容拖向一侧即露出菜单。
 */
public class SlidingMenu extends FrameLayout {
    /**
     * Added in the constructor, so it is child 0 and drawn under the content that is added later.
     */
    private final FrameLayout menuFrame;
    private final ViewDragHelper dragHelper;
    private View content;
    // 0: menu on the left, 1: on the right
    private int mode;
    // 0: the closed menu opens only by dragging from the screen edge, 1: from anywhere
    private int touchModeAbove;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private int behindOffset;
    private float fadeDegree;
    /**
     * Current left of the content: 0 when closed, menuWidth when open on the left, -menuWidth when
     * open on the right.
     */
    private int contentLeft;

    public SlidingMenu(Activity activity) {
        super(activity);
        menuFrame = new FrameLayout(activity);
        addView(menuFrame);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // With touchModeAbove 0, a closed menu opens only through an edge drag, which
                // captures the content in onEdgeDragStarted; an open menu can be dragged from
                // anywhere.
                return child == content && (touchModeAbove == 1 || contentLeft != 0);
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                dragHelper.captureChildView(content, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                // A non-zero range lets the helper start horizontal drags on the content.
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // E.g. a width of 1080 and a behindOffset of 200 give menuWidth 880, so mode 0
                // keeps left in 0..880 and mode 1 in -880..0.
                return mode == 0 ? Math.max(0, Math.min(left, menuWidth()))
                        : Math.max(-menuWidth(), Math.min(left, 0));
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                contentLeft = left;
                // Alpha rises from 1 - fadeDegree when closed to 1 when fully open; with
                // fadeDegree 0.4 and left at 440 of 880 it is 1 - 0.4 × 0.5 = 0.8.
                menuFrame.setAlpha(1 - fadeDegree * (1 - Math.abs(left) / (float) menuWidth()));
                invalidate();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                // Velocity is ignored: past half of menuWidth the content settles open on its
                // mode's side, otherwise closed; with menuWidth 880, 441 opens and 440 closes.
                boolean open = Math.abs(contentLeft) > menuWidth() / 2;
                // settleCapturedViewAt only starts the animation; computeScroll advances it.
                dragHelper.settleCapturedViewAt(open ? (mode == 0 ? menuWidth() : -menuWidth()) : 0, 0);
                invalidate();
            }
        });
        // The left edge matches the default mode 0; setMode switches it.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setMode(int mode) {
        this.mode = mode;
        dragHelper.setEdgeTrackingEnabled(mode == 0 ? ViewDragHelper.EDGE_LEFT : ViewDragHelper.EDGE_RIGHT);
        // requestLayout moves the menu frame to the side the new mode uses.
        requestLayout();
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
    }

    /**
     * How much of the content stays in sight while the menu is open.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * 0..1: how dark the closed part of the menu is while it opens.
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Puts this menu around the activity: slideStyle 0 takes the whole window (with its title
     * bar), 1 only the content view.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Style 0 moves the decor view's first child, the whole window content with its title bar;
        // style 1 moves only the content view's first child.
        ViewGroup parent = slideStyle == 0 ? decor : (ViewGroup) activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        parent.removeView(content);
        if (slideStyle == 0) {
            // The window background is behind the menu now, so the content needs its own.
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            // getResourceId yields 0 when the attribute is not a resource, and
            // setBackgroundResource(0) then leaves the content without a background.
            content.setBackgroundResource(a.getResourceId(0, 0));
            // A TypedArray has to be recycled after use.
            a.recycle();
        }
        // The content is added after the menu frame, so it draws on top and covers the menu until
        // it is dragged aside.
        addView(content);
        parent.addView(this);
    }

    public void setMenu(View menu) {
        // Replaces any previous menu.
        menuFrame.removeAllViews();
        menuFrame.addView(menu);
    }

    private int menuWidth() {
        // Distance the content travels to open; behindOffset px of the content stay in view.
        return getWidth() - behindOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu frame is narrower than this view by behindOffset, the strip still covered by
        // the open content.
        menuFrame.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - behindOffset, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout puts the content back at left 0, so offsetLeftAndRight reapplies
        // contentLeft and an open menu stays open across relayouts.
        super.onLayout(changed, left, top, right, bottom);
        // Mode 1 places the menu against the right edge, starting at behindOffset.
        int menuLeft = mode == 0 ? 0 : behindOffset;
        menuFrame.layout(menuLeft, 0, menuLeft + menuFrame.getMeasuredWidth(), menuFrame.getMeasuredHeight());
        if (content != null) {
            content.offsetLeftAndRight(contentLeft);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (content != null && shadowDrawable != null) {
            // The shadow lies just outside the content's leading edge: to its left in mode 0, to
            // its right in mode 1.
            int edge = mode == 0 ? content.getLeft() - shadowWidth : content.getRight();
            shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so the rest of the gesture keeps coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames until the settle animation ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
