/*
 * Draws one day's per-hour bars and their amount labels. drawDataSet projects each data set into
 * the shared bar buffer as four pixel coordinates per bar (left, top, right, bottom), then paints
 * each bar with rounded top corners and a square bottom. drawValues later reads the same buffer by
 * data-set index, so it depends on drawDataSet having filled it for the current frame. Each label
 * is the rounded amount followed by a milliliter abbreviation, and only amounts that round above
 * zero get one. Both loops skip bars left of the viewport and end at the first bar past its right
 * edge.
 */
package app.history.chart.day;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.AbstractBuffer;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvidex.waterreminder.R;

import app.core.AppContextHolder;

import java.util.List;

/* 水柱 */
public class DayBarChartRenderer extends BarChartRenderer {
    public DayBarChartRenderer(BarDataProvider chart, ChartAnimator animator,
                               ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // The transformer for the data set's axis turns chart values into screen pixels in place.
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        this.mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        dataSet.getBarBorderWidth();
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        // The buffer is reused for every frame. feed writes four floats per entry, scaled by the
        // animation phases, and pointValuesToPixel then overwrites them with pixel coordinates.
        BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(this.mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        // With a single color the paint is set once here; otherwise it is set for each bar inside
        // the loop.
        boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            this.mRenderPaint.setColor(dataSet.getColor());
        }
        // Minimum drawn bar height, twice the corner radius, so both rounded corners fit; at a
        // density of 3, 2dp is 6px and r is 12px.
        float r = 2.0f * Utils.convertDpToPixel(2.0f);
        for (int j = 0; j < buffer.size(); j += 4) {
            // A bar whose right edge is left of the viewport is skipped, but later bars are still
            // checked.
            if (!this.mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            // Once a bar starts past the right edge, the method returns, so no later bar of this
            // data set is drawn.
            if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                return; // if unbounded, stop draw data
            }
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is out of bounds, reuse colors.
                this.mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            RectF rect =
                new RectF(buffer.buffer[j], buffer.buffer[j + 1],
                    buffer.buffer[j + 2], buffer.buffer[j + 3]);
            // Bars with zero or negative pixel height are skipped, so an empty hour gets no stub.
            if (rect.height() <= 0.f) {
                continue;
            }
            // A short bar is stretched upward from its bottom to height r; a 3px bar with r of
            // 12px gets its top moved to bottom minus 12.
            if (rect.height() < r) {
                rect.set(rect.left, buffer.buffer[j + 3] - r, rect.right,
                    buffer.buffer[j + 3]);
            }
            // 绘制数据
            c.drawRoundRect(rect, Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f), this.mRenderPaint);
            // Moving the top down by the corner radius and drawing a plain rectangle over the
            // lower part covers the bottom rounded corners, so only the top corners stay rounded.
            rect.top += Utils.convertDpToPixel(2f);
            c.drawRect(rect, this.mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // if values are drawn
        if (!isDrawingValuesAllowed(mChart))
            return;

        List<IBarDataSet> dataSets = mChart.getBarData().getDataSets();

        // Gap in pixels between a bar end and its label.
        final float valueOffsetPlus = Utils.convertDpToPixel(4.5f);
        float posOffset;
        float negOffset;
        boolean drawValueAboveBar = mChart.isDrawValueAboveBarEnabled();

        for (int dataSetIndex = 0; dataSetIndex < this.mChart.getBarData().getDataSetCount(); dataSetIndex++) {

            IBarDataSet dataSet = dataSets.get(dataSetIndex);

            if (!shouldDrawValues(dataSet))
                continue;

            // apply the text-styling defined by the DataSet
            applyValueTextStyle(dataSet);

            boolean isInverted = this.mChart.isInverted(dataSet.getAxisDependency());

            // calculate the correct offset depending on the draw position of
            // the value

            float textHeight = Utils.calcTextHeight(mValuePaint, "8");
            // Above the bar, a positive value's label moves up by the gap. Inside the bar, it
            // moves down by one text height plus the gap so the baseline clears the top.
            posOffset = (drawValueAboveBar ? -valueOffsetPlus : textHeight + valueOffsetPlus);
            negOffset = (drawValueAboveBar ? textHeight + valueOffsetPlus : -valueOffsetPlus);

            // On an inverted axis the offsets are mirrored, and one text height is subtracted
            // because text is placed by its baseline.
            if (isInverted) {
                posOffset = -posOffset - textHeight;
                negOffset = -negOffset - textHeight;
            }

            // The buffer still holds the pixel coordinates written by drawDataSet for this data
            // set.
            AbstractBuffer<IBarDataSet> buffer = this.mBarBuffers[dataSetIndex];

            // A pooled copy of the icon offset is converted to pixels here and returned to the
            // pool after the loop.
            MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
            iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
            iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

            int bufferIndex = 0;
            int index = 0;

            // During an X animation only a fraction of the buffer is walked; index always moves in
            // steps of four floats, one bar at a time.
            while (index < buffer.buffer.length * this.mAnimator.getPhaseX()) {

                // Labels are centered on the bar's horizontal midpoint.
                float x = (buffer.buffer[index] + buffer.buffer[index + 2]) / 2f;

                if (!this.mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }

                // Bars whose top is off screen vertically, or whose center is left of the
                // viewport, get no label or icon.
                if (!this.mViewPortHandler.isInBoundsY(buffer.buffer[index + 1])
                        || !this.mViewPortHandler.isInBoundsLeft(x)) {
                    bufferIndex++;
                    index = bufferIndex * 4;
                    continue;
                }

                BarEntry entry = dataSet.getEntryForIndex(index / 4);
                float val = entry.getY();
                // The label shows the amount rounded to a whole number, and only values that round
                // to 1 or more are labeled; 0.4 gets no label, 0.6 shows "1".
                int nearestIndex = Math.round(val);

                if (dataSet.isDrawValuesEnabled() && nearestIndex > 0) {
                    float y = val;

                    float valY = y >= 0 ? (buffer.buffer[index + 1] + posOffset)
                        : (buffer.buffer[index + 3] + negOffset);

                    // customize the text paint
                    this.mValuePaint.setColor(dataSet.getValueTextColor(bufferIndex));
                    // The unit is measured at 7dp, the size it is drawn at.
                    this.mValuePaint.setTextSize(Utils.convertDpToPixel(7f));
                    String liter = AppContextHolder.Companion.getContext().getString(R.string.milli_liter_abbr);
                    final float literWidth =
                        Utils.calcTextWidth(mValuePaint, liter);
                    float xOffsetPlus = Utils.convertDpToPixel(0.6f);
                    String volumeString = String.valueOf(nearestIndex);
                    mValuePaint.setTextSize(dataSet.getValueTextSize());
                    // The number sits left of x by half the unit width plus half of a 0.6dp gap,
                    // and the unit sits right of x by half the number's width plus the same half
                    // gap. With centered text, the two pieces end up side by side around the bar
                    // center.
                    c.drawText(volumeString, x - literWidth / 2f - xOffsetPlus / 2f, valY, mValuePaint);
                    float volumeWidth =
                        Utils.calcTextWidth(mValuePaint, volumeString);
                    // The size is set back to 7dp, because the number was drawn at the data set's
                    // value text size.
                    mValuePaint.setTextSize(Utils.convertDpToPixel(7f));
                    c.drawText(liter, x + volumeWidth / 2f + xOffsetPlus / 2f, valY, mValuePaint);
                }

                // Icons use the same vertical placement as the label, shifted by the icon offset
                // in pixels.
                if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {

                    Drawable icon = entry.getIcon();

                    float px = x;

                    float py = (val >= 0) ? (buffer.buffer[index + 1] + posOffset)
                        : buffer.buffer[index + 3] + negOffset;

                    px += iconsOffset.x;
                    py += iconsOffset.y;

                    Utils.drawImage(
                        c,
                        icon,
                        (int) px,
                        (int) py,
                        icon.getIntrinsicWidth(),
                        icon.getIntrinsicHeight());
                }

                // Advancing here as well as in the skip branch keeps index pointing at the start
                // of a bar.
                bufferIndex++;
                index = bufferIndex * 4;
            }

            MPPointF.recycleInstance(iconsOffset);
        }
    }
}
