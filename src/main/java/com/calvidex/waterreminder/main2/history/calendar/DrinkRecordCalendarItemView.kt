/*
 * Draws one day cell of the drink-record calendar: a background shape chosen from the bound item's
 * status and rangeType, then the centered day number. Callers must bind an item with bindDrinkData
 * and pass typefaces and a bitmap through setResources before the cell draws, because onDraw
 * dereferences the item with !! and, for status 2, the bitmap. A single paint is reset between the
 * shape pass and the text pass, and the cell size comes from onSizeChanged.
 */
package com.calvidex.waterreminder.main2.history.calendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.core.AppContextHolder
import com.calvidex.waterreminder.R
import app.common.DisplayUtils

class DrinkRecordCalendarItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint()

    private var isToday = false

    private val arcBounds = RectF()

    private val textBounds = Rect()

    private var drinkData: CalendarDayItem? = null

    /**
     * The defaults of 15dp and 16sp hold until bindDrinkData re-reads them, after which the radius
     * is 15.5dp.
     */
    private var radius = DisplayUtils.dpToPx(AppContextHolder.context, 15f)

    private var textSize = DisplayUtils.spToPx(AppContextHolder.context, 16f)

    /**
     * Zero until onSizeChanged runs; all drawing positions derive from these.
     */
    private var viewWidth = 0

    private var viewHeight = 0

    private val highlightTextColor: Int

    private val fillColor : Int
    private val defaultTextColor : Int
    private val selectedTextColor : Int

    private var titleTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null
    private var bitmap: Bitmap? = null

    fun bindDrinkData(data: CalendarDayItem?) {
        drinkData = data

        textSize = DisplayUtils.spToPx(context, 16f)
        radius = DisplayUtils.dpToPx(context, 15.5f)
        // Set on every bind, so the selected-day styling in onDraw depends only on isSelectedDay.
        isToday = true
        invalidate()
    }

    fun resetPaint() {
        // reset clears the color, style, typeface and flags left by the previous pass, so
        // anti-aliasing has to be switched back on.
        paint.reset()
        paint.isAntiAlias = true
    }

    fun setResources(
        titleTypeface: Typeface?,
        boldTypeface: Typeface?,
        bitmap: Bitmap?
    ) {
        this.titleTypeface = titleTypeface
        this.boldTypeface = boldTypeface
        this.bitmap = bitmap
    }

    override fun onDraw(canvas: Canvas) {
        resetPaint()

        // Status 2 replaces any shape with the bitmap, centered by offsetting half its size from
        // the cell center.
        if (drinkData!!.status() == 2) {
            canvas.drawBitmap(
                bitmap!!,
                viewWidth / 2f - bitmap!!.width / 2f,
                viewHeight / 2f - bitmap!!.height / 2f,
                paint
            )
        } else {
            if (drinkData!!.status() == 1 && drinkData!!.rangeType() == 10) {
                paint.style = Paint.Style.FILL
                paint.color = fillColor
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, paint)
            } else {
                // After resetPaint the style is FILL, so the arcs and rectangles below are solid.
                // A rangeType outside 11 to 13 draws no background.
                paint.color = fillColor
                // 11, 12 and 13 draw the left end, the middle and the right end of a run of days
                when (drinkData!!.rangeType()) {
                    11 -> {
                        arcBounds.set(
                            viewWidth / 2f - radius,
                            viewHeight / 2f - radius,
                            viewWidth / 2f + radius,
                            viewHeight / 2f + radius
                        )
                        // Starting at 90 degrees (bottom) and sweeping 180 degrees clockwise fills
                        // the left half-disc. With the rectangle from the center to the right
                        // edge, a 100x100 cell with radius 30 gets a band from x=20 to x=100
                        // between y=20 and y=80.
                        canvas.drawArc(arcBounds, 90f, 180f, true, paint)
                        canvas.drawRect(
                            viewWidth.toFloat() / 2,
                            viewHeight / 2f - radius,
                            viewWidth.toFloat(),
                            viewHeight / 2f + radius,
                            paint
                        )
                    }

                    12 -> canvas.drawRect(
                        0f,
                        viewHeight / 2f - radius,
                        viewWidth.toFloat(),
                        viewHeight / 2f + radius,
                        paint
                    )

                    13 -> {
                        arcBounds.set(
                            viewWidth / 2f - radius,
                            viewHeight / 2f - radius,
                            viewWidth / 2f + radius,
                            viewHeight / 2f + radius
                        )
                        // Starting at -90 degrees (top) and sweeping 180 degrees clockwise fills
                        // the right half-disc, mirrored by a rectangle from the left edge to the
                        // center.
                        canvas.drawArc(arcBounds, -90f, 180f, true, paint)
                        canvas.drawRect(
                            0f,
                            viewHeight / 2f - radius,
                            viewWidth.toFloat() / 2,
                            viewHeight / 2f + radius,
                            paint
                        )
                    }
                }
            }
        }
        resetPaint()
        paint.textSize = textSize
        paint.typeface = titleTypeface
        // Other status values keep the color left by resetPaint.
        paint.color = when (drinkData!!.status()) {
            0 -> defaultTextColor
            1 -> highlightTextColor
            2 -> highlightTextColor
            else -> paint.color
        }
        if (drinkData!!.isSelectedDay() && isToday) {
            paint.color = selectedTextColor
            paint.typeface = boldTypeface
        }
        // The text-bounds height centers the glyphs vertically: in a 100-pixel-high cell, text 20
        // pixels tall gets a baseline at y=60. measureText centers the text horizontally.
        paint.getTextBounds(drinkData!!.dayText(), 0, drinkData!!.dayText().length, textBounds)
        canvas.drawText(
            drinkData!!.dayText(),
            (viewWidth - paint.measureText(drinkData!!.dayText())) / 2,
            viewHeight / 2f + textBounds.height() / 2f,
            paint
        )
    }

    override fun onSizeChanged(
        width: Int,
        height: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        viewWidth = width
        viewHeight = height
    }

    init {
        // The colors are read from the application context once per cell, at construction.
        highlightTextColor = DisplayUtils.getColor(AppContextHolder.context, R.color.colorWhite)
        fillColor = DisplayUtils.getColor(AppContextHolder.context, R.color.color_assist_line)
        defaultTextColor = DisplayUtils.getColor(AppContextHolder.context, R.color.fixed_text_major_color)
        selectedTextColor = DisplayUtils.getColor(AppContextHolder.context, R.color.color_text_medium_emphasis)
    }
}
