/*
 * WebView that tells its SuperSwipeRefreshLayout whether the content is scrolled to the very top,
 * once when linked and again after every scroll, so pull-to-refresh can start only there.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView 滚动时告诉所在的下拉刷新控件自己是否在顶部：只有在顶部时才能下拉刷新。
 */
public class GetTopWebView extends WebView {
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    public GetTopWebView(Context context) {
        super(context);
    }

    public GetTopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeRefreshLayout(SuperSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Sets the state at once, since no scroll event may come before the first pull.
        swipeRefreshLayout.setChildAtTop(getScrollY() == 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setChildAtTop(t == 0);
        }
    }
}
