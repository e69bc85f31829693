package com.calvidex.waterreminder.main2.settings.custom

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterReminderApplication
import com.calvidex.waterreminder.common.CommonWebViewActivity

import core.common.base.analytics.Analytics
import core.common.base.util.DialogHelper
import core.common.base.util.TimeFormatter
import core.water.app.AppConfig
import app.core.BaseActivity
import core.water.app.nav.IntentBuilder
import core.water.app.ui.settings.common.DrinkFormatter
import core.water.app.ui.settings.common.DrinkTargetDialog

import java.util.Locale

import kotlin.math.roundToInt

class CustomSettingActivity : BaseActivity() {

    companion object {
        private const val VIEW_TYPE_SPLIT = 102
        private const val VIEW_TYPE_DATA = 101
        private const val VIEW_TYPE_ITEM = 100

        private const val ITEM_TYPE_GENERAL = "ITEM_TYPE_GENERAL"
        private const val ITEM_TYPE_TERMS_OF_SERVICE = "ITEM_TYPE_TERMS_OF_SERVICE"
        private const val ITEM_TYPE_PRIVACY_POLICY = "ITEM_TYPE_PRIVACY_POLICY"
        private const val ITEM_TYPE_RATE_FAQ = "ITEM_TYPE_RATE_FAQ"
        private const val ITEM_TYPE_OTHERS = "ITEM_TYPE_OTHERS"
        private const val ITEM_TYPE_SLEEP_TIME = "ITEM_TYPE_SLEEP_TIME"
        private const val ITEM_TYPE_WAKE_UP_TIME = "ITEM_TYPE_WAKE_UP_TIME"
        private const val ITEM_TYPE_WEIGHT = "ITEM_TYPE_WEIGHT"
        private const val ITEM_TYPE_GENDER = "ITEM_TYPE_GENDER"
        private const val ITEM_TYPE_DRINK_TARGET = "ITEM_TYPE_DRINK_TARGET"
        private const val ITEM_TYPE_UNIT = "ITEM_TYPE_UNIT"
        private const val ITEM_TYPE_PERSONAL_DATA = "ITEM_TYPE_PERSONAL_DATA"
        private const val ITEM_TYPE_LANGUAGE = "ITEM_TYPE_LANGUAGE"
        private const val ITEM_TYPE_SPLIT = "ITEM_TYPE_SPLIT"
    }

    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null

    private var adapter: SettingsAdapter? = null

    private val items = mutableListOf<ListItem>()
    private val itemPositions = HashMap<String, Int>()

    private fun buildSummary(): String {
        val weightUnit = DrinkFormatter.getWeightUnitName(this)
        val volumeUnit = DrinkFormatter.getVolumeUnitName(this)
        return "$weightUnit, $volumeUnit"
    }

