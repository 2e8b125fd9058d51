package com.android.zeyizhuanka.scan.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen when it has been idle for five minutes, so the camera does not run on.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    /**
     * The main looper, so finish() runs on the UI thread whichever thread calls reset().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        // The countdown starts with construction. Call cancel() when the screen closes, or the
        // pending task still finishes the activity.
        reset();
    }

    /**
     * Starts the five minutes again.
     */
    public void reset() {
        // Removing first keeps at most one pending finish, however often reset() is called.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finishTask);
    }
}
