/*
 * Line chart renderer that replaces value drawing so each point shows its formatted value next to
 * a smaller unit string read from app resources. For every data set that may draw values, it
 * converts the visible entries to pixel pairs, then walks them left to right. It draws the number
 * and unit as a pair above the point, then any entry icon. Text size on the shared value paint is
 * switched back and forth between the data set size and a fixed 7dp, so the order of set and
 * measure calls matters.
 */
package app.chart.renderer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.calvidex.waterreminder.R;
import app.core.AppContextHolder;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineValueRenderer extends LineChartRenderer {
   public LineValueRenderer(LineDataProvider lineDataProvider, ChartAnimator chartAnimator, ViewPortHandler viewPortHandler) {
      super(lineDataProvider, chartAnimator, viewPortHandler);
   }

   // Draws each value followed by a smaller unit label.
   @Override
   public void drawValues(Canvas canvas) {
      if (this.isDrawingValuesAllowed(this.mChart)) {
         List<ILineDataSet> dataSets = this.mChart.getLineData().getDataSets();

         for(int i = 0; i < dataSets.size(); ++i) {
            ILineDataSet dataSet = dataSets.get(i);
            if (this.shouldDrawValues(dataSet)) {
               this.applyValueTextStyle(dataSet);
               Transformer transformer = this.mChart.getTransformer(dataSet.getAxisDependency());
               // Vertical lift above the point, truncated to whole pixels; a circle radius of 4
               // gives 7.
               int radiusOffset = (int)(dataSet.getCircleRadius() * 1.75F);
               int valueOffset = radiusOffset;
               if (!dataSet.isDrawCirclesEnabled()) {
                  // Without circles the lift is halved with integer division, so 7 becomes 3.
                  valueOffset = radiusOffset / 2;
               }

               // Limits the pass to the visible entry range; positions below hold x,y pairs for
               // exactly that range.
               this.mXBounds.set(this.mChart, dataSet);
               float phaseX = this.mAnimator.getPhaseX();
               float phaseY = this.mAnimator.getPhaseY();
               BarLineScatterCandleBubbleRenderer.XBounds xBounds = this.mXBounds;
               float[] positions = transformer.generateTransformedValuesLine(dataSet, phaseX, phaseY, xBounds.min, xBounds.max);
               MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
               iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
               iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

               for(int j = 0; j < positions.length; j += 2) {
                  float x = positions[j];
                  float y = positions[j + 1];
                  // Pixel x values rise with the index, so the first point past the right edge
                  // ends the whole set.
                  if (!this.mViewPortHandler.isInBoundsRight(x)) {
                     break;
                  }

                  if (this.mViewPortHandler.isInBoundsLeft(x) && this.mViewPortHandler.isInBoundsY(y)) {
                     // j/2 counts from the first visible entry, so adding xBounds.min gives the
                     // index in the full data set.
                     Entry entry = dataSet.getEntryForIndex(j / 2 + this.mXBounds.min);
                     if (dataSet.isDrawValuesEnabled()) {
                        this.mValuePaint.setColor(dataSet.getValueTextColor(j / 2));
                        // The unit is measured at 7dp because that is the size it is drawn at
                        // later.
                        String string = AppContextHolder.Companion.getContext().getString(R.string.kg);
                        this.mValuePaint.setTextSize(Utils.convertDpToPixel(7.0F));
                        float textWidth = Utils.calcTextWidth(this.mValuePaint, string);
                        float padding = Utils.convertDpToPixel(0.6F);
                        String formattedValue = dataSet.getValueFormatter().getFormattedValue(entry.getY(), entry, i, this.mViewPortHandler);
                        this.mValuePaint.setTextSize(dataSet.getValueTextSize());
                        // The value and unit offsets mirror each other: if text is centre-aligned,
                        // the pair is centred on x with the padding as the gap between them.
                        canvas.drawText(formattedValue, x - textWidth / 2.0F - padding / 2.0F, y - (float)valueOffset, this.mValuePaint);
                        textWidth = Utils.calcTextWidth(this.mValuePaint, formattedValue);
                        this.mValuePaint.setTextSize(Utils.convertDpToPixel(7.0F));
                        canvas.drawText(string, x + textWidth / 2.0F + padding / 2.0F, y - (float)valueOffset, this.mValuePaint);
                     }

                     if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                        Drawable icon = entry.getIcon();
                        Utils.drawImage(canvas, icon, (int)(x + iconsOffset.x), (int)(y + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                     }
                  }
               }

               // Returns the pooled point taken from MPPointF.getInstance; leaving it out would
               // drain the pool on each redraw.
               MPPointF.recycleInstance(iconsOffset);
            }
         }

      }
   }
}
