/*
 * ScrollView that reports its scroll position to a single listener. It reports on every touch
 * event and, after the finger lifts, polls every 5 ms to follow the remaining fling.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private OnScrollListener scrollListener;
	private int lastScrollY;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int scrollY = MyScrollView.this.getScrollY();
			// Polling continues while the position keeps changing. When two reads match, one last
			// report is sent with the final position and polling stops.
			if (lastScrollY != scrollY){
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (scrollListener != null){
				scrollListener.onScrolled(scrollY);
			}
		};
	};

	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			lastScrollY = getScrollY();
			scrollListener.onScrolled(lastScrollY);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP){
			// Releasing the finger starts polling, so scrolling that continues without touch is
			// still reported.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface OnScrollListener{
        public void onScrolled(int scrollY);
    }
}
