/*
 * A MainDialog listener whose onDone callback does nothing.
 */
package com.calvidex.waterreminder.main2

import lib.water.app.main.dialog.MainDialog

internal class NoOpDismissListener : MainDialog.Listener {
    override fun onDone() {}
}