    private fun populateItems() {

        itemPositions[ITEM_TYPE_GENERAL] = items.size
        items.add(ListItem(VIEW_TYPE_DATA, getString(R.string.general), "", ITEM_TYPE_GENERAL))

        itemPositions[ITEM_TYPE_UNIT] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.unit), buildSummary(), ITEM_TYPE_UNIT))

        itemPositions[ITEM_TYPE_DRINK_TARGET] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.intake_goal), DrinkFormatter.formatVolume(this, DrinkFormatter.getDailyTarget()), ITEM_TYPE_DRINK_TARGET))

        itemPositions[ITEM_TYPE_SPLIT] = items.size
        items.add(ListItem(VIEW_TYPE_SPLIT, "", "", ITEM_TYPE_SPLIT))

        itemPositions[ITEM_TYPE_PERSONAL_DATA] = items.size
        items.add(ListItem(VIEW_TYPE_DATA, getString(R.string.personal_data), "", ITEM_TYPE_PERSONAL_DATA))

        itemPositions[ITEM_TYPE_GENDER] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.gender), DrinkFormatter.getGenderName(this), ITEM_TYPE_GENDER))

        itemPositions[ITEM_TYPE_WEIGHT] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.weight), DrinkFormatter.formatWeight(this, DrinkFormatter.getWeight()), ITEM_TYPE_WEIGHT))

        itemPositions[ITEM_TYPE_WAKE_UP_TIME] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.wake_up_time), TimeFormatter.formatTime(TimeFormatter.getStartOfToday() + DrinkFormatter.getWakeUpTime(), Locale
                .getDefault()), ITEM_TYPE_WAKE_UP_TIME))

        itemPositions[ITEM_TYPE_SLEEP_TIME] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.sleep_time), TimeFormatter.formatTime(TimeFormatter.getStartOfToday() + DrinkFormatter.getSleepTime(), Locale
                .getDefault()), ITEM_TYPE_SLEEP_TIME))

        itemPositions[ITEM_TYPE_SPLIT] = items.size
        items.add(ListItem(VIEW_TYPE_SPLIT, "", "", ITEM_TYPE_SPLIT))

        itemPositions[ITEM_TYPE_OTHERS] = items.size
        items.add(ListItem(VIEW_TYPE_DATA, getString(R.string.others), "", ITEM_TYPE_OTHERS))

        itemPositions[ITEM_TYPE_RATE_FAQ] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.faq), "", ITEM_TYPE_RATE_FAQ))


        itemPositions[ITEM_TYPE_PRIVACY_POLICY] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.privacy_policy), "", ITEM_TYPE_PRIVACY_POLICY))

        itemPositions[ITEM_TYPE_TERMS_OF_SERVICE] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.terms_of_service), "", ITEM_TYPE_TERMS_OF_SERVICE))
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_custom)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(
                resources, R.drawable.profile_ic_01, null)

        toolbar.setNavigationOnClickListener { finish() }
        populateItems()

        val is24HourFormat = android.text.format.DateFormat.is24HourFormat(this)
        recyclerView = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = SettingsAdapter().apply {
            setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(view: android.view.View, position: Int) {
                    val item = items[position]
                    when (item.itemType) {
                        ITEM_TYPE_DRINK_TARGET -> {
                            val callback = object : DrinkTargetDialog.OnTargetChangedListener {
                                override fun onTargetChanged() {
                                    val targetPosition = itemPositions[ITEM_TYPE_DRINK_TARGET]!!
                                    items[targetPosition].content = DrinkFormatter.formatVolume(
                                            this@CustomSettingActivity,
                                            DrinkFormatter.getDailyTarget())
                                    adapter?.notifyItemChanged(targetPosition)
                                }
                            }
                            DrinkTargetDialog(this@CustomSettingActivity, callback).apply {
                                setOnDismissListener { dialog ->
                                    DialogHelper.onDialogDismissed(dialog as Dialog)
                                }
                                show()
                            }
                        }
                        ITEM_TYPE_GENDER -> {
                            // Mode 1 lets the user pick a gender
                            GenderDialog(this@CustomSettingActivity, 1).apply {
                                setCanceledOnTouchOutside(false)
                                show()
                                Analytics.logEvent(this@CustomSettingActivity, "settings_gender_clicked")
                            }
                        }
                        ITEM_TYPE_WEIGHT -> {
                            WeightDialog(this@CustomSettingActivity).apply {
                                setOnDismissListener { dialog ->
                                    DialogHelper.onDialogDismissed(dialog as Dialog)
                                }
                                setCanceledOnTouchOutside(false)
                                show()
                                Analytics.logEvent(this@CustomSettingActivity, "settings_weight_clicked")
                            }
                        }
                        ITEM_TYPE_UNIT -> {
                            UnitDialog(this@CustomSettingActivity).apply {
                                setCanceledOnTouchOutside(false)
                                show()
                                Analytics.logEvent(this@CustomSettingActivity, "settings_unit_clicked")
                            }
                        }
                        ITEM_TYPE_WAKE_UP_TIME -> {
                            val wakeTimeStamp = DrinkFormatter.getWakeUpTime()
                            val hour = (wakeTimeStamp / (60 * 60 * 1000)).toInt()
                            val minute = ((wakeTimeStamp % (60 * 60 * 1000)) / (60 * 1000)).toInt()
                            TimePickerDialog(
                                    this@CustomSettingActivity,
                                    TimePickerDialog.OnTimeSetListener { _, h, m ->
                                        DrinkFormatter.setWakeUpTime(TimeFormatter.toDayMillis(h,
                                                                                                m))
                                        items[position].content = TimeFormatter.formatClockTime(
                                                TimeFormatter.getStartOfToday() + TimeFormatter.toDayMillis(h, m))
                                        adapter?.notifyItemChanged(position)
                                    },
                                    hour,
                                    minute,
                                    is24HourFormat).show()
                            Analytics.logEvent(this@CustomSettingActivity, "settings_awake_clicked")
                        }

                        ITEM_TYPE_SLEEP_TIME -> {
                            val sleepTimeStamp = DrinkFormatter.getSleepTime()
                            val hour = (sleepTimeStamp / (60 * 60 * 1000)).toInt()
                            val minute = ((sleepTimeStamp % (60 * 60 * 1000)) / (60 * 1000)).toInt()
                            TimePickerDialog(
                                    this@CustomSettingActivity,
                                    TimePickerDialog.OnTimeSetListener { _, h, m ->
                                        DrinkFormatter.setSleepTime(
                                                TimeFormatter.toDayMillis(h, m))
                                        items[position].content = TimeFormatter.formatClockTime(
                                                TimeFormatter.getStartOfToday() + TimeFormatter.toDayMillis(h, m))
                                        adapter?.notifyItemChanged(position)
                                    },
                                    hour,
                                    minute,
                                    is24HourFormat).show()
                            Analytics.logEvent(this@CustomSettingActivity, "settings_sleep_clicked")
                        }
                        ITEM_TYPE_TERMS_OF_SERVICE -> {
                            IntentBuilder(this@CustomSettingActivity,
                                          CommonWebViewActivity::class.java).also {
                                it.putExtra("EXTRA_KEY_TITLE",
                                            getString(R.string.terms_of_service))
                                it.putExtra("EXTRA_KEY_URL",
                                            AppConfig.termsOfServiceUrl())
                                startActivity(it)
                                Analytics.logEvent(this@CustomSettingActivity,
                                                   "settings_termsofservice_clicked")
                            }
                        }

                        ITEM_TYPE_PRIVACY_POLICY -> {
                            IntentBuilder(this@CustomSettingActivity,
                                          CommonWebViewActivity::class.java).also {
                                it.putExtra("EXTRA_KEY_TITLE",
                                            getString(R.string.privacy_policy))
                                it.putExtra("EXTRA_KEY_URL",
                                            AppConfig.privacyPolicyUrl())
                                startActivity(it)
                                Analytics.logEvent(this@CustomSettingActivity,
                                                   "settings_privacypolicy_clicked")
                            }
                        }
                        ITEM_TYPE_RATE_FAQ -> {
                            FeedbackAPI.init(WaterReminderApplication.getInstance(),
                                             AppConfig.appKey(),
                                             AppConfig.appSecret())
                            FeedbackAPI.setBackIcon(R.drawable.ic_back);
                            FeedbackAPI.openFeedbackActivity();
                            Analytics.logEvent(this@CustomSettingActivity, "settings_faq_clicked")
                        }
                        ITEM_TYPE_LANGUAGE -> {
                            val intent = Intent(this@CustomSettingActivity,
                                                LanguageSettingNewUIActivity::class.java)
                            intent.addFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP.or(
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP))
                            startActivity(intent)
                        }
                    }
                }
            })
        }
        recyclerView?.adapter = adapter
    }

    inner class UnitDialog(context: android.content.Context) : androidx.appcompat.app.AlertDialog(
            context) {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_change_unit)
            window?.setBackgroundDrawable(android.graphics.drawable.BitmapDrawable())
            val weightPicker = findViewById<cn.carbswang.android.numberpickerview.library.NumberPickerView>(
                    R.id.number_picker_weight_unit)
            applyPickerPaint(weightPicker)
            weightPicker!!.contentTextTypeface = android.graphics.Typeface.createFromAsset(
                    context.assets, "fonts/Barlow-Medium.ttf")
            val weightValues = arrayOf(context.getString(R.string.kilogram_unit),
                                       context.getString(R.string.pound_unit))
            weightPicker.displayedValues = weightValues
            weightPicker.minValue = 0
            weightPicker.maxValue = 1
            weightPicker.value = when (DrinkFormatter.getWeightUnit()) {
                102 -> 0
                else -> 1
            }

            val volumePicker = findViewById<cn.carbswang.android.numberpickerview.library.NumberPickerView>(
                    R.id.number_picker_volume_unit)
            applyPickerPaint(volumePicker)
            volumePicker!!.contentTextTypeface = android.graphics.Typeface.createFromAsset(
                    context.assets, "fonts/Barlow-Medium.ttf")
            val volumeValues = arrayOf(context.getString(R.string.ml_unit),
                                       context.getString(R.string.oz_unit))
            volumePicker.displayedValues = volumeValues
            volumePicker.minValue = 0
            volumePicker.maxValue = 1
            volumePicker.value = when (DrinkFormatter.getVolumeUnit()) {
                104 -> 0
                else -> 1
            }

            val negativeButton = findViewById<android.widget.Button>(R.id.negative_button)
            negativeButton!!.setOnClickListener { dismiss() }

            val positiveButton = findViewById<android.widget.Button>(R.id.positive_button)
            positiveButton!!.setOnClickListener {
                when (weightPicker.value) {
                    0 -> {
                        DrinkFormatter.setWeightUnit(102)
                    }
                    else -> {
                        DrinkFormatter.setWeightUnit(103)
                    }
                }
                when (volumePicker.value) {
                    0 -> {
                        DrinkFormatter.setVolumeUnit(104)
                        // A preset cup size is swapped for its counterpart in the new unit
                        if (!DrinkFormatter.isCupSizeCustomized()) {
                            when (DrinkFormatter.getCupSize().roundToInt()) {
                                88 -> {
                                    DrinkFormatter.setCupSize(100F)
                                }
                                205 -> {
                                    DrinkFormatter.setCupSize(200F)
                                }
                                293 -> {
                                    DrinkFormatter.setCupSize(300F)
                                }
                                410 -> {
                                    DrinkFormatter.setCupSize(400F)
                                }
                                498 -> {
                                    DrinkFormatter.setCupSize(500F)
                                }
                            }
                        }
                    }
                    else -> {
                        DrinkFormatter.setVolumeUnit(105)
                        if (!DrinkFormatter.isCupSizeCustomized()) {
                            when (DrinkFormatter.getCupSize().roundToInt()) {
                                100 -> {
                                    DrinkFormatter.setCupSize(88F)
                                }
                                200 -> {
                                    DrinkFormatter.setCupSize(205F)
                                }
                                300 -> {
                                    DrinkFormatter.setCupSize(293F)
                                }
                                400 -> {
                                    DrinkFormatter.setCupSize(410F)
                                }
                                500 -> {
                                    DrinkFormatter.setCupSize(498F)
                                }
                            }
                        }
                    }
                }
                items[itemPositions[ITEM_TYPE_UNIT]!!].content = buildSummary()
                adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_UNIT]!!)
                dismiss()
            }
        }

        @android.annotation.SuppressLint("DiscouragedPrivateApi")
        private fun applyPickerPaint(picker: cn.carbswang.android.numberpickerview.library.NumberPickerView?) {
            try {
                val paintField = cn.carbswang.android.numberpickerview.library.NumberPickerView::class.java
                        .getDeclaredField(
                                "a0")
                paintField.setAccessible(true)
                val textPaint = android.text.TextPaint().apply {
                    color = resources.getColor(R.color.shadow)
                    isAntiAlias = true
                    textAlign = android.graphics.Paint.Align.LEFT
                }
                paintField.set(picker, textPaint)
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    inner class WeightDialog(context: android.content.Context) :
            androidx.appcompat.app.AlertDialog(context) {

        private val kgMin = 1
        private val kgMax = 400
        private val lbMin = 1
        private val lbMax = 880

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_change_weight)
            window?.setBackgroundDrawable(android.graphics.drawable.BitmapDrawable())
            findViewById<android.widget.TextView>(R.id.tv_unit)!!.text = DrinkFormatter.getWeightUnitName(this@CustomSettingActivity)
            val picker = findViewById<cn.carbswang.android.numberpickerview.library.NumberPickerView>(
                    R.id.number_picker)
            picker!!.contentTextTypeface = android.graphics.Typeface.createFromAsset(
                    assets, "fonts/Barlow-Bold.ttf")

            val weightKGS = (kgMin..kgMax).map { it.toString() }.toTypedArray()
            val weightLBS = (lbMin..lbMax).map { it.toString() }.toTypedArray()
            picker.setWrapSelectorWheel(false)
            picker.displayedValues = weightKGS
            picker.minValue = 0
            picker.maxValue = weightKGS.size - 1

            if (DrinkFormatter.getWeightUnit() == 102) {
                picker.apply {
                    minValue = 0
                    maxValue = weightKGS.size - 1
                    displayedValues = weightKGS
                    value = Math.round(DrinkFormatter.getWeight() - kgMin)
                }
            } else {
                picker.apply {
                    displayedValues = weightLBS
                    minValue = 0
                    maxValue = weightLBS.size - 1
                    value = Math.round(DrinkFormatter.getWeight() * 2.2046225F) - lbMin
                }
            }

            val backButton = findViewById<android.widget.Button>(R.id.negative_button)!!.apply {
                setOnClickListener { dismiss() }
            }

            val nextButton = findViewById<android.widget.Button>(R.id.positive_button)!!.apply {
                setOnClickListener {
                    val weight = when (DrinkFormatter.getWeightUnit()) {
                        102 -> (picker.value + kgMin).toFloat()
                        else -> ((picker.value + lbMin).toFloat() / 2.2046225F)
                    }
                    DrinkFormatter.setWeight(weight)
                    DrinkFormatter.setDailyTarget(DrinkFormatter.getRecommendedTarget())
                    items[itemPositions[ITEM_TYPE_WEIGHT]!!].content = DrinkFormatter.formatWeight(
                            this@CustomSettingActivity,
                            weight)
                    items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].content = DrinkFormatter.formatVolume(this@CustomSettingActivity, DrinkFormatter.getDailyTarget())
                    adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_WEIGHT]!!)
                    adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
                    dismiss()
                }
            }
        }
    }

    inner class GenderDialog(context: android.content.Context, private val mode: Int) :
            androidx.appcompat.app.AlertDialog(context) {

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_change_gender)
            val rbFemale = findViewById<android.widget.RadioButton>(R.id.rb_female)
            val rbMale = findViewById<android.widget.RadioButton>(R.id.rb_male)
            val rbTransgender = findViewById<android.widget.RadioButton>(R.id.rb_transgender)
            val rbNonBinary = findViewById<android.widget.RadioButton>(R.id.rb_non_binary)

            val tvTitle = findViewById<android.widget.TextView>(R.id.title)

            when (mode) {
                1 -> {
                    tvTitle!!.text = getString(R.string.gender)
                    if (DrinkFormatter.getGender() == 200) {
                        rbFemale!!.isChecked = true
                    } else {
                        rbMale!!.isChecked = true
                    }

                    rbFemale!!.text = getString(R.string.female)
                    rbMale!!.text = getString(R.string.male)
                    rbTransgender!!.visibility = android.view.View.GONE
                    rbNonBinary!!.visibility = android.view.View.GONE
                }
            }


            val backButton = findViewById<android.widget.Button>(R.id.negative_button)!!.apply {
                setOnClickListener { dismiss() }
            }

            val nextButton = findViewById<android.widget.Button>(R.id.positive_button)!!.apply {
                setOnClickListener {
                    when (mode) {

                        1 -> {
                            if (rbFemale!!.isChecked) {
                                DrinkFormatter.setGender(
                                        200)
                                items[itemPositions[ITEM_TYPE_GENDER]!!].content = getString(
                                        R.string.female)
                            } else {
                                DrinkFormatter.setGender(
                                        201)
                                items[itemPositions[ITEM_TYPE_GENDER]!!].content = getString(
                                        R.string.male)
                            }
                            DrinkFormatter.setDailyTarget(
                                    DrinkFormatter.getRecommendedTarget())
                            items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].content = DrinkFormatter.formatVolume(this@CustomSettingActivity,
                                                                                                                 DrinkFormatter.getDailyTarget())
                            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_GENDER]!!)
                            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: android.view.View, position: Int)
    }

    inner class SettingsAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder
    >() {

        private var listener: ItemClickListener? = null

        fun setOnItemClickListener(listener: ItemClickListener?) {
            this.listener = listener
        }

        override fun getItemViewType(position: Int): Int = items[position].viewType

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: android.view.ViewGroup,
                                        viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_ITEM -> {
                    val view = android.view.LayoutInflater.from(this@CustomSettingActivity)
                            .inflate(R.layout.item_setting2_custom, parent, false)
                    ItemViewHolder(view)
                }
                VIEW_TYPE_SPLIT -> {
                    val view = android.view.LayoutInflater.from(this@CustomSettingActivity)
                            .inflate(R.layout.item_setting2_split, parent, false)
                    SplitViewHolder(view)
                }
                VIEW_TYPE_DATA -> {
                    val view = android.view.LayoutInflater.from(this@CustomSettingActivity)
                            .inflate(R.layout.item_setting2_group, parent, false)
                    GroupViewHolder(view)
                }
                else -> {
                    val view = android.view.LayoutInflater.from(this@CustomSettingActivity)
                            .inflate(R.layout.item_setting2_group, parent, false)
                    GroupViewHolder(view)
                }
            }
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
                                      position: Int) {
            if (holder is GroupViewHolder) {
                val item = items[position]
                holder.titleView.text = item.title
            } else if (holder is ItemViewHolder) {
                val item = items[position]
                holder.titleView.text = item.title
                holder.contentView.text = item.content
            }
        }

        inner class GroupViewHolder(itemView: android.view.View) :
                androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            val titleView: android.widget.TextView = itemView.findViewById(R.id.title)
        }

        inner class ItemViewHolder(itemView: android.view.View) :
                androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView),
                android.view.View.OnClickListener {
            val titleView: android.widget.TextView = itemView.findViewById(R.id.title)
            val contentView: android.widget.TextView = itemView.findViewById(R.id.content)
            private val contentContainer: android.view.View = itemView.findViewById(
                    R.id.content_view)

            init {
                contentContainer.setOnClickListener(this)
            }

            override fun onClick(v: android.view.View) {
                listener?.let {
                    if (layoutPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        it.onItemClick(itemView, layoutPosition)
                    }
                }
            }
        }

        inner class SplitViewHolder(itemView: android.view.View) :
                androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
    }


    inner class ListItem(val viewType: Int, val title: String, var content: String,
                         val itemType: String)

}
