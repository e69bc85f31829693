/*
 * Binds each record to an item_drink_record row, with the icon and name of its drink type, its
 * time formatted in the app's locale, and its volume in the user's unit. The adapter keeps and
 * edits the very list the caller passed in, and update replaces that list's contents and redraws
 * every row.
 */
package com.calvidex.waterreminder.main.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.TimeUtils
import app.dialog.OnItemClickListener
import app.drink.main.data.record.DrinkRecord
import app.health.settings.VolumeUnit
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication

/** Today's drink records on the home tab (type, time, volume); a tap on a row goes to onItemClickListener. */
class DrinkRecordAdapter(private val context: Context, private val records: ArrayList<DrinkRecord>) :
    RecyclerView.Adapter<DrinkRecordAdapter.RecordViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    fun update(list: List<DrinkRecord>) {
        // If the adapter's own list were passed, clearing it would also empty the source, so that
        // instance is only redrawn.
        if (list !== records) {
            records.clear()
            records.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder =
        RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drink_record, parent, false))

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
        val record = records[position]
        val drinkType = record.findDrinkType()
        holder.typeImageView.setImageDrawable(drinkType.getIconDrawable(context))
        holder.typeTextView.text = drinkType.getName(context)
        holder.timeTextView.text =
            TimeUtils.formatTimeWithScaledSuffix(record.drinkTime, WaterApplication.getInstance().locale, 12f)
        holder.volumeTextView.text = VolumeUnit.formatVolumeWithUnitSpacing(context, record.drinkVolume, false)
        // adapterPosition is read when the tap is handled, so it matches the row's current place;
        // it is NO_POSITION (-1) if the row has been removed by then.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = records.size

    class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeImageView: ImageView = itemView.findViewById(R.id.recordTypeImageView)
        val typeTextView: TextView = itemView.findViewById(R.id.recordTypeTextView)
        val timeTextView: TextView = itemView.findViewById(R.id.recordTimeTextView)
        val volumeTextView: TextView = itemView.findViewById(R.id.recordVolumeTextView)
    }
}
