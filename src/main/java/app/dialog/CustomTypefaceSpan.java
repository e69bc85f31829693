/*
 * Text span that swaps in a fixed Typeface both when text is drawn and when it is measured, using
 * the same steps in each so that layout and rendering agree. Style bits that the paint's current
 * typeface carries but the new typeface lacks are simulated, with fake bold and a text skew.
 */
package app.dialog;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        Typeface tf = typeface;
        int oldStyle = tf.getStyle();
        Typeface current = ds.getTypeface();
        // Style bits the current typeface has but the new one lacks must be faked
        int fakeStyle = (current == null ? 0 : current.getStyle()) & (oldStyle ^ -1);
        if ((fakeStyle & 1) != 0) {
            ds.setFakeBoldText(true);
        }

        if ((fakeStyle & 2) != 0) {
            ds.setTextSkewX(-0.25F);
        }

        ds.setTypeface(tf);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Typeface tf = typeface;
        int oldStyle = tf.getStyle();
        Typeface current = paint.getTypeface();
        int fakeStyle = (current == null ? 0 : current.getStyle()) & (oldStyle ^ -1);
        if ((fakeStyle & 1) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & 2) != 0) {
            paint.setTextSkewX(-0.25F);
        }

        paint.setTypeface(tf);
    }

    public CustomTypefaceSpan(String family, Typeface newType) {
        super(family);
        Intrinsics.checkNotNullParameter(newType, "newType");
        typeface = newType;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
