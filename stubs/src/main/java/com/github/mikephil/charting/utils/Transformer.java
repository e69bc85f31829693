// Stand-in for MPAndroidChart's Transformer, written from the app's callers.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Maps values to pixels: value matrix (axis ranges to content size), then touch matrix, then offsets. */
public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;
    private final Matrix mInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / deltaX;
        float scaleY = mViewPortHandler.contentHeight() / deltaY;
        if (Float.isInfinite(scaleX) || Float.isNaN(scaleX)) {
            scaleX = 0;
        }
        if (Float.isInfinite(scaleY) || Float.isNaN(scaleY)) {
            scaleY = 0;
        }
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    /** Turns x, y value pairs into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void rectValueToPixel(RectF r) {
        mMatrixValueToPx.mapRect(r);
        mViewPortHandler.getMatrixTouch().mapRect(r);
        mMatrixOffset.mapRect(r);
        r.sort();
    }

    /** Turns pixel pairs into value pairs in place; leaves them as they are while the chart has no size. */
    public void pixelsToValue(float[] pixels) {
        if (!mMatrixOffset.invert(mInverse)) {
            return;
        }
        mInverse.mapPoints(pixels);
        if (!mViewPortHandler.getMatrixTouch().invert(mInverse)) {
            return;
        }
        mInverse.mapPoints(pixels);
        if (!mMatrixValueToPx.invert(mInverse)) {
            return;
        }
        mInverse.mapPoints(pixels);
    }

    /** Pixel pairs of the entries min..max (the part shown by phaseX), y scaled by phaseY. */
    public float[] generateTransformedValuesLine(ILineDataSet data, float phaseX, float phaseY, int min, int max) {
        int count = ((int) ((max - min) * phaseX) + 1) * 2;
        float[] points = new float[count];
        for (int j = 0; j < count; j += 2) {
            Entry e = data.getEntryForIndex(j / 2 + min);
            if (e != null) {
                points[j] = e.getX();
                points[j + 1] = e.getY() * phaseY;
            }
        }
        pointValuesToPixel(points);
        return points;
    }
}
