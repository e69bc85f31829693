/*
 * Shows a settings screen as a RecyclerView list of section headers, editable rows and dividers,
 * and edits the units, intake goal, gender, weight and wake-up and sleep times through dialogs and
 * time pickers. populateItems builds the rows once and records each row's index in itemPositions
 * under its type key. The adapter renders rows by viewType and passes taps on editable rows to the
 * listener created in onCreate, which picks an editor by itemType. Each editor writes to
 * BodyProfile, DrinkStorage or DrinkFormatter, then rewrites the content string of the affected
 * ListItems and calls notifyItemChanged at the stored index. Because those indices are read long
 * after the list is built, items must be filled before the adapter is attached and must never be
 * reordered.
 */
package com.calvidex.waterreminder.main2.settings.custom

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Intent

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.me.setting.CommonWebViewActivity

import app.core.Analytics
import app.core.AppContextHolder
import app.core.DialogDismissListener
import app.common.TimeUtils as TimeFormatter
import app.core.BaseActivity
import app.dialog.NewTaskIntent as IntentBuilder
import app.health.settings.BodyProfile
import app.health.settings.DrinkStorage
import app.health.settings.UnitSettings as DrinkFormatter
import app.health.settings.VolumeUnit
import app.setting.ui.VolumeUnitDialog as DrinkTargetDialog

import java.util.Locale

import kotlin.math.roundToInt

/**
 * Owns the items list and position map that the inner dialogs and adapter share. Because those
 * classes are inner, they read and write this activity's state directly.
 */
class CustomSettingActivity : BaseActivity() {

    /**
     * View type codes pick the row layout in onCreateViewHolder. Item type strings serve two
     * purposes: they are keys into itemPositions and the cases the click listener matches on.
     */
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

    /**
     * Nullable and assigned in onCreate; every access uses a safe call.
     */
    private var recyclerView: androidx.recyclerview.widget.RecyclerView? = null

    /**
     * Read by the dialog save handlers through safe calls. It stays null until onCreate assigns
     * it, so a notify made before then is skipped.
     */
    var adapter: SettingsAdapter? = null

    /**
     * Backing list for the adapter. populateItems appends the rows once; after that only each
     * row's content string changes.
     */
    val items = mutableListOf<ListItem>()
    /**
     * Maps an item type key to its row index in items. Lookups elsewhere use !!, so reading a key
     * that was never recorded throws NullPointerException.
     */
    val itemPositions = HashMap<String, Int>()

    /**
     * Joins the current weight unit name and volume unit label with a comma and a space. It runs
     * when the list is built and again after the unit dialog saves, so the row shows the newly
     * stored units.
     */
    private fun buildSummary(): String {
        val weightUnit = DrinkFormatter.getWeightUnitName(this)
        val volumeUnit = VolumeUnit.getVolumeUnitLabel(this)
        return "$weightUnit, $volumeUnit"
    }

