/*
 * Converts dp and sp to pixels from the display density, reads screen width, colors and dimension
 * resources, and renders a Drawable into a new Bitmap; in test mode, bitmap creation refuses sizes
 * whose pixel data would exceed 1 MiB.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.core.AppContextHolder;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DisplayUtils {
    public static int cachedValue = -1;

    /**
     * Scales by the density factor, e.g. 16 dp at density 2.75 gives 44.0 px; the result is not
     * rounded.
     */
    public static final float dpToPx(Context context, float dp) {
        return dp * AppUtils.getDisplayMetrics2(context, "context").density;
    }

    public static final float spToPx(Context context, float sp) {
        return sp * AppUtils.getDisplayMetrics2(context, "context").scaledDensity;
    }

    public static final int getColor(Context context, int colorRes) {
        return androidx.core.content.ContextCompat.getColor(context, colorRes);
    }

    public static final int getScreenWidth(Context context) {
        return AppUtils.getDisplayMetrics2(context, "context").widthPixels;
    }

    /**
     * Resolves the dimension through the app-wide context in AppContextHolder rather than a
     * caller's context.
     */
    public static final int getPixelSize(int resId) {
        return AppUtils.dimensionToPixels(AppContextHolder.Companion, resId);
    }

    public static final Bitmap createBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        int configKind;
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // A null config maps to -1, which falls into the 4-bytes-per-pixel case below.
        if (config == null) {
            configKind = -1;
        } else {
            switch (config) {
                case ALPHA_8:
                    configKind = 1;
                    break;
                case RGB_565:
                    configKind = 2;
                    break;
                case ARGB_4444:
                    configKind = 3;
                    break;
                case ARGB_8888:
                    configKind = 4;
                    break;
                default:
                    configKind = 0;
                    break;
            }
        }
        // Bytes per pixel for the chosen config
        int bytesPerPixel = 2;
        // ALPHA_8 uses 1 byte, RGB_565 and ARGB_4444 use 2, and ARGB_8888, any other config and
        // null use 4.
        if (configKind != 1) {
            if (configKind != 2 && configKind != 3) {
                bytesPerPixel = 4;
            }
        } else {
            bytesPerPixel = 1;
        }
        // The limit is 1048576 bytes divided by bytes per pixel, so ARGB_8888 allows 262144
        // pixels: 512x512 passes and 513x512 throws. The check runs before the size clamp below.
        if (AppContextHolder.Companion.getConfig().isTestMode() && width * height > 1048576 / bytesPerPixel) {
            throw new OutOfMemoryError("\u521b\u5efaBitmap\u5927\u5c0f\u6700\u597d\u4e0d\u8981\u8d85\u8fc71M!");
        }
        // A width or height of zero or less becomes 1, since Bitmap.createBitmap rejects
        // non-positive sizes.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, config);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "bitmap");
        Canvas canvas = new Canvas(createBitmap);
        // The drawable's bounds are overwritten to fill the whole bitmap, which also changes them
        // for any other user of the same Drawable.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return createBitmap;
    }
}
