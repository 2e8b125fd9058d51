/*
 * Grid dividers for a RecyclerView with a GridLayoutManager. getItemOffsets reserves room to the
 * right of and below each cell, and onDraw paints divider into that room, skipping the last column
 * and the last row. Both decide by adapter position alone, treating each item as one span.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格分割线：每格右侧（最后一列除外）和下方（最后一行除外）画出 divider，
 * 线宽取 divider 的固有宽高。
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;

    public GridDividerDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    private static int spanCount(RecyclerView parent) {
        // Casts without checking, so the decoration needs a RecyclerView whose layout manager is a
        // GridLayoutManager.
        return ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    }

    private static boolean isLastColumn(int position, int spanCount) {
        // With 3 columns, positions 2, 5 and 8 end a row.
        return position % spanCount == spanCount - 1;
    }

    private static boolean isLastRow(int position, int spanCount, int count) {
        // The row index is position / spanCount. With 7 items in 3 columns, position 6 alone is
        // the last row, so 3, 4 and 5 still get a bottom divider.
        return position / spanCount == (count - 1) / spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        // The right offset is the divider's intrinsic width and the bottom offset its intrinsic
        // height.
        outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : divider.getIntrinsicWidth(),
                isLastRow(position, spanCount, state.getItemCount()) ? 0 : divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isLastColumn(position, spanCount)) {
                divider.setBounds(child.getRight(), child.getTop(),
                        child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
                divider.draw(c);
            }
            if (!isLastRow(position, spanCount, state.getItemCount())) {
                // The horizontal line runs past the cell's right edge by the divider width,
                // filling the corner where it meets the vertical one.
                divider.setBounds(child.getLeft(), child.getBottom(),
                        child.getRight() + divider.getIntrinsicWidth(), child.getBottom() + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }
}
