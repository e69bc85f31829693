// Stand-in for MPAndroidChart's CombinedData, written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** Line data and bar data in one chart; its data sets are those of both, line first. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public BarData getBarData() {
        return mBarData;
    }

    /** The sub data in the order a highlight's data index counts them. */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> data = new ArrayList<>();
        if (mLineData != null) {
            data.add(mLineData);
        }
        if (mBarData != null) {
            data.add(mBarData);
        }
        return data;
    }

    @Override
    protected void calcMinMax() {
        mDataSets.clear();
        for (ChartData<?> data : getAllData()) {
            data.calcMinMax();
            mDataSets.addAll(data.getDataSets());
        }
        super.calcMinMax();
    }

    @Override
    public IDataSet<? extends Entry> getDataSetByHighlight(Highlight h) {
        List<ChartData<?>> all = getAllData();
        // An out-of-range data index falls back to the flat list of all sets, line first; the
        // library's CombinedData returns null.
        if (h.getDataIndex() < 0 || h.getDataIndex() >= all.size()) {
            return super.getDataSetByHighlight(h);
        }
        return all.get(h.getDataIndex()).getDataSetByIndex(h.getDataSetIndex());
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        List<ChartData<?>> all = getAllData();
        // Same fallback; the library returns null.
        if (h.getDataIndex() < 0 || h.getDataIndex() >= all.size()) {
            return super.getEntryForHighlight(h);
        }
        return all.get(h.getDataIndex()).getEntryForHighlight(h);
    }
}
