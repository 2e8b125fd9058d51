/*
 * Scratch-card cover: a bitmap the size of the view is filled grey and drawn over the content
 * below, and touch strokes clear it with a 30 dp CLEAR-mode paint. erased holds a grid of sample
 * points every STEP px. erase marks each point within half the stroke width of a stroke, and
 * erasedCount keeps their total. When the finger lifts, the marked share is checked against
 * FINISH_PERCENT. Touches are ignored until setCanStartScratchAction(true), and again after
 * finishing until reset.
 */
package com.android.zeyizhuanka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刮刮卡的涂层：手指划过处被擦除，露出下面的内容；抬手时擦除超过 FINISH_PERCENT 即算刮完。
 * The erased share is kept on points every STEP px, marked as the strokes pass over them.
 */
public class ScratchView extends View {
    private static final int COVER_COLOR = 0xFFC0C0C0;
    private static final int FINISH_PERCENT = 60;
    private static final int STEP = 4;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private EraseStatusListener eraseStatusListener;
    private boolean canStartScratchAction;
    private boolean finished;
    /**
     * One flag per sample point, indexed [column][row]; point (i, j) sits at (i*STEP, j*STEP).
     */
    private boolean[][] erased;
    private int erasedCount;
    private float lastX;
    private float lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes the drawn pixels fully transparent in the cover bitmap, which reveals the
        // content below.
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
            // The grid size rounds up, so a 100 by 50 px view gives 25 by 13 points.
            erased = new boolean[(cover.getWidth() + STEP - 1) / STEP][(cover.getHeight() + STEP - 1) / STEP];
            erasedCount = 0;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made for each size change and reset covers it fully, so scratching done
        // so far is lost.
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
        // Returning false passes the touches on to other views.
        if (!canStartScratchAction || finished || cover == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture mid-stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                // A zero-length stroke clears a dot under the finger.
                erase(x, y, x, y);
                invalidate();
                if (eraseStatusListener != null) {
                    eraseStatusListener.onStatusChanged(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                erase(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                invalidate();
                if (eraseStatusListener != null) {
                    eraseStatusListener.onScratchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Checked only on lifting, so finishing is judged once per stroke, not while
                // moving.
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
     * Clears the stroke from (x0, y0) to (x1, y1) and marks the points it covers.
     */
    private void erase(float x0, float y0, float x1, float y1) {
        coverCanvas.drawLine(x0, y0, x1, y1, erasePaint);
        float r = erasePaint.getStrokeWidth() / 2;
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length2 = dx * dx + dy * dy;
        // Only points inside the stroke's bounding box, widened by r, can qualify. Rounding the
        // low bound up and the high bound down keeps the range on grid points inside it, clamped
        // to the grid.
        int fromI = Math.max(0, (int) Math.ceil((Math.min(x0, x1) - r) / STEP));
        int toI = Math.min(erased.length - 1, (int) ((Math.max(x0, x1) + r) / STEP));
        int fromJ = Math.max(0, (int) Math.ceil((Math.min(y0, y1) - r) / STEP));
        int toJ = Math.min(erased[0].length - 1, (int) ((Math.max(y0, y1) + r) / STEP));
        for (int i = fromI; i <= toI; i++) {
            for (int j = fromJ; j <= toJ; j++) {
                float px = i * STEP - x0;
                float py = j * STEP - y0;
                // nearest point of the stroke: t along it, from 0 to 1
                float t = length2 == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / length2));
                // Offset from the point to the nearest point of the segment. For stroke
                // (0,0)-(40,0) with r 30, point (20,24) has t 0.5 and distance 24, so it is
                // marked.
                float ex = px - t * dx;
                float ey = py - t * dy;
                // Each point is counted once, so erasedCount never exceeds the grid size.
                if (!erased[i][j] && ex * ex + ey * ey <= r * r) {
                    erased[i][j] = true;
                    erasedCount++;
                }
            }
        }
    }

    private int erasedPercent() {
        // Integer percentage, rounded down: 195 of 325 points gives 60, which meets
        // FINISH_PERCENT.
        return erasedCount * 100 / (erased.length * erased[0].length);
    }

    public interface EraseStatusListener {
        /** 0: a scratch stroke starts. */
        void onStatusChanged(int status);

        void onScratchFinished(View view);

        void onScratchMove();
    }
}
