/*
 * Progress bar drawn as two rounded rectangles. The first is a grey background that fills the
 * view. The second is a coloured segment whose left edge is at x = progress and whose width is
 * progressWidth. Colours are kept as hex strings and parsed on every draw. setProgress redraws on
 * the UI thread and setProgressNotInUiThread posts the redraw. Setting the width or the colour
 * does not redraw by itself.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.zeyizhuanka.util.StringUtils;

/**
 * 圆角矩形进度条
 */
public class RectangleProgressView extends View {
    private final Context context;
    /**
     * A pixel offset for the bar's left edge, not a fraction. For example, progress 50 with a
     * width of 30 draws the bar from x = 50 to x = 80.
     */
    private float progress;
    private float progressWidth;
    private final RectF rect;
    private final Paint paint;
    private final int offset = 0;
    private String progressColor="#ff92ab";
    private String backgroundColor="#dcdcdc";


    public RectangleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rect=new RectF();
        paint=new Paint();
    }


    public float getProgressWidth() {
        return progressWidth;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        paint.setColor(Color.parseColor(backgroundColor));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = offset + 0;
        rect.top = offset + 0;
        rect.right = offset + width;
        rect.bottom = offset + height;
        // Corner radius is 10 px on both axes, for the background and for the bar.
        canvas.drawRoundRect(rect,10,10, paint);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(progressColor));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rect.left = progress;
        rect.top = offset + 0;
        rect.right = rect.left + progressWidth;
        rect.bottom = offset + height;
        canvas.drawRoundRect(rect,10,10, paint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(String progressColor) {
    	if(StringUtils.isNullOrBlank(progressColor)){
    		return;
    	}
    	// A missing "#" is added, so "ff92ab" becomes "#ff92ab". An unparseable value only fails
    	// later, inside onDraw.
    	this.progressColor = progressColor.startsWith("#")?progressColor:("#"+progressColor);
    }
    
    public void setProgressNotInUiThread(float progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    /**
     * No invalidate here, so the new width shows on the next draw.
     */
    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }
}
