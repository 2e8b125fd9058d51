package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡的涂层：手指划过处被擦除，露出下面的内容；抬手时擦除超过 FINISH_PERCENT 即算刮完。
 */
public class ScratchView extends View {
    private static final int COVER_COLOR = 0xFFC0C0C0;
    private static final int FINISH_PERCENT = 60;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private EraseStatusListener eraseStatusListener;
    private boolean canStartScratchAction;
    private boolean finished;
    private float lastX;
    private float lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setCanStartScratchAction(boolean canStartScratchAction) {
        this.canStartScratchAction = canStartScratchAction;
    }

    public void setEraseStatusListener(EraseStatusListener eraseStatusListener) {
        this.eraseStatusListener = eraseStatusListener;
    }

    /**
     * Covers the whole card again.
     */
    public void reset() {
        finished = false;
        if (cover != null) {
            cover.eraseColor(COVER_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canStartScratchAction || finished || cover == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                coverCanvas.drawPoint(x, y, erasePaint);
                invalidate();
                if (eraseStatusListener != null) {
                    eraseStatusListener.onStatusChanged(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                lastX = x;
                lastY = y;
                invalidate();
                if (eraseStatusListener != null) {
                    eraseStatusListener.onScratchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (erasedPercent() >= FINISH_PERCENT) {
                    finished = true;
                    if (eraseStatusListener != null) {
                        eraseStatusListener.onScratchFinished(this);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Share of cleared pixels, sampled every 4 px in both directions.
     */
    private int erasedPercent() {
        int total = 0;
        int erased = 0;
        for (int x = 0; x < cover.getWidth(); x += 4) {
            for (int y = 0; y < cover.getHeight(); y += 4) {
                total++;
                if (Color.alpha(cover.getPixel(x, y)) == 0) {
                    erased++;
                }
            }
        }
        return erased * 100 / total;
    }

    public interface EraseStatusListener {
        /** 0: a scratch stroke starts. */
        void onStatusChanged(int status);

        void onScratchFinished(View view);

        void onScratchMove();
    }
}
