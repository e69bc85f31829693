/*
 * Draws a horizontal progress bar as two round-capped lines along the vertical middle: a faint
 * full-length track and an opaque filled segment whose length follows progress. onSizeChanged
 * stores the size and sets the stroke width to the full height. setProgress stores the fraction
 * and triggers a redraw.
 */
package com.calvidex.waterreminder.main.me.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AppContextHolder;
import com.calvidex.waterreminder.R;

public final class RestoreProgressView extends View {

    /**
     * Both sizes are set only in onSizeChanged, so they are zero until the first layout.
     */
    public int viewWidth;
    public int viewHeight;

    public RestoreProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint.setColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.accent));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        extraPaint.setAntiAlias(true);
    }

    public final Paint paint = new Paint();
    public final RectF rect = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Worked example: width 200, height 20, progress 0.5 gives startX 10 and endX 100 - 10 =
        // 90. The round caps add 10 px at each end, so the fill spans 0 to 100.
        int centerY = viewHeight / 2;
        float startX = viewHeight / 2;
        float endX = viewWidth * progress - viewHeight / 2;

        // Faint full-length track
        this.paint.setAlpha(25);
        canvas.drawLine(viewHeight / 2, centerY, (float) viewWidth - viewHeight / 2
                , centerY, this.paint);

        // Filled part, never shorter than the start point
        this.paint.setAlpha(255);
        // At small progress endX falls below startX (progress 0 gives -10 in the example), so it
        // is clamped and the segment never runs backwards.
        canvas.drawLine(startX, centerY, endX < startX ? startX : endX, centerY, this.paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // A stroke as thick as the view plus the half-height inset at both line ends keeps the
        // round caps inside the bounds.
        this.paint.setStrokeWidth(viewHeight);
        this.rect.set(0, 0, viewWidth, viewHeight);
    }

    /**
     * Not clamped: values above 1 push endX past the end of the track.
     */
    public float progress;

    public final void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    public Paint extraPaint = new Paint();
}
