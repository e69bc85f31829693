/*
 * Whether a drink from a pop-up outside the app goes through the add-drink animation screen: it
 * does when that screen's animation is bundled with the app.
 */
package shared.water.app.punchin

import app.core.AppContextHolder
import java.io.IOException

object PunchInStatus {
    @JvmStatic
    fun isAvailable(): Boolean = try {
        AppContextHolder.getContext().assets.open("lottie/external_add_drink.json").close()
        true
    } catch (e: IOException) {
        false
    }
}
