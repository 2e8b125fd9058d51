/*
 * Round skip button for the splash screen. onDraw fills a translucent circle and centres the "跳过"
 * label. When maxProgress is above 0, it also draws a clockwise arc from 12 o'clock whose sweep is
 * progress/maxProgress of a full turn. Each setter stores its value and requests a redraw;
 * setProgressNotInUiThread uses postInvalidate so it can be called off the UI thread.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开屏页的跳过按钮：圆内写“跳过”，外圈按 progress/max 画出进度弧。
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int maxProgress = 100;
    private int progressColor = Color.WHITE;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    /**
     * A colour such as "#ff5a5a"; blank keeps the current colour.
     */
    public void setProgressColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            progressColor = Color.parseColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the size, so the drawing stays round in a non-square view,
        // anchored at the top left.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float center = size / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66000000);
        canvas.drawCircle(center, center, center, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the text vertically.
        canvas.drawText("跳过", center, center - (paint.descent() + paint.ascent()) / 2, paint);
        if (maxProgress > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(progressColor);
            // Insetting by half the stroke width keeps the whole ring inside the view.
            oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
            // Progress is capped at max: progress 25 of 100 sweeps 90 degrees, and 150 of 100
            // draws a full circle.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
