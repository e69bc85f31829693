/*
 * Shows a cup picture with a water fill whose height follows a coarse level. setCupType must run
 * first: it stores the cup type, rebuilds the child views and sizes the inner WaterWaveView2 from
 * the three dimension getters, which read that type. animateWaterLevel and setProgress map a level
 * to a fill fraction and hand it to the wave view. The wave view then rebuilds a gradient-filled,
 * sine-topped path and redraws. The wave view keeps its own progress, so an animation starts from
 * whatever fraction was last set.
 */
package com.calvidex.waterreminder.main2.history.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.calvidex.waterreminder.R
import app.core.AppContextHolder
import app.common.DisplayUtils
import com.calvidex.waterreminder.main2.view.CupType
import kotlin.math.roundToInt
import kotlin.math.sin

class CupProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Stays null until setCupType runs, and both level methods dereference it with !!, so they
     * throw if called before it.
     */
    var waterView: WaterWaveView2? = null
        private set

    private var cupType: CupType? = null

    /**
     * Gap in pixels between the water area and the bottom of this layout, truncated from a dp
     * value. Custom cups use one value, and built-in cups pick one by rounded sizeCode, with
     * unlisted sizes falling to else. Reads cupType with !!, so it is valid only after setCupType
     * assigns it.
     */
    private val waterPathBottomMargin: Int
        get() {
            val dp =if (cupType!!.isCustom) {
                DisplayUtils.dpToPx(AppContextHolder.context, 12.7f)
            } else {
                // A sizeCode of 199.6 rounds to 200 and takes that branch, while 250.0 matches
                // none and takes else.
                val sizeMl = cupType!!.sizeCode.roundToInt()
                when (sizeMl) {
                    100 -> DisplayUtils.dpToPx(AppContextHolder.context, 11.4f)
                    200 -> DisplayUtils.dpToPx(AppContextHolder.context, 9.7f)
                    300 -> DisplayUtils.dpToPx(AppContextHolder.context, 10.7f)
                    400 -> DisplayUtils.dpToPx(AppContextHolder.context, 12.6f)
                    500 -> DisplayUtils.dpToPx(AppContextHolder.context, 12.7f)
                    else -> DisplayUtils.dpToPx(AppContextHolder.context, 12.7f)
                }
            }
            return dp.toInt()
        }

    /**
     * Height of the water area, chosen the same way as the bottom margin; the fill fraction is
     * measured against this height, not the whole cup image.
     */
    private val waterPathHeight: Int
        get() {
            val dp = if (cupType!!.isCustom) {
                DisplayUtils.dpToPx(AppContextHolder.context, 45.5f)
            } else {
                val sizeMl = cupType!!.sizeCode.roundToInt()
                when (sizeMl) {
                    100 -> DisplayUtils.dpToPx(AppContextHolder.context, 27.6f)
                    200 -> DisplayUtils.dpToPx(AppContextHolder.context, 36.7f)
                    300 -> DisplayUtils.dpToPx(AppContextHolder.context, 39.5f)
                    400 -> DisplayUtils.dpToPx(AppContextHolder.context, 40.1f)
                    500 -> DisplayUtils.dpToPx(AppContextHolder.context, 31.6f)
                    else -> DisplayUtils.dpToPx(AppContextHolder.context, 27.6f)
                }
            }
            return dp.toInt()
        }

    /**
     * Width of the water area, chosen like the other two; the wave view also uses it as its count
     * of one-pixel wave steps.
     */
    private val waterPathWidth: Int
        get() {
            val dp = if (cupType!!.isCustom) {
                DisplayUtils.dpToPx(AppContextHolder.context, 30.5f)
            } else {
                val sizeMl = cupType!!.sizeCode.roundToInt()
                when (sizeMl) {
                    100 -> DisplayUtils.dpToPx(AppContextHolder.context, 43f)
                    200 -> DisplayUtils.dpToPx(AppContextHolder.context, 39.5f)
                    300 -> DisplayUtils.dpToPx(AppContextHolder.context, 37.7f)
                    400 -> DisplayUtils.dpToPx(AppContextHolder.context, 31.5f)
                    500 -> DisplayUtils.dpToPx(AppContextHolder.context, 49f)
                    else -> DisplayUtils.dpToPx(AppContextHolder.context, 49f)
                }
            }
            return dp.toInt()
        }

    /**
     * Children are added back to front, so the optional shade sits lowest, the water above it and
     * the cup image on top. removeAllViews keeps repeated calls from stacking layers, and each
     * call makes a fresh wave view starting at progress 0.
     */
    fun setCupType(cupType: CupType) {
        this.cupType = cupType
        removeAllViews()
        val fillParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        if (cupType.sizeCode.roundToInt() == 200) {
            val ivCover = ImageView(context)
            ivCover.setImageResource(R.drawable.ic_cup_200ml_shade)
            addView(ivCover, fillParams)
        }
        waterView = WaterWaveView2(context)
        val waterWidth = waterPathWidth
        val waterHeight = waterPathHeight
        // The water is pinned bottom centre and lifted by the bottom margin. With centre gravity,
        // the 500 size cup's right margin shifts it 2dp left.
        val waterParams = LayoutParams(waterWidth, waterHeight).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomMargin = waterPathBottomMargin
            if (cupType.sizeCode.roundToInt() == 500) {
                rightMargin = DisplayUtils.dpToPx(context, 2f).toInt()
            }
        }
        addView(waterView, waterParams)
        val ivCup = ImageView(context)
        ivCup.setImageResource(cupType.imageRes)
        addView(
            ivCup, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        invalidate()
    }

    /**
     * Levels 1, 2 and 3 give 0.4, 0.55 and 0.75, and every other value, including 0 or negatives,
     * fills the cup. Levels 2 and 3 map to different fractions than in setProgress.
     */
    fun animateWaterLevel(waterLevel: Int) {
        val targetProgress = when (waterLevel) {
            1 -> 0.4f
            2 -> 0.55f
            3 -> 0.75f
            else -> 1.0f
        }
        waterView!!.animateTo(targetProgress)
    }

    /**
     * Jumps to the fraction without animating, using its own table: level 2 gives 0.6 and level 3
     * gives 0.8.
     */
    fun setProgress(waterLevel: Int) {
        val targetProgress = when (waterLevel) {
            1 -> 0.4f
            2 -> 0.6f
            3 -> 0.8f
            else -> 1.0f
        }
        waterView!!.setProgress(targetProgress)
    }

    /**
     * Draws the water as a closed path whose top edge is one sine period and whose body reaches
     * the view bottom, filled with a diagonal gradient.
     */
    inner class WaterWaveView2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) :
        View(context, attrs, defStyle) {

        /**
         * Fill fraction, 0 for empty to 1 for full, written by setProgress or the animator.
         */
        private var progress = 0f
        private var waterY = 0
        private var viewWidth = 0
        private var viewHeight = 0
        /**
         * Wave height in pixels, set on each size change; waterY is recomputed from it on every
         * path build.
         */
        private var amplitude = 0
        private var waveCount = 0
        private val wavePath = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var gradient: LinearGradient? = null
        private var animator: ValueAnimator? = null

        private var startColor: Int = 0
        private var endColor: Int = 0

        init {
            initPaint()
        }

        private fun initPaint() {
            paint.style = Paint.Style.FILL
            paint.isAntiAlias = true
            // Colours are read once at construction, so every gradient built later uses these two.
            startColor = DisplayUtils.getColor(context, R.color.waterColorStart)
            endColor = DisplayUtils.getColor(context, R.color.waterColorEnd)
        }

        /**
         * A running animation is not cancelled here, so its next frame overwrites this value.
         */
        fun setProgress(value: Float) {
            progress = value
            updateDrawing()
        }

        /**
         * Cancelling first keeps the old listener from writing progress alongside the new one.
         * Starting from the current progress lets an interrupted fill continue from where the
         * water stands, over 300 ms.
         */
        fun animateTo(target: Float) {
            animator?.cancel()
            animator = null // 先置空再创建
            animator = ValueAnimator.ofFloat(progress, target).apply {
                interpolator = FastOutSlowInInterpolator()
                duration = 300
                addUpdateListener { onAnimationUpdate(it) }
                start()
            }
        }

        private fun onAnimationUpdate(animation: ValueAnimator) {
            progress = animation.animatedValue as Float
            updateDrawing()
        }

        /**
         * Sizes are 0 until the first layout, so any path built before then is degenerate. Here
         * the amplitude is fixed at 2dp, and the gradient and path are rebuilt for the stored
         * progress.
         */
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            viewWidth = w
            viewHeight = h
            waveCount = w
            amplitude = DisplayUtils.dpToPx(context, 2f).toInt()
            waterY = amplitude
            // The gradient runs from the left edge at the water line to the bottom-right corner,
            // so the colours span only the filled part: with height 80 and progress 0.5 it starts
            // at y 40.
            gradient = LinearGradient(
                0f, viewHeight * (1 - progress),
                viewWidth.toFloat(), viewHeight.toFloat(),
                startColor, endColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
            buildWavePath()
        }

        private fun updateDrawing() {
            gradient = LinearGradient(
                0f, viewHeight * (1 - progress),
                viewWidth.toFloat(), viewHeight.toFloat(),
                startColor, endColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
            buildWavePath()
            invalidate()
        }

        private fun buildWavePath() {
            // Pushing the line down by one amplitude keeps the crest inside the view. With height
            // 100, amplitude 4 and progress 0.75 this is 25 + 4 = 29, so the wave swings between
            // 25 and 33. At progress 1 the crest touches y 0.
            waterY = ((1 - progress) * viewHeight + amplitude).toInt()
            wavePath.reset()
            wavePath.moveTo(0f, waterY.toFloat())

            // one full sine period across the wave width
            var x = 0
            while (x < waveCount) {
                val sin = sin(x.toFloat() / waveCount * Math.PI * 2)
                // Subtracting a positive sine raises the point, so the crest falls at a quarter of
                // the width and the trough at three quarters.
                wavePath.lineTo(x.toFloat(), (waterY - amplitude * sin).toFloat())
                x += 1
            }

            // Running down the right edge and back along the bottom encloses everything under the
            // wave for the fill.
            wavePath.lineTo(viewWidth.toFloat(), viewHeight.toFloat())
            wavePath.lineTo(0f, viewHeight.toFloat())
            wavePath.close()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Only draws the cached path; all geometry is rebuilt in buildWavePath when size or
            // progress changes.
            canvas.drawPath(wavePath, paint)
        }
    }

}
