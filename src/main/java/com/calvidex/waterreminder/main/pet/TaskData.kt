/*
 * Task record; only status is var, so it changes in place.
 */
package com.calvidex.waterreminder.main.pet

import androidx.annotation.Keep

@Keep
data class TaskData(val taskId: Int, val title: String, val score: Int, var status: Int)
