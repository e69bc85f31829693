/*
 * Draws a one-line BMI summary above a four-segment colored scale, with a triangle marker beneath
 * the scale. The header has a "BMI" label on the left and, aligned right, the value to one decimal
 * followed by the category name in the category color. The scale's four equal segments are
 * underweight, healthy, overweight and obese, and the marker moves along them by a
 * piecewise-linear mapping of bmi. setBmi rounds the value and invalidates, onSizeChanged sets the
 * widths onDraw relies on, and onMeasure falls back to the constructor's computed height when
 * height is unspecified.
 */
package com.calvidex.waterreminder.main.weight.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.core.AppContextHolder;
import app.common.DisplayUtils;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;

import java.math.BigDecimal;
import java.util.Objects;

public final class WeightMainBMIView extends View {

    /**
     * Defaults to 22 until setBmi is called; the category text, the color and the marker position
     * all read this value.
     */
    public float bmi = 22.0f;

    public final Paint textPaint = new Paint();

    public final Paint fillPaint = new Paint();

    /**
     * Band, padding and triangle sizes are pixel values converted from dp in the constructor and
     * truncated to int. sidePadding is split half on each side of the scale.
     */
    public int bandHeight;

    public int sidePadding;

    public int triangleHeight;

    public float cornerRadius;

    /**
     * Set by onSizeChanged; contentWidth is the width minus sidePadding and is the full length of
     * the scale.
     */
    public int viewWidth;

    /**
     * Preferred height, made of header text height + 3dp + band + 3dp + triangle. It is used when
     * height is unspecified and also as the triangle's bottom edge.
     */
    public int measuredHeight;

    public int contentWidth;

    /**
     * Reused for every segment and moved in place, so the order of edits in onDraw matters.
     */
    public final RectF bandRect = new RectF();

    public final Path trianglePath = new Path();

