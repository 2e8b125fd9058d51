/*
 * Animates numbers into TextViews in three ways, all scheduled on the view itself. animateTextTo
 * precomputes a rising list of random float values ending at the target, and FloatStepRunnable
 * shows them at even intervals. animateTwoCounters counts two int views up from 0 with
 * IntStepRunnable, sizing both timings from sum1 so that the two end at about the same time.
 * countUpText uses a CountDownTimer over 1200 ms to add a fixed increment to the number already
 * shown.
 */
package com.android.zeyizhuanka.util.animation;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.android.zeyizhuanka.util.NumberFormatter;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 数值类型动画，主要实现TextView数据显示动画
 * 功能：
 * 1、从0开始逐步增长到目标数字
 * 2、动画由随机数字组成
 * 3、动画的组织由内部数据总值决定，TextView啥也不用管
 * 4、动画时间默认500ms，可选动画时间长度
 */
public class NumberAnimator {
    private static final int STEPS_PER_SECOND = 100;

    public static void animateTextTo(TextView target, float end) {
        animateTextTo(target, end, 500);
    }

    public static void animateTextTo(TextView target, float end, long duration) {
        if (end == 0) {
            target.setText(NumberFormatter.formatNumber(end, 0));
            return;
        }
        // A duration of 500 ms gives 50 steps. Under 10 ms the count is 0, each draw divides by
        // zero and is no longer finite, and the list holds only 0 and end.
        int stepCount = (int) (STEPS_PER_SECOND * (duration / 1000f));
        Float[] steps = buildRandomSteps(end, stepCount);
        FloatStepRunnable runnable = new FloatStepRunnable(target, steps, duration);
        target.removeCallbacks(runnable);
        target.post(runnable);
    }

    /**
     * For a positive end, each draw is uniform between 0 and 2*end/stepCount, averaging
     * end/stepCount. Roughly stepCount values are added before left goes negative. With end 10 and
     * 50 steps, each rise is up to 0.4. The values only rise, and the list always starts at 0 and
     * ends at end.
     */
    private static Float[] buildRandomSteps(float end, int stepCount) {
        Random r = new Random();
        List<Float> list = new LinkedList<>();
        list.add(0f);
        float left = end;
        float sum = 0f;
        while (true) {
            // Left unrounded so a small end still shrinks left; the sums keep the 2 decimals shown.
            float next = (2 * end * r.nextFloat()) / stepCount;
            left -= next;
            if (left >= 0) {
                sum = NumberFormatter.roundToDecimals(sum + next, 2);
                list.add(sum);
            } else {
                break;
            }
        }
        list.add(end);
        return list.toArray(new Float[0]);
    }


    public static void animateTwoCounters(TextView textView1, int sum1, TextView textView2, int sum2) {
        // A zero sum is shown at once and only the other counter is animated.
        if (sum2 == 0) {
            textView2.setText(NumberFormatter.formatNumber(sum2, 0));
        }
        if (sum1 == 0) {
            textView1.setText(NumberFormatter.formatNumber(sum1, 0));
        }
        // total animation time shared by both counters, derived from sum1
        int totalTime;
        int sum1TimeStep = 5;
        int sum1Increment;
        // The tiers are: sum1 up to 10 steps by 1 every 100 ms, up to 100 by 1 every 10 ms, and up
        // to 200 by 1 every 5 ms. Anything larger steps by sum1/19 every 5 ms, so sum1 1000 steps
        // by 52 over about 260 ms.
        if (sum1 * 100 <= 1000) {
            totalTime = sum1 * 100;
            sum1TimeStep = 100;
            sum1Increment = 1;
        } else if (sum1 * 10 <= 1000) {
            totalTime = sum1 * 10;
            sum1TimeStep = 10;
            sum1Increment = 1;
        } else if (sum1 * 5 <= 1000) {
            totalTime = sum1 * 5;
            sum1Increment = 1;
        } else {
            sum1Increment = sum1 / 19;
            totalTime = sum1Increment * 5;
        }
        // sum2 steps by 1, so it also ends near totalTime. For example, sum1 50 gives 500 ms, and
        // sum2 20 then ticks every 25 ms. When sum2 exceeds totalTime the step is 0 ms.
        int sum2TimeStep = sum2 == 0 ? 0 : totalTime / sum2;
        int sum2Increment = 1;


        IntStepRunnable runnable1 = new IntStepRunnable(textView1, sum1, sum1TimeStep, sum1Increment);
        textView1.removeCallbacks(runnable1);
        if (sum1 != 0) {
            textView1.post(runnable1);
        }

        IntStepRunnable runnable2 = new IntStepRunnable(textView2, sum2, sum2TimeStep, sum2Increment);
        textView2.removeCallbacks(runnable2);
        if (sum2 != 0) {
            textView2.post(runnable2);
        }


    }

