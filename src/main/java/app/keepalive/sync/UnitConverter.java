/*
 * Every int helper here returns roundToInt and every float helper returns roundWeight, apart from
 * the two array helpers. Changing either base method therefore changes all of its aliases at once.
 */
package app.keepalive.sync;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numeric helpers: float to nearest int, a weight to one decimal (half up), and the sum and
 * largest value of an int array (null for an empty one).
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    public static int roundToInt(float value) {
        // Math.round rounds halves toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(value);
    }

    public static int toInt(float value) {
        return roundToInt(value);
    }

    public static int round(float value) {
        return roundToInt(value);
    }

    public static int roundValue(float value) {
        return roundToInt(value);
    }

    public static int toAlpha(float value) {
        return roundToInt(value);
    }

    public static int toDisplayValue(float value) {
        return roundToInt(value);
    }

    public static int convertWeight(float value) {
        return roundToInt(value);
    }

    public static float roundWeight(float value) {
        // Float.toString gives the shortest decimal for the float, and that decimal is what gets
        // rounded. So 0.35f gives 0.4, although its binary value, 0.3499999…, would round to 0.3.
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    public static float normalize(float value) {
        return roundWeight(value);
    }

    public static float kgToLb(float value) {
        return roundWeight(value);
    }

    public static int sumValues(int[] values) {
        int sum = 0;
        for (int value : values) {
            // An empty array gives 0. A sum past Integer.MAX_VALUE wraps around without any error.
            sum += value;
        }
        return sum;
    }

    public static Integer maxValue(int[] values) {
        // Callers must check for null before unboxing the result.
        if (values.length == 0) {
            return null;
        }
        // Starting from the first element rather than 0 keeps the result right when every value is
        // negative.
        int max = values[0];
        for (int value : values) {
            max = Math.max(max, value);
        }
        return max;
    }
}
