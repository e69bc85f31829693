/*
 * Feeds the language names from the string array to the list, one row per entry. The row whose
 * text equals the activity's selectedLanguage gets the water_blue title colour and a visible check
 * mark.
 */
package com.calvidex.waterreminder.main2.settings.custom

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.calvidex.waterreminder.R

class LanguageAdapter(val languageList: Array<String>, val activity: LanguageSettingNewUIActivity) : BaseAdapter() {
    override fun getItem(position: Int): String {
        return languageList[position]
    }

    /**
     * Row ids are just positions, which the item click listener receives as its id argument.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return languageList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val holder: LanguageSettingNewUIActivity.ViewHolder
        if (view == null) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_setting_language, parent, false)
            holder = activity.ViewHolder()
            holder.titleView = view.findViewById(R.id.langeuageText)
            holder.checkView = view.findViewById(R.id.imgCheck)
            view.tag = holder
        } else {
            holder = view.tag as LanguageSettingNewUIActivity.ViewHolder
        }
        holder.titleView!!.text = getItem(position).toString()
        if (TextUtils.equals(holder.titleView!!.text, activity.selectedLanguage)) {
            holder.titleView!!.setTextColor(activity.resources.getColor(R.color.water_blue))
        } else {
            holder.titleView!!.setTextColor(activity.resources.getColor(R.color.text))
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so unmarked titles stay aligned
        // with the marked one.
        holder.checkView!!.setVisibility(
                if (TextUtils.equals(holder.titleView!!.text, activity.selectedLanguage)) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                })
        return view
    }
}
