/*
 * Base for one banner page: a subclass supplies the view and the image loading, while this class
 * keeps the context, a Bundle of per-page data and the click listener.
 */
package com.android.zeyizhuanka.wedget.slider.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 轮播图的一页：页面视图、点击回调，以及随页携带的数据（getBundle）。
 */
public abstract class SliderItem {
    protected final Context context;
    /**
     * Created once per item and returned as is by getBundle, so callers write into it directly.
     */
    private final Bundle bundle = new Bundle();
    private SliderItemClickListener onSliderClickListener;

    protected SliderItem(Context context) {
        this.context = context;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setOnSliderClickListener(SliderItemClickListener onSliderClickListener) {
        this.onSliderClickListener = onSliderClickListener;
    }

    /**
     * Subclasses call this from their view's click; it passes the item itself, so the listener can
     * read its bundle. Without a listener the click is dropped.
     */
    protected void notifyClick() {
        if (onSliderClickListener != null) {
            onSliderClickListener.onBannerItemSelected(this);
        }
    }

    /**
     * Loads the picture at url, sized width x height px.
     */
    public abstract void setImage(String url, int width, int height);

    public abstract View getView();

    public interface SliderItemClickListener {
        void onBannerItemSelected(SliderItem slider);
    }
}
