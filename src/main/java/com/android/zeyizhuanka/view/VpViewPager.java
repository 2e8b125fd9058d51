/*
 * ViewPager with no added behavior; its two constructors only pass through, for use from code or
 * XML.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 天气页的城市 ViewPager。
 */
public class VpViewPager extends ViewPager {

    public VpViewPager(Context context) {
        super(context);
    }

    public VpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
