/*
 * Wraps a LottieAnimationView inflated from a layout and shows itself only while an animation
 * runs. Callers load a composition from an asset path through a load listener built with this
 * view, then call playAnimation. The animator listener attached in init hides the whole view on
 * end or cancel, and passes only the end on to listener.
 */
package com.calvidex.waterreminder.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.lottie.LottieDefaultLoadListener
import app.lottie.LottieLoadListener
import app.animation.CompositionUtils
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.calvidex.waterreminder.R

class LottieView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var animationView: LottieAnimationView? = null

    /** Told when a run ends (not when it is cancelled). */
    var listener: AnimationEndListener? = null

    interface AnimationEndListener {
        fun onAnimationEnd()
    }

    val lottieAnimationView: LottieAnimationView?
        get() = animationView

    init {
        inflate(context, R.layout.layout_lottie_view, this)
        // The cast throws if the layout lacks this id or holds a different view type, so the
        // layout must provide a LottieAnimationView here.
        animationView = findViewById<View>(R.id.lottieAnimationView) as LottieAnimationView

        animationView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                // Hides the wrapper itself, not just the inner view, so nothing stays on screen
                // after the last frame.
                this@LottieView.visibility = GONE
                listener?.onAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                this@LottieView.visibility = GONE
            }
        })
    }

    fun setLottiePath(path: String?) {
        try {
            LottieCompositionFactory.fromAsset(context, path)
                .addListener(LottieDefaultLoadListener(this))
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }

    }

    fun loadAnimation(path: String?, cacheKey: String?) {
        try {
            LottieCompositionFactory.fromAsset(context, path)
                .addListener(LottieLoadListener(this, cacheKey))
        } catch (e: Exception) {
            CompositionUtils.reportException(e)
        }

    }

    fun playAnimation(repeatCount: Int) {
        // The wrapper is made visible before the try so the catch block can hide it again if
        // starting fails.
        visibility = View.VISIBLE
        try {
            animationView?.visibility = View.VISIBLE
            // Standard animator semantics apply: 0 plays once, and -1 loops until cancelled, so in
            // that case the end callback never fires.
            animationView?.repeatCount = repeatCount
            // Resetting progress makes each call start from the first frame rather than where a
            // previous run stopped.
            animationView?.progress = 0f
            animationView?.playAnimation()
        } catch (e: Exception) {
            visibility = View.GONE
            CompositionUtils.reportException(e)
        }

    }

    fun cancelAnimation() {
        animationView?.cancelAnimation()
    }

    fun useHardwareRender(){
        animationView?.setRenderMode(RenderMode.HARDWARE)
    }

    companion object {
        const val initialValue = 0
    }
}
