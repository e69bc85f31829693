/*
 * Draws a ring: a full track circle, then a gradient arc from twelve o'clock sweeping clockwise by
 * progress times 360 degrees, plus droplet circles shown only where their centres fall inside the
 * filled band. onSizeChanged derives all size-dependent shapes and the clip region, and must run
 * before updateDroplets, which reads paddedBounds. setProgress rebuilds the clip region before
 * redrawing. updateDroplets moves droplets up and removes those that reach the padded top.
 */
package com.calvidex.waterreminder.main.home.drink.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;
import app.core.AppContextHolder;

import com.calvidex.waterreminder.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CircleDrinkProgress extends View {
    /**
     * Droplet Size Constants
     */
    public final int dropletRadiusMedium;
    public final int dropletRadiusSmall;
    public final int dropletRadiusLarge;
    public final int dropletRadiusMediumLarge;
    /**
     * Iterators of a CopyOnWriteArrayList walk a snapshot, so the loop in onDraw is unaffected
     * when updateDroplets removes or replaces entries.
     */
    public final List<Droplet> droplets = new CopyOnWriteArrayList<>();
    /**
     * The stops are start, end, start. With null positions they spread evenly, so the colour runs
     * to the end colour by the half turn and returns to the start colour at 360 degrees without a
     * seam.
     */
    public final int[] gradientColors = new int[3];
    public final Random random = new Random();
    /**
     * Inset by half the stroke width in onSizeChanged so the stroked circle stays inside the view.
     */
    public final RectF arcBounds = new RectF();
    public RectF outerBounds = new RectF();
    public RectF innerBounds = new RectF();

    /**
     * Paint for progress arc and droplets
     */
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dropletPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path progressPath = new Path();
    public final Region clipRegion = new Region();
    public ValueAnimator animator;
    public float progress;
    public int strokeWidth;
    public SweepGradient sweepGradient;
    public RectF paddedBounds;
    public Region viewRegion = new Region();

    public CircleDrinkProgress(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Each pixel radius is density times a dp size, truncated. At density 3.0 the four radii
        // are 9, 6, 13 (from 13.5) and 10 (from 10.5).
        dropletRadiusMedium = (int) (AppUtils.getDisplayMetrics2(context, "context").density * 3.0f);
        dropletRadiusSmall = (int) (AppUtils.getDisplayMetrics2(context, "context").density * 2.0f);
        dropletRadiusLarge = (int) (AppUtils.getDisplayMetrics2(context, "context").density * 4.5f);
        dropletRadiusMediumLarge = (int) (AppUtils.getDisplayMetrics2(context, "context").density * 3.5f);
        // Attributes are read by index: 2 is the gradient start colour, 1 the end colour and 0 the
        // stroke width, each with a fallback.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleDrinkProgress);
        final int gradientStartColor = typedArray.getColor(
                2, AppContextHolder.Companion.getContext().getResources().getColor(R.color.circle_progress_start));
        final int gradientEndColor = typedArray.getColor(
                1, AppContextHolder.Companion.getContext().getResources().getColor(R.color.circle_progress_end));
        strokeWidth = (int) typedArray.getDimension(
                0, defaultStrokeWidth);
        typedArray.recycle();
        gradientColors[0] = gradientStartColor;
        gradientColors[1] = gradientEndColor;
        gradientColors[2] = gradientStartColor;
        sweepGradient = new SweepGradient(0, 0, gradientColors, null);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(defaultColor);
        dropletPaint.setColor(defaultColor);
    }

    public final void updateDroplets() {
        final List<Droplet> currentDroplets = new ArrayList<>(droplets);
        for (Droplet droplet : currentDroplets) {
            // A droplet is removed when its next position would reach the padded top plus its
            // radius. With top 10, radius 6, y 20 and speed 5, 15 <= 16, so it goes.
            if (droplet.y - droplet.speed <= paddedBounds.top + droplet.radius) {
                droplets.remove(droplet);
            } else {
                // Droplet does not override equals, so indexOf finds this same instance in the
                // live list.
                final int i = droplets.indexOf(droplet);
                droplet.y = droplet.y - droplet.speed;
                droplets.set(i, droplet);
            }
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        progressPaint.setShader(null);
        canvas.drawArc(/*oval*/ arcBounds, /*startAngle*/ -90, /*sweepAngle*/ 360, /*useCenter*/
                false, /*paint*/ progressPaint);
        // The gradient shades only the filled arc. A progress of 0.25 sweeps 90 degrees, ending at
        // three o'clock.
        progressPaint.setShader(sweepGradient);
        // progress: 0.0~1.0
        canvas.drawArc(/*oval*/ arcBounds, /*startAngle*/ -90, /*sweepAngle*/ progress * 360,
                /*useCenter*/ false, /*paint*/ progressPaint);
        // only droplets inside the progress region are drawn
        for (Droplet droplet : droplets) {
            if (!clipRegion.contains((int) droplet.x, (int) droplet.y)) {
                continue;
            }
            canvas.drawCircle(droplet.x, droplet.y, droplet.radius, dropletPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // With w = h = 200 and a stroke of 26, the arc spans 13 to 187, so the outer edge of the
        // stroke touches 0 and 200.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f,
                w - strokeWidth / 2f,
                h - strokeWidth / 2f);
        final float cx = w / 2f;
        final float cy = h / 2f;
        sweepGradient = new SweepGradient(cx, cy, gradientColors, null);
        final Matrix matrix = new Matrix();
        // A sweep gradient starts at three o'clock. Rotating it by -90 moves its start to twelve,
        // where the arc begins.
        matrix.setRotate(-90, cx, cy);
        sweepGradient.setLocalMatrix(matrix);
        paddedBounds = new RectF(getPaddingLeft(),
                getPaddingTop(),
                w - getPaddingRight(),
                h - getPaddingBottom());
        outerBounds = new RectF(0, 0, w, h);
        innerBounds = new RectF(strokeWidth, strokeWidth, w - strokeWidth, h - strokeWidth);
        viewRegion = new Region(0, 0, w, h);
        updateClipRegion();
    }

    // the droplets' clip region follows the progress band
    private void updateClipRegion() {
        progressPath.reset();
        progressPath.addArc(outerBounds, -90, 360 * progress - 1);
        // Runs back along the inner edge to one degree past the start. At progress 0.5 the outer
        // arc goes from -90 to 89 and this one from 90 back to -89, and close joins them into the
        // band.
        progressPath.arcTo(innerBounds, -90 + (progress * 360), -(progress * 360) + 1);
        progressPath.close();
        clipRegion.setPath(progressPath, viewRegion);
    }

    public final void setProgress(float value) {
        // Only values above 1 are capped, so 1.3 becomes 1.
        progress = value > 1 ? 1f : value;
        updateClipRegion();
        invalidate();
    }

    public static final float defaultStrokeWidth;
    public static final int defaultColor;

    static {
        // static initializers are run from top to bottom
        defaultColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.circle_progress_track);
        // 26.6 dp in pixels, for example 53.2 at density 2. The constructor truncates it to an
        // int.
        defaultStrokeWidth = 26.6f * AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density;
    }

    public final class Droplet {
        public float x;
        public float y;


        public int radius;

        public float speed;
    }
}
