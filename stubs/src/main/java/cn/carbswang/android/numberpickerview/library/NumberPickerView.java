/*
 * Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView): a plain picker that holds
 * displayed values, min, max and value, steps by a drag or a tap above or below the middle row,
 * calls the listener on each change it makes and draws the picked row between its neighbours.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class NumberPickerView extends View {
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private Typeface contentTextTypeface;
    private OnValueChangeListener listener;
    private float downY;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContentTextTypeface(Typeface typeface) {
        contentTextTypeface = typeface;
        invalidate();
    }

    public Typeface getContentTextTypeface() {
        return contentTextTypeface;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        wrapSelectorWheel = wrap;
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public int getRawContentSize() {
        return displayedValues == null ? 0 : displayedValues.length;
    }

    public int getOneRecycleSize() {
        return maxValue - minValue + 1;
    }

    public void setMinValue(int min) {
        minValue = min;
        if (maxValue < min) maxValue = min;
        value = Math.max(value, min);
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (minValue > max) minValue = max;
        value = Math.min(value, max);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Picks the value without telling the listener, as the library does. */
    public void setValue(int v) {
        if (v < minValue || v > maxValue) {
            throw new IllegalArgumentException("value " + v + " is outside [" + minValue + ", " + maxValue + "]");
        }
        value = v;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void smoothScrollToValue(int toValue) {
        smoothScrollToValue(value, toValue, true);
    }

    /**
     * Sets the start value and then the target at once, and calls the listener synchronously when
     * needRespond is set and the value changed; the library instead animates a scroll to the
     * target.
     */
    public void smoothScrollToValue(int fromValue, int toValue, boolean needRespond) {
        setValue(refine(fromValue));
        pick(refine(toValue), needRespond);
    }

    /** Wraps round the range when the wheel wraps, else stops at its ends. */
    private int refine(int v) {
        if (wrapSelectorWheel) return minValue + Math.floorMod(v - minValue, getOneRecycleSize());
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private void pick(int newValue, boolean respond) {
        int old = value;
        value = newValue;
        invalidate();
        if (respond && old != newValue && listener != null) listener.onValueChange(this, old, newValue);
    }

    private String textOf(int v) {
        int index = v - minValue;
        return displayedValues != null && index >= 0 && index < displayedValues.length ? displayedValues[index] : String.valueOf(v);
    }

    /**
     * A gesture changes the value only on ACTION_UP. A tap above or below the middle third steps
     * by one, and a drag steps by the whole rows moved. There is no fling or follow-the-finger
     * scrolling as in the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float row = getHeight() / 3f;
            int steps;
            if (Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                steps = event.getY() < row ? -1 : event.getY() > 2 * row ? 1 : 0;
                performClick();
            } else {
                steps = -Math.round(dy / row);
            }
            if (steps != 0) pick(refine(value + steps), true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (64 * density), widthMeasureSpec), resolveSize((int) (120 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = getHeight() / 3f;
        float x = getWidth() / 2f;
        paint.setTypeface(contentTextTypeface);
        for (int i = -1; i <= 1; i++) {
            int v = value + i;
            if (v < minValue || v > maxValue) {
                if (!wrapSelectorWheel || getOneRecycleSize() < 3) continue;
                v = refine(v);
            }
            paint.setTextSize(row * (i == 0 ? 0.6f : 0.45f));
            paint.setColor(i == 0 ? Color.DKGRAY : Color.LTGRAY);
            float baseline = row * (i + 1) + row / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(v), x, baseline, paint);
        }
    }
}
