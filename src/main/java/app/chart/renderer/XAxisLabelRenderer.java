/*
 * X axis renderer for a chart with a fixed grid of slots: at least 8 entries, the first at 0.5 and
 * the rest at 1, 2, 3 and so on. Labels and vertical grid lines skip that first half-step entry. A
 * label can be drawn in white on a rounded background when it matches highlightIndex. Labels past
 * threshold are faded. The axis line is a single path along the content bottom, and renderAxisLine
 * also sets the colour of backgroundPaint, which drawLabels later uses for the highlight.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.calvidex.waterreminder.R;
import app.core.AppContextHolder;
import app.util.AppUtils;
import app.keepalive.sync.UnitConverter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class XAxisLabelRenderer extends XAxisRenderer {
   /**
    * Spacing between entries after the first; computeAxisValues resets it to 1 on every call.
    */
   public int step;
   /**
    * Gets its colour and anti-aliasing only in renderAxisLine; drawLabels fills the highlight
    * background with it.
    */
   public Paint backgroundPaint = new Paint();
   // Label index drawn on a rounded background; negative for none.
   public float highlightIndex = -1.0F;
   // Labels with a greater index are drawn faded.
   public float threshold = -1.0F;

   public XAxisLabelRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
      super(viewPortHandler, xAxis, trans);
   }

   @Override
   public void computeAxisValues(float min, float max) {
      double range = Math.abs(max - min);
      AxisBase axis;
      // Empty data or a zero, negative or infinite range falls through to the else branch, which
      // clears the entries.
      if (this.mXAxis.mEntryCount != 0 && !(range <= 0.0) && !Double.isInfinite(range)) {
         this.mAxis.mDecimals = 0;
         axis = this.mXAxis;
         // Always at least 8 entries.
         if (axis.mEntryCount < 8) {
            axis.mEntryCount = 8;
         }

         axis = this.mAxis;
         int length = axis.mEntries.length;
         int entryCount = this.mXAxis.mEntryCount;
         // The array is only grown, never shrunk, so it may hold stale values past entryCount.
         if (length < entryCount) {
            axis.mEntries = new float[entryCount];
         }

         // First entry at 0.5, then 1, 2, 3, ...
         axis.mEntries[0] = 0.5F;
         this.step = 1;
         // With the minimum count of 8, the entries become 0.5, 1, 2, 3, 4, 5, 6, 7.
         if (1 < entryCount) {
            float value = 1.0F;
            int index = 1;

            while(true) {
               this.mAxis.mEntries[index] = value;
               ++index;
               if (index >= entryCount) {
                  break;
               }

               value += (float)this.step;
            }
         }

         axis = this.mAxis;
         // The range is the count minus one, so 8 entries give a range of 7.
         axis.mAxisRange = (float)this.mXAxis.mEntryCount - 1.0F;
         this.computeSize();
      } else {
         // All entries are cleared, so drawLabels and renderGridLines loop over nothing.
         axis = this.mAxis;
         axis.mEntries = new float[0];
         axis.mCenteredEntries = new float[0];
         axis.mEntryCount = 0;
      }

   }

   @Override
   public void drawLabels(Canvas canvas, float pos, MPPointF anchor) {
      float labelRotationAngle = this.mXAxis.getLabelRotationAngle();
      // Holds x,y pairs; only the x slots are filled, and the y slots stay 0 because just the
      // pixel x is used.
      int count = this.mXAxis.mEntryCount * 2;
      float[] positions = new float[count];

      for(int i = 0; i < count; i += 2) {
         positions[i] = this.mXAxis.mEntries[i / 2];
      }

      this.mTrans.pointValuesToPixel(positions);
      count = positions.length;

      // The first entry gets no label.
      for(int i = 2; i < count; i += 2) {
         String label = this.mXAxis.getValueFormatter().getFormattedValue(this.mXAxis.mEntries[i / 2], this.mXAxis);
         AppContextHolder.AppContext appContext = AppContextHolder.Companion;
         float density = AppUtils.getDisplayMetricsFrom(appContext, "context").density;
         // Shifts each label right by 0.7 density-scaled pixels from its grid position.
         float x = positions[i] + 0.7F * density;
         // The second entry (value 1) gets index 0, so highlightIndex and threshold count from the
         // first labelled slot.
         float index = (float)i / 2.0F - 1.0F;
         Paint labelPaint;
         // A negative highlightIndex never matches any label, so no label gets the background.
         if (this.highlightIndex < 0.0F || index != this.highlightIndex) {
            labelPaint = this.mAxisLabelPaint;
            labelPaint.setColor(this.mXAxis.getTextColor());
         } else {
            labelPaint = this.mAxisLabelPaint;
            labelPaint.setColor(AppUtils.getContextColor(appContext, R.color.white));
            float labelWidth = Utils.calcTextWidth(this.mAxisLabelPaint, label);
            Utils.calcTextHeight(this.mAxisLabelPaint, label);
            // The pill spans the label width plus 4dp on each side and is 12dp tall, starting at
            // the label baseline position pos.
            RectF background = new RectF(x - labelWidth / (float)2 - Utils.convertDpToPixel(4.0F), pos, x + labelWidth / (float)2 + Utils.convertDpToPixel(4.0F), (float)2 * Utils.convertDpToPixel(6.0F) + pos);
            canvas.drawRoundRect(background, Utils.convertDpToPixel(6.0F), Utils.convertDpToPixel(6.0F), this.backgroundPaint);
         }

         labelPaint = this.mAxisLabelPaint;
         // With the default threshold of -1, every index from 0 up is greater, so all labels are
         // faded until threshold is set.
         if (index > this.threshold) {
            labelPaint.setAlpha(UnitConverter.toAlpha(76.5F));
         } else {
            labelPaint.setAlpha(255);
         }

         // Subtracting half the measured width turns the centre x into the text's left edge,
         // matching the zero anchor from renderAxisLabels.
         drawLabel(canvas, label, x - this.mAxisLabelPaint.measureText(label) / (float)2, pos, anchor, labelRotationAngle);
      }

   }

   @Override
   public void renderAxisLabels(Canvas canvas) {
      if (this.mXAxis.isEnabled()) {
         if (this.mXAxis.isDrawLabelsEnabled()) {
            float yOffset = this.mXAxis.getYOffset();
            this.mAxisLabelPaint.setAntiAlias(true);
            this.mAxisLabelPaint.setTypeface(this.mXAxis.getTypeface());
            this.mAxisLabelPaint.setTextSize(this.mXAxis.getTextSize());
            this.mAxisLabelPaint.setColor(this.mXAxis.getTextColor());
            MPPointF pointF = MPPointF.getInstance(0.0F, 0.0F);
            pointF.x = 0.0F;
            pointF.y = 0.0F;
            // Labels start yOffset pixels below the bottom of the content area.
            float pos = this.mViewPortHandler.contentBottom() + yOffset;
            this.drawLabels(canvas, pos, pointF);
            MPPointF.recycleInstance(pointF);
         }
      }
   }

   @Override
   public void renderAxisLine(Canvas canvas) {
      // This is the only place backgroundPaint gets its colour, so the highlight pill in
      // drawLabels relies on it.
      this.backgroundPaint.setColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.chart_label_bg_color));
      this.backgroundPaint.setAntiAlias(true);
      this.mAxisLinePaint.setStrokeWidth(this.mXAxis.getAxisLineWidth());
      this.mAxisLinePaint.setPathEffect(this.mXAxis.getAxisLineDashPathEffect());
      this.mAxisLinePaint.setAntiAlias(true);
      this.mAxisLinePaint.setColor(this.mXAxis.getAxisLineColor());
      this.mAxisLinePaint.setStrokeWidth(this.mXAxis.getAxisLineWidth());
      this.mAxisLinePaint.setPathEffect(this.mXAxis.getAxisLineDashPathEffect());
      this.mAxisLinePaint.setAntiAlias(true);
      // The axis line runs across the full content width at the content bottom.
      Path path = new Path();
      path.moveTo(this.mViewPortHandler.contentLeft(), this.mViewPortHandler.contentBottom());
      path.lineTo(this.mViewPortHandler.contentRight(), this.mViewPortHandler.contentBottom());
      canvas.drawPath(path, this.mAxisLinePaint);
   }

   @Override
   public void renderGridLines(Canvas canvas) {
      this.mGridPaint.setAntiAlias(true);
      if (this.mXAxis.isDrawGridLinesEnabled()) {
         if (this.mXAxis.isEnabled()) {
            int saveCount = canvas.save();
            canvas.clipRect(this.getGridClippingRect());
            int i;
            // The buffer is rebuilt whenever its size differs from two slots per entry, so a
            // change in entry count is picked up here.
            if (this.mRenderGridLinesBuffer.length != this.mAxis.mEntryCount * 2) {
               this.mRenderGridLinesBuffer = new float[this.mXAxis.mEntryCount * 2];
            }

            float[] buffer = this.mRenderGridLinesBuffer;

            for(i = 0; i < buffer.length; i += 2) {
               float entry = this.mXAxis.mEntries[i / 2];
               // Each entry fills both the x and y slots; only the transformed x positions the
               // vertical lines.
               buffer[i] = entry;
               buffer[i + 1] = entry;
            }

            // Converts the chart values to pixels in place, on the same buffer that drawGridLine
            // reads.
            this.mTrans.pointValuesToPixel(buffer);
            this.setupGridPaint();
            Path gridLinePath = this.mRenderGridLinesPath;
            gridLinePath.reset();
            i = buffer.length;

            // No grid line for the first entry.
            for(int j = 2; j < i; j += 2) {
               this.drawGridLine(canvas, buffer[j], buffer[j + 1], gridLinePath);
            }

            // Undoes the clip from canvas.save so drawing after the grid is not confined to the
            // grid area.
            canvas.restoreToCount(saveCount);
            return;
         }
      }
   }
}
