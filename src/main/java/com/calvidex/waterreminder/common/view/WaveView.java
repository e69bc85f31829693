/*
 * Draws a water fill with a wavy surface. One period of two offset sine waves is painted into a
 * bitmap once per size change and then tiled horizontally through a BitmapShader whose matrix is
 * rebuilt on each draw. The level, shift and amplitude setters redraw only when the value changes,
 * and they only move or stretch that bitmap rather than repaint the waves.
 */
package com.calvidex.waterreminder.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppContextHolder;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;

/**
 * 绘制动态水波效果的 View
 */
public final class WaveView extends View {
    public boolean showWave;
    public float waterLevelRatio;
    public float waveShiftRatio;
    public float horizontalScale;
    public float amplitudeRatio;
    /**
     * Resolved once when the class loads, using the context held by AppContextHolder.
     */
    public static final int primaryWaveColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.wave_primary);
    public static final int secondaryWaveColor = AppUtils.getContextColor(AppContextHolder.Companion, R.color.wave_secondary);

    public int primaryColor;
    public int secondaryColor;
    public BitmapShader waveShader;
    public Paint paint;
    public Matrix shaderMatrix;
    /**
     * Vertical center of the baked wave; it is the scale pivot and the reference point for the
     * level offset.
     */
    public float halfHeight;

    public final void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            this.invalidate();
        }

    }

    public final void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            this.invalidate();
        }

    }

    public final void setShowWave(boolean showWave) {
        this.showWave = showWave;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.showWave && this.waveShader != null) {
            // The shader is cleared while the wave is hidden, so it is reattached here when
            // drawing resumes.
            if (this.paint.getShader() == null) {
                this.paint.setShader(this.waveShader);
            }

            // The bitmap was drawn with an amplitude of 0.02 of the height, so scaling Y by
            // amplitudeRatio / 0.02 about halfHeight gives the requested amplitude; for example,
            // 0.05 stretches the wave 2.5 times around its center line.
            this.shaderMatrix.setScale(this.horizontalScale / 1.0F, this.amplitudeRatio / 0.02F, 0.0F, this.halfHeight);
            // Shifting X by waveShiftRatio of the width scrolls the repeating wave, one full
            // period per 1.0. The Y offset moves the center line from halfHeight to the level:
            // with a height of 200 and a level of 0.7 it is 100 - 140 = -40, which puts the
            // surface at y 60, 70% up from the bottom.
            this.shaderMatrix.postTranslate(this.waveShiftRatio * (float) this.getWidth(), this.halfHeight - this.waterLevelRatio * (float) this.getHeight());
            this.waveShader.setLocalMatrix(this.shaderMatrix);
            float width = (float) this.getWidth();
            float height = (float) this.getHeight();
            canvas.drawRect(0.0F, 0.0F, width, height, this.paint);
        } else {
            this.paint.setShader(null);
        }

    }

    public final float getWaterLevelRatio() {
        return this.waterLevelRatio;
    }

    public final float getWaveShiftRatio() {
        return this.waveShiftRatio;
    }

    public final float getAmplitudeRatio() {
        return this.amplitudeRatio;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The bitmap matches the view size, so it is rebuilt on every size change. A zero width or
        // height keeps the previous shader, and on first layout it leaves waveShader null so
        // nothing is drawn.
        this.buildShader(width, height);
    }

    public final void buildShader(int width, int height) {
        if (width > 0 && height > 0) {
            // 每个像素对应的弧度
            double angleStep = 2.0 * Math.PI / width;
            float heightF = height;
            //波峰值
            float amplitude = 0.02f * heightF;
            this.halfHeight = heightF / 2.0F;
            // 绘制一个用于作为波形背景的Bitmap
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint wavePaint = new Paint();
            wavePaint.setStrokeWidth(2.0f);
            wavePaint.setAntiAlias(true);
            // One point more than the width, so x = width completes the full 2π period and the
            // horizontal tile repeats without a seam.
            int pointCount = width + 1;
            // Lines run one pixel past the bottom so each column is filled down to the last row.
            float bottom = heightF + 1.0F;
            float[] waveY = new float[pointCount];
            wavePaint.setColor(this.primaryColor);
            for (int x = 0; x < pointCount; x++) {
                float y = (float) AppUtils.sinScaleOffset(x * angleStep, amplitude, this.halfHeight);
                canvas.drawLine((float) x, y, (float) x, bottom, wavePaint);
                waveY[x] = y;
            }

            // 第二层波形相对第一层错开四分之一宽度
            wavePaint.setColor(this.secondaryColor);
            int shift = width / 4;
            for (int x = 0; x < pointCount; x++) {
                // The index wraps modulo pointCount; with a width of 400, shift is 100 and column
                // 350 reads waveY[450 % 401] = waveY[49].
                canvas.drawLine((float) x, waveY[(x + shift) % pointCount], (float) x, bottom, wavePaint);
            }
            //BitmapShader 是用来定义 Bitmap 着色,BitmapShader(Bitmap bitmap, TileMode xMode, TileMode yMode) ; xMode :水平方向的 TileMode 用来定义 Bitmap 横向的填充规则;yMode :垂直方向的 TileMode 用来定义 Bitmap 纵向的填充规则.
            this.waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            this.paint.setShader(this.waveShader);
        }

    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.showWave = true;
        this.horizontalScale = 1.0F;
        this.amplitudeRatio = 0.02F;
        this.primaryColor = primaryWaveColor;
        this.secondaryColor = secondaryWaveColor;
        this.shaderMatrix = new Matrix();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public final void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            this.invalidate();
        }

    }

    public final void setWaveLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }
}
