/*
 * Immutable pet record; @Keep stops shrinkers from removing or renaming it.
 */
package com.calvidex.waterreminder.main.pet

import androidx.annotation.Keep

@Keep
data class PetData(val level: Int, val score: Int, val name: String, val desc: String)
