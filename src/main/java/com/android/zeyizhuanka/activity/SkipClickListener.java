/*
 * Click handler for the circular skip control: a tap ends the splash through the owning listener's
 * activity.
 */
package com.android.zeyizhuanka.activity;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final SplashImageListener listener;
    SkipClickListener(SplashImageListener listener) {
        this.listener=listener;

        }

        @Override
        public void onClick(View v) {
        listener.activity.finishSplash();
        }
    }
