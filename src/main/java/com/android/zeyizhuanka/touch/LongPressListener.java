/*
 * Detects a long press on a view. A down starts a timer, and if the finger stays within the edge
 * slop until pressDelay passes, the press counts as long. After that, moves go to the
 * TouchCallback and the matching up is consumed; before it, moving too far, lifting or any other
 * action cancels the timer. All state is one reused LongPressTask and two points, changed only
 * from onTouch and the Handler, which posts to the Looper of the thread that built the listener.
 */
package com.android.zeyizhuanka.touch;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LongPressListener implements View.OnTouchListener {

    private static final String TAG = LongPressListener.class.getSimpleName();

    private static final long LONG_PRESS_DELAY = 500;// 延迟

    private long pressDelay;

    public interface TouchCallback {
        /**
         * @param event
         *
         * @return true 表示处理事件
         */
        boolean onTouchMove(MotionEvent event);

    }

    private TouchCallback touchCallback;

    private final float edgeSlop;

    private Handler handler = new Handler();

    private static class Point {
        public double x;

        public double y;
    }

    /**
     * run only sets triggered. scheduled stays true after the task fires until cancelLongPress
     * clears it, so one down cannot post the task twice.
     */
    private static class LongPressTask implements Runnable {

        boolean triggered = false;
        boolean scheduled = false;

        @Override
        public void run() {
            this.triggered = true;
        }
    }

    private Point downPoint = new Point();
    private Point movePoint = new Point();

    public LongPressListener(View target) {
        this(target, LONG_PRESS_DELAY);
    }

    private final LongPressTask longPressTask = new LongPressTask();

    public LongPressListener(View target, long delay) {
        target.setOnTouchListener(this);
        ViewConfiguration configuration = ViewConfiguration.get(target.getContext());
        edgeSlop = configuration.getScaledEdgeSlop();
        Log.v(TAG, "touch slop:" + edgeSlop);
        pressDelay = delay;
    }

    /**
     * 启动长按事件
     */
    private void startLongPress() {
        if (!longPressTask.scheduled) {
            longPressTask.triggered = false;
            handler.postDelayed(longPressTask, pressDelay);
            longPressTask.scheduled = true;
        }
    }

    /**
     * 取消长按事件
     */
    private void cancelLongPress() {
        if (longPressTask.scheduled) {
            handler.removeCallbacks(longPressTask);
            longPressTask.scheduled = false;
        }
        longPressTask.triggered = false;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getRawX();
                downPoint.y = ev.getRawY();
                startLongPress();
                break;
            case MotionEvent.ACTION_UP:
                // Returning true after a long press keeps the view's own touch handling from
                // seeing this up, so no click follows it.
                if (longPressTask.triggered) {
                    cancelLongPress();
                    return true;
                }
                cancelLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = ev.getRawX();
                movePoint.y = ev.getRawY();
                // 处理长按后的移动事件
                if (longPressTask.triggered) {
                    if (touchCallback != null) {
                        return touchCallback.onTouchMove(ev);
                    }
                } else {
                    // Before the trigger, drift beyond edgeSlop cancels. For example, a down at
                    // (100,100) and a move to (130,140) give a distance of 50, which cancels when
                    // edgeSlop is under 50.
                    if (distance(downPoint, movePoint) > edgeSlop) {
                        cancelLongPress();
                    }
                }
                return false;
            // Cancel and any other action, such as a second pointer going down, clear a pending or
            // triggered press.
            default:
                cancelLongPress();
                break;
        }
        return false;
    }

    /**
     * 计算两点距离
     */
    private double distance(Point p1, Point p2) {
        return Math.sqrt(Math.pow((p1.x - p2.x), 2) + Math.pow((p1.y - p2.y), 2));
    }
}
