// Stand-in for GDT ads' SplashAD (com.qq.e.ads.splash): the GDT SDK is not served (see README).
// fetchAndShowIn fills the container with a plain box with the word AD, then reports loaded,
// present and exposure, ticks once a second for five seconds and reports dismissed. As with the
// real SDK, a tap on the skip view ends the ad at once (dismissed).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;
    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * appId, posId and fetchDelay are ignored: the box shows at once, where GDT waits up to
     * fetchDelay for an ad before reporting no ad.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView ad = new TextView(activity);
                ad.setText("AD");
                ad.setTextColor(Color.WHITE);
                ad.setTextSize(40);
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(0xFF3A7BD5);
                container.removeAllViews();
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
                listener.onADPresent();
                listener.onADExposure();
                for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
                    final long millisUntilFinished = left;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onADTick(millisUntilFinished);
                        }
                    }, SHOW_MILLIS - left);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, SHOW_MILLIS);
                skipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacksAndMessages(null);
                        listener.onADDismissed();
                    }
                });
            }
        });
    }
}
