/*
 * Extends the line chart renderer. After the library draws its usual values, it labels the first
 * in-view point of the first data set beside the left axis. The label is a rounded,
 * thousands-grouped amount with a milliliter abbreviation to its right and a caption above it. All
 * three pieces are right-aligned from the left axis's label edge and centered vertically on the
 * point. The loop always ends at the first point inside the viewport, so at most one point is
 * labeled.
 */
package app.history.chart.week;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.chart.WeekMonthBarChart;

import app.core.AppContextHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

/* 在左侧坐标轴旁绘制第一个可见点的数值和单位 */
public class WeekLineChartRenderer extends LineChartRenderer {
    /**
     * Selects which string resource the caption above the amount shows.
     */
    public boolean useAlternateUnit;

    public WeekLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                          ViewPortHandler viewPortHandler, boolean useAlternateUnit) {
        super(chart, animator, viewPortHandler);
        this.useAlternateUnit = useAlternateUnit;
    }

    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);
        List<ILineDataSet> dataSets = this.mChart.getLineData().getDataSets();
        // With no data sets only the base renderer's values are drawn.
        if (dataSets.size() > 0) {
            ILineDataSet dataSet = dataSets.get(0);
            Transformer trans =
                this.mChart.getTransformer(dataSet.getAxisDependency());
            // The visible x range sets which entries are transformed; positions holds x, y pairs
            // starting at entry mXBounds.min, which is why the entry index is j/2 plus min.
            this.mXBounds.set(this.mChart, dataSet);
            float phaseX = this.mAnimator.getPhaseX();
            float phaseY = this.mAnimator.getPhaseY();

            float[] positions =
                trans.generateTransformedValuesLine(dataSet, phaseX, phaseY,
                    this.mXBounds.min, this.mXBounds.max);

            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];

                // Past the right edge no later point can be visible, so nothing is labeled.
                if (!this.mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!this.mViewPortHandler.isInBoundsLeft(x)
                    || !this.mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                // The chart is cast to WeekMonthBarChart to reach its left axis, so this renderer
                // needs that chart type.
                YAxis yAxis = ((WeekMonthBarChart) this.mChart).getAxisLeft();
                if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
                    mValuePaint.setTypeface(yAxis.getTypeface());
                    mValuePaint.setTextSize(yAxis.getTextSize());
                    mValuePaint.setColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.chart_text_color));
                    // Right alignment makes every x passed to drawText below the right edge of its
                    // text.
                    mValuePaint.setTextAlign(Paint.Align.RIGHT);
                    Entry entry =
                        dataSet.getEntryForIndex(j / 2 + this.mXBounds.min);
                    float entryHeight = entry.getY();
                    String volumeString = "";
                    // Negative values leave the amount empty, but the unit and caption are still
                    // drawn.
                    if (entryHeight >= 0) {
                        // The value is rounded, parsed with the default-locale NumberFormat and
                        // reformatted with grouping, so 12345.6 becomes "12,346". A parse failure
                        // leaves the amount empty.
                        String rawVolumeString = String.valueOf(Math.round(entryHeight));
                        if (!TextUtils.isEmpty(rawVolumeString)) {
                            NumberFormat numberFormat =
                                NumberFormat.getInstance();
                            DecimalFormat decimalFormat =
                                new DecimalFormat("#,###");
                            try {
                                volumeString =
                                    decimalFormat.format(numberFormat.parse(rawVolumeString));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The amount's height at the axis text size is used to center the baselines on
                    // y, and to place the caption above.
                    float textHeight =
                        Utils.calcTextHeight(mValuePaint, volumeString);
                    // The x where the left axis labels end, used as the right edge of the unit.
                    float left =
                        this.mViewPortHandler.offsetLeft() - yAxis.getXOffset();
                    mValuePaint.setTextSize(Utils.convertDpToPixel(7f));
                    String unit =
                        AppContextHolder.Companion.getContext().getString(R.string.milli_liter_abbr);
                    c.drawText(unit, left, y + (textHeight / 2f),
                        mValuePaint);
                    float unitWidth = Utils.calcTextWidth(mValuePaint, unit);
                    mValuePaint.setTextSize(yAxis.getTextSize());
                    // Right edge of the amount, just left of the unit; the amount is drawn 1dp
                    // further left still.
                    float valueWidthRight = left - unitWidth;
                    c.drawText(volumeString,
                        valueWidthRight - Utils.convertDpToPixel(1f),
                        y + (textHeight / 2f), mValuePaint);
                    float volumeWidth =
                        Utils.calcTextWidth(mValuePaint, volumeString);
                    // The caption's x equals the amount's left edge plus the caption width, so
                    // with right alignment both share the same left edge. With a right edge of
                    // 100px, an amount 30px wide, a caption 50px wide and 1dp of 2px, the amount
                    // spans 68 to 98 and the caption spans 68 to 118.
                    mValuePaint.setTextSize(Utils.convertDpToPixel(8f));
                    String amount = AppContextHolder.Companion.getContext().getString(R.string.common_drink_quantity);
                    if (this.useAlternateUnit) {
                        amount = AppContextHolder.Companion.getContext().getString(R.string.common_today_total_drink);
                    }
                    // The caption baseline sits one text height plus 3dp above the amount's
                    // baseline.
                    c.drawText(amount,
                        valueWidthRight - volumeWidth + Utils.calcTextWidth(mValuePaint, amount) - Utils.convertDpToPixel(1f),
                        y + (textHeight / 2f) - textHeight - Utils.convertDpToPixel(3f),
                        mValuePaint);
                    // Only the first visible point is labeled.
                    break;
                }
                // Reached when the left axis is disabled or hides its labels; the method returns
                // without drawing any label.
                return;
            }
        }
    }
}