    public WeightMainBMIView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        bandHeight = (int) DisplayUtils.dpToPx(context, 20f);
        sidePadding = (int) DisplayUtils.dpToPx(context, 13.3f);
        triangleHeight = (int) DisplayUtils.dpToPx(context, 10f);
        cornerRadius = DisplayUtils.dpToPx(context, 5f);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DisplayUtils.spToPx(context, 12f));
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font_base);
        Objects.requireNonNull(typeface);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // Measured with the same 12sp font as the header so that the preferred height leaves room
        // for exactly one text line.
        float height = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
        height = DisplayUtils.dpToPx(context, 3f) + height + bandHeight;
        height = DisplayUtils.dpToPx(context, 3f) + height + triangleHeight;
        measuredHeight = (int) height;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float testHeight;
        float textCenterOffset;
        float fontHeight;
        {
            // The paint is restyled for each item drawn, so size, font and alignment are reset at
            // the start of every draw instead of relying on the constructor values.
            textPaint.setTextSize(getContext().getResources().getDisplayMetrics().scaledDensity * 12f);
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.font_base);
            Objects.requireNonNull(typeface);
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.LEFT);

            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            testHeight = metrics.descent - metrics.ascent;
            fontHeight = metrics.bottom - metrics.top;
            // 竖直居中时基线相对中心的偏移
            textCenterOffset = fontHeight / 2.0f - metrics.bottom;
            // fontHeight becomes the baseline that centers a 12sp line in the box from 0 to
            // testHeight: half the line height plus the center-to-baseline offset.
            fontHeight = testHeight / 2.0f + textCenterOffset;
        }
        String bmiStatus = getBMIString();

        {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setColor(getBMIColor());
            textPaint.setTextSize(getContext().getResources().getDisplayMetrics().scaledDensity * 10f);
            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

            Paint.FontMetrics metrics2 = textPaint.getFontMetrics();
            float testHeight2 = metrics2.descent - metrics2.ascent;
            // The 10sp status shares the same line box, with its baseline raised by half the
            // height difference between the two text sizes.
            float y = fontHeight - (testHeight - testHeight2) / 2;
            // Right alignment makes the status end half a sidePadding in from the right edge of
            // the view.
            canvas.drawText(bmiStatus, (float) viewWidth - sidePadding / 2, y, textPaint);
        }

        // Measured while the paint is still 10sp sans-serif, before the size is restored below, so
        // the width matches the status as drawn.
        float statusWidth = textPaint.measureText(bmiStatus);

        {
            textPaint.setTextSize(getContext().getResources().getDisplayMetrics().scaledDensity * 12f);
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.font_base);
            Objects.requireNonNull(typeface);
            textPaint.setTypeface(typeface);

            @SuppressLint("DefaultLocale")
            String bmiValue = String.format("%.1f", bmi);
            // Alignment is still RIGHT, so the value ends 4dp to the left of the status. %.1f uses
            // the default locale and may print a comma.
            canvas.drawText(bmiValue, viewWidth - statusWidth - getContext().getResources().getDisplayMetrics().density * 4f - sidePadding / 2, fontHeight, textPaint);
        }

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getContext().getResources().getColor(R.color.text_primary));
        canvas.drawText(getContext().getResources().getString(R.string.bmi), sidePadding / 2, fontHeight, textPaint);

        fillPaint.setColor(getContext().getResources().getColor(R.color.bmi_underweight_color));
        // The first segment spans a quarter of contentWidth from the left padding, with its top
        // 3dp below the header line. Its right edge is pushed out by cornerRadius so that rounding
        // shows only on the outer corners once the healthy segment covers the overlap.
        bandRect.set(sidePadding / 2, getContext().getResources().getDisplayMetrics().density * 3.0f + testHeight,
                sidePadding / 2 + contentWidth / 4, getContext().getResources().getDisplayMetrics().density * 3.0f + testHeight + bandHeight);
        bandRect.right += cornerRadius;
        canvas.drawRoundRect(bandRect, cornerRadius, cornerRadius, fillPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getContext().getResources().getColor(R.color.text_on_accent));
        // The label is shifted left by half the extension so it stays centered on the visible
        // quarter.
        canvas.drawText(getContext().getResources().getString(R.string.bmi_underweight), bandRect.centerX() - cornerRadius / 2.0f, bandRect.centerY() + textCenterOffset, textPaint);

        fillPaint.setColor(getContext().getResources().getColor(R.color.bmi_obese_color));
        // With L as the left edge, q as a quarter and r as the radius, the rect goes from [L,
        // L+q+r] to [L-r, L+q] and then to [L+3q-r, L+4q]. The obese segment therefore reaches r
        // to the left, and its inner rounded corners end up under the overweight segment.
        bandRect.right -= cornerRadius;
        bandRect.left -= cornerRadius;
        bandRect.offset(contentWidth * 3 / 4, 0.0f);
        canvas.drawRoundRect(bandRect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawText(getContext().getResources().getString(R.string.bmi_obese), bandRect.centerX() + cornerRadius / 2.0f, bandRect.centerY() + textCenterOffset, textPaint);

        fillPaint.setColor(getContext().getResources().getColor(R.color.bmi_overweight_color));
        // Trimming the left edge gives [L+3q, L+4q], which is then shifted to [L+2q, L+3q]. These
        // square rects cover the rounded overlaps of both end segments, so they must be drawn
        // after them.
        bandRect.left += cornerRadius;
        bandRect.offset(-(contentWidth / 4), 0);
        canvas.drawRect(bandRect, fillPaint);
        canvas.drawText(getContext().getResources().getString(R.string.bmi_overweight), bandRect.centerX(), bandRect.centerY() + textCenterOffset, textPaint);

        fillPaint.setColor(getContext().getResources().getColor(R.color.bmi_healthy_color));
        bandRect.offset(-(contentWidth / 4), 0.0f);
        canvas.drawRect(bandRect, fillPaint);
        canvas.drawText(getContext().getResources().getString(R.string.bmi_healthy), bandRect.centerX(), bandRect.centerY() + textCenterOffset, textPaint);

        fillPaint.setColor(getBMIColor());
        // The triangle is sidePadding wide with its apex at offset + sidePadding/2, which is scale
        // position offset because the scale starts at sidePadding/2. It rests on the preferred
        // height, not on the actual view height.
        float path = getTriangleOffset();
        trianglePath.reset();
        trianglePath.moveTo(path + sidePadding / 2.0f, measuredHeight - triangleHeight);
        trianglePath.lineTo(path + sidePadding, measuredHeight);
        trianglePath.lineTo(path, measuredHeight);
        trianglePath.close();
        canvas.drawPath(trianglePath, fillPaint);
    }

    /**
     * Uses the same inclusive bounds as getBMIColor; the two need to change together.
     */
    private String getBMIString() {
        String textString;
        if (bmi <= 18.4f) {
            textString = getContext().getResources().getString(R.string.underweight);
        } else if (bmi <= 23.9f) {
            textString = getContext().getResources().getString(R.string.healthy);
        } else if (bmi <= 27.9f) {
            textString = getContext().getResources().getString(R.string.overweight);
        } else {
            textString = getContext().getResources().getString(R.string.obese);
        }
        return textString;
    }

    private int getBMIColor() {
        int color;
        if (bmi <= 18.4f) {
            color = R.color.bmi_underweight_color;
        } else if (bmi <= 23.9f) {
            color = R.color.bmi_healthy_color;
        } else if (bmi <= 27.9f) {
            color = R.color.bmi_overweight_color;
        } else {
            color = R.color.bmi_obese_color;
        }
        return AppUtils.getContextColor(AppContextHolder.Companion, color);
    }

    /**
     * Maps each category linearly onto its quarter of contentWidth: 10 to 18.4, 18.4 to 23.9, 23.9
     * to 27.9 and 27.9 to 40. Results are clamped to 0 below 10 and to contentWidth above 40, and
     * values just past a bound, such as 18.45, are pinned to the boundary. With contentWidth 400,
     * a bmi of 22 gives 100 * (3.6 / 5.5) + 100 ≈ 165.5.
     */
    private float getTriangleOffset() {
        float offset;
        if (bmi <= 10.0f) {
            offset = 0.0f;
        } else {
            if (bmi <= 18.4f) {
                offset = (bmi - 10.0f) / 8.4f * (contentWidth / 4.0f);
            } else if (bmi <= 18.5f) {
                offset = (float) contentWidth / 4.0f;
            } else if (bmi <= 23.9f) {
                offset = contentWidth / 4.0f * ((bmi - 18.4f) / 5.5f) + (float) contentWidth / 4.0f;
            } else if (bmi <= 24.0f) {
                offset = 2 * contentWidth / 4.0f;
            } else if (bmi <= 27.9f) {
                offset = contentWidth / 4.0f * ((bmi - 23.9f) / 4.0f) + 2 * (float) contentWidth / 4.0f;
            } else if (bmi <= 28.0f) {
                offset = 3 * contentWidth / 4.0f;
            } else if (bmi <= 40.0f) {
                offset = contentWidth / 4.0f * ((bmi - 27.9f) / 12.1f) + 3 * (float) contentWidth / 4.0f;
            } else {
                offset = (float) contentWidth;
            }
        }
        return offset;
    }

    public final float getBmi() {
        return bmi;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED. An unspecified width falls back to 200 px and an unspecified
        // height to measuredHeight, or 200 x 200 when both are unspecified. AT_MOST is treated as
        // the exact size offered.
        if (widthMode == 0 && heightMode == 0) {
            setMeasuredDimension(200, 200);
        } else if (widthMode == 0) {
            setMeasuredDimension(200, heightSize);
        } else if (heightMode == 0) {
            setMeasuredDimension(widthSize, measuredHeight);
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The scale length that the segments and getTriangleOffset divide into quarters.
        contentWidth = w - sidePadding;
    }

    public final void setBmi(float bmi) {
        try {
            trianglePath.reset();
            // new BigDecimal(float) takes the exact binary value before HALF_UP rounding to one
            // decimal, so 22.25f becomes 22.3. NaN or infinity throws NumberFormatException, which
            // is caught and printed, leaving bmi unchanged and skipping invalidate.
            BigDecimal bigDecimal = new BigDecimal(bmi);
            this.bmi = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
