// Stand-in for MPAndroidChart's LegendRenderer, written from the app's callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** One entry per data set, a square in its colour and its label, in a row below the chart. */
public class LegendRenderer extends Renderer {
    protected Legend mLegend;
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;
    protected final List<String> mLabels = new ArrayList<>();
    protected final List<Integer> mColors = new ArrayList<>();

    public LegendRenderer(ViewPortHandler viewPortHandler, Legend legend) {
        super(viewPortHandler);
        mLegend = legend;
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextAlign(Paint.Align.LEFT);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
    }

    /** Takes the entries from the data and works out the height the legend needs. */
    public void computeLegend(ChartData<?> data) {
        mLabels.clear();
        mColors.clear();
        // One entry per data set, using only the set's first colour; MPAndroidChart adds an entry
        // for each colour of a multi-colour set.
        for (IDataSet<?> set : data.getDataSets()) {
            mLabels.add(set.getLabel() == null ? "" : set.getLabel());
            mColors.add(set.getColor());
        }
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegend.mNeededHeight = mLabels.isEmpty() ? 0f
                : Math.max(mLegend.getFormSize(), Utils.calcTextHeight(mLegendLabelPaint, "ABC"));
    }

    public void renderLegend(Canvas c) {
        if (!mLegend.isEnabled()) {
            return;
        }
        mLegendLabelPaint.setTypeface(mLegend.getTypeface());
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float formSize = mLegend.getFormSize();
        float space = Utils.convertDpToPixel(6f);
        float lineHeight = mLegend.mNeededHeight;
        float top = mViewPortHandler.getChartHeight() - mLegend.getYOffset() - lineHeight;
        float x = mViewPortHandler.offsetLeft() + mLegend.getXOffset();
        // Entries always go in one row from the content's left edge along the chart bottom, with
        // square forms; MPAndroidChart also applies the legend's alignment, orientation, form
        // shape and wrapping.
        for (int i = 0; i < mLabels.size(); i++) {
            mLegendFormPaint.setColor(mColors.get(i));
            float formTop = top + (lineHeight - formSize) / 2f;
            c.drawRect(x, formTop, x + formSize, formTop + formSize, mLegendFormPaint);
            x += formSize + space / 2f;
            String label = mLabels.get(i);
            if (!label.isEmpty()) {
                c.drawText(label, x, top + lineHeight, mLegendLabelPaint);
                x += Utils.calcTextWidth(mLegendLabelPaint, label);
            }
            x += space;
        }
    }
}
