/*
 * Measures how long the app stays in the foreground by checking every ten seconds on a Timer.
 * After each full minute in the foreground it sends the local broadcast
 * "com.android.zeyizhuanka.USETIME_BROADCAST", carrying the minute's ordinal as the string extra
 * "index". Both counters are fields touched only by the timer task. Whenever a check finds the app
 * in the background, both reset, so a minute counts only after six consecutive foreground checks.
 * The timer starts in onCreate and is cancelled in onDestroy.
 */
package com.android.zeyizhuanka.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.zeyizhuanka.App;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//记录使用时长
public class UseTimeService extends Service {

    private LocalBroadcastManager broadcastManager;
    private Timer timer;//定时任务，一分钟发送一次广播
    private int elapsedSeconds = 0;  // 计时变量
    private int segmentIndex = 1;  // 第几个一分钟

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化LocalBroadcastManager
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // A Timer runs all its tasks on one background thread, so the counter fields are only read
        // and written from that thread.
        timer = new Timer();

        // 每十秒钟记录一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 检查应用是否在前台
                boolean isAppInForeground = false;
                // On API 14 and later the lifecycle tracker in App decides the foreground state;
                // older releases fall back to inspecting the top running task.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    isAppInForeground= App.ActivityLifecycleTracker.isForeground();
                }else{
                    isAppInForeground=!isAppInBackground(UseTimeService.this);
                }
                Log.e("useTime", "每隔十秒" +isAppInForeground);
                if (isAppInForeground) {
                    // Trace: foreground ticks at 0, 10, …, 50 s raise elapsedSeconds to 60 on the
                    // sixth tick, which sends index "1" and resets the count to 0; the next full
                    // minute sends "2".
                    elapsedSeconds+=10;
                    if(elapsedSeconds == 60) {
                        // 每一分钟（60秒）发送广播
                        Intent intent = new Intent("com.android.zeyizhuanka.USETIME_BROADCAST");
                        // The index is put as a String extra, so receivers have to read it with
                        // getStringExtra.
                        intent.putExtra("index",""+segmentIndex);  // 将当前的一分钟索引传递出去
                        broadcastManager.sendBroadcast(intent);
                        elapsedSeconds = 0;  // 重置计时
                        segmentIndex++;  // 增加一分钟的索引
                    }
                } else {
                    // 在后台时重置计时
                    elapsedSeconds = 0;
                    segmentIndex = 1;  // 后台时重置索引
                }
            }
        }, 0, 10000);  // 每十秒钟执行一次
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // All work is set up in onCreate, so repeated start commands do not create extra timers.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;  // 服务不需要绑定
    }

    // 判断应用是否在后台
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested; the app counts as in the background when that task's
        // top activity belongs to another package.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (!tasksInfo.isEmpty()) {
            String topActivity = tasksInfo.get(0).topActivity.getPackageName();
            return !topActivity.equals(context.getPackageName());
        }
        // When no task info comes back, the app is treated as being in the foreground.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止定时任务
        if (timer != null) {
            // Cancelling stops future ticks, so no broadcasts are sent after destruction.
            timer.cancel();
        }
    }
}
