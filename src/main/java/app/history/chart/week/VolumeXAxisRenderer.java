/*
 * Moves each vertical grid line half a bar slot to the right while the labels keep their place.
 */
package app.history.chart.week;

import android.graphics.Canvas;
import android.graphics.Path;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/* 横轴：标签在柱子下方，竖向网格线画在两根柱子之间 */
public class VolumeXAxisRenderer extends XAxisRenderer {
    public VolumeXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawGridLine(Canvas c, float x, float y, Path gridLinePath) {
        // Maps x values 0 and 1 to pixels. Their difference is the width of one slot in pixels,
        // and half of it is added to x.
        float[] step = {0f, 0f, 1f, 0f};
        mTrans.pointValuesToPixel(step);
        super.drawGridLine(c, x + (step[2] - step[0]) / 2f, y, gridLinePath);
    }
}
