/*
 * When the activity's window regains focus, this reselects the stored drawer position; losing
 * focus is ignored.
 */
package com.calvidex.waterreminder.main2

import app.dialog.OnWindowFocusChangedListener as WindowFocusCallback

internal class WindowFocusListener(
    private val activity: MainNewUIActivity,
    private val position: Int
) : WindowFocusCallback {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) return

        // Throws if drawerHelper is still null.
        activity.drawerHelper!!.selectPosition(position)
    }
}
