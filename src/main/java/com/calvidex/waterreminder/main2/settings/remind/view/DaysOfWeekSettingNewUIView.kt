/*
 * Shows a one-row picker of seven weekday toggles and edits a WeekdayMask in place. A tap goes
 * from the cell's holder to the click listener, which flips that day's bit in the shared weekInfo,
 * redraws the cell and hands the whole new mask to the DaysOfWeekChangeListener. setWeekInfo must
 * be called before the list binds or is tapped, and a listener must be set before the first tap,
 * because both are read with !!.
 */
package com.calvidex.waterreminder.main2.settings.remind.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calvidex.waterreminder.R
import app.reminder.schedule.WeekdayMask

class DaysOfWeekSettingNewUIView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var adapter: DaysAdapter? = null
    /**
     * This is the caller's own object: taps change it directly, and the adapter reads it on every
     * bind.
     */
    private var weekInfo: WeekdayMask? = null
    private var dayChangeListener: DaysOfWeekChangeListener? = null

    private fun initViews(){
        inflate(context, R.layout.layout_days_choosing_content_new_ui, this)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        adapter = DaysAdapter()
        adapter?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (position >= 0 && position <= 7) {
                    // If the mask holds only this day's bit, the tap is ignored, so the last
                    // selected day cannot be cleared. For example, a mask equal to dayBits[2]
                    // alone stays as it is when cell 2 is tapped.
                    if (weekInfo!!.mask == WeekdayMask.dayBits[position]) {
                        return
                    }
                    if (weekInfo!!.getDays().contains(WeekdayMask.dayBits[position])) {
                        weekInfo!!.clearBits(WeekdayMask.dayBits[position])
                    } else {
                        weekInfo!!.mask = weekInfo!!.mask or WeekdayMask.dayBits[position]
                    }
                    // Only the tapped cell is rebound. The listener then gets the full mask, not
                    // the single day.
                    adapter!!.notifyItemChanged(position)
                    dayChangeListener!!.onDayToggled(weekInfo!!.mask)
                }
            }
        })
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        (recyclerView.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        recyclerView.layoutManager = DaysOfWeekGridLayoutManager(getContext())

    }
    interface DaysOfWeekChangeListener {
        fun onDayToggled(toggledDay: Int)
    }
    fun setOnDaysOfWeekSettingChangedListener(listener: DaysOfWeekChangeListener?) {
        dayChangeListener = listener
    }
    fun setWeekInfo(weekInfo: WeekdayMask?) {
        this.weekInfo = weekInfo
        adapter!!.notifyDataSetChanged()
    }


    interface ItemClickListener {
        /**
         * 条目点击
         */
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * It is an inner class so it can read the view's weekInfo and context. It always reports seven
     * items, one per grid column.
     */
    private inner class DaysAdapter : RecyclerView.Adapter<DaysAdapter.DayViewHolder>() {
        private var itemClickListener: ItemClickListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_day_choosing_item_new_ui, parent, false)
            return DayViewHolder(view)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            if (position >= 0 && position <= 7) {
                // The position indexes both WeekdayMask.dayBits and the days_of_week_short array,
                // so both must list the days in the same order.
                if (weekInfo!!.getDays().contains(WeekdayMask.dayBits[position])) {
                    holder.backgroundView.setImageResource(R.drawable.shape_button_selected)
                    holder.dayText.setTextColor(context.resources.getColor(com.calvidex.waterreminder.R.color.white))
                } else {
                    holder.backgroundView.setImageResource(R.drawable.shape_button_unselected)
                    holder.dayText.setTextColor(context.resources.getColor(com.calvidex.waterreminder.R.color.black))
                }
                holder.dayText.text = context.resources.getStringArray(R.array.days_of_week_short)[position]
            }
        }

        override fun getItemCount(): Int {
            return 7
        }

        fun setOnItemClickListener(itemClickListener: ItemClickListener) {
            this.itemClickListener = itemClickListener
        }

        internal inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            val backgroundView: ImageView
            val dayText: TextView
            val contentView: ViewGroup
            override fun onClick(v: View) {
                // layoutPosition is NO_POSITION while the item is being laid out or removed, and
                // clicks in that state are dropped.
                if (itemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener!!.onItemClick(itemView, layoutPosition)
                }
            }

            init {
                backgroundView = itemView.findViewById(R.id.background)
                dayText = itemView.findViewById(R.id.days_of_week_text)
                contentView = itemView.findViewById(R.id.content_view)
                // Only content_view takes clicks, not the whole item view.
                contentView.setOnClickListener(this)
            }
        }
    }


    /**
     * This block sits after the field declarations so their initializers, such as adapter = null,
     * run first. Placed above them, it would have adapter reset to null after initViews set it.
     */
    init {
        initViews()
    }
}
