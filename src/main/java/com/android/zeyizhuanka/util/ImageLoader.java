/*
 * Builds Glide request options and loads image URLs into ImageViews. Every load method uses the
 * non-circular default options when options is null, then adds any crop on top. loadImage goes
 * through loadWithListener with no listener.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.widget.ImageView;

import com.android.zeyizhuanka.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads into an ImageView. A null options means the default placeholder options.
 */
public class ImageLoader {

    /**
     * Default placeholder and error picture; circle crops to a circle.
     */
    public static RequestOptions createOptions(boolean circle) {
        // Width and height of -1 leave the size unset, and the same drawable serves as both
        // placeholder and error picture.
        return createOptions(-1, -1, R.drawable.small_loadpic_empty_listpage, R.drawable.small_loadpic_empty_listpage, circle);
    }

    /**
     * -1 leaves a value unset: width/height (both needed to resize), placeholder, error picture.
     */
    public static RequestOptions createOptions(int width, int height, int placeholder, int error, boolean circle) {
        RequestOptions options = new RequestOptions();
        // A zero or negative side skips the resize, so (300, -1) loads at natural size.
        if (width > 0 && height > 0) {
            // Each call's returned options are kept, so the settings build up on one object.
            options = options.override(width, height);
        }
        if (placeholder != -1) {
            options = options.placeholder(placeholder);
        }
        if (error != -1) {
            options = options.error(error);
        }
        if (circle) {
            options = options.circleCrop();
        }
        return options;
    }

    public static void loadWithListener(Context context, String url, ImageView view, RequestListener listener, RequestOptions options) {
        Glide.with(context).load(url).apply(options == null ? createOptions(false) : options).listener(listener).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view, RequestOptions options) {
        loadWithListener(context, url, view, null, options);
    }

    public static void loadCenterCrop(Context context, String url, ImageView view, RequestOptions options) {
        Glide.with(context).load(url).apply(options == null ? createOptions(false) : options).centerCrop().into(view);
    }

    public static void loadFitCenter(Context context, String url, ImageView view, RequestOptions options) {
        Glide.with(context).load(url).apply(options == null ? createOptions(false) : options).fitCenter().into(view);
    }
}
