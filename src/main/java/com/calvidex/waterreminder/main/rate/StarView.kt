/*
 * Draws a star bitmap and, over it, a yellow circle that is clipped to a second bitmap's alpha, so
 * setRadius grows the highlight and setYellowStarAlpha fades it. onSizeChanged must run before
 * drawing, because it sets the rects and the size that the layer and the circle centre use.
 * requestYellowStar makes exactly one draw show only the second bitmap.
 */
package com.calvidex.waterreminder.main.rate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.calvidex.waterreminder.R
import app.core.AppContextHolder
import app.core.base.utils.GraphicsHelper

class StarView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * DST_IN keeps the layer's pixels only where the drawn bitmap is opaque, and scales them by
     * its alpha.
     */
    private val dstInMode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    private var baseBitmap: Bitmap?
    private var transparentBitmap: Bitmap?

    private var circlePaint: Paint
    private var maskPaint: Paint

    private var rect: Rect = Rect()
    private var circleRect: Rect = Rect()
    private var radius = 0f
    private var height = 0
    private var width = 0
    /**
     * When true, the next onDraw draws only the second bitmap and clears this flag.
     */
    private var yellowPending = false

    init {
        // Both bitmaps are loaded at the same square size, so circleRect, taken from baseBitmap,
        // serves as the source rect for both.
        val bitmapSize = GraphicsHelper.dpToPx(AppContextHolder.getContext(), 32f).toInt()
        baseBitmap = GraphicsHelper.loadBitmap(this.context, R.drawable.alpha_star, bitmapSize, bitmapSize)
        transparentBitmap = GraphicsHelper.loadBitmap(this.context, R.drawable.circle, bitmapSize, bitmapSize)
        circlePaint = Paint()
        maskPaint = Paint()
    }

    fun requestYellowStar() {
        yellowPending = true
        invalidate()
    }

    fun applyNormalTint() {
        baseBitmap = GraphicsHelper.tintBitmap(baseBitmap!!, ContextCompat.getColor(context, R.color.color_dark))
        invalidate()
    }

    fun applyHighlightTint() {
        baseBitmap = GraphicsHelper.tintBitmap(baseBitmap!!, ContextCompat.getColor(context, R.color.color_yellow))
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (yellowPending) {
            canvas.drawBitmap(transparentBitmap!!, circleRect, rect, null)
            yellowPending = false
            return
        }
        canvas.drawBitmap(baseBitmap!!, circleRect, rect, null)
        // An offscreen layer means the DST_IN mask clips only the circle, not the star drawn
        // beneath it.
        val sc: Int = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        circlePaint.color = ContextCompat.getColor(context, R.color.color_yellow)
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, radius, circlePaint)
        // Draw the bitmap with xfer.
        maskPaint.xfermode = dstInMode
        // This keeps the yellow circle only inside the second bitmap's opaque area, scaled into
        // rect like the star.
        canvas.drawBitmap(transparentBitmap!!, circleRect, rect, maskPaint)
        // Set xfer mode back to null.
        circlePaint.xfermode = null
        // Composites the masked circle back over the star.
        canvas.restoreToCount(sc)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect = Rect(0, 0, w, h)
        circleRect = Rect(0, 0, baseBitmap!!.width, baseBitmap!!.height)
        height = h
        width = w
    }

    fun setRadius(value: Float) {
        // The radius is value times two thirds of the width; for example, width 90 with value 0.5
        // gives 30, and value 1 gives 60, which reaches past the half-width of 45.
        radius = width / 3f * 2 * value
        invalidate()
    }

    fun setYellowStarAlpha(value: Int) {
        // Setting the same alpha, 0 to 255, on both paints fades the highlight.
        circlePaint.alpha = value
        maskPaint.alpha = value
        invalidate()
    }
}
