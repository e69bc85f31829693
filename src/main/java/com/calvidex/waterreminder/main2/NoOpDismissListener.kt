/*
 * A dialog dismiss listener that does nothing.
 */
package com.calvidex.waterreminder.main2

import android.content.DialogInterface

internal class NoOpDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {}
}
