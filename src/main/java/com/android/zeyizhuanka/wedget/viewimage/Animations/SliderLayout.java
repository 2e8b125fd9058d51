/*
 * Shows SliderItem pages in a ViewPager it creates, turns the pages automatically and pauses that
 * on touch. The sliders list backs the adapter, which hands each item's own view to the pager; a
 * PagerIndicator and a PageAnimation can be attached to follow page changes. Auto cycling is a
 * Runnable that reposts itself on a main-thread Handler, and the cycling flag tells
 * dispatchTouchEvent whether to pause and resume it.
 */
package com.android.zeyizhuanka.wedget.viewimage.Animations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.zeyizhuanka.wedget.slider.view.SliderItem;
import com.android.zeyizhuanka.wedget.viewimage.Indicators.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 显示 SliderItem，可自动轮播，配合 PagerIndicator 显示页码。
 */
public class SliderLayout extends RelativeLayout {

    /** Page transition styles; Default is the plain ViewPager slide. */
    public enum Transformer {
        Default
    }

    private final ViewPager viewPager;
    private final List<SliderItem> sliders = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerIndicator pagerIndicator;
    private PageAnimation pageAnimation;
    private long cycleDuration;
    private boolean autoRecover;
    private boolean cycling;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each item has one view, returned as is; destroyItem removes that same view.
            View view = sliders.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so added or
            // cleared sliders show at once.
            return POSITION_NONE;
        }
    };

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 1) {
                // Wraps to the first page after the last: with 3 pages, page 2 becomes (2 + 1) % 3
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts even with one page or none, so cycling continues once sliders are added.
            handler.postDelayed(this, cycleDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pageAnimation != null) {
                    // The view of the newly selected item fades in.
                    pageAnimation.onPageShown(sliders.get(position).getView());
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addSlider(SliderItem slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
    }

    public void setPresetTransformer(Transformer transformer) {
        // Default: no page transformer, pages slide as in a plain ViewPager.
        viewPager.setPageTransformer(false, null);
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        pagerIndicator = indicator;
        // The indicator builds its dots from the page count at this moment, so sliders need to be
        // added before this call.
        indicator.setViewPager(viewPager);
    }

    public PagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }

    public void setCustomAnimation(PageAnimation animation) {
        pageAnimation = animation;
    }

    /**
     * Turns to the next page every duration ms, the first time after delay ms. A touch pauses
     * the cycle; with autoRecover it goes on once the finger is lifted, otherwise it stops.
     */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        this.cycleDuration = duration;
        this.autoRecover = autoRecover;
        // Removing first keeps a second start from running two loops at once.
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, delay);
        cycling = true;
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycleTask);
        cycling = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (cycling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger down cancels the pending turn.
                handler.removeCallbacks(cycleTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (autoRecover) {
                    // The first turn after release waits a full duration.
                    handler.postDelayed(cycleTask, cycleDuration);
                } else {
                    // The task was removed on the down event, so the cycle stays stopped until
                    // startAutoCycle runs again.
                    cycling = false;
                }
            }
        }
        // The event still reaches the pager, so swiping works whether or not cycling is on.
        return super.dispatchTouchEvent(ev);
    }
}
