/*
 * Downloads one file over HTTP into a given path on a TaskExecutor thread, while a notification on
 * the "app_update" channel shows its progress. show first posts an ongoing notification, then the
 * worker copies the response to disk and posts again each time the whole percentage rises. On
 * success the notification becomes a tappable entry carrying doneIntent and onComplete gets the
 * file. On a non-200 status or any exception, fail replaces it with an error entry and calls
 * onError. Every post uses notifyId, so each replaces the last, and callbacks reach the main
 * thread through mainHandler.
 */
package com.android.zeyizhuanka.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.thread.TaskExecutor;

/**
 * Downloads the update APK and shows its progress in a notification; when done the
 * notification opens the given intent.
 */
public class UpdateDialog {

    private static final String CHANNEL_ID = "app_update";

    public interface UpdateCallback {
        void onComplete(File file, Context context);

        void onError(Throwable error, int statusCode, String msg);
    }

    private final Context context;
    private final int notifyId;
    private final NotificationManager manager;
    /**
     * Callbacks are posted through this handler so listeners can touch views, since the download
     * itself runs off the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateDialog(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so the channel is created only there,
        // before any notify call uses CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Starts the download of url into savePath on a background thread; the callback is called
     * on the main thread.
     */
    public void show(final PendingIntent doneIntent, int icon, String ticker, String title, final String info,
                     boolean sound, boolean vibrate, final boolean autoCancel,
                     final String url, final String savePath, final UpdateCallback callback) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(info)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0))
                .setProgress(100, 0, false);
        // The first post shows an empty bar; setOnlyAlertOnce keeps the later posts under the same
        // id from sounding or vibrating again.
        manager.notify(notifyId, builder.build());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    final int code = conn.getResponseCode();
                    // Only 200 counts as success; a 404, for example, goes to fail with code 404,
                    // while exceptions below report code 0.
                    if (code != HttpURLConnection.HTTP_OK) {
                        fail(builder, new Exception("HTTP " + code), code, "下载失败", callback);
                        return;
                    }
                    // This is -1 when the server sends no length, which keeps percent at 0 for the
                    // whole download.
                    long total = conn.getContentLength();
                    final File file = new File(savePath);
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int shown = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Example: total 2,000,000 and done 500,000 give 25; the check against
                        // shown limits the updates to about 100.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent > shown) {
                            shown = percent;
                            manager.notify(notifyId, builder.setProgress(100, percent, false).setContentText(percent + "%").build());
                        }
                    }
                    out.close();
                    in.close();
                    // Progress (0, 0) removes the bar, and the entry stops being ongoing so it can
                    // be dismissed; tapping it fires doneIntent.
                    manager.notify(notifyId, builder.setProgress(0, 0, false).setContentText("下载完成，点击安装")
                            .setContentIntent(doneIntent).setOngoing(false).setAutoCancel(autoCancel).build());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // callback is called without a null check, here and in fail, so show
                            // needs a non-null callback.
                            callback.onComplete(file, context);
                        }
                    });
                } catch (Exception e) {
                    fail(builder, e, 0, "下载失败", callback);
                } finally {
                    // This runs on every path, including the early return after a non-200 status.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private void fail(NotificationCompat.Builder builder, final Throwable error, final int code, final String msg,
                      final UpdateCallback callback) {
        // Leaves the entry dismissable and auto-cancelling, showing msg in place of a percentage.
        manager.notify(notifyId, builder.setProgress(0, 0, false).setContentText(msg).setOngoing(false).setAutoCancel(true).build());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error, code, msg);
            }
        });
    }
}
