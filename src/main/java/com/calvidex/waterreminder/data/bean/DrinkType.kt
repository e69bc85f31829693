/*
 * Describes one drink kind as a parcelable record whose icons and name are resolved by resource
 * name at run time. Flags are stored as Int, where only the value 1 counts as true, and are
 * exposed as Boolean properties. The coefficient scales a poured volume into the amount credited.
 * Two shared instances act as the plain-water default and a settings entry.
 */
package com.calvidex.waterreminder.data.bean

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt
import com.calvidex.waterreminder.R
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class DrinkType(
    val id :Int,
    val type :String,
    var coefficient : Float,//实际转换成的饮品比例
    val alcoholCoefficient : Float,
    var  iconRes : String,
    var iconSvgRes : String,
    private val nameRes : String,
    private var selectable : Int,
    private var selected : Int,
    private val customized: Int,
    var customizedName : String,
    private var locked: Int
): Parcelable {
    /**
     * Setters only ever write 1 or 0. Any other stored value reads as false until it is
     * reassigned.
     */
    var isLocked: Boolean
        get() = locked == 1
        set(value) {
            locked = if (value) 1 else 0
        }


    var isSelectable: Boolean
        get() = selectable == 1
        set(value) {
            selectable = if (value) 1 else 0
        }

    var isSelected: Boolean
        get() = selected == 1
        set(value) {
            selected = if (value) 1 else 0
        }

    val isCustomized: Boolean
        get() = customized == 1


    fun getIconDrawable(context : Context):Drawable{
        // getIdentifier returns 0 for an unknown name, and the fallback then picks the water icon,
        // so an unmatched iconRes still yields a drawable.
        val resId =  context.resources.getIdentifier(
            iconRes,
            "drawable",
            context.packageName
        )
        return context.resources.getDrawable(if (resId != 0) resId else R.drawable.ic_drink_type_water, null)
    }

    fun getIconSvgDrawable(context: Context):Drawable{
        val resId =  context.resources.getIdentifier(
            iconSvgRes,
            "drawable",
            context.packageName
        )
        // ContextCompat may return null, which is replaced by an empty ColorDrawable so the result
        // stays non-null.
        return ContextCompat.getDrawable(context, if (resId != 0) resId else R.drawable.svg_drink_type_water)?: ColorDrawable()
    }

    fun getName(context: Context): String {
        // A customized drink with a blank customizedName falls through to the resource lookup,
        // ending at the water name if nameRes is unknown.
        if (isCustomized && customizedName.isNotEmpty())
            return customizedName
        val resId = context.resources.getIdentifier(
            nameRes,
            "string",
            context.packageName
        )
       val name = context.getString( if (resId != 0) resId else R.string.drink_type_water)
        return name
    }

    fun transformActualVolume(volume : Float) : Int{
        // Rounds to the nearest integer. For example, 250 at coefficient 1.25 gives 312.5, which
        // rounds to 313, and at 0.8 it gives 200. A NaN product makes roundToInt throw.
        return (volume * coefficient).roundToInt()
    }

    companion object {
        @JvmField
        val default_ = DrinkType(0, "water", 1F, 0F, "ic_drink_type_water", "svg_drink_type_water", "drink_type_water", 1, 0, 0, "", 0)
        /**
         * Coefficient 0 makes this entry convert every volume to 0.
         */
        @JvmField
        val setting = DrinkType(-1, "setting", 0F, 0F, "ic_drink_type_setting", "svg_drink_type_setting", "drink_type_setting", 1, 0, 0, "", 0)
    }
}
