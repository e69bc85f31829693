/*
 * Stand-in for IndicatorSeekBar 1.x (com.warkiz.widget): a plain seek bar that holds min, max and
 * progress, follows the finger, calls the listener on each change and draws the track, the thumb
 * and the current value above it.
 */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        /**
         * This stub never calls it, as it has no tick sections; the library calls it when the
         * thumb passes from one tick section to another.
         */
        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes go only to View. The library's isb_* layout attributes (max, min,
        // progress, colours and more) are not read here, so values set in XML have no effect.
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public synchronized void setMin(float min) {
        this.min = min;
        if (max < min) max = min;
        update(progress, false);
    }

    public synchronized void setMax(float max) {
        this.max = max;
        if (min > max) min = max;
        update(progress, false);
    }

    public synchronized void setProgress(float progress) {
        update(progress, false);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public synchronized float getProgressFloat() {
        return progress;
    }

    private void update(float value, boolean fromUser) {
        float clamped = Math.max(min, Math.min(max, value));
        if (clamped == progress) return;
        progress = clamped;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, getProgress(), progress, fromUser);
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Always passes 0 for thumbPosOnTick, as there are no ticks; the library passes the
            // tick the thumb is on.
            if (listener != null) listener.onStartTrackingTouch(this, 0);
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            update(min + (event.getX() - getPaddingLeft()) / trackWidth() * (max - min), true);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.65f;
        float x = left + (max > min ? (progress - min) / (max - min) : 0) * trackWidth();
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, left + trackWidth(), y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, 8 * density, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(String.valueOf(getProgress()), x, y - 12 * density, paint);
    }
}
