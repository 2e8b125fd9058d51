/*
 * CountDownTimer that holds its host weakly and forwards ticks and finish to subclasses with the
 * host as argument. Once the host has been collected, the next tick cancels the timer and finish
 * does nothing.
 */
package com.android.zeyizhuanka.util;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 常用的倒数计时器方法
 */
public abstract class WeakCountDownTimer<T> extends CountDownTimer {

    private WeakReference<T> ref;

    /**
     * 构造方法
     *
     * @param millisInFuture    参数1是设置计时的总时长
     * @param countDownInterval 参数2代表计时间隔时间
     */
    public WeakCountDownTimer(long millisInFuture, long countDownInterval, T host) {
        super(millisInFuture, countDownInterval);
        this.ref = new WeakReference<T>(host);
    }

    @Override
    public void onFinish() {
        if (ref != null && ref.get() != null)
            onFinished(ref.get());
    }

    protected abstract void onProgress(T host, long millisUntilFinished);

    @Override
    public void onTick(long millisUntilFinished) {

        // Cancelling here stops further ticks for a host that no longer exists.
        if (ref != null && ref.get() != null) {
            onProgress(ref.get(), millisUntilFinished);
        } else {
            cancel();
        }
    }

    public abstract void onFinished(T host);
}
