/*
 * Drives the animated total-volume counter on the drink home page. Each frame's float is rounded
 * and stored in the fragment's currentVolume, then written to the total volume text view if the
 * fragment still has a view.
 */
package app.home.drink

import android.animation.ValueAnimator
import android.widget.TextView
import app.core.AppContextHolder
import app.util.AppUtils
import com.calvidex.waterreminder.R

internal class TotalVolumeAnimatorListener(
    private val fragment: DrinkHomeFragment,
    private val targetVolume: Int,
    private val previousVolume: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val rawVolume: Double = (animation.animatedValue as Float).toDouble()
        // NaN falls back to 0 unless the config flag asks for a throw; other values are rounded to one decimal
        val newVolume: Float = if (rawVolume.isNaN()) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            0.0f
        } else {
            AppUtils.roundToFloat(rawVolume, 1, 4)
        }
        fragment.currentVolume = newVolume
        // Integer text is used when targetVolume is 104, or when the frame equals previousVolume
        // and matches its own AppUtils.toInt value. Otherwise Float.toString is used, so 1250.0
        // shown mid-animation reads "1250.0".
        val volume: String = if (targetVolume == 104 || newVolume == previousVolume && newVolume == newVolume.toInt()
                .toFloat()
        ) {
            newVolume.toInt().toString()
        } else {
            newVolume.toString()
        }

        val totalDrinkVolumeTextView: TextView? =
            fragment.view?.findViewById<TextView>(R.id.totalDrinkVolumeTextView)
        totalDrinkVolumeTextView?.text = volume
    }

}
