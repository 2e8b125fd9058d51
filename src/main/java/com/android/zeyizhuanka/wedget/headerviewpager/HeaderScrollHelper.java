package com.android.zeyizhuanka.wedget.headerviewpager;

import android.view.View;

/**
 * Holds only the ScrollableContainer interface and keeps no state.
 */
public class HeaderScrollHelper {

    /**
     * A page whose scrollable view decides whether a header above the pages may scroll.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
