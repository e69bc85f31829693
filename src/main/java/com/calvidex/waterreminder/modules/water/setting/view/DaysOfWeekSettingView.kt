/*
 * Shows seven day cells in a non-scrolling grid of 7 columns, backed by a RepeatDays object given
 * through setWeekInfo. A tap goes from DayViewHolder to the adapter's OnDayClickListener. That
 * listener toggles the day's bit in the shared weekInfo, rebinds that one cell, and reports the
 * new daysBits to the DaysOfWeekSelectionListener. Call setWeekInfo before the grid binds and set
 * the selection listener before the first tap, because both are dereferenced with !!. The last
 * selected day can't be cleared.
 */
package com.calvidex.waterreminder.modules.water.setting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.reminder.schedule.WeekdayMask
import com.calvidex.waterreminder.R

class DaysOfWeekSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var listener: DaysOfWeekSelectionListener? = null
    private var adapter: DaysOfWeekAdapter? = null
    /**
     * Clicks change this object in place and the adapter reads it for display, so the caller's
     * WeekdayMask sees every toggle.
     */
    private var weekInfo: WeekdayMask? = null

    init {
        initViews()
    }

    fun initViews() {
        inflate(context, R.layout.view_item_days_of_week_setting, this)
        val daysOfWeekRecyclerView: RecyclerView = findViewById(R.id.recycler_view)

        adapter = DaysOfWeekAdapter()
        adapter!!.setOnItemClickListener(object : OnDayClickListener {
            override fun onDayClick(view: View?, position: Int) {
                if (position < 0 || position > 7) return
                // 只剩这一天被选中时不能取消
                if (weekInfo!!.mask == WeekdayMask.dayBits[position]) return
                if (weekInfo!!.getDays().contains(WeekdayMask.dayBits[position])) {
                    weekInfo!!.mask = weekInfo!!.mask and WeekdayMask.dayBits[position].inv()
                } else {
                    weekInfo!!.mask = weekInfo!!.mask or WeekdayMask.dayBits[position]
                }
                // Only the tapped cell is rebound. The listener then gets the whole bitmask, not
                // just the changed day.
                adapter!!.notifyItemChanged(position)
                listener!!.onDaysOfWeekChanged(weekInfo!!.mask)
            }
        })
        daysOfWeekRecyclerView.adapter = adapter
        daysOfWeekRecyclerView.setHasFixedSize(true)
        daysOfWeekRecyclerView.isNestedScrollingEnabled = false
        // With change animations off, a rebound cell swaps its drawable at once instead of
        // cross-fading.
        val animator = daysOfWeekRecyclerView.itemAnimator as SimpleItemAnimator?
        animator!!.supportsChangeAnimations = false
        // Seven spans put all days in a single row. Together with nested scrolling turned off, the
        // grid never scrolls inside its parent.
        daysOfWeekRecyclerView.layoutManager = object : GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
    }

    fun setOnDaysOfWeekSettingChangedListener(listener: DaysOfWeekSelectionListener?) {
        this.listener = listener
    }

    /**
     * Swaps in a new backing object and rebinds all seven cells. It must be non-null before any
     * cell binds.
     */
    fun setWeekInfo(weekInfo: WeekdayMask?) {
        this.weekInfo = weekInfo
        adapter!!.notifyDataSetChanged()
    }

    interface DaysOfWeekSelectionListener {
        fun onDaysOfWeekChanged(selectedDaysBits: Int)
    }

    interface OnDayClickListener {
        fun onDayClick(view: View?, position: Int)
    }

    inner class DaysOfWeekAdapter : RecyclerView.Adapter<DaysOfWeekAdapter.DayViewHolder>() {
        private var itemClickListener: OnDayClickListener? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.view_item_days_of_week, parent, false)
            return DayViewHolder(view)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {

            if (position < 0 || position > 7) return

            // The same position indexes both DAY_BITS and day_of_week_short, so the two must list
            // days in the same order.
            if (weekInfo!!.getDays().contains(WeekdayMask.dayBits[position])) {
                holder.backgroundView.setImageResource(R.drawable.ic_active_day)
                holder.dayText.setTextColor(
                    context.resources.getColor(
                        R.color.activeTextColor
                    )
                )
            } else {
                holder.backgroundView.setImageResource(R.drawable.ic_inactive_day)
                holder.dayText.setTextColor(context.resources.getColor(R.color.offTextColor))
            }
            holder.dayText.text =
                context.resources.getStringArray(R.array.day_of_week_short)[position]
        }

        override fun getItemCount(): Int {
            return 7
        }

        fun setOnItemClickListener(listener: OnDayClickListener) {
            itemClickListener = listener
        }

        inner class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            val backgroundView: ImageView = itemView.findViewById(R.id.background)
            val dayText: TextView = itemView.findViewById(R.id.days_of_week_text)
            private val contentView: ViewGroup = itemView.findViewById(R.id.content_view)

            init {
                contentView.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // The position can be NO_POSITION while the holder is being removed or laid out,
                // so such clicks are dropped.
                if (itemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener!!.onDayClick(itemView, layoutPosition)
                }
            }
        }
    }
}
