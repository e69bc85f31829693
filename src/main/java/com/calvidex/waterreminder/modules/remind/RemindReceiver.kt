/*
 * Forwards every received broadcast to RemindConfig.handleAlarm, ignoring the intent's action and
 * extras.
 */
package com.calvidex.waterreminder.modules.remind

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import core.water.app.feature.remind.RemindConfig

class RemindReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        RemindConfig.handleAlarm()
    }
}
