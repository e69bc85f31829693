/*
 * Record of week and score with a mutable status; @Keep shields it from shrinking.
 */
package com.calvidex.waterreminder.main.pet

import androidx.annotation.Keep

@Keep
data class SignData(val week: Int, val score: Int, var status: Int)
