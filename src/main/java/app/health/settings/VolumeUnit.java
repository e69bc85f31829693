/*
 * Turns volumes held in millilitres into numbers and labels in the user's unit. The unit is read
 * from MMKV on every call, with 104 (millilitres) as the default, and any other stored code
 * converts with the factor 0.033814. The fluid-ounce paths guard against a NaN result: in test
 * mode they throw NumberFormatException, otherwise they fall back to 0. formatVolumeString
 * separately regroups a numeric string with thousands separators.
 */
package app.health.settings;

import android.content.Context;
import android.text.TextUtils;

import kotlin.math.MathKt;
import app.core.AppContextHolder;
import app.util.AppUtils;

import com.tencent.mmkv.MMKV;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import kotlin.jvm.internal.Intrinsics;
import com.calvidex.waterreminder.R;

public final class VolumeUnit {

    /**
     * For example 500 ml returns 500 in millilitres, and 500 * 0.033814 = 16.907 in fluid ounces.
     */
    public static final float convertFromMl(float ml) {
        // unit 104 is millilitres, anything else is fluid ounces
        if (getVolumeUnit() != 104) {
            return ml * 0.033814F;
        }
        return ml;
    }

    public static final String formatVolumeWithUnit(Context context, float ml) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatVolumeWithUnitSpacing(context, ml, true);
    }

    /**
     * The multiline flag only decides whether a single space separates number and label.
     * Millilitres are rounded to the nearest integer, so 250.6 gives 251 followed by the ml
     * string.
     */
    public static final String formatVolumeWithUnitSpacing(Context context, float ml, boolean multiline) {
        Intrinsics.checkNotNullParameter(context, "context");
        int unit = getVolumeUnit();
        String space = " ";
        if (unit == 104) {
            return new StringBuilder().append(MathKt.roundToInt(ml)).append(multiline ? space : "").append(context.getString(R.string.ml)).toString();
        }
        double flOz = ml * 0.033814F;
        boolean naN = Double.isNaN(flOz);
        float fallback = 0.0F;
        float rounded;
        // NaN only arises from a NaN input, since the factor is finite.
        if (naN) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            rounded = 0.0F;
        } else {
            rounded = AppUtils.roundToFloat(flOz, 1, 4);
        }
        StringBuilder builder = new StringBuilder();
        Object value;
        // A whole rounded value prints without a fraction, so 8.0 appears as "8"; otherwise the
        // Float itself is appended, so 16.9 appears as "16.9".
        if (rounded == MathKt.roundToInt(rounded)) {
            value = String.valueOf(MathKt.roundToInt(rounded));
        } else {
            if (Double.isNaN(flOz)) {
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    throw new NumberFormatException("Infinity or NaN: NaN");
                }
            } else {
                fallback = AppUtils.roundToFloat(flOz, 1, 4);
            }
            value = fallback;
        }
        return builder.append(value).append(multiline ? space : "").append(context.getString(R.string.fl_oz)).toString();
    }

    public static final int getVolumeUnit() {
        Intrinsics.checkNotNullParameter("MMKV_VOLUME_UNIT", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getInt("MMKV_VOLUME_UNIT", 104);
    }

    public static final String getVolumeUnitLabel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getString(getVolumeUnit() == 104 ? R.string.ml : R.string.fl_oz);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(if (volumeUnit == UNIT_ML) R.string.ml else R.string.fl_oz)");
        return string;
    }

    /**
     * Unlike formatVolumeWithUnitSpacing, the fluid-ounce value always goes through
     * String.valueOf(float), so a whole value keeps its fraction, as in "8.0"; millilitres become
     * an integer string.
     */
    public static final String formatVolumeValue(float ml) {
        String value;
        if (getVolumeUnit() == 104) {
            value = String.valueOf(MathKt.roundToInt(ml));
        } else {
            double flOz = ml * 0.033814F;
            float rounded;
            if (Double.isNaN(flOz)) {
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    throw new NumberFormatException("Infinity or NaN: NaN");
                }
                rounded = 0.0F;
            } else {
                rounded = AppUtils.roundToFloat(flOz, 1, 4);
            }
            value = String.valueOf(rounded);
        }
        return value;
    }

    /**
     * Returns "" for an empty string, or when nothing at the start of the string parses.
     * NumberFormat.parse reads only the leading number, so "12abc" gives "12". The #,### pattern
     * groups thousands and drops fractions, so in an English locale "1234.56" becomes "1,235".
     */
    public static final String formatVolumeString(String volumeString) {
        Intrinsics.checkNotNullParameter(volumeString, "volumeString");
        String str = "";
        if (TextUtils.isEmpty(volumeString)) {
            return str;
        }
        NumberFormat instance = NumberFormat.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        try {
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            Number parse = instance.parse(volumeString);
            String format = decimalFormat.format(parse);
            Intrinsics.checkNotNullExpressionValue(format, "decimalFormat.format(numberFormat.parse(volumeString))");
            str = format;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