    public static void countUpText(final TextView textView, final int origin, final int add) {
        try {
            int timeStep = 50;
            int increment = 1;
            // For an add up to 40 the ticks are slowed: an add of 10 ticks every 120 ms. Larger
            // adds tick every 50 ms with a bigger increment: an add of 240 adds 10 per tick.
            if (add <= 40) {
                // One tick of 1 per unit of add over the 1200 ms; an add of 0 divides by zero,
                // which is caught and logged, and the text is left as it is.
                timeStep = 1200 / add;
                increment = 1;

            } else {
                increment = add * 50 / 1200;
            }
            final int finalValue = origin + add;
            final int finalIncrement = increment;
            // The try covers only this setup. onTick parses the current text, so it must hold a
            // plain integer when ticks begin. onFinish always writes origin + add, whatever the
            // ticks reached.
            new CountDownTimer(1200, timeStep) {

                @Override
                public void onTick(long l) {
                    int value = Integer.valueOf(textView.getText().toString());
                    value = value + finalIncrement;
                    textView.setText("" + value);

                }

                @Override
                public void onFinish() {
                    textView.setText("" + finalValue);
                }
            }.start();
        } catch (Exception e) {
            Log.e("numanim", "na");
        }
    }

    /**
     * Counts from 0 by step, reposting itself after delay. Once current passes target, it writes
     * target through formatNumber with 2 decimals. For target 3 and step 1 it shows 1, 2, 3 and
     * then the formatted target.
     */
    static class IntStepRunnable implements Runnable {
        private TextView view;
        private int target;
        private long delay;
        private int step;
        private int current = 0;

        IntStepRunnable(TextView view, int target, int delay, int step) {
            this.view = view;
            this.target = target;
            this.delay = delay;
            this.step = step;

        }

        @Override
        public void run() {
            current = current + step;
            if (current > target) {
                view.setText(NumberFormatter.formatNumber(target, 2));
                view.removeCallbacks(this);
                return;
            }

            view.setText(current + "");
            view.removeCallbacks(this);
            view.postDelayed(this, delay);


        }
    }

    /**
     * 依次显示数值序列的Runnable
     */
    static class FloatStepRunnable implements Runnable {
        private final TextView view;
        private Float[] values;
        private int index = 0;
        private long interval;

        FloatStepRunnable(TextView view, Float[] values, long duration) {
            this.view = view;
            this.values = values;
            // The duration is split evenly over the values, so 500 ms over 52 values gives 9 ms
            // each, by integer division.
            interval = duration / values.length;
        }

        @Override
        public void run() {
            // Each run shows one value and reposts itself. The run after the last value shows
            // nothing, so the text ends at the final value, which is end.
            if (index <= values.length - 1) {
                view.setText(NumberFormatter.formatNumber(values[index++], 2));
                view.removeCallbacks(this);
                view.postDelayed(this, interval);
            } else {
                view.removeCallbacks(this);
            }
        }
    }
}
