/*
 * Draws outlined text by keeping a second TextView that mirrors this view's text, layout params,
 * measure specs and bounds. Its paint is set to STROKE in the outline color, and it is drawn just
 * before the normal text, so the fill lies on top and only the outer part of the outline shows.
 */
package com.calvidex.waterreminder.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.waterreminder.R;

/**
 * 带描边效果的 TextView，在文字下方再绘制一层描边文字
 */
public class StrokeTextView extends AppCompatTextView {

    public TextView innerTextView;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner view is built from the same XML attributes, so its text size and other text
        // styling match this view.
        innerTextView = new TextView(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Stroke width comes from styleable index 1 and defaults to 0 pixels; the color comes from
        // index 0 and defaults to black.
        float stroke = typedArray.getDimensionPixelSize(1, 0);
        int strokeColor = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();

        TextPaint innerPaint = innerTextView.getPaint();
        innerPaint.setStrokeWidth(stroke);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerTextView.setTextColor(strokeColor);
        // Gravity is copied only here, so a later setGravity on this view does not reach the
        // outline.
        innerTextView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inner view gets the same bounds so both text layers line up.
        innerTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence txt = innerTextView.getText();
        // Text is synced in onMeasure, before either view measures, so a setText on this view
        // reaches the outline on the next layout pass; postInvalidate queues a redraw with the new
        // outline.
        if (txt == null || !txt.equals(getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        innerTextView.setLayoutParams(params);
    }
}
