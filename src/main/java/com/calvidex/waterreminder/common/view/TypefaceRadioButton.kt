/*
 * A radio button whose font comes from XML: init reads the first TypefaceStyle attribute and, when
 * it is set, applies the FontHelper typeface for fonts/<value>, except in the layout editor.
 */
package com.calvidex.waterreminder.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.calvidex.waterreminder.R
import app.core.base.utils.FontHelper

class TypefaceRadioButton(
    context: Context,
    attrs: AttributeSet?
) : AppCompatRadioButton(context, attrs) {

    init {
        applyTypeface(context, attrs)
    }

    fun applyTypeface(context: Context?, attrs: AttributeSet?) {
        // Does nothing in edit mode, with null context, or without attributes, leaving the
        // inherited typeface.
        if (!isInEditMode && context != null && attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypefaceStyle)
            val typefaceAlias = typedArray.getString(0)
            typedArray.recycle()
            // An unset attribute yields null, so no font is loaded.
            typefaceAlias?.let {
                val font = FontHelper.getTypeface(context, "fonts/$it")
                setTypeface(font)
            }
        }
    }
}
