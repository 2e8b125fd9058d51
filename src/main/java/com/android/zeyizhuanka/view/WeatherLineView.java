/*
 * Draws one cell's piece of a temperature chart: for each series in nowTemps it marks a point at
 * the cell's center, writes the value and runs lines out to the cell edges. yOf maps a temperature
 * linearly from maxTemp at the top to minTemp at the bottom, keeping a text-sized margin at both
 * ends. Nothing is drawn until setData has been called.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 温度折线的一段：每个列表项在中间画出本项温度点和数值，向左右画到与相邻项温度的中点，
 * 相邻项连起来就是整条折线。-9999 表示该侧没有相邻项。
 */
public class WeatherLineView extends View {
    /**
     * Marks a missing neighbor; that side's line is left out.
     */
    private static final int NO_TEMP = -9999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int maxTemp;
    private int minTemp;
    private int[] preTemps;
    private int[] nextTemps;
    private int[] nowTemps;
    private int[] colors;

    public WeatherLineView(Context context) {
        this(context, null);
    }

    public WeatherLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(1.5f * density);
    }

    /**
     * One line per entry of nowTemps (e.g. day and night), scaled between maxTemp and minTemp.
     * The first line's values are written above its points, the others below.
     */
    public void setData(int maxTemp, int minTemp, int[] preTemps, int[] nextTemps, int[] nowTemps, String[] colors) {
        this.maxTemp = maxTemp;
        this.minTemp = minTemp;
        this.preTemps = preTemps;
        this.nextTemps = nextTemps;
        this.nowTemps = nowTemps;
        // onDraw indexes colors, preTemps and nextTemps by the nowTemps index, so each needs one
        // entry per series.
        this.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            this.colors[i] = Color.parseColor(colors[i]);
        }
        invalidate();
    }

    public void setSingleData(int maxTemp, int minTemp, int preTemp, int nextTemp, int nowTemp, String color) {
        setData(maxTemp, minTemp, new int[]{preTemp}, new int[]{nextTemp}, new int[]{nowTemp}, new String[]{color});
    }

    private float yOf(int temp) {
        // The margin of text size plus 8 dp keeps labels inside the view; e.g. at density 1 and
        // height 120, top is 20 and bottom 100, and with max 30 and min 10 a temperature of 20
        // maps to 20 + 10 × 80 / 20 = 60.
        float top = paint.getTextSize() + 8 * density;
        float bottom = getHeight() - top;
        // Equal bounds would divide by zero, so every point goes to the vertical middle.
        if (maxTemp == minTemp) {
            return (top + bottom) / 2;
        }
        return top + (maxTemp - temp) * (bottom - top) / (maxTemp - minTemp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (nowTemps == null) {
            return;
        }
        float width = getWidth();
        float x = width / 2;
        for (int i = 0; i < nowTemps.length; i++) {
            paint.setColor(colors[i]);
            float y = yOf(nowTemps[i]);
            if (preTemps[i] != NO_TEMP) {
                // Each line ends at the cell edge, halfway between this y and the neighbor's y;
                // the neighbor cell ends its line at the same point, so the pieces meet when both
                // cells share height and bounds.
                canvas.drawLine(0, (yOf(preTemps[i]) + y) / 2, x, y, paint);
            }
            if (nextTemps[i] != NO_TEMP) {
                canvas.drawLine(x, y, width, (y + yOf(nextTemps[i])) / 2, paint);
            }
            canvas.drawCircle(x, y, 3 * density, paint);
            // The first series' label sits 6 dp above its point and the others 6 dp plus one text
            // height below, since drawText's y is the baseline.
            float textY = i == 0 ? y - 6 * density : y + 6 * density + paint.getTextSize();
            canvas.drawText(nowTemps[i] + "°", x, textY, paint);
        }
    }
}
