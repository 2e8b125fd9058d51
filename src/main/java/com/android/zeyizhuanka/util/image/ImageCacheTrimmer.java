package com.android.zeyizhuanka.util.image;

import android.content.Context;
import android.net.Uri;

import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco loads into a SimpleDraweeView. Network pictures are decoded at most at screen size, so
 * large pictures do not fill the memory cache.
 */
public class ImageCacheTrimmer {

    public static void display(SimpleDraweeView view, String url, Context context) {
        displayWithFade(view, url, context, true);
    }

    /**
     * fade false shows the picture at once instead of fading it in.
     */
    public static void displayWithFade(SimpleDraweeView view, String url, Context context, boolean fade) {
        // A duration of 0 ms turns the fade off.
        view.getHierarchy().setFadeDuration(fade ? 300 : 0);
        load(view, url, context, null);
    }

    public static void loadResourceImage(SimpleDraweeView view, int resId) {
        // Resource images go straight to the view, without the screen-size resize.
        view.setActualImageResource(resId);
    }

    /**
     * false, and nothing loads, when the url is blank.
     */
    public static boolean loadImageWithListener(SimpleDraweeView view, String url, Context context, BaseControllerListener listener) {
        if (StringUtils.isNullOrBlank(url)) {
            return false;
        }
        load(view, url, context, listener);
        return true;
    }

    /**
     * Both resize sides use the screen width in px, so a tall picture is limited by the width as
     * well. For example, a 4000x3000 picture on a 1080 px screen decodes far smaller.
     */
    private static void load(SimpleDraweeView view, String url, Context context, BaseControllerListener listener) {
        int size = ScreenUtils.getScreenWidth(context);
        // Uri.parse throws on null, so a null url is passed as an empty string.
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url == null ? "" : url))
                .setResizeOptions(new ResizeOptions(size, size));
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .setControllerListener(listener)
                .build());
    }
}
