/*
 * Backs the language ListView with an array of display labels and marks the row equal to the
 * activity's selectedLanguage. getView inflates a row only when no recycled view is given and
 * caches its views in a holder stored on the row's tag. On reuse it takes the holder back from
 * that tag. Text, color and check mark are set on every bind, because recycled rows still carry
 * the state of the row they last showed. Item ids are just positions.
 */
package com.calvidex.waterreminder.modules.water.setting

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.calvidex.waterreminder.R

class LanguageAdapter(private val languageList: Array<String>, private val activity: SettingLanguageActivity) :
    BaseAdapter() {
    override fun getItem(position: Int): String {
        return languageList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return languageList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        val viewHolder: SettingLanguageActivity.LanguageViewHolder
        if (view == null) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_setting_language, parent, false)
            viewHolder = activity.LanguageViewHolder()
            viewHolder.textView = view.findViewById<View>(R.id.langeuageText) as TextView
            viewHolder.imageView = view.findViewById<View>(R.id.imgCheck) as ImageView
            view.tag = viewHolder
        } else {
            viewHolder = view.tag as SettingLanguageActivity.LanguageViewHolder
        }
        viewHolder.textView!!.text = getItem(position)
        // The matching row gets languageTextColor, every other row gets languageTextColorSelected.
        // Both branches set a color so that a recycled row never keeps the wrong one.
        if (TextUtils.equals(viewHolder.textView!!.text, activity.selectedLanguage)) {
            viewHolder.textView!!.setTextColor(activity.resources.getColor(R.color.languageTextColor))
        } else {
            viewHolder.textView!!.setTextColor(activity.resources.getColor(R.color.languageTextColorSelected))
        }
        // INVISIBLE rather than GONE keeps the check image's space, so every row keeps the same
        // layout.
        viewHolder.imageView!!.visibility =
            if (TextUtils.equals(viewHolder.textView!!.text, activity.selectedLanguage)) View.VISIBLE else View.INVISIBLE
        return view!!
    }
}
