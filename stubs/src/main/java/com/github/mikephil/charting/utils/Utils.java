// Stand-in for MPAndroidChart's Utils, written from the app's callers.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public abstract class Utils {
    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        return sMetrics == null ? dp : dp * sMetrics.density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    /** Rounds to one significant digit, e.g. 0.0473 to 0.05 and 1873 to 2000. */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        float magnitude = (float) Math.pow(10, 1 - (int) d);
        return Math.round(number * magnitude) / magnitude;
    }

    /** Draws the label with its anchor (0..1 of its width and line height) at x, y. */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float drawX = x - bounds.left - bounds.width() * anchor.x;
        float drawY = y - metrics.ascent - lineHeight * anchor.y;
        Paint.Align align = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        int save = c.save();
        if (angleDegrees != 0f) {
            // Rotates about x, y with the text already placed by its anchor. MPAndroidChart
            // instead turns the text about its own centre and then shifts it by the anchor times
            // the rotated box, so the two agree only for a centred anchor (0.5, 0.5).
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(text, drawX, drawY, paint);
        c.restoreToCount(save);
        paint.setTextAlign(align);
    }

    /** Draws the drawable at the given size, centred on x, y. */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(bounds.left, bounds.top, bounds.left + width, bounds.top + height);
        int save = canvas.save();
        canvas.translate(x - width / 2f - bounds.left, y - height / 2f - bounds.top);
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }
}
