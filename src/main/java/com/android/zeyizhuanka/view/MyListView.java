/*
 * ListView that shows all of its rows instead of scrolling. It measures with an AT_MOST height at
 * the largest size a MeasureSpec can hold.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 不允许滚动的listview
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST));
	}
}
