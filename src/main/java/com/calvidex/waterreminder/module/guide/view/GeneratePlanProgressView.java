/*
 * Draws a plan-generation progress bar along the bottom of the view. Below full progress it is a
 * faint track with a solid segment on top; at full progress it is a filled rounded strip that can
 * be overlaid with a two-tone sine wave. onSizeChanged renders the wave once into a bitmap the
 * size of the view and wraps it in a repeating shader. onDraw then only moves that shader through
 * shaderMatrix, reading the size, bounds and centerY that onSizeChanged last set.
 */
package com.calvidex.waterreminder.module.guide.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppUtils;
import app.core.AppContextHolder;
import com.calvidex.waterreminder.R;

public final class GeneratePlanProgressView extends View {

    public static final int primaryWaveColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.plan_wave_primary);
    public static final int secondaryWaveColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.plan_wave_secondary);

    public final Paint paint = new Paint();
    public final RectF bounds = new RectF();
    public boolean showWave = true;
    public final void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    /**
     * The defaults match the 0.02f amplitude factor used when the wave is built, so onDraw's
     * setScale yields 1 by 1 until these change.
     */
    public float scaleX = 1f;
    public float scaleY = 0.02f;
    /**
     * Read only while the wave bitmap is built, so a new color shows only after the next size
     * change.
     */
    public int primaryColor = primaryWaveColor;
    public int secondaryColor = secondaryWaveColor;

    public float verticalOffset;
    public float horizontalOffset;
    public ValueAnimator waveAnimator;
    public ValueAnimator alphaAnimator;
    public BitmapShader waveShader;
    public Matrix shaderMatrix;
    public float centerY;
    public Paint wavePaint;

    public GeneratePlanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Stroke width follows screen density: at density 2 it is 12.6 px.
        float scale = AppUtils.getDisplayMetrics2(context, "context").density;
        strokeWidth = scale * 6.3f;
        int color = AppContextHolder.Companion.getContext().getResources()
                .getColor(R.color.accent);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);

        shaderMatrix = new Matrix();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int layerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint);
        if (progress >= 1f) {
            paint.setAlpha(0xFF);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, strokeWidth * 2f, strokeWidth * 2f, paint);
            int fillLayerId = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint);
            if (showWave && waveShader != null) {
                if (wavePaint.getShader() == null) {
                    wavePaint.setShader(waveShader);
                }
                // Scales about the wave's center line, then shifts by fractions of the view size;
                // REPEAT tiling lets horizontalOffset slide the wave sideways with no gap.
                shaderMatrix.setScale(scaleX / 1f, scaleY / 0.02f, 0f, centerY);
                shaderMatrix.postTranslate(horizontalOffset * getWidth(), centerY - verticalOffset * getHeight());
                waveShader.setLocalMatrix(shaderMatrix);
                canvas.drawRoundRect(bounds, 2f * strokeWidth, 2f * strokeWidth, wavePaint);
                // DST_IN keeps the layer's pixels only where the wave shader has alpha, trimming
                // the filled strip to the wave; the xfermode is cleared right after so later draws
                // blend normally.
                wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(0, 0, getWidth(), getHeight(), wavePaint);
                wavePaint.setXfermode(null);
            } else {
                wavePaint.setShader(null);
            }
            canvas.restoreToCount(fillLayerId);
        } else {
            float y = viewHeight - strokeWidth / 2f;
            float x1 = strokeWidth / 2f;
            float x2 = viewWidth - strokeWidth / 2f;
            // Integer math: 255 * 10 / 100 gives 25, about 10% opacity for the full-width track.
            paint.setAlpha((int) 255 * 10 / 100);
            canvas.drawLine(x1, y, x2, y, paint);
            // The end is inset by half the stroke so the round cap ends at the progress point;
            // with width 200, stroke 6 and progress 0.5, the segment runs from x 3 to 97.
            x2 = viewWidth * progress - strokeWidth / 2f;
            paint.setAlpha((int) 255);
            canvas.drawLine(x1, y, x2, y, paint);
        }
        canvas.restoreToCount(layerId);
    }

    // stroke width, scaled by screen density in the constructor
    public float strokeWidth;

    // size
    public int viewWidth;
    public int viewHeight;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Amplitude is 2% of the height and one sine period spans the width: with w 200 and h
            // 100 this gives amplitude 2, center 50 and about 0.0314 radians per pixel.
            float radiusOfWaveToBuy = 0.02f * h;
            double angularFrequencyOfWaveToBuy = Math.PI * 2 / w;

            // vertical center of the wave
            centerY = h / 2.0f;

            final Bitmap bitmapOfWave = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // One more column than the width, so index w is drawn too; each column is drawn from
            // its wave level down to h + 1.
            final int waveLength = w + 1;
            final int waveHeight = h + 1;

            final Canvas canvas = new Canvas(bitmapOfWave);
            Paint paint = new Paint();
            paint.setStrokeWidth(2f);
            paint.setAntiAlias(true);

            // draw the primary wave
            float[] waterLevels = new float[waveLength];
            paint.setColor(primaryColor);
            for (int i = 0; i < waveLength; i++) {
                float waterLevelOfPurple = (float) AppUtils.sinScaleOffset((i * angularFrequencyOfWaveToBuy), radiusOfWaveToBuy, centerY);
                canvas.drawLine(i, waterLevelOfPurple, i, waveHeight, paint);
                waterLevels[i] = waterLevelOfPurple;
            }

            // draw the secondary wave, shifted by a quarter of the width
            final int offset = w / 4;
            paint.setColor(secondaryColor);
            for (int i = 0; i < waveLength; i++) {
                float waterLevelOfYellow = waterLevels[(i + offset) % waveLength];
                canvas.drawLine(i, waterLevelOfYellow, i, waveHeight, paint);
            }

            // Tiles the bitmap sideways and stretches its edge rows vertically.
            waveShader = new BitmapShader(bitmapOfWave, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            wavePaint.setShader(waveShader);
        }
        // These are stored even for zero sizes; bounds is the bottom strokeWidth pixels across the
        // full width.
        viewWidth = w;
        viewHeight = h;
        bounds.set(0f, h - strokeWidth, w, h);
    }

    // progress
    public float progress;
    public ValueAnimator progressAnimator;

    public interface ProgressCompleteListener {
        void onComplete();
    }

}
