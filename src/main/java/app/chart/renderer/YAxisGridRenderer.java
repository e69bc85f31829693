/*
 * Y axis renderer for a weight chart. computeAxisValues spreads labelCount entries evenly from the
 * offset minimum, rounds them, and sets the last slot to maxEntry, so axisOffset and maxEntry must
 * be set before the axis is computed. Only the first transformed grid position gets drawn, as a
 * single horizontal line. That line carries a target caption on the left and, flush with the right
 * edge, a target weight read from preferences with a smaller unit after it. A default weight
 * derived from the stored body height is used when none is saved. The zero line, if enabled, is
 * drawn after the grid clip is released.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.calvidex.waterreminder.R;
import app.core.AppContextHolder;
import app.health.settings.BodyProfile;
import app.util.AppUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.tencent.mmkv.MMKV;

public final class YAxisGridRenderer extends YAxisRenderer {
   // Added to the axis minimum before the entries are computed.
   public float axisOffset;
   // Value of the last axis entry.
   public float maxEntry;

   public YAxisGridRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer transformer) {
      super(viewPortHandler, yAxis, transformer);
   }

   @Override
   public void computeAxisValues(float min, float max) {
      // Moving min up by axisOffset narrows the range the entries are spread over.
      min += this.axisOffset;
      max += 0.0F;
      int labelCount = this.mAxis.getLabelCount();
      double range = Math.abs(max - min);
      AxisBase axis;
      // A zero label count or a zero, negative or infinite range clears the entries instead.
      if (labelCount != 0 && !(range <= 0.0) && !Double.isInfinite(range)) {
         axis = this.mAxis;
         axis.mDecimals = 0;
         axis.mEntryCount = labelCount;
         if (axis.mEntries.length < labelCount) {
            axis.mEntries = new float[labelCount];
         }

         // Evenly spaced entries rounded to one decimal; the last one is maxEntry.
         float interval = (float)range / (float)(labelCount - 2);
         // With min 50, max 80 and 5 labels, the interval is 30 / 3 = 10. Indices 0 to 3 get 50,
         // 60, 70 and 80, and index 4 gets maxEntry.
         int last = labelCount - 1;
         if (last > 0) {
            int index = 0;

            while(true) {
               double start = min;
               float value;
               // A NaN minimum throws only in test mode; otherwise that entry becomes 0.
               if (Double.isNaN(start)) {
                  if (AppContextHolder.Companion.getConfig().isTestMode()) {
                     throw new NumberFormatException("Infinity or NaN: NaN");
                  }

                  value = 0.0F;
               } else {
                  value = AppUtils.roundToFloat(start, 1, 4);
               }

               this.mAxis.mEntries[index] = value;
               min += interval;
               ++index;
               if (index >= last) {
                  break;
               }
            }
         }

         axis = this.mAxis;
         // Overwrites the final slot regardless of the computed spacing, so the top entry always
         // equals maxEntry.
         axis.mEntries[last] = this.maxEntry;
      } else {
         axis = this.mAxis;
         axis.mEntries = new float[0];
         axis.mCenteredEntries = new float[0];
         axis.mEntryCount = 0;
      }

   }

   @Override
   public void renderAxisLine(Canvas canvas) {
      // The base class drawing is kept unchanged.
      super.renderAxisLine(canvas);
   }

   @Override
   public void renderGridLines(Canvas canvas) {
      if (this.mYAxis.isEnabled()) {
         if (this.mYAxis.isDrawGridLinesEnabled()) {
            int saveCount = canvas.save();
            canvas.clipRect(this.getGridClippingRect());
            // Pixel x,y pairs for the axis entries; only the y of the first pair is used below.
            float[] positions = this.getTransformedPositions();
            this.mGridPaint.setAntiAlias(true);
            this.mGridPaint.setStrokeWidth(this.mYAxis.getGridLineWidth());
            this.mGridPaint.setPathEffect(this.mYAxis.getGridDashPathEffect());
            Paint gridPaint = this.mGridPaint;
            AppContextHolder.AppContext appContext = AppContextHolder.Companion;
            // This size is replaced by 11dp inside the loop before any text is drawn.
            gridPaint.setTextSize(AppUtils.getDisplayMetricsFrom(appContext, "context").scaledDensity * (float)11);
            Path path = this.mRenderGridLinesPath;
            path.reset();

            Typeface font;
            for(int i = 0; i < positions.length; i += 2) {
               // Only the first position gets a line, its label and the target weight.
               if (i == 0) {
                  this.mGridPaint.setStyle(Paint.Style.FILL);
                  this.mGridPaint.setTextSize(Utils.convertDpToPixel(11.0F));
                  this.mGridPaint.setColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.chart_label_color));
                  gridPaint = this.mGridPaint;
                  font = ResourcesCompat.getFont(AppContextHolder.Companion.getContext(), R.font.font_base);
                  gridPaint.setTypeface(font);
                  Paint.FontMetrics fontMetrics = this.mGridPaint.getFontMetrics();
                  // The caption and the weight text are both placed one 11dp line height below the
                  // grid line.
                  float textHeight = fontMetrics.descent - fontMetrics.ascent;
                  this.mGridPaint.setTextSize(Utils.convertDpToPixel(8.0F));
                  String targetLabel = AppContextHolder.Companion.getContext().getResources().getString(R.string.target);
                  this.mGridPaint.setTextAlign(Paint.Align.LEFT);
                  // The caption is left-aligned at the content left edge.
                  canvas.drawText(targetLabel, this.mViewPortHandler.contentLeft(), positions[i + 1] + textHeight, this.mGridPaint);
                  this.mGridPaint.setTextAlign(Paint.Align.CENTER);
                  this.mGridPaint.setTextSize(Utils.convertDpToPixel(7.0F));
                  String unit = AppContextHolder.Companion.getContext().getResources().getString(R.string.kg);
                  float unitWidth = Utils.calcTextWidth(this.mGridPaint, unit);
                  float padding = Utils.convertDpToPixel(0.6F);
                  this.mGridPaint.setTextSize(Utils.convertDpToPixel(11.0F));
                  // Default target: 21 * height^2 / 10000, rounded to one decimal, at least 1.
                  float scaledHeight = BodyProfile.getHeight() * 21.0F;
                  // For a height of 170, this is 170 * 3570 / 10000 = 60.69, rounded to 60.7.
                  double defaultWeight = BodyProfile.getHeight() * scaledHeight / 10000;
                  float roundedDefault;
                  if (Double.isNaN(defaultWeight)) {
                     if (AppContextHolder.Companion.getConfig().isTestMode()) {
                        throw new NumberFormatException("Infinity or NaN: NaN");
                     }

                     roundedDefault = 0.0F;
                  } else {
                     roundedDefault = AppUtils.roundToFloat(defaultWeight, 1, 4);
                  }

                  // Reads the saved target weight as a float, falling back to the computed default
                  // raised to at least 1.
                  double storedWeight = AppUtils.getFloatPref("MMKV_USER_TARGET_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_TARGET_WEIGHT", roundedDefault < 1.0F ? 1.0F : roundedDefault);
                  float targetWeight;
                  if (Double.isNaN(storedWeight)) {
                     if (AppContextHolder.Companion.getConfig().isTestMode()) {
                        throw new NumberFormatException("Infinity or NaN: NaN");
                     }

                     targetWeight = 0.0F;
                  } else {
                     targetWeight = AppUtils.roundToFloat(storedWeight, 1, 4);
                  }

                  // Both the width and the drawn text use this string, so the layout follows the
                  // stored value's digits.
                  String weightText = String.valueOf(targetWeight);
                  float weightWidth = Utils.calcTextWidth(this.mGridPaint, weightText);
                  // Half the total width of the weight, padding and unit group. With centre
                  // alignment, centring the group on contentRight minus this value puts its right
                  // edge at contentRight.
                  float halfWidth = (unitWidth + padding + weightWidth) / (float)2;
                  // The weight is centred at contentRight - unitWidth - padding - weightWidth/2,
                  // leaving room for the unit after it.
                  canvas.drawText(weightText, this.mViewPortHandler.contentRight() - halfWidth - unitWidth / (float)2 - padding / (float)2, positions[i + 1] + textHeight, this.mGridPaint);
                  this.mGridPaint.setTextSize(Utils.convertDpToPixel(7.0F));
                  // The unit is centred at contentRight - unitWidth/2, ending at the right edge
                  // with the padding as the gap after the weight.
                  canvas.drawText(unit, weightWidth / (float)2 + (this.mViewPortHandler.contentRight() - halfWidth) + padding / (float)2, positions[i + 1] + textHeight, this.mGridPaint);
                  this.mGridPaint.setStyle(Paint.Style.STROKE);
                  this.mGridPaint.setColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.chart_label_color));
                  // Switches back to stroke style so linePath draws a horizontal line at this y
                  // instead of a filled shape.
                  canvas.drawPath(this.linePath(path, i, positions), this.mGridPaint);
                  path.reset();
               }
            }

            canvas.restoreToCount(saveCount);
         }

         // The zero line is drawn after the clip is restored, so it is not limited to the grid
         // area.
         if (this.mYAxis.isDrawZeroLineEnabled()) {
            this.drawZeroLine(canvas);
         }

      }
   }
}
