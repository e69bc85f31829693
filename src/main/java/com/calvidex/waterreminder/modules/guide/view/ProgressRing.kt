/*
 * This custom view draws a single stroked arc whose leading edge sits at progressAngle, measured
 * clockwise from twelve o'clock. Color and stroke width come from styled attributes, with a
 * resource color and 4 dp as defaults. onSizeChanged must run before the first draw, because it
 * creates the arc bounds that onDraw uses. setProgressAngle stores the angle and redraws.
 */
package com.calvidex.waterreminder.modules.guide.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.calvidex.waterreminder.R
import app.common.DisplayUtils
import kotlin.math.max
import kotlin.math.min

/**
 * 进度圆环：从顶部起算，在当前进度角度处绘制一段最长 80° 的弧。
 */
class ProgressRing(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var viewWidth = 0
    private var viewHeight = 0
    private val arcPaint: Paint = Paint()
    private var arcBounds: RectF? = null
    private val arcColor: Int
    private val strokeWidth: Int
    private var progressAngle = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing)
        arcColor = ta.getColor(
            R.styleable.ProgressRing_arc_color,
            context.resources.getColor(R.color.colorProgressRing)
        )
        strokeWidth = ta.getDimensionPixelSize(
            R.styleable.ProgressRing_stroke_width,
            DisplayUtils.dpToPx(context, 4f).toInt()
        )
        ta.recycle()
        arcPaint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // drawArc counts 0° at three o'clock, so rotating by -90° about the centre moves 0° to the
        // top. The matching +90° rotation after the arc restores the canvas.
        canvas.rotate(-90f, viewWidth / 2.0f, viewHeight / 2.0f)
        arcPaint.color = arcColor
        arcPaint.strokeWidth = strokeWidth.toFloat()
        arcPaint.style = Paint.Style.STROKE
        // The start angle is max(0, p - min(360 - p, 80)) and the sweep runs from there to p. For
        // p=30 the result is start 0 and sweep 30. For p=200 it is start 120 and sweep 80. For
        // p=330 it is start 300 and sweep 30, so the tail shrinks near 360, and p=360 draws
        // nothing.
        canvas.drawArc(
            arcBounds!!,
            max(
                0,
                progressAngle - min(360 - progressAngle, 80)
            ).toFloat(),
            (progressAngle - max(
                0,
                progressAngle - min(360 - progressAngle, 80)
            )).toFloat(),
            false, arcPaint
        )
        canvas.rotate(90f, viewWidth / 2.0f, viewHeight / 2.0f)
    }

    /**
     * Any draw before this has run fails on the !! of arcBounds.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Each side is inset by the full stroke width. The stroke is centred on the path, so this
        // leaves at least half a stroke of margin inside the view.
        arcBounds = RectF(
            strokeWidth.toFloat(),
            strokeWidth.toFloat(),
            (viewWidth - strokeWidth).toFloat(),
            (viewHeight - strokeWidth).toFloat()
        )
    }

    /**
     * 设置进度角度并重绘进度弧。
     */
    fun setProgressAngle(angle: Int) {
        progressAngle = angle
        invalidate()
    }
}
