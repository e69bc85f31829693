/*
 * Draws a thick, round-capped arc gauge. A full 240-degree track in a flat color is drawn first,
 * and a gradient arc whose sweep is the progress fraction is drawn over it. progress can be set
 * directly or eased there by animateProgress, and each change redraws the view. onSizeChanged has
 * to run before drawing shows anything, since it sizes the arc box and builds the centered
 * gradient that onDraw uses.
 */
package com.calvidex.waterreminder.main.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.core.AppContextHolder
import app.common.DisplayUtils
import com.calvidex.waterreminder.R

class DrinkProgress(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private var progressShader: SweepGradient
    private val progressPaint: Paint
    private val progressBounds: RectF
    private var animator: ValueAnimator? = null

    /**
     * Values above 1 are stored as 1 and other values as given. Every set invalidates the view,
     * which is how the animator's updates reach the screen.
     */
    var progress = 0f
        set(value) {
            field = if (value > 1) {
                1f
            } else {
                value
            }
            invalidate()
        }

    init {
        // Centered at the origin only as a placeholder; onSizeChanged replaces it with a gradient
        // centered on the view.
        progressShader = SweepGradient(0f, 0f, gradientStartColor, gradientEndColor)
        progressBounds = RectF()

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.strokeWidth = strokeWidth
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = trackColor
    }

    fun animateProgress(targetProgress: Float, durationMillis: Long) {
        val mPro = if (targetProgress > 1) {
            1f
        } else {
            targetProgress
        }
        // Detaching the previous animator's listeners keeps an older animation from still writing
        // progress alongside the new one.
        animator?.removeAllUpdateListeners()
        animator = ValueAnimator.ofFloat(progress, mPro)
        animator?.setDuration(durationMillis)?.addUpdateListener { animation: ValueAnimator ->
            progress = animation.animatedValue as Float
        }
        animator?.start()
    }

    override fun onDraw(canvas: Canvas) {
        // plain track first, then the gradient arc for the current progress
        progressPaint.shader = null
        // Android angles run clockwise from 3 o'clock, so 150 to 390 degrees leaves a 120-degree
        // gap centered at the bottom. For example, progress 0.5 sweeps 120 degrees and ends at the
        // top.
        canvas.drawArc(progressBounds, 150f, 240f, false, progressPaint)
        progressPaint.shader = progressShader
        canvas.drawArc(progressBounds, 150f, progress * 240, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Inset by half the stroke so the stroke's outer edge touches the view edge; the box is a
        // square built from the width alone.
        progressBounds[strokeWidth / 2, strokeWidth / 2, w - strokeWidth / 2] = w - strokeWidth / 2
        progressShader = SweepGradient(
            w / 2f,
            w / 2f,
            gradientStartColor,
            gradientEndColor
        )
        // start the gradient at the bottom, in the gap of the arc
        val m = Matrix()
        m.setRotate(90f, w / 2f, w / 2f)
        progressShader.setLocalMatrix(m)
        invalidate()
    }

    companion object {
        /**
         * The colors and stroke width are read once from the application context and shared by
         * every instance.
         */
        private val gradientStartColor = DisplayUtils.getColor(AppContextHolder.context, R.color.drink_progress_start)
        private val gradientEndColor = DisplayUtils.getColor(AppContextHolder.context, R.color.drink_progress_end)
        private val trackColor: Int
        private val strokeWidth: Float

        init {
            DisplayUtils.getColor(AppContextHolder.context, R.color.drink_progress_background)
            trackColor = DisplayUtils.getColor(AppContextHolder.context, R.color.drink_progress_track)
            strokeWidth = DisplayUtils.dpToPx(AppContextHolder.context, 18f)
        }
    }
}
