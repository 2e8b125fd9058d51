/*
 * Row of round dots, one per page of the attached ViewPager, with the current page's dot white and
 * the rest semi-transparent white. setViewPager builds the dots from the adapter's count and
 * registers a listener. On each page selection that listener recolors the dots, and while a page
 * is dragged it passes the page's pixel offset to the PageChangeAction, if one is set.
 */
package com.android.zeyizhuanka.wedget.viewimage.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图的页码圆点：每页一个，当前页为白色；翻页时把滑动距离转告 PageChangeAction。
 */
public class PagerIndicator extends LinearLayout {
    private ViewPager viewPager;
    private PageChangeAction pageChangeAction;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeAction != null) {
                pageChangeAction.onScrollChanged(positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public PagerIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setVPPageChangeAction(PageChangeAction pageChangeAction) {
        this.pageChangeAction = pageChangeAction;
    }

    /**
     * Shows one dot per page of viewPager and follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Detaches from a previous pager so its page changes stop moving these dots.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        removeAllViews();
        // 6 dp dots with 3 dp margins on each side; at density 2 that is 12 px dots 12 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // The count is read once, so pages added later get no dot until setViewPager runs again;
        // getAdapter must not be null here.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new oval is built for every dot on each call; a position with no dot leaves every
            // dot in the unselected color.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(dot);
        }
    }

    public interface PageChangeAction {
        /** Horizontal offset in px of the page being dragged. */
        void onScrollChanged(int dx);
    }
}
