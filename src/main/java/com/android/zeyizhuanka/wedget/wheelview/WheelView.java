/*
 * Draws a TosGallery and then two light-grey horizontal lines over it, one item height apart,
 * starting at the top padding.
 */
package com.android.zeyizhuanka.wedget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮选择器：在 TosGallery 中间选中行的上下各画一条线。
 */
public class WheelView extends TosGallery {
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.LTGRAY);
        // One density unit thick, so the line is 3 px on a density-3 screen.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the lines sit on top of the items; when itemHeight is
        // zero or less nothing extra is drawn.
        super.dispatchDraw(canvas);
        if (itemHeight > 0) {
            float top = getPaddingTop();
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
    }
}
