/*
 * Draws a semicircular score gauge over the top half of a circle. A grey track sweeps the full
 * half, a progress arc in the on-accent colour sweeps progress times 180 degrees from the left
 * end, and a filled dot sits at the arc's tip. The stroke is 2.7 dp wide. setProgress caps the
 * value at 1 and redraws.
 */
package com.calvidex.waterreminder.main.pet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppContextHolder;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;

public final class PetScoreProgressView extends View {

    public final static int backgroundColor = AppUtils.getContextColor(
            AppContextHolder.Companion, R.color.pet_score_track);

    public final static float strokeWidth = AppUtils.getDisplayMetricsFrom(
            AppContextHolder.Companion, "context").density * 2.7f;

    public PetScoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Truncated to whole pixels: at density 3, 8.1 becomes 8.
        this.strokeWidthPx = (int) strokeWidth;

        this.paint.setStrokeWidth(strokeWidthPx);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(backgroundColor);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void onDraw(Canvas canvas) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(backgroundColor);
        // On the canvas, -180 degrees points left, and a positive sweep turns clockwise through
        // the top (-90) to the right (0).
        canvas.drawArc(arcRect, -180f, 180f, false, this.paint);
        this.paint.setColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.text_on_accent));
        canvas.drawArc(arcRect, -180f, progress * 180f, false, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        // Dot at the end of the progress arc
        double angle = 180f * progress - 180.0;
        double radians = Math.toRadians(angle);
        float radius = arcRect.width() / 2f;
        double x = arcRect.centerX() + radius * Math.cos(radians);
        double y = arcRect.centerY() + radius * Math.sin(radians);
        canvas.drawCircle((float) x, (float) y, getContext().getResources().getDisplayMetrics().density * 4f, this.paint);
    }

    public int strokeWidthPx;
    public RectF arcRect = new RectF();

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The square is sized from the width alone, with each side inset by half the stroke so the
        // stroke is not clipped at the edges.
        this.arcRect = new RectF(this.strokeWidthPx / 2f
                , this.strokeWidthPx / 2f
                , w - this.strokeWidthPx / 2f
                , w - this.strokeWidthPx / 2f);
    }

    public float progress;

    public final void setProgress(float progress) {
        // Only the upper bound is enforced; values below 0 pass through unchanged.
        this.progress = progress > 1f ? 1f : progress;
        this.invalidate();
    }
}
