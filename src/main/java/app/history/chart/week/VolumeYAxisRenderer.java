/*
 * Draws the left axis labels itself instead of using the library's labels. Values at zero or above
 * are printed as grouped whole numbers, and values below zero are turned back into counts. Labels
 * that sit too close to the horizontal line are skipped.
 */
package app.history.chart.week;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/* 左侧坐标轴：零线以上标饮水量，零线以下标饮水次数（值 ÷ divisor）；横线（目标或平均值）旁的标签由折线渲染器绘制 */
public class VolumeYAxisRenderer extends YAxisRenderer {
    // 一次饮水在坐标轴上占的量
    public int divisor = 100;
    // 横线的值，0 表示没有横线
    public float zeroOffset;

    // drawTarget: the week chart's line is the target, the month chart's the average; both are labelled alike here.
    public VolumeYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans, boolean drawTarget) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // Turns the line's value into a pixel y so it can be compared with each label's position.
        float[] line = {0f, zeroOffset};
        mTrans.pointValuesToPixel(line);
        // The height of one digit sets the clearance. Labels within 2.5 text heights of the line
        // are dropped so they do not collide with the line's own label.
        float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "8");
        DecimalFormat format = new DecimalFormat("#,###");
        // The topmost entry is left out unless the axis is set to draw it.
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = 0; i < to; i++) {
            float value = mYAxis.mEntries[i];
            float y = positions[i * 2 + 1];
            // With zeroOffset at 0, no label is skipped. If textHeight is 10 px, a label 20 px
            // from the line is skipped and one 30 px away is drawn.
            if (zeroOffset > 0 && Math.abs(y - line[1]) < 2.5f * textHeight) {
                continue;
            }
            // With a divisor of 100, -300 prints 3, and 1500 prints 1,500. The grouping separator
            // follows the default locale.
            String label = value >= 0 ? format.format(Math.round(value))
                    : String.valueOf(Math.round(-value / Math.max(divisor, 1)));
            c.drawText(label, fixedPosition, y + offset, mAxisLabelPaint);
        }
    }
}
