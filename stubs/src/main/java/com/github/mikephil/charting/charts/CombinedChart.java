// Stand-in for MPAndroidChart's CombinedChart, written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

/** Bars and lines in one chart, drawn in the draw order. */
public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider {
    public enum DrawOrder {
        BAR,
        LINE,
    }

    private boolean mDrawBarShadow;
    protected DrawOrder[] mDrawOrder;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mDrawOrder = new DrawOrder[]{DrawOrder.BAR, DrawOrder.LINE};
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    /** Also rebuilds the sub renderers of a CombinedChartRenderer for the kinds of data now held. */
    @Override
    public void setData(CombinedData data) {
        super.setData(data);
        if (mRenderer instanceof CombinedChartRenderer) {
            ((CombinedChartRenderer) mRenderer).createRenderers();
        }
        mRenderer.initBuffers();
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    public DrawOrder[] getDrawOrder() {
        return mDrawOrder;
    }

    /** Sets which kind of data is drawn first; takes effect with the next setData. */
    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    // Bar shadows are not drawn in this stand-in: every caller turns them off.
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return true;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return false;
    }
}
