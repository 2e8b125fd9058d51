/*
 * Turns a vertical pull on the wrapped child into a refresh gesture. Once the child cannot scroll
 * further up, onInterceptTouchEvent claims a downward drag past the touch slop, and onTouchEvent
 * maps the finger distance to offset, the shared pull distance. moveTo is the only place offset
 * changes: it shifts the header (and, with targetScrollWithLayout, the child) and fires the pull
 * callbacks, while onLayout rebuilds the same positions from offset after any relayout. Releasing
 * at or past headerHeight calls setRefreshing(true) and onRefresh, which holds the header open and
 * ignores touches until setRefreshing(false) moves it back to 0.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新：包住一个子控件；子控件已在顶部时下拉，露出头部，拉过头部高度后松手开始刷新并通知监听者，
 * setRefreshing(false) 结束刷新。
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * Finger travel is halved into pull distance, so a 200 px drag pulls the header 100 px.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Added first in the constructor, so it is child 0; any child added later, from XML or code,
     * is the target found by getTarget.
     */
    private final LinearLayout headerView;
    private final ProgressBar progressBar;
    private final TextView headerText;
    /**
     * 50 dp in px, e.g. 100 px at density 2; pulling to it arms the refresh, and refreshing holds
     * the header at it.
     */
    private final int headerHeight;
    private final int touchSlop;
    private OnSwipeRefreshListener listener;
    private boolean targetScrollWithLayout;
    // Reported by a child that knows its own scroll position (GetTopWebView).
    private boolean childAtTop = true;
    private boolean refreshing;
    /**
     * Last pull state reported through onSwipeStateChanged, so the callback fires only when the
     * state flips.
     */
    private boolean pullEnough;
    private boolean dragging;
    /**
     * Pull distance in px: the header's bottom edge sits at offset, so 0 hides it above the top
     * and headerHeight shows all of it.
     */
    private int offset;
    /**
     * Y where the drag began; reset when the slop is crossed, so the pull starts from 0 instead of
     * jumping by the slop.
     */
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (50 * density);
        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        int barSize = (int) (20 * density);
        headerView.addView(progressBar, new LinearLayout.LayoutParams(barSize, barSize));
        headerText = new TextView(context);
        headerText.setText("下拉刷新");
        headerText.setPadding(barSize / 2, 0, 0, 0);
        headerView.addView(headerText);
        addView(headerView);
        // The header is drawn over the target, which matters when the target does not move.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        this.listener = listener;
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerView.setBackgroundColor(color);
    }

    /**
     * true: the child moves down together with the header; false: the header slides over it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        // requestLayout makes onLayout place the target again according to the new flag.
        requestLayout();
    }

    public void setChildAtTop(boolean childAtTop) {
        this.childAtTop = childAtTop;
    }

    public boolean canChildScrollUp() {
        View target = getTarget();
        // The child counts as scrolled down if it reports so itself or the target view can still
        // scroll up.
        return !childAtTop || (target != null && target.canScrollVertically(-1));
    }

    public void setRefreshing(boolean refreshing) {
        // A repeated call with the same state returns early, so the listener hears each change
        // once.
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        // refreshing is already set here, so moveTo leaves the pull text and onSwipeStateChanged
        // alone on the way to headerHeight; the text is set two lines below instead.
        moveTo(refreshing ? headerHeight : 0);
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        headerText.setText(refreshing ? "正在刷新..." : "下拉刷新");
        if (listener != null) {
            listener.onRefreshStateChanged(refreshing);
        }
    }

    /**
     * First child other than the header, or null when only the header is present.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != headerView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(int newOffset) {
        // offsetTopAndBottom moves by a delta, so dy is the change from the previous offset; e.g.
        // going from 40 to 100 moves the views down 60 px.
        int dy = newOffset - offset;
        offset = newOffset;
        headerView.offsetTopAndBottom(dy);
        View target = getTarget();
        if (targetScrollWithLayout && target != null) {
            target.offsetTopAndBottom(dy);
        }
        invalidate();
        boolean enough = offset >= headerHeight;
        // Skipped while refreshing; after a pulled refresh ends, setRefreshing(false) moving back
        // to 0 flips pullEnough to false and reports that.
        if (!refreshing && enough != pullEnough) {
            pullEnough = enough;
            headerText.setText(enough ? "松开刷新" : "下拉刷新");
            if (listener != null) {
                listener.onSwipeStateChanged(enough);
            }
        }
        if (listener != null) {
            listener.onPullDistance(offset);
        }
    }

    /**
     * Maps drawing step i to child i + 1 and the last step to child 0; with two children the
     * target draws first and the header second.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The header is child 0; draw it last.
        return i == childCount - 1 ? 0 : i + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the mode, so the layout fills what the parent offers; the
        // target gets exactly that size and the header the full width by headerHeight.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        // With offset 0 the header spans -headerHeight to 0, out of sight above the top.
        headerView.layout(0, offset - headerHeight, width, offset);
        View target = getTarget();
        if (target != null) {
            // The target starts at offset only when it moves with the header; otherwise it stays
            // at 0 and the header is drawn over it.
            int top = targetScrollWithLayout ? offset : 0;
            target.layout(0, top, width, top + getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drag can start while refreshing or while the child can still scroll up, so ordinary
        // scrolling reaches the child.
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than touchSlop starts a drag; upward moves never
                // do.
                if (!dragging && ev.getY() - downY > touchSlop) {
                    downY = ev.getY();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, and the following events go
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child took the down event and the child is at its
                // top.
                return !canChildScrollUp();
            case MotionEvent.ACTION_MOVE:
                // Negative travel clamps to 0, so dragging above the start point keeps the header
                // hidden.
                moveTo((int) Math.max(0, (ev.getY() - downY) * DRAG_RATE));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // With headerHeight 100 px, a 210 px drag gives offset 105 and starts the refresh,
                // while 190 px gives 95 and the header springs back.
                if (offset >= headerHeight) {
                    setRefreshing(true);
                    if (listener != null) {
                        // onRefresh comes only from a release here; setRefreshing(true) called
                        // from code reports only onRefreshStateChanged.
                        listener.onRefresh();
                    }
                } else {
                    moveTo(0);
                }
                return true;
        }
        return false;
    }

    /**
     * Callbacks for the pull and refresh cycle; only onRefresh has to be implemented.
     */
    public interface OnSwipeRefreshListener {
        void onRefresh();

        /** The header's current pull distance in px; 0 once it is back. */
        default void onPullDistance(int distance) {
        }

        /** true once the pull passes the header height (releasing then refreshes), false when it goes back. */
        default void onSwipeStateChanged(boolean enable) {
        }

        default void onRefreshStateChanged(boolean isRefreshing) {
        }
    }
}
