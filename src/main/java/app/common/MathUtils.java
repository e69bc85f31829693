/*
 * Guards a float before rounding: NaN becomes 0, or throws NumberFormatException in test mode,
 * while every other value, infinities included, goes to AppUtils.roundToFloat.
 */
package app.common;

import app.core.AppContextHolder;
import app.util.AppUtils;

public final class MathUtils {
    public static final float sanitizeFloat(float f) {
        double value = (double) f;
        if (Double.isNaN(value)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            return 0.0f;
        } else {
            return AppUtils.roundToFloat(value, 1, 4);
        }
    }
}
