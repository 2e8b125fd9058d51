/*
 * Image-load callback for the splash banner, tying one BannerModel and its drawee view to the
 * WelcomeActivity that started the load. A failed load ends the splash at once. A finished load
 * marks the image as shown, which keeps the activity's three-second timeout from ending the
 * splash, logs a view event, reveals the circular skip control, starts the countdown and makes the
 * image clickable. The skip and image click handlers reach back into this object for the activity
 * and the banner.
 */
package com.android.zeyizhuanka.activity;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.view.CircleProgressView;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

class SplashImageListener extends BaseControllerListener {
    final WelcomeActivity activity;
    final BannerModel model;
    final SimpleDraweeView view;
    SplashImageListener(WelcomeActivity activity,BannerModel bannerModel, SimpleDraweeView imageView) {
        this.activity=activity;
        this.model=bannerModel;
        this.view=imageView;
    }

    @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            activity.finishSplash();
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            activity.imageShown = true;// 开屏页展示成功
            activity.trackPageEvent(activity, "kai_ping", "开屏_查看", "read", this.model.getBanner_title());
            activity.progressView = (CircleProgressView) activity.findViewById(R.id.cpv_skip);
            activity.progressView.setVisibility(View.VISIBLE);
            activity.progressView.setOnClickListener(new SkipClickListener(this));

            // The countdown reads the first banner of the activity's list, the same one
            // showSplashImage passed in as model.
            activity.startCountdown(activity.bannerList.get(0));
            this.view.setOnClickListener(new SplashImageClickListener(this));
        }
    }
