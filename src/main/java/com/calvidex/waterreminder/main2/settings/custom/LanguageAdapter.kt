/*
 * Feeds the language names from the string array to the list, one row per entry. The row whose
 * text equals the activity's selectedLanguage gets the water_blue title colour and a visible check
 * mark.
 */
package com.calvidex.waterreminder.main2.settings.custom

import android.text.TextUtils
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
        val view = convertView
        // Rows are reused as given; a row without a ViewHolder tag fails the cast
        val holder = view?.tag as LanguageSettingNewUIActivity.ViewHolder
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
