/*
 * Binds a list of MoreItem rows into a RecyclerView and adds one extra row after them. Position
 * items.size gets view type 1 and the item_more_highlight layout, and every other position uses
 * item_more. Every row, the extra one included, gets a PositionClickListener carrying its position
 * and this adapter. Only real items get text, an icon, a height and divider views set.
 */
package app.main.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.AppContextHolder
import app.dialog.OnItemClickListener
import app.util.AppUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV

class ItemAdapter(val items: List<MoreItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemListener: OnItemClickListener? = null

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are nullable because both layouts share this holder and findViewById returns null
         * for an id that a layout lacks.
         */
        val titleView: TextView?
        val iconView: ImageView?
        val subtitleView: TextView?
        val highlightView: View?
        val accentView: View?

        init {
            titleView = itemView.findViewById(R.id.title)
            iconView = itemView.findViewById(R.id.icon)
            subtitleView = itemView.findViewById(R.id.subtitle)
            highlightView = itemView.findViewById(R.id.highlight)
            accentView = itemView.findViewById(R.id.accent)
        }
    }

    /**
     * One more than the list, so an empty list still shows the extra row.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(i: Int): Int = if (i == items.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        val itemHolder = holder as ItemViewHolder
        itemHolder.itemView.setOnClickListener(PositionClickListener(i, this))
        // The extra row is left as inflated.
        if (i != items.size) {
            val layoutParams = itemHolder.itemView.getLayoutParams()
            if (items.get(i).showBottomDivide) {
                // The halving is integer first: 120 / 2 = 60 dp, times density, gives 180 px at
                // density 3.0, while the other branch gives 56 dp, or 168 px. Rows with
                // showBottomDivide are the taller ones and show accentView.
                layoutParams.height = (120 / 2 * AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density).toInt()
                val accentView = itemHolder.accentView
                if (accentView != null) {
                    accentView.setVisibility(View.VISIBLE)
                }
            } else {
                layoutParams.height = (112 / 2 * AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density).toInt()
                val accentView = itemHolder.accentView
                if (accentView != null) {
                    accentView.setVisibility(View.GONE)
                }
            }
            val titleView = itemHolder.titleView
            if (titleView != null) {
                titleView.setText(items.get(i).title)
            }
            val subtitleView = itemHolder.subtitleView
            if (subtitleView != null) {
                subtitleView.setText(items.get(i).description)
            }
            // With no image, no load starts and the icon view is left untouched.
            val iconUrl = items.get(i).image
            if (iconUrl != null) {
                val iconView = itemHolder.iconView
                // The corner radius is 44 / 2 = 22 dp, or 66 px at density 3.0. A stored gender of
                // 201 picks ic_male as the placeholder; any other value, including the 200
                // returned when unset, picks female_avatar.
                val options = RequestOptions.bitmapTransform(RoundedCorners((44 / 2 * AppUtils.getDisplayMetricsFrom(AppContextHolder.Companion, "context").density).toInt()))
                // The default avatar depends on the stored user gender
                Glide.with(iconView!!.getContext()).load(iconUrl).apply(options)
                    .placeholder(if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_USER_GENDER", 200) == 201) R.drawable.ic_male else R.drawable.female_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iconView)
            }
            val highlightView = itemHolder.highlightView
            if (highlightView != null) {
                // highlightView follows showBottomLine, independent of showBottomDivide.
                highlightView.setVisibility(if (!items.get(i).showBottomLine) View.GONE else View.VISIBLE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // View type 0 means a list item, and any other type means the extra trailing row.
        val viewID = if (i == 0) R.layout.item_more else R.layout.item_more_highlight
        return ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewID, parent, false))
    }
}
