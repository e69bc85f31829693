/*
 * Draws a rating star in up to three layers: an expanding radial glow, an unchecked star bitmap
 * that is always drawn, and a checked star bitmap on top when checked is true. Both bitmaps are
 * tinted once in the constructor by tintBitmap, using AppContextHolder's context rather than the
 * one passed in. onDraw reads pulseAnimator, uncheckedAnimator and checkedAnimator only when they
 * are non-null, so whoever assigns and starts them drives the animation. setCheck cancels and
 * clears all three and redraws the still state.
 */
package com.calvidex.cnframework.rate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.AppContextHolder;
import com.calvidex.waterreminder.R;

public class StarCheckView extends View {
    public boolean checked = false;
    public Bitmap checkedBitmap;
    public Bitmap uncheckedBitmap;
    public Paint glowPaint;
    public Paint bitmapPaint;

    /**
     * Read in onDraw through getAnimatedValue cast to float, so each must animate float values.
     * For the unchecked and checked animators null means full opacity and no scaling, and a null
     * pulseAnimator means no glow.
     */
    public ValueAnimator pulseAnimator;
    public ValueAnimator checkedAnimator;
    public ValueAnimator uncheckedAnimator;
    public AnimationEndListener animationEndListener;

    public StarCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppContextHolder.AppContext companion = AppContextHolder.Companion;
        // drawable 与 color 资源 id
        uncheckedBitmap = tintBitmap(companion.getContext(), R.drawable.ic_weight_tracker_guide_female_illustration, new int[]{companion.getContext().getColor(R.color.star_tint)});
        checkedBitmap =  tintBitmap(companion.getContext(), R.drawable.ic_weight_tracker_guide_female_illustration_bg, new int[]{companion.getContext().getColor(R.color.star_tint)});
        bitmapPaint = new Paint();
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Decodes the resource, takes a mutable ARGB_8888 copy and fills it with a gradient from
     * top-left to bottom-right under SRC_IN, so colour is replaced only where the source has
     * alpha, and that alpha is kept. LinearGradient needs at least two colours, so a single colour
     * is doubled, giving a flat tint, and an empty array gets a fixed pair.
     */
    public static Bitmap tintBitmap(Context mContext, int resId, int[] colorArray) {
        // 解码Bitmap
        Bitmap tintBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        // 让Bitmap变得可修改
        tintBitmap = tintBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // 渐变颜色拾取器: 防止数组为空
        if (colorArray.length == 0) {
            colorArray = new int[]{Color.parseColor("#ff9900"), Color.parseColor("#ff9900")};
        }
        // 渐变颜色拾取器:只有一种颜色
        if (colorArray.length == 1) {
            colorArray = new int[]{colorArray[0], colorArray[0]};
        }
        float bitmapW = tintBitmap.getWidth();
        float bitmapH = tintBitmap.getHeight();
        // 绑定Bitmap及其的画布Canvas
        Canvas canvas = new Canvas(tintBitmap);
        Paint paint = new Paint();
        // x0, y0, x1, y1：起点和终点坐标, colors： 渐变的颜色集合 , positions:就是每段渐变的颜色的百分比。 tile：渐变的模式：CLAMP 天花板 REPEAT重复 MIRROR镜子
        LinearGradient shader = new LinearGradient(0, 0, bitmapW, bitmapH, colorArray, null, Shader.TileMode.CLAMP);
        // 桥接着色器
        paint.setShader(shader);
        // 设置混合模式的Xfermode
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制区域
        canvas.drawRect(0, 0, bitmapW, bitmapH, paint);
        return tintBitmap;
    }

    /**
     * Centres with integer division: a 101-pixel-wide view and a 50-pixel bitmap give startX 25.
     * bitmapPaint is shared, so the alpha set here persists until the next call.
     */
    public final void drawBitmapWithAlpha(Canvas canvas, Bitmap bitmap, int alpha) {
        if (bitmap == null || canvas == null)
            return;
        if (alpha > 255) {
            alpha = 255;
        }
        int startX = (getWidth() - bitmap.getWidth()) / 2;
        int startY = (getHeight() - bitmap.getHeight()) / 2;
        bitmapPaint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, startX, startY, bitmapPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
            float centerX = getWidth() / 2;
            float centerY = getHeight() / 2;
            int alpha = 255;
            if (pulseAnimator != null) {
                //光圈扩散动画
                float radius = (float) pulseAnimator.getAnimatedValue();
                // Radius is the animated value times half the shorter side; alpha falls linearly,
                // e.g. value 0.6 gives (1.2 - 0.6) / 1.2 * 255 = 127, and alpha reaches 0 at 1.2.
                final float canvasRadius = (getWidth() > getHeight() ? getHeight() / 2 : getWidth() / 2) * radius;
                alpha = (int) ((1.2f - radius) / 1.2f * 255);
                glowPaint.setAlpha((int) (2 * alpha));
                int colors[] = new int[]{0x66FFDA21, 0x66FFDA21, 0xCCFFDA21};
                if (canvasRadius > 0) {
                    glowPaint.setShader(new RadialGradient(centerX, centerY, canvasRadius, colors, null, Shader.TileMode.CLAMP));
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, canvasRadius, glowPaint);
                }
            }
            //未选中时的透明度逐渐增加   有从小到大的动画
            int uncheckedAlpha = 255;
            boolean isCanvasScale = false;
            if (uncheckedAnimator != null) {
                float value = (float) uncheckedAnimator.getAnimatedValue();
                uncheckedAlpha = (int) (255 * value);
                isCanvasScale = true;
                // save and restore confine this scale to the unchecked star.
                canvas.save();
                canvas.scale(value, value, centerX, centerY);

            }
            //绘制未选中的星星
            drawBitmapWithAlpha(canvas, uncheckedBitmap, uncheckedAlpha);
            if (isCanvasScale) {
                canvas.restore();
            }

            //选中后透明度 在逐渐增加，有逐渐放大的动画
            int checkedAlpha = 255;
            // A value of 0.5, say, draws the checked star at alpha 127 and at half size about the
            // view centre.
            if (checkedAnimator != null) {
                float value = (float) checkedAnimator.getAnimatedValue();
                checkedAlpha = (int) (255 * value);
                canvas.scale(value, value, centerX, centerY);
            }
            //绘制选中的星星
            if (checked)
                drawBitmapWithAlpha(canvas, checkedBitmap, checkedAlpha);

        }
    }

    /**
     * Cancels and nulls every animator so the next draw shows the new state at once: stars at full
     * opacity and unscaled, with no glow.
     */
    public void setCheck(boolean check) {
        checked = check;
        if (checkedAnimator != null) {
            checkedAnimator.cancel();
            checkedAnimator = null;
        }
        if (uncheckedAnimator != null) {
            uncheckedAnimator.cancel();
            uncheckedAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        postInvalidate();
    }

    public void setPosition(int position) {

    }

    public void setOnAnimationEnd(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    public interface AnimationEndListener {
    }
}
