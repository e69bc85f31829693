/*
 * Draws a tinted glint bitmap just above and to the right of where a centred star would sit.
 * starBitmap is tinted but only its size is read. onDraw anchors the glint at that star's
 * top-right corner, keeps it inside the view and pulls the anchor onto the diagonal running up and
 * right from the view centre.
 */
package com.calvidex.cnframework.rate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.AppContextHolder;
import com.calvidex.waterreminder.R;

public class StarShiningView extends View {
    public Bitmap starBitmap;
    public Bitmap glintBitmap;
    public Paint paint;
    public StarShiningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        AppContextHolder.AppContext companion = AppContextHolder.Companion;
        // drawable 与 color 资源 id
        starBitmap = tintBitmap(companion.getContext(), R.drawable.ic_weight_tracker_guide_female_illustration, new int[]{companion.getContext().getColor(R.color.star_tint)});
        glintBitmap =  tintBitmap(companion.getContext(), R.drawable.ic_weighing_scale, new int[]{companion.getContext().getColor(R.color.star_tint)});
        paint = new Paint();
    }

    /**
     * Same recolouring as StarCheckView.tintBitmap: a mutable copy filled with a gradient under
     * SRC_IN, with a single colour doubled into a flat tint.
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
    public void setRtl(boolean isRtl) {

    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
             // (x, y) becomes the glint's bottom-left corner, starting at the top-right corner of
             // the centred star.
             float x = getWidth() / 2.0f + starBitmap.getWidth() / 2.0f;
             float y = getHeight() / 2.0f - starBitmap.getHeight() / 2.0f;
            // Clamps so the glint does not pass the right edge or the top.
            if (x + glintBitmap.getWidth() > getWidth()) {
                x = getWidth() - glintBitmap.getWidth();
            }
            if (y - glintBitmap.getHeight() < 0) {
                y = glintBitmap.getHeight();
            }
            // Shrinks the larger of the horizontal and vertical offsets from the centre to match
            // the smaller, putting the anchor on the 45-degree diagonal. E.g. a 300x200 view with
            // a 120x80 star and a 40x40 glint starts at (210, 60) with offsets 60 and 40, so x
            // becomes 190.
            if (x - getWidth() / 2.0f > getHeight() / 2.0f - y) {
                x = getWidth() / 2.0f + getHeight() / 2.0f - y;
            } else {
                y = getHeight() / 2.0f - (x - getWidth() / 2.0f);
            }
            // Subtracting the glint's height places its bottom edge at y.
            canvas.drawBitmap(glintBitmap, x, y - glintBitmap.getHeight(), paint);
        }
    }
}
