/*
 * A screen for creating or editing a customized drink, where the user types a name, picks a water
 * percentage from a dialog and chooses an icon from a five-column grid of the built-in drink
 * types. onCreate fills drinkTypes from storage first. If an existing drink came in the intent, it
 * then copies that drink's name, percent and icon index into the views and fields and shows the
 * delete icon. The adapter and the picker dialog are inner classes that read drinkTypes,
 * selectedIndex and waterPercent directly. The click listeners are handed the activity, so they
 * work on the same state.
 */
package com.calvidex.waterreminder.main.view.switchdrinkview

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.core.AppContextHolder
import app.core.BaseDialog
import app.dialog.ImmersionActivity
import app.health.settings.DrinkStorage
import app.base.main.ui.drink.customized.BackClickListener
import app.base.main.ui.drink.customized.CancelClickListener
import app.base.main.ui.drink.customized.ConfirmClickListener
import app.base.main.ui.drink.customized.DeleteClickListener
import app.base.main.ui.drink.customized.IconClickListener
import app.base.main.ui.drink.customized.OkClickListener
import app.base.main.ui.drink.customized.PercentClickListener
import com.gyf.immersionbar.ImmersionBar
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.data.bean.DrinkType

class CustomizedDrinkActivity : ImmersionActivity() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Holds only non-customized types, so adapter positions and selectedIndex are both indices
     * into this list.
     */
    val drinkTypes = mutableListOf<DrinkType>()
    /**
     * Index of the highlighted icon; -1 when no built-in icon matches, and then no icon is
     * highlighted.
     */
    var selectedIndex = DEFAULT_POSITION
    /**
     * Non-null only when an existing drink was passed in; only then is the delete icon shown.
     */
    var selectedDrinkType: DrinkType? = null

    /**
     * Whole percent of water, 100 by default.
     */
    var waterPercent = 100

    override fun setupStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            barParams.navigationBarDarkIcon = false
            navigationBarDarkIcon(false, 1.0f)
            // init() applies the settings made above, so it must come last.
            init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customized_drink_layout)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val inputDrinkNameEditText = findViewById<EditText>(R.id.inputDrinkNameEditText)
        val drinkWaterPercentTextView = findViewById<TextView>(R.id.drinkWaterPercentTextView)
        val deleteImageView = findViewById<ImageView>(R.id.deleteImageView)
        val drinkIconRecyclerView = findViewById<RecyclerView>(R.id.drinkIconRecyclerView)
        val confirmButton = findViewById<AppCompatButton>(R.id.confirmButton)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back_black_24px, null)
        toolbar.setNavigationOnClickListener(BackClickListener(this))

        // Must run before the selected drink is read, because the icon index is looked up in this
        // list.
        DrinkStorage.INSTANCE.loadDrinkTypes(AppContextHolder.context).forEach {
            if (!it.isCustomized) {
                drinkTypes.add(it)
            }
        }

        selectedDrinkType = intent.getParcelableExtra("EXTRA_KEY_CUSTOMIZED_DRINK")
        selectedDrinkType?.let {
            inputDrinkNameEditText.setText(it.getName(this))
            // toInt truncates, so a coefficient of 0.855 gives 85.5 and then 85.
            waterPercent = (it.coefficient * 100).toInt()
            drinkWaterPercentTextView.text = "$waterPercent%"
            // Matches by icon name; if no built-in type has the same iconRes, indexOfFirst returns
            // -1.
            selectedIndex = drinkTypes.indexOfFirst { it.iconRes == selectedDrinkType!!.iconRes }
            deleteImageView.visibility = View.VISIBLE
            deleteImageView.setOnClickListener(DeleteClickListener(this))
        }


        drinkWaterPercentTextView.setOnClickListener(PercentClickListener(this))

        drinkIconRecyclerView.adapter = DrinkIconAdapter()
        drinkIconRecyclerView.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)

        confirmButton.setOnClickListener(ConfirmClickListener(this))
    }

    /**
     * Inner, so it reads the activity's waterPercent to preselect the current value.
     */
    inner class PercentPickerDialog(context: Context) : BaseDialog(context) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.layout_number_picker)

            val percentPickerView = findViewById<NumberPickerView>(R.id.percentPickerView)
            val cancelButton = findViewById<AppCompatButton>(R.id.cancelButton)
            val okButton = findViewById<AppCompatButton>(R.id.okButton)

            val data = mutableListOf<String>()
            // Builds 21 entries, "100", "95" down to "0", so index 0 is 100 percent.
            for (i in 100 downTo 0 step 5) {
                data.add("$i")
            }

            percentPickerView.setContentTextTypeface(Typeface.DEFAULT_BOLD)
            percentPickerView.setWrapSelectorWheel(false)
            percentPickerView.displayedValues = data.toTypedArray()
            percentPickerView.minValue = 0
            // The picker works on indices 0 to 20 of data; for example, 85 percent is index 3.
            percentPickerView.maxValue = data.size - 1
            // A waterPercent that is not a multiple of 5 is not in data, so indexOf yields -1.
            percentPickerView.value = data.indexOf("$waterPercent")

            cancelButton.setOnClickListener(CancelClickListener(this))
            okButton.setOnClickListener(OkClickListener(this@CustomizedDrinkActivity, data, this))
        }
    }

    inner class DrinkIconAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return IconViewHolder(LayoutInflater.from(this@CustomizedDrinkActivity).inflate(R.layout.item_customized_drink_icon, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as IconViewHolder

            // The resource name is resolved to a drawable id at runtime; getIdentifier returns 0
            // when no drawable has that name.
            val iconName = drinkTypes[vh.adapterPosition].iconRes
            val iconId = resources.getIdentifier(iconName, "drawable", packageName)
            // Id 0 falls back to the generic customized-drink icon.
            holder.iconView.setImageDrawable(resources.getDrawable(if (iconId == 0) R.drawable.ic_drink_customized else iconId, null))

            // The background is set in both branches because recycled holders keep the background
            // from their last bind.
            if (selectedIndex == vh.adapterPosition) {
                vh.iconView.setBackgroundResource(R.drawable.shape_drink_icon_selected_bkg)
            } else {
                vh.iconView.setBackgroundResource(R.drawable.shape_drink_icon_normal_bkg)

            }


            vh.itemView.setOnClickListener(IconClickListener(this@CustomizedDrinkActivity, vh, this))
        }

        override fun getItemCount(): Int {
            return drinkTypes.size
        }

        inner class IconViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView) {

            val iconView: ImageView = itemView.findViewById(R.id.drinkIcon)
        }
    }
}
