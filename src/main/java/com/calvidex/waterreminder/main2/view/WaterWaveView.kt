/*
 * The home screen's background water: A's wave view, its wave shifting one period every
 * 3000 ms. setSpeedRatio(2.5f) makes it run 2.5 times as fast (a drink being added) and 1.0f
 * back to normal, going on from where the wave is; release() stops it for good.
 */
package com.calvidex.waterreminder.main2.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.calvidex.waterreminder.common.view.WaveView

class WaterWaveView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val waveView = WaveView(context, null)
    private val shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f)

    init {
        addView(waveView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        waveView.setWaveLevelRatio(0.25f)
        shiftAnimator.duration = PERIOD
        shiftAnimator.repeatCount = ValueAnimator.INFINITE
        shiftAnimator.interpolator = LinearInterpolator()
        shiftAnimator.start()
    }

    fun setSpeedRatio(ratio: Float) {
        val fraction = shiftAnimator.animatedFraction
        shiftAnimator.duration = (PERIOD / ratio).toLong()
        shiftAnimator.setCurrentFraction(fraction)
    }

    fun release() {
        shiftAnimator.cancel()
    }

    private companion object {
        const val PERIOD = 3000L
    }
}
