/*
 * Shows a settings screen where the user picks weight, height and drink volume units and saves
 * each choice through UnitSettings, used here under the alias DrinkFormatter. onCreate fills a
 * flat list of header rows and two-button unit rows, and the inner adapter reads that same list to
 * pick a layout and tick the button for the stored unit. A tap goes from the view holder to the
 * adapter's listener, which writes the new unit, may swap a preset cup volume, rebinds the row and
 * sets RESULT_OK. The list is filled before the adapter is attached, since the adapter sizes
 * itself from it.
 */
package com.calvidex.waterreminder.modules.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.common.DisplayUtils
import app.core.BaseActivity
import app.health.settings.UnitSettings as DrinkFormatter
import com.calvidex.waterreminder.R

class SettingUnitActivity : BaseActivity() {

    /**
     * Callback from a unit row; option is 1 for the first radio button and 2 for the second, and
     * position indexes into items.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, option: Int, position: Int)
    }
    
    inner class UnitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Assigned in onCreate; while it is null, UnitViewHolder.onClick drops every tap.
         */
        var listener: OnItemClickListener? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var viewHolder: RecyclerView.ViewHolder

            // Both header types share item_setting_group; any other view type, TYPE_ITEM included,
            // gets the unit layout.
            when (viewType) {
                //TYPE_GROUP
                101 -> {
                    val view = LayoutInflater.from(this@SettingUnitActivity).inflate(R.layout.item_setting_group, parent, false)
                    //set heights of group title
                    val layoutParams = view.layoutParams
                    // Only top headers get a fixed height, 48 dp converted to pixels; sub headers
                    // keep the height from the layout file.
                    layoutParams.height = DisplayUtils.dpToPx(this@SettingUnitActivity, 48.0f).toInt()
                    viewHolder = GroupViewHolder(view)
                }
                //TYPE_GROUP_SUB
                102 -> {
                    val view1 = LayoutInflater.from(this@SettingUnitActivity).inflate(R.layout.item_setting_group, parent, false)
                    viewHolder = GroupViewHolder(view1)
                }
                //TYPE_ITEM
                else -> {
                    val view2 = LayoutInflater.from(this@SettingUnitActivity).inflate(R.layout.item_setting_unit, parent, false)
                    viewHolder = UnitViewHolder(view2)
                }
            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            //group items
            if (holder is GroupViewHolder) {
                // The top header hides its divider line, while sub headers show it to separate
                // them from the group above.
                if (holder.itemViewType == 101) {
                    holder.splitLine.visibility = View.GONE
                } else {
                    holder.splitLine.visibility = View.VISIBLE
                }
                holder.title.text = items[position].title
            }
            else if (holder is UnitViewHolder) {

                // Unit rows are told apart by itemKey, not by position; a key outside these three
                // leaves the buttons untouched.
                when (items[position].itemKey) {
                    ITEM_TYPE_WEIGHT_UNIT -> {
                        holder.radioButton1.text = getString(R.string.kg)
                        holder.radioButton2.text = getString(R.string.lbs)
                        // The check state is read from the stored setting on every bind, so
                        // notifyItemChanged after a save redraws the row with the new choice; any
                        // value other than kg ticks the second button.
                        if (DrinkFormatter.getWeightUnit() == UNIT_WEIGHT_KG) {
                            holder.radioButton1.isChecked = true
                        } else {
                            holder.radioButton2.isChecked = true
                        }

                    }
                    ITEM_TYPE_HEIGHT_UNIT -> {
                        holder.radioButton1.text = getString(R.string.cm)
                        holder.radioButton2.text = getString(R.string.ft)
                        if (DrinkFormatter.getHeightUnit() == UNIT_HEIGHT_CM) {
                            holder.radioButton1.isChecked = true
                        } else {
                            holder.radioButton2.isChecked = true
                        }

                    }

                    ITEM_TYPE_VOLUME_UNIT -> {
                        holder.radioButton1.text = getString(R.string.item_volume_unit_value_ml)
                        holder.radioButton2.text = getString(R.string.item_volume_unit_value_oz)
                        // 104 is the same value as UNIT_DRINK_VOLUME_ML, so ml ticks the first
                        // button and every other stored value ticks oz.
                        if (DrinkFormatter.getVolumeUnit() == 104) {
                            holder.radioButton1.isChecked = true
                        } else {
                            holder.radioButton2.isChecked = true
                        }
                    }

                }

            }
        }

