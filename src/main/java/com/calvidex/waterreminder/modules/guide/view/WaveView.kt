/*
 * This view paints a water surface as two offset sine layers baked once into a bitmap that fills a
 * BitmapShader. buildWaveShader rebuilds that bitmap when the size or colors change. onDraw
 * changes neither; it only transforms the shader with a matrix built from waveLengthRatio,
 * amplitudeRatio, waveShiftRatio and the water level. The level can be set directly or animated
 * over two seconds.
 */
package com.calvidex.waterreminder.modules.guide.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.calvidex.waterreminder.R
import app.core.AppContextHolder
import app.common.DisplayUtils
import kotlin.math.sin

/**
 * 用 BitmapShader 绘制正弦波浪水面，分前后两层颜色。
 */
class WaveView(context: Context?, attributeSet: AttributeSet?) : View(context, attributeSet) {

    // 振幅与控件高度的比例
    var amplitudeRatio = 0.05f
        set(value) {
            // The view redraws only when the value actually changes, so assigning the same value
            // costs nothing.
            if (field != value) {
                field = value
                invalidate()
            }
        }

    // 波浪的长度与控件宽度的比例
    var waveLengthRatio = 1.0f

    // 水位与控件高度的比例
    private var waterLevelRatio = 0f

    // 偏移量先关属性
    var waveShiftRatio: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }
    /**
     * This is half the bitmap height. It is both the midline of the baked sine and the pivot for
     * vertical scaling in onDraw.
     */
    private var centerY: Float = 0f
    private var waveShader: BitmapShader? = null
    private var waveAnimator: ValueAnimator? = null
    private var frontColor = DEFAULT_FRONT_COLOR
    private var backColor = DEFAULT_BACK_COLOR

    private var shaderMatrix: Matrix? = null

    private var wavePaint: Paint? = null
    private var showWave = true

    init {
        initPaint()
    }

    private fun initPaint() {
        shaderMatrix = Matrix()
        wavePaint = Paint()
        wavePaint!!.isAntiAlias = true
    }

    /**
     * 根据宽高生成前后两层正弦波位图，并设为画笔的 BitmapShader；后层相对前层错开四分之一宽度。
     */
    private fun buildWaveShader(width: Int, height: Int) {
        // The method returns early for a zero or negative size, leaving waveShader unchanged,
        // which can be null before the first valid size.
        if (width <= 0 || height <= 0) return

        // One full sine cycle spans exactly the bitmap width, so REPEAT tiling joins seamlessly at
        // the edges.
        val wavePeriod = 2.0 * Math.PI / width
        // The baked amplitude is fixed at 0.05 of the height. onDraw divides amplitudeRatio by
        // 0.05 to get the vertical scale relative to this bitmap.
        val amplitude = 0.05f * height
        centerY = height / 2f

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        val wavePaint = Paint()
        wavePaint.strokeWidth = 2f
        wavePaint.isAntiAlias = true

        // Using width + 1 samples covers x = 0 through x = width inclusive. Each vertical line
        // reaches height + 1, so the fill touches the bottom edge.
        val wavePointsLength = width + 1
        val bitmapHeight = height + 1f
        val yPositions = FloatArray(wavePointsLength)

        // 正面一条
        wavePaint.color = frontColor
        var i = 0
        while (i < wavePointsLength) {
            val angle = wavePeriod * i
            val y = (centerY + amplitude * sin(angle)).toFloat()
            bitmapCanvas.drawLine(i.toFloat(), y, i.toFloat(), bitmapHeight, wavePaint)
            yPositions[i] = y
            i++
        }

        // 背面一条，向平移一定偏移画 width+1 段，两波峰错开
        wavePaint.color = backColor
        // A quarter-width shift is a quarter cycle. For width 800, the back layer at x reads the
        // front layer's y at x + 200, wrapping modulo 801. The back layer is drawn second, so it
        // covers the front below its own curve, and the front color shows only where the front
        // curve is higher.
        val shiftOffset = width / 4
        var j = 0
        while (j < wavePointsLength) {
            val y = yPositions[(j + shiftOffset) % wavePointsLength]
            bitmapCanvas.drawLine(j.toFloat(), y, j.toFloat(), bitmapHeight, wavePaint)
            j++
        }

        // 用上面的位图创建一个 BitmapShader
        waveShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
        // The shader repeats the bitmap horizontally and clamps it vertically, stretching the top
        // and bottom pixel rows beyond the bitmap. It is installed on the view's paint, not on the
        // local paint used for baking.
        this.wavePaint!!.shader = waveShader
    }

    /**
     * These defaults are resolved from AppContextHolder.context when the class is first loaded, so
     * that context must already be set before any WaveView is created.
     */
    companion object {
        private val DEFAULT_FRONT_COLOR = DisplayUtils.getColor(
            AppContextHolder.context,
            R.color.guide_wave_front,
        )
        private val DEFAULT_BACK_COLOR = DisplayUtils.getColor(
            AppContextHolder.context,
            R.color.guide_wave_back,
        )
    }

    /**
     * 设置前后两层波浪颜色，已有尺寸时重建 shader 并重绘。
     */
    fun setWaveColors(frontColor: Int, backColor: Int) {
        this.frontColor = frontColor
        this.backColor = backColor
        // Before the first layout, only the colors are stored, and onSizeChanged later builds the
        // shader with them.
        if (width > 0 && height > 0) {
            waveShader = null
            buildWaveShader(width, height)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // If the wave is hidden or the shader is not yet built, nothing is drawn.
        if (!showWave || waveShader == null) {
            // 否则隐藏，只显示背景内容
            wavePaint!!.shader = null
        } else {
            val shader = waveShader
            if (wavePaint!!.shader == null) {
                wavePaint!!.shader = shader
            }

            // 以中心线为基准线缩放
            shaderMatrix!!.setScale(waveLengthRatio / 1.0f, amplitudeRatio / 0.05f, 0f, centerY)
            // 按偏移比例水平平移，按水位竖直平移
            shaderMatrix!!.postTranslate(waveShiftRatio * width, centerY - waterLevelRatio * height)

            // Example with height 400 and width 800, so centerY is 200. amplitudeRatio 0.1 scales
            // the y axis by 2 about the midline. waterLevelRatio 0.7 translates by 200 - 280 =
            // -80, putting the midline at y 120, which is 70% up from the bottom. waveShiftRatio
            // 0.25 moves the wave 200 px, and a shift of 1.0 repeats the same picture.
            shader!!.setLocalMatrix(shaderMatrix)

            val viewWidth = width.toFloat()
            val viewHeight = height.toFloat()
            canvas.drawRect(0f, 0f, viewWidth, viewHeight, wavePaint!!)
        }
    }

    /**
     * The shader is rebuilt at the new size each time the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildWaveShader(w, h)
    }

    /**
     * 设置是否绘制波浪
     */
    fun setShowWave(showWave: Boolean) {
        // The new value takes effect at the next draw; this setter does not invalidate the view.
        this.showWave = showWave
    }

    /**
     * 设置水位比例并重绘
     */
    fun setWaveLevelRatio(waterLevelRatio: Float) {
        // This setter always redraws, whereas setWaterLevelRatio below redraws only when the value
        // changes. Neither setter clamps the ratio.
        this.waterLevelRatio = waterLevelRatio
        invalidate()
    }

    fun getWaterLevelRatio(): Float = waterLevelRatio

    fun setWaterLevelRatio(waterLevelRatio: Float) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio
            invalidate()
        }
    }

    /**
     * Only values above 1 are clamped. The animation starts from the current level and runs for
     * 2000 ms.
     */
    fun setWaveLevelRatioWithAnim(waterLevelRatio: Float) {
        var waterLevelRatio = waterLevelRatio
        if (waterLevelRatio > 1.0f) {
            waterLevelRatio = 1.0f
        }
        if (waveAnimator != null) {
            // This detaches the previous animator's update listeners without cancelling it, so
            // only the newest animator writes the level.
            waveAnimator!!.removeAllUpdateListeners()
        }
        waveAnimator = ValueAnimator.ofFloat(this.waterLevelRatio, waterLevelRatio)
        waveAnimator?.interpolator = LinearOutSlowInInterpolator()
        waveAnimator?.duration = 2000
        waveAnimator?.addUpdateListener { animation -> updateWaterLevel(this@WaveView, animation) }
        waveAnimator?.start()
    }

    private fun updateWaterLevel(waveView: WaveView, animation: ValueAnimator) {
        // The value is written to the private field directly, bypassing the change check in
        // setWaterLevelRatio, and the view redraws on every frame.
        waveView.waterLevelRatio = animation.animatedValue as Float
        waveView.invalidate()
    }


}
