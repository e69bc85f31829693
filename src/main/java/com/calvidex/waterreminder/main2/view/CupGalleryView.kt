/*
 * Shows a horizontally scrolling row of drink cups behind a leading customize item, and keeps the
 * chosen cup in sync with A's cup volume. Construction builds the cup list from five fixed volumes
 * plus the stored custom ones, finds the current volume's position and hands it to
 * CupGalleryLayoutManager, whose selection callback writes the centered cup back to
 * DrinkStorage. CupAdapter renders the shared cups list and sends taps and long presses to one
 * listener that scrolls, deletes or opens VolumeInputDialog. The dialog checks and converts a
 * typed volume, then either appends a cup or scrolls to the matching one once it closes.
 */
package com.calvidex.waterreminder.main2.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.core.DialogDismissListener
import app.common.DisplayUtils
import app.health.settings.DrinkStorage
import app.health.settings.UnitSettings
import app.health.settings.VolumeUnit
import androidx.recyclerview.widget.DefaultItemAnimator as NoChangeItemAnimator
import com.calvidex.waterreminder.R
import kotlin.math.roundToInt

class CupGalleryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var recyclerView: RecyclerView? = null
    private var adapter: CupAdapter? = null
    private var layoutManager: CupGalleryLayoutManager? = null

    // Position 0 of the gallery is the customize item, so cups[i] sits at position i + 1
    private val cups: MutableList<CupType> = mutableListOf()

    /**
     * Set by long-pressing a custom cup and cleared by exitEditMode or when a delete leaves only
     * the five fixed cups; the adapter reads it at bind time to decide which delete icons show.
     */
    private var isEditMode = false
    /**
     * Adapter position of the cup matching the current volume; it stays 0, the customize item,
     * when no cup matches.
     */
    private var selectedPosition: Int = 0

    /**
     * Replaces the View's design-tool flag with this gallery's delete mode, so callers of
     * isInEditMode see whether delete icons are active.
     */
    override fun isInEditMode(): Boolean {
        return isEditMode
    }

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.custom_cup_gallery, this)

        // The five fixed cups always come first, so every index from 5 upward is a custom cup; the
        // delete handler relies on this count.
        cups.add(CupType(100f, false))
        cups.add(CupType(200f, false))
        cups.add(CupType(300f, false))
        cups.add(CupType(400f, false))
        cups.add(CupType(500f, false))
        for (volume in UnitSettings.getCustomCupVolumes()) {
            cups.add(CupType(volume.toFloat(), true))
        }

        val currentVolume = DrinkStorage.INSTANCE.drinkVolume
        // Scans every cup and keeps the last match, e.g. a current volume of 300 matches cups[2],
        // giving position 3.
        for (i in 1..cups.size) {
            if (currentVolume == cups[i - 1].volume) {
                selectedPosition = i
            }
        }
        recyclerView = findViewById(R.id.recyclerView)
        layoutManager = CupGalleryLayoutManager(RecyclerView.HORIZONTAL)
        // The start position is needed when attaching, which is why the list has to be filled
        // first.
        layoutManager?.attachToRecyclerView(recyclerView, selectedPosition)
        layoutManager?.setTransformCallback(CupScaleTransformer())
        layoutManager?.setOnCupSelectedListener(object :
            CupGalleryLayoutManager.OnCupSelectedListener {
            override fun onCupSelected(recyclerView: RecyclerView?, item: View?, position: Int) {
                // Position 0 is the customize item, which has no cup behind it, so it never
                // changes the stored volume.
                if (position < 1) {
                    return
                }
                val cup: CupType = cups[position - 1]
                DrinkStorage.INSTANCE.setDrinkVolume(cup.volume)
                UnitSettings.setCustomCupVolume(cup.isCustomCup())
            }
        })

        adapter = CupAdapter(context)
        adapter?.setOnCupActionListener(object : OnCupActionListener {
            override fun onItemClick(item: View?, action: Int, position: Int) {
                // Position 0 still passes here because the customize action is reported from it;
                // cups.size is the last valid cup position.
                if (position < 0 || position > cups.size) {
                    return
                }
                when (action) {
                    ACTION_SELECT -> {
                        recyclerView?.smoothScrollToPosition(position)
                    }

                    ACTION_DELETE -> {

                        // Held true while the removal is notified, so the adapter change is
                        // treated as not resizing the RecyclerView itself, then set back below.
                        recyclerView?.setHasFixedSize(true)

                        adapter?.notifyItemRemoved(position)
                        // Rebinds every item from the removed position to the new end, e.g.
                        // deleting position 5 with six cups rebinds 6 - 5 = 1 item.
                        adapter?.notifyItemRangeChanged(position, cups.size - position)

                        // Converts the adapter position to a list index because of the customize
                        // item at position 0.
                        val cupIndex = position - 1
                        UnitSettings.removeCustomCupVolume(cups[cupIndex].volume)
                        cups.removeAt(cupIndex)

                        recyclerView?.setHasFixedSize(false)

                        // Five cups left means only the fixed ones remain and nothing can be
                        // deleted, so edit mode ends by itself.
                        if (cups.size == 5) {
                            isEditMode = false
                        }
                    }

                    ACTION_CUSTOMIZE -> {
                        VolumeInputDialog(context).show()
                    }
                }
            }

            override fun onItemLongClick(item: View, position: Int): Boolean {
                // Returning false leaves the press unconsumed, for the customize item, stale
                // positions, or when edit mode is already on.
                if (position < 1 || position > cups.size) {
                    return false
                }
                if (isEditMode) {
                    return false
                }

                // Fixed cups cannot be deleted; the press is consumed with a hint instead of
                // entering edit mode.
                if (!cups[position - 1].isCustomCup()) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.editmode_hint),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return true
                }
                val cupIcon: View? = item.findViewById(R.id.cup_icon)
                val clItem: View? = item.findViewById(R.id.cl_item)
                // Both branches start edit mode and rebind every item so delete icons appear on
                // custom cups; returning true keeps a click from following the long press.
                if (cupIcon == null || clItem == null) {
                    isEditMode = true
                    adapter?.notifyDataSetChanged()
                    return true
                }

                isEditMode = true
                adapter?.notifyDataSetChanged()

                return true
            }
        })

        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = NoChangeItemAnimator()
        (recyclerView?.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false

        // Brings the cup matching the stored volume into view on first display.
        recyclerView?.smoothScrollToPosition(selectedPosition)
    }

    fun exitEditMode() {
        // Does nothing when not in edit mode; otherwise rebinds all items so the delete icons
        // disappear.
        if (!isEditMode) {
            return
        }
        isEditMode = false
        adapter!!.notifyDataSetChanged()
    }

    fun refreshAdapter() {
        // Rebinds every item, so labels are formatted again in the current volume unit.
        adapter!!.notifyDataSetChanged()
    }

    interface OnCupActionListener {
        fun onItemClick(item: View?, action: Int, position: Int)
        fun onItemLongClick(item: View, position: Int): Boolean
    }

    /**
     * Inner so it reads the gallery's cups and isEditMode directly; its item count is always one
     * more than cups.size.
     */
    inner class CupAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var listener: OnCupActionListener? = null

        fun setOnCupActionListener(listener: OnCupActionListener) {
            this.listener = listener
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) TYPE_CUSTOMIZE else TYPE_CUP
        }

        override fun getItemCount(): Int {
            return cups.size + 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_CUSTOMIZE -> {
                    val customizeItemView: View =
                        LayoutInflater.from(context).inflate(R.layout.item_customize, parent, false)
                    // A fifth of the screen width per item, so five items fill the screen width.
                    customizeItemView.layoutParams.width = DisplayUtils.getScreenWidth(context) / 5
                    CustomizeViewHolder(customizeItemView)
                }


                else -> {
                    val cupItemView: View =
                        LayoutInflater.from(context).inflate(R.layout.item_cup, parent, false)
                    cupItemView.layoutParams.width = DisplayUtils.getScreenWidth(context) / 5
                    CupViewHolder(cupItemView)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The customize item has no cup data to bind.
            if (position == 0) {
                return
            }
            if (holder !is CupViewHolder) {
                return
            }
            val cup = cups[position - 1]
            holder.icon.setImageResource(cup.imageRes)
            holder.volumetext.text = VolumeUnit.formatVolumeWithUnitSpacing(context, cup.volume, false).toString()
            // A delete icon shows only in edit mode and only on custom cups.
            holder.delete.visibility = if (isEditMode && cup.isCustomCup()) View.VISIBLE else View.GONE
        }

        inner class CustomizeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val icon: ImageView

            init {
                icon = itemView.findViewById(R.id.cup_customize_image)
                icon.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // layoutPosition is NO_POSITION while the item is being laid out or removed, and
                // such clicks are dropped.
                if (listener != null && this.layoutPosition != RecyclerView.NO_POSITION) {
                    listener!!.onItemClick(itemView, ACTION_CUSTOMIZE, this.layoutPosition)
                }
            }
        }

        inner class CupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            View.OnClickListener, View.OnLongClickListener {
            val icon: ImageView
            val delete: ImageView
            val volumetext: TextView

            init {
                icon = itemView.findViewById(R.id.cup_icon)
                val add: ImageView = itemView.findViewById(R.id.customize_cup_dot_image)
                delete = itemView.findViewById(R.id.delete_cup_image)
                volumetext = itemView.findViewById(R.id.cup_volume)
                delete.setOnClickListener(this)
                val clItem = itemView.findViewById<ViewGroup>(R.id.cl_item)
                clItem.setOnClickListener(this)
                clItem.setOnLongClickListener(this)
            }

            /**
             * The delete icon and the item body share this handler; the clicked view's id picks
             * the action.
             */
            override fun onClick(v: View) {
                if (listener == null || this.layoutPosition == RecyclerView.NO_POSITION) {
                    return
                }
                when (v.id) {
                    R.id.delete_cup_image -> listener!!.onItemClick(v, ACTION_DELETE, this.layoutPosition)

                    R.id.cl_item -> listener!!.onItemClick(v, ACTION_SELECT, this.layoutPosition)
                }
            }

            override fun onLongClick(v: View): Boolean {
                return if (listener != null && this.layoutPosition != RecyclerView.NO_POSITION) {
                    listener!!.onItemLongClick(itemView, this.layoutPosition)
                } else {
                    false
                }
            }
        }
    }

    /**
     * Inner so that confirming can add to cups and notify the gallery's adapter directly.
     */
    inner class VolumeInputDialog(context: Context) : AlertDialog(context) {

        init {
            // Back presses and outside touches cannot close it; only OK with a valid value or
            // Cancel does.
            setCancelable(false)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_dialog_set_custom_cup)

            val etVolume: EditText = findViewById(R.id.et_volume)!!
            // Clearing FLAG_ALT_FOCUSABLE_IM once the field has focus lets the soft keyboard
            // attach to this AlertDialog window.
            etVolume.onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        if (this.window != null) {
                            this.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                        }
                    }
                }

            val tvVolumeHint: TextView = findViewById(R.id.tv_volume_hint)!!
            tvVolumeHint.text = VolumeUnit.getVolumeUnitLabel(context)

            // Focus is requested and the keyboard forced visible so typing can start at once.
            etVolume.isFocusable = true
            etVolume.isFocusableInTouchMode = true
            etVolume.requestFocus()
            if (this.window != null) {
                this.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }

            val btnOk: Button = findViewById(R.id.ok)!!
            btnOk.setOnClickListener {
                val volumeString = etVolume.text.toString()
                // Rejects empty input, decimals and zero or negative numbers before any range
                // check.
                if (TextUtils.isEmpty(volumeString) || volumeString.contains(".") || (volumeString.toIntOrNull() ?: 0) <= 0) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.Customvolume_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }

                // Unit type 104 keeps the entered number as is; other units are converted by 0.033814
                val volume: Int = volumeString.toInt()
                // The upper limit depends on the unit: 9999 for unit type 104, 340 for all others.
                if (VolumeUnit.getVolumeUnit() == 104) {
                    if (volume <= 0 || volume > 9999) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.Customvolume_invalid, 9999),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                } else {
                    if (volume <= 0 || volume > 340) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.Customvolume_invalid, 340),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                }

                // E.g. an entry of 10 in another unit becomes 10 / 0.033814 ≈ 295.7, rounded to
                // 296.
                val customVolumeMl: Int = if (VolumeUnit.getVolumeUnit() == 104) {
                    volumeString.toInt()
                } else {
                    (volumeString.toInt() / 0.033814f).roundToInt()
                }

                val customVolume = customVolumeMl.toFloat()

                // An existing custom volume is not added again; the gallery only scrolls to it, at
                // list index + 1, after the dialog closes.
                if (UnitSettings.containsCustomCupVolume(customVolume)) {
                    val cup = CupType(customVolume, true)
                    val index = cups.indexOf(cup)
                    val selectPosition = index + 1
                    // Scrolling waits for dismissal so it runs after the dialog and keyboard are
                    // gone.
                    this.setOnDismissListener(DialogDismissListener {
                        recyclerView!!.smoothScrollToPosition(selectPosition)
                    })

                } else {
                    // The new cup is appended last, so its adapter position equals the new
                    // cups.size.
                    cups.add(CupType(customVolume, true))
                    UnitSettings.addCustomCupVolume(customVolume)
                    adapter!!.notifyItemInserted(cups.size)
                    this.setOnDismissListener(DialogDismissListener {
                        recyclerView!!.smoothScrollToPosition(cups.size)
                    })
                }

                // The keyboard is hidden before dismissing so it does not stay up after the dialog
                // closes.
                etVolume.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etVolume.windowToken, 0)
                dismiss()
            }

            val btnCancel: Button = findViewById(R.id.cancel)!!
            btnCancel.setOnClickListener {
                etVolume.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etVolume.windowToken, 0)
                dismiss()
            }

            if (this.window != null) {
                // An empty drawable replaces the default window background, so only the layout's
                // own drawing shows.
                this.window!!.setBackgroundDrawable(BitmapDrawable())
            }
        }
    }

    /**
     * View types and action codes share values but are read in separate places, so they never
     * collide.
     */
    companion object {
        private const val TYPE_CUSTOMIZE = 100
        private const val TYPE_CUP = 101

        private const val ACTION_SELECT = 100
        private const val ACTION_DELETE = 101
        private const val ACTION_CUSTOMIZE = 102
    }
}