        /**
         * Holds a unit row's two radio buttons and forwards their taps, with 1 or 2 as the option,
         * to the adapter's listener.
         */
        inner class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            val radioButton1: RadioButton = itemView.findViewById(R.id.radio_button1)
            val radioButton2: RadioButton = itemView.findViewById(R.id.radio_button2)

            init {
                radioButton1.setOnClickListener(this)
                radioButton2.setOnClickListener(this)
            }

            override fun onClick(view: View) {
                // layoutPosition is NO_POSITION while the row is being laid out or removed; such
                // taps are dropped instead of passing -1 on.
                if (listener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    when (view.id) {
                        R.id.radio_button1 -> listener!!.onItemClick(view, 1, layoutPosition)
                        R.id.radio_button2 -> listener!!.onItemClick(view, 2, layoutPosition)
                    }
                }
            }
        }

        inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val title: TextView
            val splitLine: View

            init {
                title = itemView.findViewById(R.id.title)
                splitLine = itemView.findViewById(R.id.split_line)
            }

        }

    }




    private lateinit var adapter: UnitAdapter

    /**
     * One list row: a header with a title, or a unit row identified by itemKey.
     */
    inner class UnitItem(val viewType: Int, val title: String, val itemKey: String) {
        /**
         * Used for unit rows; the Boolean argument is not kept and the title becomes an empty
         * string, which binding never reads for unit rows.
         */
        constructor(viewType: Int, itemType: Boolean, itemKey: String) : this(viewType, "", itemKey) {
        }
    }

    /**
     * Rows in display order, filled once in onCreate; adapter positions are indexes into this
     * list.
     */
    private val items = mutableListOf<UnitItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings_list)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The title is hidden and the up arrow shown; tapping it calls onBackClick.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackClick(it) }

        // Each key's index is taken from items.size just before the add, so for example
        // ITEM_TYPE_HEIGHT gets 2 after the weight header and weight row.
        itemPositions[ITEM_TYPE_WEIGHT] = items.size
        items.add(UnitItem(TYPE_GROUP, getString(R.string.weight), ITEM_TYPE_WEIGHT))

        itemPositions[ITEM_TYPE_WEIGHT_UNIT] = items.size
        items.add(
            UnitItem(
                TYPE_ITEM, DrinkFormatter.getWeightUnit() == UNIT_WEIGHT_KG,
                ITEM_TYPE_WEIGHT_UNIT))

        itemPositions[ITEM_TYPE_HEIGHT] = items.size
        items.add(UnitItem(TYPE_GROUP_SUB, getString(R.string.height), ITEM_TYPE_HEIGHT))

        itemPositions[ITEM_TYPE_HEIGHT_UNIT] = items.size
        items.add(UnitItem(TYPE_ITEM, DrinkFormatter.getHeightUnit() == UNIT_HEIGHT_CM, ITEM_TYPE_HEIGHT_UNIT))

        itemPositions[ITEM_TYPE_VOLUME] = items.size
        items.add(UnitItem(TYPE_GROUP_SUB, getString(R.string.volume), ITEM_TYPE_VOLUME))

        itemPositions[ITEM_TYPE_VOLUME_UNIT] = items.size
        items.add(
            UnitItem(
                TYPE_ITEM, DrinkFormatter.getVolumeUnit() == UNIT_DRINK_VOLUME_ML,
                ITEM_TYPE_VOLUME_UNIT))
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this@SettingUnitActivity)
        // With change animations off, notifyItemChanged rebinds the row in place without a
        // cross-fade; the cast expects the default animator to be a SimpleItemAnimator.
        val animator = recyclerView.itemAnimator as SimpleItemAnimator?
        animator!!.supportsChangeAnimations = false

        adapter = UnitAdapter()
        recyclerView.adapter = adapter
        adapter.listener = object : OnItemClickListener {
            override fun onItemClick(view: View, option: Int, position: Int) {

                if (position < 0 || position > items.size) {
                    return
                }

                // The tapped row's key decides which setting changes; option 1 means kg, cm or ml
                // and any other option the second unit.
                val itemTitle = items[position].itemKey
                when (itemTitle) {
                    ITEM_TYPE_WEIGHT_UNIT -> {
                        // Saving before notifying makes the rebind read the new unit in
                        // onBindViewHolder.
                        DrinkFormatter.setWeightUnit((if (option == 1) UNIT_WEIGHT_KG else UNIT_WEIGHT_LBS))
                        adapter.notifyItemChanged(position)
                    }

                    ITEM_TYPE_HEIGHT_UNIT -> {
                        DrinkFormatter.setHeightUnit((if (option == 1) UNIT_HEIGHT_CM else UNIT_HEIGHT_FT))
                        adapter.notifyItemChanged(position)
                    }

                    ITEM_TYPE_VOLUME_UNIT -> {
                        // Preset cup volumes are mapped to the matching preset of the new unit
                        if (option == 1) {
                            DrinkFormatter.setVolumeUnit(UNIT_DRINK_VOLUME_ML)
                            // Only preset cup sizes are swapped; a custom volume keeps its number
                            // when the unit changes.
                            if (!DrinkFormatter.isCustomCupVolume()) {

                                // The stored volume is rounded to an Int before matching, so 204.6
                                // rounds to 205 and becomes 200; values with no match stay as they
                                // are.
                                when (Math.round(DrinkFormatter.getCupVolume())) {
                                    88 -> {
                                        DrinkFormatter.setCupVolume(100.0f)
                                    }
                                    205 -> {
                                        DrinkFormatter.setCupVolume(200.0f)
                                    }
                                    293 -> {
                                        DrinkFormatter.setCupVolume(300.0f)
                                    }

                                    410 -> {
                                        DrinkFormatter.setCupVolume(400.0f)
                                    }

                                    498 -> {
                                        DrinkFormatter.setCupVolume(500.0f)
                                    }

                                }

                            }
                        } else {
                            DrinkFormatter.setVolumeUnit(UNIT_DRINK_VOLUME_OZ)
                            if (!DrinkFormatter.isCustomCupVolume()) {

                                // The reverse table turns 100, 200, 300, 400 and 500 into 88, 205,
                                // 293, 410 and 498, so switching to oz and back returns a preset
                                // to its starting value.
                                when (Math.round(DrinkFormatter.getCupVolume())) {
                                    100 -> {
                                        DrinkFormatter.setCupVolume(88.0f)
                                    }

                                    200 -> {
                                        DrinkFormatter.setCupVolume(205.0f)
                                    }

                                    300 -> {
                                        DrinkFormatter.setCupVolume(293.0f)
                                    }

                                    400 -> {
                                        DrinkFormatter.setCupVolume(410.0f)
                                    }

                                    500 -> {
                                        DrinkFormatter.setCupVolume(498.0f)
                                    }

                                }

                            }

                        }
                        adapter.notifyItemChanged(position)
                    }

                }
                // Set after each tap that passes the bounds check, so the calling screen gets
                // RESULT_OK once any unit row has been tapped.
                setResult(Activity.RESULT_OK)
            }
        }


    }

    /**
     * Closes the screen with whatever result the listener set, or the default result if no unit
     * row was tapped.
     */
    private fun onBackClick(view: View) {
        finish()
    }



    companion object {
        const val ITEM_TYPE_WEIGHT = "ITEM_TYPE_WEIGHT"
        private const val ITEM_TYPE_WEIGHT_UNIT = "ITEM_TYPE_WEIGHT_UNIT"
        private const val ITEM_TYPE_HEIGHT = "ITEM_TYPE_HEIGHT"
        private const val ITEM_TYPE_HEIGHT_UNIT = "ITEM_TYPE_HEIGHT_UNIT"
        private const val ITEM_TYPE_VOLUME = "ITEM_TYPE_VOLUME"
        private const val ITEM_TYPE_VOLUME_UNIT = "ITEM_TYPE_VOLUME_UNIT"

        /**
         * Unit codes passed to and compared with UnitSettings; the first unit of each pair is the
         * one shown on radio_button1.
         */
        private const val UNIT_WEIGHT_KG = 102
        private const val UNIT_WEIGHT_LBS = 103
        private const val UNIT_HEIGHT_CM = 106
        private const val UNIT_HEIGHT_FT = 107
        private const val UNIT_DRINK_VOLUME_ML = 104
        private const val UNIT_DRINK_VOLUME_OZ = 105

        /**
         * View type codes stored in UnitItem.viewType; onCreateViewHolder and onBindViewHolder
         * check them as the literals 101 and 102.
         */
        const val TYPE_GROUP = 101
        const val TYPE_ITEM = 100
        const val TYPE_GROUP_SUB = 102
    }
    /**
     * Holds each key's row index; though declared last, it is initialized at construction, before
     * onCreate writes to it.
     */
    private val itemPositions: MutableMap<String, Int> = HashMap()
}
