/*
 * Turns a ListView into a picker wheel with a middle slot one row tall. onSizeChanged reads the
 * row height from the adapter's first row and pads top and bottom so that any row, the first and
 * last included, can sit in the slot, whose top is the top padding. When scrolling stops, the row
 * nearest the slot is smoothly scrolled into it; that scroll ends in another idle state, which
 * records the row as selected and calls OnEndFlingListener. While scrolling, a click sound plays
 * each time a different row becomes nearest the slot.
 */
package com.android.zeyizhuanka.wedget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 竖向滚动的选择列表：停下时把离中间最近的一行对齐到中间并选中，然后回调 OnEndFlingListener；
 * 滚过每一行时（开启音效时）播放点击音。行高取 adapter 行视图的 LayoutParams 高度。
 */
public class TosGallery extends ListView {
    /**
     * Row height in px, taken from the first row's layout params; it needs to be a fixed height,
     * since it sets the padding.
     */
    protected int itemHeight;
    private OnEndFlingListener onEndFlingListener;
    /**
     * Position reported by getSelectedItemPosition: the last row snapped into the slot, or the one
     * passed to setSelection.
     */
    private int selectedPosition;
    /**
     * Row nearest the slot during scrolling, kept so the click plays once per row.
     */
    private int centerPosition;

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
                    return;
                }
                View row = centerRow();
                // E.g. a top padding of 200 and a row top of 230 give 30, which scrolls the list
                // content up by 30 px in 200 ms.
                int offset = row.getTop() - getPaddingTop();
                if (offset != 0) {
                    smoothScrollBy(offset, 200);
                    // Returns without selecting; the smooth scroll ends in a new idle state, where
                    // the offset is 0.
                    return;
                }
                selectedPosition = getPositionForView(row);
                if (onEndFlingListener != null) {
                    onEndFlingListener.onEndFling(TosGallery.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (getChildCount() == 0) {
                    return;
                }
                int position = getPositionForView(centerRow());
                if (position != centerPosition) {
                    centerPosition = position;
                    // playSoundEffect makes a sound only when the view's sound effects are
                    // enabled.
                    playSoundEffect(SoundEffectConstants.CLICK);
                }
            }
        });
    }

    public void setOnEndFlingListener(OnEndFlingListener onEndFlingListener) {
        this.onEndFlingListener = onEndFlingListener;
    }

    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        // centerPosition is set too, so the jump plays no click.
        centerPosition = position;
        super.setSelection(position);
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * The row whose top is nearest to the middle slot (which starts at the top padding).
     */
    private View centerRow() {
        View nearest = getChildAt(0);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Comparing tops works because every row is itemHeight tall; on a tie the earlier row
            // wins.
            if (Math.abs(child.getTop() - getPaddingTop()) < Math.abs(nearest.getTop() - getPaddingTop())) {
                nearest = child;
            }
        }
        return nearest;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Padding lets the first and last rows reach the middle slot.
        itemHeight = adapter.getView(0, null, this).getLayoutParams().height;
        // E.g. h 500 and itemHeight 100 give 200 px above and 200 below; an odd leftover pixel
        // goes to the bottom.
        int top = (h - itemHeight) / 2;
        setPadding(getPaddingLeft(), top, getPaddingRight(), h - top - itemHeight);
        // Measured again at once: the layout that follows must use the new padding.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // y 0 puts the selected row at the top padding, which is the middle slot.
        setSelectionFromTop(selectedPosition, 0);
    }

    public interface OnEndFlingListener {
        void onEndFling(TosGallery gallery);
    }

    /**
     * Row params; onSizeChanged reads their height as itemHeight.
     */
    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
