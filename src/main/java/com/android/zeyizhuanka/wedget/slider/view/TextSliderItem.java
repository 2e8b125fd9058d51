/*
 * Banner page made of a single center-cropped ImageView; setImage hands the url to Glide, and
 * clicks on the image go through notifyClick.
 */
package com.android.zeyizhuanka.wedget.slider.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 只有一张图片的轮播页，点击回调 SliderItemClickListener。
 */
public class TextSliderItem extends SliderItem {
    private final ImageView imageView;

    public TextSliderItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
            }
        });
    }

    @Override
    public void setImage(String url, int width, int height) {
        // override decodes at the requested px size and centerCrop fills it by cropping the
        // overflow; Glide loads asynchronously, so the image appears later.
        Glide.with(context).load(url).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public View getView() {
        return imageView;
    }
}
