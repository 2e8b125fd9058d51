/*
 * Draws a scanner viewfinder over its own bounds and recomputes all geometry from the current view
 * size on every onDraw, so it keeps no state between frames. The frame is a square whose side is
 * three fifths of the shorter side, centred in the view. drawViewfinder only requests a redraw.
 */
package com.android.zeyizhuanka.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything outside a centred square frame and marks the
 * frame with a green border and corners.
 */
public final class ViewfinderView extends View {

    /**
     * ARGB with alpha 0x60, so the preview stays visible through the darkening.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF21B24B;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For a 1080x1920 view: side = 648, left = 216, top = 636, right = 864, bottom = 1284.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        int right = left + side;
        int bottom = top + side;

        paint.setColor(MASK_COLOR);
        // Top and bottom strips span the full width, while the side strips cover only top to
        // bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // Border is at least 2 px; for side 648 it is 6 px, with corner arms 64 px long and 18 px
        // thick.
        int line = Math.max(2, side / 100);
        int corner = side / 10;
        int thick = line * 3;
        // 边框
        canvas.drawRect(left, top, right, top + line, paint);
        canvas.drawRect(left, bottom - line, right, bottom, paint);
        canvas.drawRect(left, top, left + line, bottom, paint);
        canvas.drawRect(right - line, top, right, bottom, paint);
        // 四角
        canvas.drawRect(left, top, left + corner, top + thick, paint);
        canvas.drawRect(left, top, left + thick, top + corner, paint);
        canvas.drawRect(right - corner, top, right, top + thick, paint);
        canvas.drawRect(right - thick, top, right, top + corner, paint);
        canvas.drawRect(left, bottom - thick, left + corner, bottom, paint);
        canvas.drawRect(left, bottom - corner, left + thick, bottom, paint);
        canvas.drawRect(right - corner, bottom - thick, right, bottom, paint);
        canvas.drawRect(right - thick, bottom - corner, right, bottom, paint);
    }
}
