/*
 * Renders the hourly X axis. Labels are drawn 8dp lower than the base renderer places them.
 * Vertical grid lines are shifted by half the spacing between axis entries, so they fall between
 * entries rather than on them. Grid drawing is clipped to the grid area and the canvas state is
 * restored afterwards.
 */
package app.history.chart.day;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class HourXAxisRenderer extends XAxisRenderer {
    public HourXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    public void drawLabel(Canvas c, String formattedLabel, float x, float y,
                             MPPointF anchor, float angleDegrees) {
        // The label keeps its x position and anchor; only y moves down by 8dp.
        Utils.drawXAxisValue(c, formattedLabel, x, y + Utils.convertDpToPixel(8f), mAxisLabelPaint, anchor, angleDegrees);
    }

    @Override
    public void renderGridLines(Canvas c) {

        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled())
            return;

        // The clip applies only to grid lines; restoreToCount below removes it.
        int clipRestoreCount = c.save();
        c.clipRect(getGridClippingRect());

        // The buffer holds two floats for each axis entry and is reallocated only when that size
        // changes.
        if (mRenderGridLinesBuffer.length != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = new float[mXAxis.mEntryCount * 2];
        }
        float[] positions = mRenderGridLinesBuffer;

        // Each entry value fills both slots of its pair; after the transform only the x pixel
        // decides where the line goes.
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = mXAxis.mEntries[i / 2];
            positions[i + 1] = mXAxis.mEntries[i / 2];
        }
        mTrans.pointValuesToPixel(positions);

        setupGridPaint();

        Path gridLinePath = mRenderGridLinesPath;
        gridLinePath.reset();

        // grid lines are shifted by half the distance between two entries
        float offset = positions.length >= 4 ? 0.5f * (positions[2] - positions[0]) : 0f;
        // With entries mapped to 100px and 160px, the offset is 30px and lines are drawn at 130px,
        // 190px and so on. With fewer than two entries there is no shift.
        for (int i = 0; i < positions.length; i += 2) {
            drawGridLine(c, offset + positions[i], positions[i + 1], gridLinePath);
        }

        // Restores the canvas to its state before the clip.
        c.restoreToCount(clipRestoreCount);
    }
}
