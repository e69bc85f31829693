/*
 * Scales and fades each gallery item according to the fraction the layout manager passes in, using
 * only its absolute value. The customize item grows and fades once past 0.5, cups shrink and dim
 * away from 0, and a cup showing its delete icon is kept at full size and opacity.
 */
package com.calvidex.waterreminder.main2.view

import android.view.View

import com.calvidex.waterreminder.R

class CupScaleTransformer : CupGalleryLayoutManager.CupTransformCallback {
    override fun transformItem(layoutManager: CupGalleryLayoutManager?, view: View?, fraction: Float) {
        if (view!!.findViewById<View?>(R.id.cup_customize_image) != null) {
            var scale = 1f
            var alpha = 1f

            if (kotlin.math.abs(fraction) > 0.5) {
                // Matches the unscaled values at 0.5; e.g. 0.8 gives scale 0.85 and alpha 0.52.
                scale = 1.25f - kotlin.math.abs(fraction) * 0.5f
                alpha = 1.8f - 8 * kotlin.math.abs(fraction) / 5
            }

            view.findViewById<View>(R.id.cup_customize_image).scaleX = scale
            view.findViewById<View>(R.id.cup_customize_image).scaleY = scale
            view.findViewById<View>(R.id.cup_customize_image).alpha = alpha
        }

        // The customize item has no cup icon, so it stops here.
        if (view.findViewById<View?>(R.id.cup_icon) == null) {
            return
        }

        if (view.findViewById<View?>(R.id.customize_cup_dot_image) != null) {
            var alpha = 0f
            if (kotlin.math.abs(fraction) < 0.3) {
                // E.g. 0.15 gives 0.5; from 0.3 on the dot is hidden.
                alpha = 1 - 10 * kotlin.math.abs(fraction) / 3
                if (alpha > 1) {
                    alpha = 1f
                }
            }
            view.findViewById<View>(R.id.customize_cup_dot_image).alpha = alpha
        }

        if (view.findViewById<View?>(R.id.delete_cup_image) != null && view.findViewById<View>(R.id.delete_cup_image).visibility == View.VISIBLE) {
            view.findViewById<View>(R.id.cup_icon).scaleX = 1f
            view.findViewById<View>(R.id.cup_icon).scaleY = 1f
            view.findViewById<View>(R.id.cl_item).alpha = 1f
            return
        }

        var scale = 1f - kotlin.math.abs(fraction) * 0.35f

        var alpha = 0.2f

        if (kotlin.math.abs(fraction).toDouble() < 0.5) {
            // E.g. 0.25 gives scale 0.9125 and alpha 0.6; from 0.5 alpha stays at 0.2.
            alpha = 1f - kotlin.math.abs(2 * fraction) * 0.8f
            if (alpha < 0.2f) {
                alpha = 0.2f
            }
        }

        view.findViewById<View>(R.id.cup_icon).scaleX = scale
        view.findViewById<View>(R.id.cup_icon).scaleY = scale
        view.findViewById<View>(R.id.cl_item).alpha = alpha
    }
}
