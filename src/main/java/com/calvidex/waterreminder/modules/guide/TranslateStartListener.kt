/*
 * At animation start, this listener moves the ring and the curtain by the same translation. The
 * ring ends up centred horizontally on the screen and centred vertically on the midline of line,
 * and the curtain keeps its offset from the ring.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import app.common.DisplayUtils

/**
 * 动画开始：平移 ring 与 curtain，使 ring 在水平方向居于屏幕中央、在竖直方向居于 line 的中线。
 */
class TranslateStartListener(
    private val ring: ImageView,
    private val activity: InstructionGuideActivity,
    private val line: ImageView,
    private val curtain: ImageView,
) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        // ring.x already includes translationX, so the result lands on target only if the ring
        // starts untranslated. For example, with screen 1080, ring width 200 and x 100, the target
        // x is 440 and ringTx is -340, so translationX becomes 340.
        val ringTx = ring.x - (DisplayUtils.getScreenWidth(activity) / 2 - ring.width / 2)
        val ringTy = ring.y - (line.y + line.height / 2 - ring.height / 2)

        ring.translationX = -ringTx
        ring.translationY = -ringTy
        curtain.translationX = -ringTx
        curtain.translationY = -ringTy
    }
}
