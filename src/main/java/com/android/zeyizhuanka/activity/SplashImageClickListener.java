/*
 * Click handler for the loaded splash image: each tap logs a click event with the banner title,
 * then opens that banner through the activity.
 */
package com.android.zeyizhuanka.activity;

import android.view.View;

class SplashImageClickListener implements View.OnClickListener {
        final SplashImageListener listener;

        SplashImageClickListener(SplashImageListener listener) {
            this.listener=listener;
        }
        @Override
        public void onClick(View v) {
            listener.activity.trackPageEvent(listener.activity, "kai_ping", "开屏_点击", "click", listener.model.getBanner_title());
            listener.activity.openBanner(listener.model);
        }
    }
