package com.calvidex.waterreminder.common.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.lottie.LottieAnimatorListener
import app.lottie.LottieDefaultLoadListener
import app.lottie.LottieLoadListener
import app.animation.d
import app.animation.e
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.calvidex.waterreminder.R

class LottieView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var animationView: LottieAnimationView? = null

    val lottieAnimationView: LottieAnimationView?
        get() = animationView

    init {
        inflate(context, R.layout.layout_lottie_view, this)
        animationView = findViewById<View>(R.id.lottieView) as LottieAnimationView

        animationView?.addAnimatorListener(object : LottieAnimatorListener {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                this@LottieView.visibility = GONE
            }

            override fun onAnimationCancel(animation: Animator, isReverse: Boolean) {
                super.onAnimationCancel(animation, isReverse)
                this@LottieView.visibility = GONE
            }
        })
    }

    fun setLottiePath(path: String?) {
        try {
            e.b(context, path)
                .c(d.b.a(LottieDefaultLoadListener(this), null))
        } catch (e: Exception) {
            d.b.b1(e)
        }

    }

    fun loadAnimation(path: String?, cacheKey: String?) {
        try {
            e.b(context, path)
                .c(d.b.a(LottieLoadListener(this, cacheKey), null))
        } catch (e: Exception) {
            d.b.b1(e)
        }

    }

    fun playAnimation(repeatCount: Int) {
        visibility = View.VISIBLE
        try {
            animationView?.visibility = View.VISIBLE
            animationView?.repeatCount = repeatCount
            animationView?.progress = 0f
            animationView?.e()
        } catch (e: Exception) {
            visibility = View.GONE
            d.b.b1(e)
        }

    }

    fun cancelAnimation() {
        animationView?.a()
    }

    fun useHardwareRender(){
        animationView?.setRenderMode(RenderMode.HARDWARE)
    }

    companion object {
        const val initialValue = 0
    }
}
