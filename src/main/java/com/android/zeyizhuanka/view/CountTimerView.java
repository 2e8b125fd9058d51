/*
 * Countdown view showing hours, minutes and seconds, plus hundredths when tcd_showms is "1". The
 * TextViews in units come either from the model constructor, which builds boxes and colons in
 * code, or from startTimer, which inflates a layout. Both then call start, which works out the
 * time left, shows it, and runs a CountDownTimer that redraws through show on each tick and calls
 * OnTimeOverListener at the end. texts collects every TextView whose size setTextHeight changes.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.bean.CountTimerModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 倒计时：显示 时:分:秒（tcd_showms 为 "1" 时再加百分秒），到点后回调 OnTimeOverListener。
 * 结束时间取 tcd_second（从现在起的秒数），没有时取 tcd_date（yyyy-MM-dd HH:mm:ss）。
 */
public class CountTimerView extends LinearLayout {
    /**
     * Hours, minutes, seconds and, when present, hundredths, in that order; show fills them by
     * index.
     */
    private TextView[] units;
    // units plus the colons, when the view builds them itself
    private final List<TextView> texts = new ArrayList<>();
    private CountDownTimer timer;
    private OnTimeOverListener timeOverListener;

    public CountTimerView(Context context) {
        super(context);
    }

    public CountTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the digit boxes in code, each fontHeight px square, coloured from the model
     * (tcd_color digits, tcd_bgcolor boxes, tcd_tcolor colons, tcd_cr corner radius in dp),
     * and starts counting.
     */
    public CountTimerView(Context context, CountTimerModel model, float fontHeight) {
        super(context);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Four boxes turn on hundredths, which also makes start tick every 10 ms instead of every
        // second.
        units = new TextView["1".equals(model.getTcd_showms()) ? 4 : 3];
        for (int i = 0; i < units.length; i++) {
            // A colon goes before every box except the first, giving "00:00:00".
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                colon.setGravity(Gravity.CENTER);
                colon.setTextColor(parseColor(model.getTcd_tcolor(), Color.BLACK));
                addView(colon, new LayoutParams((int) (10 * density), (int) fontHeight));
                texts.add(colon);
            }
            units[i] = new TextView(context);
            units[i].setGravity(Gravity.CENTER);
            units[i].setIncludeFontPadding(false);
            units[i].setTextColor(parseColor(model.getTcd_color(), Color.WHITE));
            GradientDrawable box = new GradientDrawable();
            box.setColor(parseColor(model.getTcd_bgcolor(), Color.BLACK));
            if (!TextUtils.isEmpty(model.getTcd_cr())) {
                // tcd_cr is in dp, so 4 on a density-2 screen gives an 8 px radius.
                box.setCornerRadius(Float.parseFloat(model.getTcd_cr()) * density);
            }
            units[i].setBackground(box);
            addView(units[i], new LayoutParams((int) fontHeight, (int) fontHeight));
            texts.add(units[i]);
        }
        start(model);
    }

    /**
     * Fills this view with layoutRes, whose TextViews tv_hour, tv_minute, tv_second show the
     * time left, and starts counting. fontHeight 0 keeps the layout's text size.
     */
    public void startTimer(BaseActivity activity, CountTimerModel model, float fontHeight, int layoutRes) {
        LayoutInflater.from(activity).inflate(layoutRes, this, true);
        units = new TextView[]{findViewById(R.id.tv_hour), findViewById(R.id.tv_minute),
                findViewById(R.id.tv_second)};
        // Drops any colons built earlier, so setTextHeight resizes only the inflated digits.
        texts.clear();
        texts.addAll(Arrays.asList(units));
        if (fontHeight > 0) {
            setTextHeight((int) fontHeight);
        }
        start(model);
    }

    /**
     * Text size of the digits (and colons) for a box height in px.
     */
    public void setTextHeight(int height) {
        for (TextView text : texts) {
            // Text takes 60% of the box height, so 50 px boxes get 30 px text.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.6f);
        }
    }

    public void setTimeOverCallBack(OnTimeOverListener timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    public void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void start(CountTimerModel model) {
        long left;
        // tcd_second wins when present; "90.5" gives 90500 ms.
        if (!TextUtils.isEmpty(model.getTcd_second())) {
            left = (long) (Double.parseDouble(model.getTcd_second()) * 1000);
        } else {
            try {
                left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .parse(model.getTcd_date()).getTime() - System.currentTimeMillis();
            } catch (ParseException e) {
                // An unparseable tcd_date gives 0, so the view shows zeros and the listener fires
                // at once.
                left = 0;
            }
        }
        // Cancels any running timer so a second start does not leave two timers writing into the
        // same views.
        clearTimer();
        // Shows the starting value right away instead of waiting for the first tick; an end time
        // in the past is clamped to zero.
        show(Math.max(left, 0));
        timer = new CountDownTimer(Math.max(left, 0), units.length > 3 ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                // Clearing the field lets clearTimer skip a timer that has already ended.
                timer = null;
                if (timeOverListener != null) {
                    timeOverListener.onTimeOver();
                }
            }
        };
        timer.start();
    }

    private void show(long millis) {
        // Whole seconds are rounded up so the display reaches 00 exactly when time is over.
        long seconds = units.length > 3 ? millis / 1000 : (millis + 999) / 1000;
        // Example at 3,725,400 ms: with three boxes, seconds is 3726, giving 01:02:06. With four
        // boxes it is 3725 and the hundredths are 40, giving 01:02:05:40.
        long[] values = {seconds / 3600, seconds / 60 % 60, seconds % 60, millis / 10 % 100};
        for (int i = 0; i < units.length; i++) {
            units[i].setText(String.format(Locale.CHINA, "%02d", values[i]));
        }
    }

    private static int parseColor(String color, int defaultColor) {
        // A blank string gives the default; anything else goes to Color.parseColor, such as
        // "#ff5a5a".
        return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color);
    }

    public interface OnTimeOverListener {
        void onTimeOver();
    }
}
