/*
 * Draws a circular progress ring with small bubbles rising inside its filled part. onDraw paints a
 * plain full ring, then a gradient arc running clockwise from twelve o'clock for the progress
 * fraction, then each drop whose centre lies in clipRegion. onSizeChanged sets the geometry, and
 * it must run before drops can spawn. animateProgress then drives progress, rebuilding
 * progressPath and clipRegion on each frame, while a wave animator spawns and lifts drops. When
 * the wave animator ends, a follow-up animator keeps lifting the existing drops without spawning
 * new ones.
 */
package com.calvidex.waterreminder.main2.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.core.AppContextHolder
import app.common.DisplayUtils
import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Circular drink progress ring with bubbles rising inside the filled arc.
 */
class CircleDrinkProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object{
        /**
         * The defaults are resolved once from the application context, not from the view's own
         * context.
         */
        private val defaultStrokeWidth: Float = DisplayUtils
            .dpToPx(AppContextHolder.getContext(), 22f)
        private val defaultColor: Int = DisplayUtils
            .getColor(AppContextHolder.getContext(), com.calvidex.waterreminder.R.color.default_progress_color)
    }

    /**
     * Bubble state in pixels. speed is how far y drops on each animation frame.
     */
    inner class Drop {
        var x = 0
        var y = 0
        var speed = 0
        var radius = 0
    }

    /**
     * The colours go start, end, start so the sweep ends on the colour it began with, leaving no
     * seam at the top.
     */
    private val colors = IntArray(3)
    private var strokeWidth = 0
    private var progress = 0f
    private var gradient: SweepGradient? = null
    private val arcBounds = RectF()
    private var outerBounds = RectF()
    private var innerBounds = RectF()
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dropPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Copy-on-write lets onDraw iterate while animator callbacks add and remove drops, without a
     * ConcurrentModificationException.
     */
    private val drops: MutableList<Drop> = CopyOnWriteArrayList()
    private val random: Random = Random()
    private var contentRect: RectF? = null
    private val progressPath = Path()
    private var animator: ValueAnimator? = null
    private val clipRegion = Region()
    private var viewRegion = Region()

    private val maxDropCount = 30
    private val maxDropRadius: Int = DisplayUtils
        .dpToPx(AppContextHolder.getContext(), 3f).toInt()
    private val minDropRadius: Int = DisplayUtils
        .dpToPx(AppContextHolder.getContext(), 2f).toInt()
    private val maxDropSpeed: Int = DisplayUtils
        .dpToPx(AppContextHolder.getContext(), 4.5f).toInt()

    private val minDropSpeed: Int = DisplayUtils
        .dpToPx(AppContextHolder.getContext(), 3.5f).toInt()


    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            com.calvidex.waterreminder.R.styleable.CircleDrinkProgress
        )
        val gradientStart = styledAttributes.getColor(
            com.calvidex.waterreminder.R.styleable.CircleDrinkProgress_gradientStart,
            DisplayUtils.getColor(AppContextHolder.getContext(), com.calvidex.waterreminder.R.color.default_ripple_color)
        )
        val gradientEnd = styledAttributes.getColor(
            com.calvidex.waterreminder.R.styleable.CircleDrinkProgress_gradientEnd,
            DisplayUtils.getColor(AppContextHolder.getContext(), com.calvidex.waterreminder.R.color.circle_progress_end)
        )

        strokeWidth =
            styledAttributes.getDimension(com.calvidex.waterreminder.R.styleable.CircleDrinkProgress_strokeWidth,
                defaultStrokeWidth).toInt()
        styledAttributes.recycle()
        colors[0] = gradientStart
        colors[1] = gradientEnd
        colors[2] = gradientStart
        // This gradient is centred at the origin; onSizeChanged replaces it with one centred on
        // the view.
        gradient = SweepGradient(0f, 0f, colors, null)

        strokePaint.strokeWidth = strokeWidth.toFloat()
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color =
            defaultColor
        dropPaint.color =
            defaultColor
    }

    private fun spawnDrop() {
        if (contentRect == null) {
            return
        }
        if (drops.size >= maxDropCount) {
            return
        }
        // a new drop appears only on about one call in ten
        val p = random.nextFloat()
        if (p < 0.9) {
            return
        }
        // nextInt(max - min) + min gives a value from min up to max - 1. For example, with min 4
        // and max 6 the radius is 4 or 5.
        val radius =
            random.nextInt(maxDropRadius - minDropRadius) + minDropRadius
        val speed = random.nextInt(maxDropSpeed - minDropSpeed) + minDropSpeed
        val drop = Drop()
        drop.radius = radius
        drop.speed = speed
        // x lands anywhere across the content width, since random 0..1 minus 0.5 scales the width
        // around centerX. y starts with the bubble touching the bottom edge.
        drop.x = (contentRect!!.centerX() + contentRect!!.width() * (random.nextFloat() - 0.5f)).toInt()
        drop.y = (contentRect!!.bottom - radius).toInt()
        drops.add(drop)
    }

    private fun moveDrops() {
        // The loop runs over a snapshot, so removals inside it don't disturb the iteration. Drops
        // exist only after spawnDrop saw a non-null contentRect, so the !! below has a value.
        for (drop in ArrayList(drops)) {
            // A drop is removed once its next step would reach top plus radius. For example, with
            // top 0, radius 4, y 10 and speed 7, the next y is 3, which is at most 4, so the drop
            // goes.
            if (drop.y - drop.speed <= contentRect!!.top + drop.radius) {
                drops.remove(drop)
                continue
            }
            val index = drops.indexOf(drop)
            drop.y -= drop.speed
            drops[index] = drop
        }
    }

    private fun onProgressUpdate(valueAnimator: ValueAnimator) {
        progress = valueAnimator.animatedValue as Float
        progressPath.reset()
        // The outer edge is the view bounds and the inner edge is inset by the full stroke, which
        // matches the painted stroke band. At progress 0.25 the outer arc runs from -90 to -1
        // degrees, then the inner arc runs back from 0 to -89, closing a quarter ring.
        progressPath.addArc(outerBounds, -90f, 360f * progress - 1f)
        progressPath.arcTo(innerBounds, -90f + 360f * progress, -360f * progress + 1f)
        progressPath.close()
        clipRegion.setPath(progressPath, viewRegion)
        invalidate()
    }

    private fun onWaveUpdate() {
        spawnDrop()
        moveDrops()
        invalidate()
    }

     /**
      * When the animation ends, this listener runs an animator three times as long that only moves
      * drops, so the bubbles finish rising. With a duration of 1000 ms it lasts 3000 ms.
      */
     private class WaveRestartListener(
         private val duration: Long,
         private val progress: CircleDrinkProgress
     ) : AnimatorListenerAdapter() {

         override fun onAnimationEnd(animation: Animator) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = duration * 3
            animator.addUpdateListener{
                onDropsAdvance(progress)
            }
            animator.start()
        }
        private fun onDropsAdvance(progress: CircleDrinkProgress) {
            progress.moveDrops()
            progress.invalidate()
        }
    }

    private fun startProgressAnimation(progress: Float, duration: Long, waves: Boolean) {
        var progress = progress
        if (progress > 1f) {
            progress = 1f
        }
        // Removing the old listeners stops that animator from writing progress. The new animator
        // starts from the current progress, so the arc continues from where it is.
        if (animator != null) {
            animator?.removeAllUpdateListeners()
        }
        animator = ValueAnimator.ofFloat(this.progress, progress)
        animator?.duration = duration
        animator?.addUpdateListener({
            onProgressUpdate(it)
        })
        animator?.start()
        // Each call starts its own wave animator. None is kept in a field, so earlier ones run to
        // their end, follow-up included.
        if (waves) {
            val waveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            waveAnimator.duration = duration
            waveAnimator.addUpdateListener(
                { onWaveUpdate() }
            )
            waveAnimator.addListener(
                WaveRestartListener(duration, this)
            )
            waveAnimator.start()
        }
    }

    fun animateProgress(progress: Float, duration: Long) {
        startProgressAnimation(progress, duration, true)
    }

    override fun onDraw(canvas: Canvas) {
        // The plain-coloured full ring is drawn first, then the gradient progress arc on top of
        // it.
        strokePaint.shader = null
        canvas.drawArc(arcBounds, -90f, 360f, false, strokePaint)
        strokePaint.shader = gradient
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, strokePaint)
        for (drop in drops) {
            // Only the drop's centre is tested, so a bubble near the region edge can spill partly
            // outside it. At progress 0.5 the region is the right half of the band, and bubbles
            // show only there.
            if (!clipRegion.contains(drop.x, drop.y)) {
                continue
            }
            canvas.drawCircle(
                drop.x.toFloat(),
                drop.y.toFloat(),
                drop.radius.toFloat(),
                dropPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The rectangle is inset by half the stroke so the stroke stays inside the view. With a
        // width of 200 and a stroke of 22, the arc spans 11 to 189.
        arcBounds.set(
            strokeWidth / 2f, strokeWidth / 2f,
            w - strokeWidth / 2f, h - strokeWidth / 2f
        )
        gradient = SweepGradient(
            w / 2f, h / 2f,
            colors, null
        )
        val matrix = Matrix()
        // A SweepGradient starts at three o'clock. Rotating it by -90 degrees moves that start to
        // twelve o'clock, where the arcs begin.
        matrix.setRotate(-90f, w / 2f, h / 2f)
        gradient?.setLocalMatrix(matrix)
        contentRect = RectF(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (w - paddingRight).toFloat(),
            (h - paddingBottom).toFloat()
        )
        outerBounds = RectF(
            0f, 0f, w.toFloat(),
            h.toFloat()
        )
        innerBounds = RectF(
            strokeWidth.toFloat(), strokeWidth.toFloat(),
            (w - strokeWidth).toFloat(), (h - strokeWidth).toFloat()
        )
        viewRegion = Region(0, 0, w, h)
        progressPath.reset()
        progressPath.addArc(outerBounds, -90f, 360f * progress - 1f)
        progressPath.arcTo(innerBounds, -90f + 360f * progress, -360f * progress + 1f)
        progressPath.close()
        clipRegion.setPath(progressPath, viewRegion)
    }

    fun setProgress(progress: Float) {
        // Values above 1 are clamped. clipRegion is left unchanged here, since it is rebuilt only
        // in onSizeChanged and on progress animation frames.
        this.progress = if (progress > 1f) 1f else progress
        invalidate()
    }

    /**
     * This block runs after all the property initializers above, so the paints and the colors
     * array already exist when applyAttributes fills them.
     */
    init {
        applyAttributes(context, attrs)
    }
}