    /**
     * Appends rows in display order: a General header, the unit and intake goal rows, a divider, a
     * Personal data header, the gender, weight, wake-up and sleep rows, a divider, an Others
     * header, then the FAQ, privacy policy and terms rows. Each content string is a snapshot of
     * the stored value at call time; later edits refresh it through itemPositions.
     */
    private fun populateItems() {

        // items.size is recorded before the add, so the stored value equals the index of the row
        // added on the next line.
        itemPositions[ITEM_TYPE_GENERAL] = items.size
        items.add(ListItem(VIEW_TYPE_DATA, getString(R.string.general), "", ITEM_TYPE_GENERAL))

        itemPositions[ITEM_TYPE_UNIT] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.unit), buildSummary(), ITEM_TYPE_UNIT))

        itemPositions[ITEM_TYPE_DRINK_TARGET] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.intake_goal), VolumeUnit.formatVolumeWithUnit(this, DrinkStorage.INSTANCE.target), ITEM_TYPE_DRINK_TARGET))

        // The divider key is recorded twice. The later put at the second divider overwrites this
        // one, so itemPositions keeps only the later divider's index.
        itemPositions[ITEM_TYPE_SPLIT] = items.size
        items.add(ListItem(VIEW_TYPE_SPLIT, "", "", ITEM_TYPE_SPLIT))

        itemPositions[ITEM_TYPE_PERSONAL_DATA] = items.size
        items.add(ListItem(VIEW_TYPE_DATA, getString(R.string.personal_data), "", ITEM_TYPE_PERSONAL_DATA))

        itemPositions[ITEM_TYPE_GENDER] = items.size
        // A stored gender of 200 is labelled female and any other value is labelled male.
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.gender), getString(if (BodyProfile.getGender() == 200) R.string.female else R.string.male), ITEM_TYPE_GENDER))

        itemPositions[ITEM_TYPE_WEIGHT] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.weight), DrinkFormatter.formatWeight(this, BodyProfile.getWeight()), ITEM_TYPE_WEIGHT))

        itemPositions[ITEM_TYPE_WAKE_UP_TIME] = items.size
        // The stored wake-up value is in milliseconds. It is added to
        // TimeFormatter.getDefaultTimeMillis() and then formatted for the default locale.
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.wake_up_time), TimeFormatter.formatTimeLocalized(TimeFormatter.getDefaultTimeMillis() + BodyProfile.getWakeUpTime(), Locale
                .getDefault()), ITEM_TYPE_WAKE_UP_TIME))

        itemPositions[ITEM_TYPE_SLEEP_TIME] = items.size
        items.add(ListItem(VIEW_TYPE_ITEM, getString(R.string.sleep_time), TimeFormatter.formatTimeLocalized(TimeFormatter.getDefaultTimeMillis() + BodyProfile.getSleepTime(), Locale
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

    /**
     * Sets up the toolbar with a navigation icon that finishes the activity and builds the rows.
     * It then attaches a vertical list whose click listener sends each editable row to its editor.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_custom)
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Relies on setSupportActionBar on the line above having installed the toolbar as the
        // action bar; without it the !! would throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(
                resources, R.drawable.profile_ic_01, null)

        toolbar.setNavigationOnClickListener { finish() }
        // Must run before the adapter is attached, because getItemCount, binding and every click
        // lookup read items and itemPositions.
        populateItems()

        // Read once here and shared by both time pickers, so a change to the system 12/24-hour
        // setting made while this screen is open is not seen by them.
        val is24HourFormat = android.text.format.DateFormat.is24HourFormat(this)
        recyclerView = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // Fits a list whose size never changes after populateItems; later updates use only
        // notifyItemChanged.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = SettingsAdapter().apply {
            setOnItemClickListener(object : ItemClickListener {
                override fun onItemClick(view: android.view.View, position: Int) {
                    // position comes from ItemViewHolder.onClick, which passes only valid layout
                    // positions. Rows never move, so it is also the index that populateItems
                    // recorded.
                    val item = items[position]
                    when (item.itemType) {
                        ITEM_TYPE_DRINK_TARGET -> {
                            // The save callback re-reads the target from DrinkStorage instead of
                            // receiving it from the dialog, so the row shows whatever value the
                            // dialog stored.
                            val callback = object : DrinkTargetDialog.OnSaveClickListener {
                                override fun onClick() {
                                    // Looked up from itemPositions rather than taken from the
                                    // click position; both point at the same row.
                                    val targetPosition = itemPositions[ITEM_TYPE_DRINK_TARGET]!!
                                    items[targetPosition].content = VolumeUnit.formatVolumeWithUnit(
                                            this@CustomSettingActivity,
                                            DrinkStorage.INSTANCE.target)
                                    adapter?.notifyItemChanged(targetPosition)
                                }
                            }
                            DrinkTargetDialog(this@CustomSettingActivity, callback).apply {
                                // The dismiss listener is an empty lambda; the row is refreshed
                                // only through the OnSaveClickListener above.
                                setOnDismissListener(DialogDismissListener { })
                                show()
                            }
                        }
                        ITEM_TYPE_GENDER -> {
                            // Mode 1 lets the user pick a gender
                            GenderDialog(this@CustomSettingActivity, 1).apply {
                                // Outside taps do not close the dialog, so it ends only through
                                // its own buttons or the back key.
                                setCanceledOnTouchOutside(false)
                                show()
                                Analytics.logEvent(this@CustomSettingActivity, "settings_gender_clicked")
                            }
                        }
                        ITEM_TYPE_WEIGHT -> {
                            WeightDialog(this@CustomSettingActivity).apply {
                                setOnDismissListener(DialogDismissListener { })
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
                            // The stored value is in milliseconds. For example, 27,000,000 gives
                            // hour 27,000,000 / 3,600,000 = 7 and minute (27,000,000 % 3,600,000)
                            // / 60,000 = 1,800,000 / 60,000 = 30, so the picker opens at 7:30.
                            val wakeTimeStamp = BodyProfile.getWakeUpTime()
                            val hour = (wakeTimeStamp / (60 * 60 * 1000)).toInt()
                            val minute = ((wakeTimeStamp % (60 * 60 * 1000)) / (60 * 1000)).toInt()
                            TimePickerDialog(
                                    this@CustomSettingActivity,
                                    TimePickerDialog.OnTimeSetListener { _, h, m ->
                                        BodyProfile.setWakeUpTime(TimeFormatter.toMillis(h,
                                                                                                m))
                                        // Uses the captured click position instead of a map
                                        // lookup; it is the same row that opened the picker.
                                        items[position].content = TimeFormatter.formatTime(
                                                TimeFormatter.getDefaultTimeMillis() + TimeFormatter.toMillis(h, m))
                                        adapter?.notifyItemChanged(position)
                                    },
                                    hour,
                                    minute,
                                    is24HourFormat).show()
                            // Logged when the picker opens, not when a time is set, so cancelled
                            // edits are counted too.
                            Analytics.logEvent(this@CustomSettingActivity, "settings_awake_clicked")
                        }

                        ITEM_TYPE_SLEEP_TIME -> {
                            // Same millisecond split as the wake-up branch. For example,
                            // 81,000,000 gives hour 22 and minute 30.
                            val sleepTimeStamp = BodyProfile.getSleepTime()
                            val hour = (sleepTimeStamp / (60 * 60 * 1000)).toInt()
                            val minute = ((sleepTimeStamp % (60 * 60 * 1000)) / (60 * 1000)).toInt()
                            TimePickerDialog(
                                    this@CustomSettingActivity,
                                    TimePickerDialog.OnTimeSetListener { _, h, m ->
                                        BodyProfile.setSleepTime(
                                                TimeFormatter.toMillis(h, m))
                                        items[position].content = TimeFormatter.formatTime(
                                                TimeFormatter.getDefaultTimeMillis() + TimeFormatter.toMillis(h, m))
                                        adapter?.notifyItemChanged(position)
                                    },
                                    hour,
                                    minute,
                                    is24HourFormat).show()
                            Analytics.logEvent(this@CustomSettingActivity, "settings_sleep_clicked")
                        }
                        ITEM_TYPE_TERMS_OF_SERVICE -> {
                            // Opens the shared web view screen. It passes a title extra and the
                            // terms URL, which is read from the app config at tap time.
                            IntentBuilder(this@CustomSettingActivity,
                                          CommonWebViewActivity::class.java).also {
                                it.putExtra("EXTRA_KEY_TITLE",
                                            getString(R.string.terms_of_service))
                                it.putExtra("EXTRA_KEY_URL",
                                            AppContextHolder.getConfig().serviceUrl)
                                startActivity(it)
                                Analytics.logEvent(this@CustomSettingActivity,
                                                   "settings_termsofservice_clicked")
                            }
                        }

                        ITEM_TYPE_PRIVACY_POLICY -> {
                            // Same as the terms branch, but with the privacy title and the
                            // config's policyUrl.
                            IntentBuilder(this@CustomSettingActivity,
                                          CommonWebViewActivity::class.java).also {
                                it.putExtra("EXTRA_KEY_TITLE",
                                            getString(R.string.privacy_policy))
                                it.putExtra("EXTRA_KEY_URL",
                                            AppContextHolder.getConfig().policyUrl)
                                startActivity(it)
                                Analytics.logEvent(this@CustomSettingActivity,
                                                   "settings_privacypolicy_clicked")
                            }
                        }
                        ITEM_TYPE_RATE_FAQ -> {
                            // Runs on every tap in a fixed order: init with the key and secret
                            // read from AppContextHolder's config, then the back icon is set, and
                            // only then is the feedback screen opened.
                            FeedbackAPI.init(application,
                                             AppContextHolder.getConfig().feedbackAppKey,
                                             AppContextHolder.getConfig().feedbackAppSecret)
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
        // Attaching starts binding from items, which populateItems has already filled.
        recyclerView?.adapter = adapter
    }

    /**
     * Lets the user choose weight and volume units with two pickers of two entries each. On save
     * it stores both units, swaps a preset cup size for its counterpart, and refreshes every row
     * whose text depends on units.
     */
    inner class UnitDialog(context: android.content.Context) : androidx.appcompat.app.AlertDialog(
            context) {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_change_unit)
            // An empty BitmapDrawable draws nothing, so only the layout's own background shows
            // around the dialog content.
            window?.setBackgroundDrawable(android.graphics.drawable.BitmapDrawable())
            val weightPicker = findViewById<cn.carbswang.android.numberpickerview.library.NumberPickerView>(
                    R.id.number_picker_weight_unit)
            // applyPickerPaint receives the nullable view; the !! on the next line is what throws
            // if the view is missing from the layout.
            applyPickerPaint(weightPicker)
            weightPicker!!.contentTextTypeface = android.graphics.Typeface.createFromAsset(
                    context.assets, "fonts/Barlow-Medium.ttf")
            val weightValues = arrayOf(context.getString(R.string.kilogram_unit),
                                       context.getString(R.string.pound_unit))
            weightPicker.displayedValues = weightValues
            weightPicker.minValue = 0
            weightPicker.maxValue = 1
            // Index 0 shows the kilogram label and is preselected only when the stored weight unit
            // is 102; any other value opens on the pound entry.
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
            // Index 0 shows the ml label and is preselected only for stored volume unit 104; any
            // other value opens on oz.
            volumePicker.value = when (DrinkFormatter.getVolumeUnit()) {
                104 -> 0
                else -> 1
            }

            val negativeButton = findViewById<android.widget.Button>(R.id.negative_button)
            negativeButton!!.setOnClickListener { dismiss() }

            val positiveButton = findViewById<android.widget.Button>(R.id.positive_button)
            positiveButton!!.setOnClickListener {
                // Index 0 saves weight unit 102 and index 1 saves 103, the reverse of the mapping
                // used to preselect the picker.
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
                        if (!DrinkFormatter.isCustomCupVolume()) {
                            // The cup volume is rounded before matching, so a stored 205.0 or
                            // 204.6 both match 205 and become 200. The swap runs on every save,
                            // not only when the unit changes; saving index 0 again with a cup of
                            // 200 matches no case and leaves the cup unchanged.
                            when (DrinkFormatter.getCupVolume().roundToInt()) {
                                88 -> {
                                    DrinkFormatter.setCupVolume(100F)
                                }
                                205 -> {
                                    DrinkFormatter.setCupVolume(200F)
                                }
                                293 -> {
                                    DrinkFormatter.setCupVolume(300F)
                                }
                                410 -> {
                                    DrinkFormatter.setCupVolume(400F)
                                }
                                498 -> {
                                    DrinkFormatter.setCupVolume(500F)
                                }
                            }
                        }
                    }
                    else -> {
                        // Index 1 stores unit 105 and maps the presets the other way; for example,
                        // a non-custom cup of 300 becomes 293. Values outside the five presets are
                        // kept as they are.
                        DrinkFormatter.setVolumeUnit(105)
                        if (!DrinkFormatter.isCustomCupVolume()) {
                            when (DrinkFormatter.getCupVolume().roundToInt()) {
                                100 -> {
                                    DrinkFormatter.setCupVolume(88F)
                                }
                                200 -> {
                                    DrinkFormatter.setCupVolume(205F)
                                }
                                300 -> {
                                    DrinkFormatter.setCupVolume(293F)
                                }
                                400 -> {
                                    DrinkFormatter.setCupVolume(410F)
                                }
                                500 -> {
                                    DrinkFormatter.setCupVolume(498F)
                                }
                            }
                        }
                    }
                }
                // The unit, weight and intake goal rows are all rewritten because their text is
                // formatted with the current units. Each is notified at the index recorded in
                // itemPositions.
                items[itemPositions[ITEM_TYPE_UNIT]!!].content = buildSummary()
                adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_UNIT]!!)
                items[itemPositions[ITEM_TYPE_WEIGHT]!!].content = DrinkFormatter.formatWeight(
                        this@CustomSettingActivity, BodyProfile.getWeight())
                adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_WEIGHT]!!)
                items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].content = VolumeUnit.formatVolumeWithUnit(
                        this@CustomSettingActivity, DrinkStorage.INSTANCE.target)
                adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
                dismiss()
            }
        }

        /**
         * Uses reflection to replace the picker's declared field a0 with an antialiased,
         * left-aligned TextPaint in the shadow color. If the field is missing or cannot be
         * written, the stack trace is printed and the picker keeps its existing paint.
         */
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

    /**
     * Edits body weight with a single picker whose entries are whole numbers in the current weight
     * unit. Saving converts the pick back to the stored scale, resets the intake goal, and
     * refreshes both affected rows.
     */
    inner class WeightDialog(context: android.content.Context) :
            androidx.appcompat.app.AlertDialog(context) {

        /**
         * Inclusive picker ranges: 1 to 400 for kilograms and 1 to 880 for pounds. A picker index
         * is always the displayed number minus the range minimum.
         */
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

            // The labels are the numbers themselves, so index i displays min + i. For example,
            // index 0 shows "1" and the last kilogram index, 399, shows "400".
            val weightKGS = (kgMin..kgMax).map { it.toString() }.toTypedArray()
            val weightLBS = (lbMin..lbMax).map { it.toString() }.toTypedArray()
            picker.setWrapSelectorWheel(false)
            picker.displayedValues = weightKGS
            picker.minValue = 0
            picker.maxValue = weightKGS.size - 1

            // 102 is the unit the unit dialog saves for its kilogram entry; every other unit uses
            // the pound list.
            if (DrinkFormatter.getWeightUnit() == 102) {
                picker.apply {
                    minValue = 0
                    maxValue = weightKGS.size - 1
                    displayedValues = weightKGS
                    // For example, a stored weight of 70.4 rounds to 70, which gives index 69, and
                    // that index displays "70".
                    value = Math.round(BodyProfile.getWeight() - kgMin)
                }
            } else {
                picker.apply {
                    displayedValues = weightLBS
                    minValue = 0
                    maxValue = weightLBS.size - 1
                    // The stored weight is multiplied by 2.2046225 before rounding. For example,
                    // 70 gives 154.32, which rounds to 154, so the index is 153 and it shows
                    // "154".
                    value = Math.round(BodyProfile.getWeight() * 2.2046225F) - lbMin
                }
            }

            val backButton = findViewById<android.widget.Button>(R.id.negative_button)!!.apply {
                setOnClickListener { dismiss() }
            }

            val nextButton = findViewById<android.widget.Button>(R.id.positive_button)!!.apply {
                setOnClickListener {
                    // The unit is read again at save time, and pound values are divided by the
                    // same factor. For example, index 153 gives 154 / 2.2046225 ≈ 69.85, so a
                    // round trip need not restore the exact starting weight.
                    val weight = when (DrinkFormatter.getWeightUnit()) {
                        102 -> (picker.value + kgMin).toFloat()
                        else -> ((picker.value + lbMin).toFloat() / 2.2046225F)
                    }
                    BodyProfile.setWeight(weight)
                    // Every weight save overwrites the intake goal with DrinkStorage's
                    // defaultTarget, replacing any goal set through the intake dialog, and the
                    // goal row is refreshed with the weight row.
                    DrinkStorage.INSTANCE.target = DrinkStorage.INSTANCE.defaultTarget
                    items[itemPositions[ITEM_TYPE_WEIGHT]!!].content = DrinkFormatter.formatWeight(
                            this@CustomSettingActivity,
                            weight)
                    items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].content = VolumeUnit.formatVolumeWithUnit(this@CustomSettingActivity, DrinkStorage.INSTANCE.target)
                    adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_WEIGHT]!!)
                    adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
                    dismiss()
                }
            }
        }
    }

    /**
     * In mode 1, shows only the female and male radio buttons, preselected from the stored value.
     * Any other mode leaves the layout's title and buttons as they are, and its save button only
     * dismisses.
     */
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
                    // A stored value of 200 checks female and everything else checks male,
                    // matching the label rule in populateItems.
                    if (BodyProfile.getGender() == 200) {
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
                            // Whenever the female button is unchecked, 201 is stored, so this
                            // branch only ever saves 200 or 201.
                            if (rbFemale!!.isChecked) {
                                BodyProfile.setGender(
                                        200)
                                items[itemPositions[ITEM_TYPE_GENDER]!!].content = getString(
                                        R.string.female)
                            } else {
                                BodyProfile.setGender(
                                        201)
                                items[itemPositions[ITEM_TYPE_GENDER]!!].content = getString(
                                        R.string.male)
                            }
                            // As with weight, saving a gender resets the intake goal to
                            // defaultTarget, so both the gender row and the goal row are notified.
                            DrinkStorage.INSTANCE.target =
                                    DrinkStorage.INSTANCE.defaultTarget
                            items[itemPositions[ITEM_TYPE_DRINK_TARGET]!!].content = VolumeUnit.formatVolumeWithUnit(this@CustomSettingActivity,
                                                                                                                 DrinkStorage.INSTANCE.target)
                            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_GENDER]!!)
                            adapter?.notifyItemChanged(itemPositions[ITEM_TYPE_DRINK_TARGET]!!)
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Callback from ItemViewHolder to the activity; position is the row's layout position at the
     * moment of the tap.
     */
    interface ItemClickListener {
        fun onItemClick(view: android.view.View, position: Int)
    }

    /**
     * Renders items by viewType and reads the outer activity's list directly, so edits to items
     * appear only after a notify call.
     */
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
            // Unknown view types fall back to the group header layout instead of throwing.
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
            // Headers bind only their title, item rows bind title and content, and dividers bind
            // nothing, so content matters only for VIEW_TYPE_ITEM rows.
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

            /**
             * Only the content container gets a click listener, and only item rows create this
             * holder, so headers and dividers never reach the activity's listener.
             */
            init {
                contentContainer.setOnClickListener(this)
            }

            override fun onClick(v: android.view.View) {
                listener?.let {
                    // layoutPosition is NO_POSITION (-1) while a row is outside the current
                    // layout. Such taps are dropped so that items is never indexed with -1.
                    if (layoutPosition != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {
                        it.onItemClick(itemView, layoutPosition)
                    }
                }
            }
        }

        inner class SplitViewHolder(itemView: android.view.View) :
                androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
    }


    /**
     * content is the only mutable field. Editors rewrite it in place and then notify the adapter,
     * while viewType, title and itemType stay fixed for the row's lifetime.
     */
    inner class ListItem(val viewType: Int, val title: String, var content: String,
                         val itemType: String)

}
