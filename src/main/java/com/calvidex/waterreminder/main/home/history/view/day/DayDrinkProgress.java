/*
 * Draws a thin ring: a full track circle, then an arc from twelve o'clock sweeping clockwise by
 * progress times 360 degrees. The arc is shaded by a sweep gradient whose three stops share one
 * colour, so it is a single colour that setSweepGradient can change. onSizeChanged sizes the arc
 * and rebuilds the gradient around the view centre. setProgress only stores the clamped value and
 * redraws.
 */
package com.calvidex.waterreminder.main.home.history.view.day;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;
import app.core.AppContextHolder;
import com.calvidex.waterreminder.R;

public final class DayDrinkProgress extends View {

    /**
     * All three stops hold the same colour, so the arc gets one solid colour through the shader.
     */
    public final int[] gradientColors = new int[3];
    public final RectF arcBounds = new RectF();
    public RectF outerBounds = new RectF();
    public RectF innerBounds = new RectF();
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path progressPath = new Path();

    public float progress;
    /**
     * In pixels, 4 dp by default.
     */
    public float strokeWidth = defaultStrokeWidth;
    public SweepGradient sweepGradient;

    public DayDrinkProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int secondaryColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.chart_primary);
        gradientColors[0] = secondaryColor;
        gradientColors[1] = secondaryColor;
        gradientColors[2] = secondaryColor;
        sweepGradient = new SweepGradient(0, 0, gradientColors, null);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Track colour, used while the shader is null in onDraw.
        progressPaint.setColor(defaultColor);
    }

    @Override
    public void onDraw(Canvas canvas) {

        progressPaint.setShader(null);
        canvas.drawArc(/*oval*/ arcBounds, /*startAngle*/ -90, /*sweepAngle*/ 360, /*useCenter*/
                false, /*paint*/ progressPaint);
        progressPaint.setShader(sweepGradient);
        // progress: 0.0~1.0
        canvas.drawArc(/*oval*/ arcBounds, /*startAngle*/ -90, /*sweepAngle*/ progress * 360,
                /*useCenter*/ false, /*paint*/ progressPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With w = h = 100 and a 12 px stroke, the arc spans 6 to 94, which keeps the stroke
        // inside the view.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f,
                (float) w - strokeWidth / 2f,
                (float) h - strokeWidth / 2f);
        float cx = (float) w / 2f;
        float cy = (float) h / 2f;
        sweepGradient = new SweepGradient(cx, cy, gradientColors, null);
        Matrix matrix = new Matrix();
        // Moves the start of the gradient from three o'clock to twelve, where the arc starts.
        matrix.setRotate(-90f, cx, cy);
        sweepGradient.setLocalMatrix(matrix);
        outerBounds = new RectF(0, 0, w, h);
        innerBounds = new RectF(strokeWidth, strokeWidth,
                (float) w - strokeWidth, (float) h - strokeWidth);
        progressPath.addArc(outerBounds, -90, 360 * progress - 1);
        progressPath.arcTo(innerBounds, -90 + (progress * 360), -(progress * 360) + 1);
        progressPath.close();
    }

    public final void setProgress(float value) {
        // Caps the value at 1. Values below 0 pass through unchanged.
        progress = Math.min(value, 1f);
        invalidate();
    }

    /**
     * Uses the current size, so before layout the gradient is centred at the origin until
     * onSizeChanged rebuilds it. No invalidate is issued, so the new colour shows on the next
     * redraw.
     */
    public final void setSweepGradient(int startColor) {
        gradientColors[0] = startColor;
        gradientColors[1] = startColor;
        gradientColors[2] = startColor;
        sweepGradient = new SweepGradient((float) getWidth() / 2, (float) getHeight() / 2, gradientColors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90f, (float) getWidth() / 2, (float) getHeight() / 2);
        sweepGradient.setLocalMatrix(matrix);

    }

    public static final float defaultStrokeWidth;
    public static final int defaultColor;

    static {
        // static initializers are run from top to bottom
        defaultColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.circle_progress_track);
        // At density 3 this is 12 px.
        defaultStrokeWidth = 4.0f * AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density;
    }


}
