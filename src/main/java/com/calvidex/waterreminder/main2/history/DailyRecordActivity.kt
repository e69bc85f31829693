/*
 * Shows the drink records of one calendar day, the progress toward the daily goal and the recent
 * reminder time, and lets the user edit or delete each record. onCreate picks the day from the
 * intent, wires the list and its row-click popup, then calls loadRecordsForDay. That call fills
 * the shared drinkRecords list, which the adapter, the progress methods and the edit dialog all
 * read by index. Every change to the list (load, delete or edit) ends in updateProgress, which
 * derives the percentage from totalIntake and animates it, deferring the animation until the
 * window has focus. Deleting and editing also call updateDateLabels and setResult(RESULT_OK) so
 * the calling screen can tell that data changed.
 */
package com.calvidex.waterreminder.main2.history

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.PopupWindowCompat
import com.calvidex.waterreminder.R
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.calvidex.waterreminder.main2.history.view.CupProgressView
import com.calvidex.waterreminder.main2.view.CircleDrinkProgress

import app.common.DisplayUtils
import app.common.TimeUtils
import app.core.Analytics
import app.core.BaseActivity
import app.core.DialogDismissListener
import app.dialog.CustomTypefaceSpan
import app.dialog.OnWindowFocusChangedListener
import app.drink.data.DrinkDataManager
import app.drink.data.DrinkRecordRangeQuery
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.health.settings.ReminderSettings
import app.health.settings.VolumeUnit
import com.calvidex.waterreminder.main2.view.CupType
import com.tencent.mmkv.MMKV

import java.text.DateFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Activity for one day's drink records; it owns the record list and the progress display, and its
 * inner dialog and adapter work directly on that list.
 */
class DailyRecordActivity : BaseActivity() {
    /**
     * Set once in onCreate; the delete and edit paths reach the adapter through it to send
     * fine-grained change notifications.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * The running percentage animation, or null once it has ended; updateProgress cancels it
     * before starting another so two animations never drive the same text.
     */
    private var animator: ValueAnimator? = null
    /**
     * The edit/delete popup for the row last clicked; at most one is open, and every path that
     * opens a dialog or deletes first dismisses it and sets this to null.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Percentage currently shown; each new animation starts from here, so successive updates
     * continue from the visible value instead of from zero.
     */
    private var currentPercent: Int = 0
    /**
     * Work queued by updateProgress while the window lacks focus; onWindowFocusChanged runs each
     * entry once when focus arrives and then drops it.
     */
    private val windowFocusCallbacks: MutableList<OnWindowFocusChangedListener> = ArrayList()

    
/**
 * Records of the shown day, kept in the reverse of DrinkRecord's natural order after every load or
 * edit; adapter positions are indexes into this list.
 */
private val drinkRecords: MutableList<DrinkRecord> = ArrayList()

    /**
     * Sum of all record intakes, each truncated to an integer before adding; for example intakes
     * 250.7 and 100.2 give 350, and an empty list gives 0.
     */
    private val totalIntake: Int
        get() {
            var total = 0
            for (i in 0..drinkRecords.size - 1) {
                total += drinkRecords[i].drinkVolume.toInt()
            }
            return total
        }

    /**
     * Puts the percentage into the format string and enlarges the first place where its digits
     * appear to 24sp; if the digits are not found, the text is shown unstyled.
     */
    private
    
    fun showAveragePercent(percent: Int) {
        val text = getString(R.string.text_history_percent, percent)
        val sb = SpannableString(text)
        val percentStr = percent.toString()
        val start = text.indexOf(percentStr)
        if (start >= 0) {
            sb.setSpan(
                AbsoluteSizeSpan(DisplayUtils.spToPx(this, 24f).toInt()),
                start,
                start + percentStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        (findViewById<View>(R.id.daily_percent_text) as TextView).text = sb
    }

    /**
     * Shows either how much is left to drink, with the number and unit enlarged and set in a bold
     * asset font, or a different string once intake has reached the goal.
     */
    private
    
    fun updateProgressTips() {
        val tv = findViewById<View>(R.id.progress_tips_text) as TextView
        val intake = totalIntake
        val goal = DrinkStorage.INSTANCE.target.toInt()
        // The "remaining" text is only built while the goal is still above intake; equal or higher
        // intake falls through to the finished text.
        if (goal > intake) {
            val remain = goal - intake
            // The remaining amount is converted to the display unit before rounding; for example a
            // goal of 2000 and an intake of 1250 give 750 before conversion.
            val displayInteger = VolumeUnit.convertFromMl(remain.toFloat()).roundToInt()
            val unit = VolumeUnit.getVolumeUnitLabel(this)
            val text = getString(R.string.daily_record_drink_more, displayInteger.toString() + unit)
            val stringBuilder = SpannableString(text)
            // Spans are placed at the first match of the number and of the unit; if the unit text
            // also appears earlier in the sentence, that earlier match is the one styled.
            var start = text.indexOf(displayInteger.toString())
            if (start >= 0) {
                stringBuilder.setSpan(
                    AbsoluteSizeSpan(22, true), start,
                    start + displayInteger.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val font = Typeface.createFromAsset(resources.assets, "fonts/Barlow-Bold.ttf")
                val typeFaceSpan = CustomTypefaceSpan("", font)
                stringBuilder.setSpan(
                    typeFaceSpan, start,
                    start + displayInteger.toString().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            start = text.indexOf(unit)
            if (start >= 0) {
                stringBuilder.setSpan(
                    AbsoluteSizeSpan(20, true), start,
                    start + unit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val font = Typeface.createFromAsset(resources.assets, "fonts/Barlow-Bold.ttf")
                val typeFaceSpan = CustomTypefaceSpan("", font)
                stringBuilder.setSpan(
                    typeFaceSpan, start, start + unit.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tv.text = stringBuilder
        } else {
            tv.text = getString(R.string.drinking_report_label_100)
        }
    }

    /**
     * Turns total intake over the goal into a whole percentage, starts its animation (now or on
     * the next window focus) and refreshes the tips text.
     */
    private
    
    fun updateProgress() {
        // A ratio, not yet a percentage: an intake of 1500 against a goal of 2000 gives 0.75,
        // which the branches below turn into 75.
        val percent = totalIntake.toFloat() / DrinkStorage.INSTANCE.target.toInt()
        // Show at least 1% as soon as anything has been drunk.
        val rate = if (0f < percent && percent < 0.01f) {
            1f
        } else if (percent < 0.99f) {
            (percent * 100).roundToInt().toFloat()
        } else {
            // From 99% on, round down so that 100% only shows once the goal is reached.
            Math.floor(percent * 100.0).toFloat()
        }
        // Cancelling leaves currentPercent at the last animated value, so the next animation
        // starts from what the user sees.
        if (animator != null) {
            animator!!.cancel()
        }
        // The progress animation is only started with focus, because it should run while the
        // screen is visible; without focus it is queued with the value fixed now.
        if (hasWindowFocus()) {
            animateProgress(rate.toInt())
        } else {
            val rateParam = rate.toInt()
            windowFocusCallbacks.add(object : OnWindowFocusChangedListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (!hasFocus) {
                        return
                    }
                    animateProgress(rateParam)
                }
            })
        }
        // The tips text does not depend on focus and is updated right away in both cases.
        updateProgressTips()
    }

    // Shows the stored time if it is at most 7 days old, otherwise the fallback text.
    private
    
    /**
     * Only the last reminder time is shown; the formatted text is split at its first space, so a
     * text such as "8:30 AM" puts "8:30" in the time view and "AM" in the second view.
     */
    fun updateDateLabels() {
        val lastTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getLong("MMKV_LAST_REMIND_TIME", 0L)
        val timeTextView = findViewById<View>(R.id.time_text_view) as TextView
        val amPmView = findViewById<View>(R.id.am_pm_text_view) as TextView
        val labelView = findViewById<View>(R.id.date_label) as TextView
        // Both conditions must hold: the stored time is at most 7 days from now and the reminder
        // state is not 300; otherwise the fallback string fills both the label and the time.
        if (TimeUtils.daysBetween(System.currentTimeMillis(), lastTime) <= 7 &&
            ReminderSettings.getReminderMode() != 300
        ) {
            val timeFormat = TimeUtils.formatTimeLocalized(lastTime, Locale.getDefault())
            val index = timeFormat.indexOf(" ")
            if (index >= 0) {
                timeTextView.text = timeFormat.substring(0, index)
                amPmView.text = timeFormat.substring((index + 1))
                amPmView.visibility = View.VISIBLE
            } else {
                timeTextView.text = timeFormat
                amPmView.visibility = View.GONE
            }
            return
        }
        // The fallback path also sets the text size to 20 and hides the second view, so it looks
        // different from the time display in both views.
        labelView.text = getString(R.string.daily_record_no_reminder)
        labelView.textSize = 20f
        timeTextView.text = getString(R.string.daily_record_no_reminder)
        timeTextView.textSize = 20f
        amPmView.visibility = View.GONE
    }

    
    /**
     * Sets up the toolbar, the title for the chosen day, the list and its row popup, then loads
     * that day's records and the reminder time labels.
     */
    public override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_record)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_chevron_left_black_24dp)
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener { finish() }

        // The day defaults to today; a positive EXTRA_SHOWN_DRINK_RECORD_TIME extra replaces it,
        // while 0 or a missing extra keeps today.
        val calendar = Calendar.getInstance()
        if (intent != null && intent.getLongExtra("EXTRA_SHOWN_DRINK_RECORD_TIME", 0) > 0) {
            calendar.timeInMillis = intent.getLongExtra("EXTRA_SHOWN_DRINK_RECORD_TIME", 0)
        }

        // The title is the year, the locale's full month name and the day of month, joined with
        // spaces in that fixed order whatever the locale.
        val dfs = DateFormatSymbols(Locale.getDefault())
        val title = calendar.get(Calendar.YEAR).toString() +
                " " + dfs.months[calendar.get(Calendar.MONTH)] +
                " " + calendar.get(Calendar.DAY_OF_MONTH).toString()
        (findViewById<View>(R.id.title) as TextView).text = title

        recyclerView = findViewById<View>(R.id.record_list) as RecyclerView
        // Change animations are off so that a notifyItemChanged with a payload rebinds the
        // existing holder, letting its TextSwitcher animate the new volume instead of the row
        // being crossfaded.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.supportsChangeAnimations = false
        itemAnimator.changeDuration = 0
        recyclerView?.itemAnimator = itemAnimator
        // Nested scrolling is turned off so the list scrolls along with its parent rather than on
        // its own.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.layoutManager = LinearLayoutManager(this)
        val adapter: DrinkRecordAdapter = DrinkRecordAdapter()
        // A click on a row opens a small popup anchored to it with edit and delete actions; the
        // position is checked against the list because the list may have changed since binding.
        adapter.setItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (position in 0..drinkRecords.size - 1) {
                    // Dismiss the previous popup window if exists.
                    if (popupWindow != null) {
                        popupWindow!!.dismiss()
                        popupWindow = null
                    }

                    // Set the background color of the item being clicked.
                    view.setBackgroundColor(
                        ContextCompat.getColor(
                            this@DailyRecordActivity,
                            R.color.color_alarm_background_selected
                        )
                    )
                    val contentView: View = LayoutInflater.from(this@DailyRecordActivity).inflate(
                        R.layout.popup_daily_record_menu, null
                    )
                    // The popup is a fixed 110dp by 110dp square, whatever size the inflated
                    // content asks for.
                    popupWindow = PopupWindow(
                        contentView,
                        DisplayUtils.dpToPx(this@DailyRecordActivity, 110f).toInt(),
                        DisplayUtils.dpToPx(this@DailyRecordActivity, 110f).toInt()
                    )
                    // Focusable and outside-touchable with a transparent background, so a tap
                    // outside the popup or the back key closes it.
                    popupWindow!!.isFocusable = true
                    popupWindow!!.isTouchable = true
                    popupWindow!!.isOutsideTouchable = true
                    popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
                    popupWindow!!.setOnDismissListener {
                        view.setBackgroundColor(
                            ContextCompat.getColor(
                                this@DailyRecordActivity,
                                R.color.colorWhite
                            )
                        )
                    }
                    val editTextView = contentView.findViewById<View>(R.id.edit_record)
                    editTextView.setOnClickListener {
                        // Dismiss the previous popup window if exists.
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                            popupWindow = null
                        }

                        // The dialog gets the index, not the record, and reads
                        // drinkRecords[position] itself when it is created.
                        val dialog = EditRecordDialog(this@DailyRecordActivity, position)
                        dialog.show()

                        Analytics.logEvent(this@DailyRecordActivity, "record_edit_clicked")
                    }
                    val deleteTextView = contentView.findViewById<View>(R.id.delete_record)
                    deleteTextView.setOnClickListener {
                        // Dismiss the previous popup window if exists.
                        if (popupWindow != null) {
                            popupWindow!!.dismiss()
                            popupWindow = null
                        }

                        // The record is deleted from storage first, then removed from memory, and
                        // only then is the adapter told, so the notifications match the new list
                        // size.
                        val record = drinkRecords[position]
                        DrinkDataManager.deleteDrinkRecord(record, DrinkDataManager.ChangeType.NORMAL)
                        // Fixed size is held while rows are removed and the list height is
                        // animated; animateRecyclerLayout turns it off again when its animation
                        // ends.
                        recyclerView?.setHasFixedSize(true)
                        drinkRecords.removeAt(position)
                        recyclerView?.adapter?.notifyItemRemoved(position)
                        // Rows after the removed one are rebound so their dash lines and bound
                        // positions match their new indexes.
                        recyclerView?.adapter
                            ?.notifyItemRangeChanged(position, drinkRecords.size)
                        // If the last row was removed, the new last row must hide its lower dash
                        // line; for example deleting index 2 of 3 leaves size 2, so row 1 is
                        // rebound.
                        if (position > 0 && position == drinkRecords.size) {
                            recyclerView?.adapter?.notifyItemChanged(position - 1)
                        }
                        // Posted so the height animation reads the list's height after the removal
                        // has been laid out.
                        recyclerView?.post { animateRecyclerLayout() }

                        // Totals and labels are recomputed from the shortened list, and RESULT_OK
                        // marks that data changed.
                        updateProgress()
                        updateDateLabels()
                        setResult(RESULT_OK)

                        Analytics.logEvent(this@DailyRecordActivity, "record_delete_clicked")
                    }
                    // Anchored below the clicked row, pulled up by 12dp and aligned to its end
                    // edge.
                    PopupWindowCompat.showAsDropDown(
                        popupWindow!!, view, 0,
                        -DisplayUtils.dpToPx(this@DailyRecordActivity, 12f).toInt(), Gravity.END
                    )

                    Analytics.logEvent(this@DailyRecordActivity, "home_records_clicked")
                }
            }
        })
        // The adapter is attached before loading, so the load callback's notifyDataSetChanged
        // reaches it.
        recyclerView!!.adapter = adapter
        // loadRecordsForDay changes the calendar's time fields, so the day chosen above must not
        // be read from this calendar again afterward.
        loadRecordsForDay(calendar)
        updateDateLabels()
    }

    /**
     * Runs and removes the queued progress updates once focus is gained; losing focus leaves the
     * queue as it is.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) {
            return
        }
        // Removal goes through the iterator because the list is being walked while entries are
        // taken out.
        val iterator = windowFocusCallbacks.iterator()
        while (iterator.hasNext()) {
            iterator.next().onWindowFocusChanged(true)
            iterator.remove()
        }
    }

    /**
     * Animates the percentage text from currentPercent to the target over 600ms and starts the
     * circle to the same fraction; targets above 100 are clamped, so an intake of 120% shows 100.
     */
    private
    
    fun animateProgress(targetPercent: Int) {
        var target = targetPercent
        if (target > 100) {
            target = 100
        }
        // The text animator and the circle animation run side by side with the same 600ms duration
        // but are not linked; only the text animator is stored and cancelled.
        animator = ValueAnimator.ofInt(currentPercent, target)
        animator!!.setDuration(600)
            .addUpdateListener { animation ->
                currentPercent = animation.animatedValue as Int
                showAveragePercent(currentPercent)
            }

        // Clearing the field at the end lets updateProgress skip cancel when nothing is running.
        animator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animator = null
            }
        })
        animator!!.start()
        val circleProgress =
            findViewById<View>(R.id.circle_progress) as CircleDrinkProgress
        // The circle takes a fraction, so a target of 75 becomes 0.75.
        circleProgress.animateProgress(target / 100f, 600)
    }

    
    /**
     * Dialog for changing one record's amount, as a quarter of the cup up to a full cup, and its
     * time of day; on Done it writes the changes into the shared list, storage and adapter.
     */
    internal inner class EditRecordDialog(context: Context, private val recordIndex: Int) :
        AlertDialog(context) {
        /**
         * Time chosen in the picker; it starts at the record's time and is compared with it on
         * Done to decide whether the record moves.
         */
        private var recordTime: Long = 0
        /**
         * Intake before editing, kept to check whether the new choice really changed it before
         * logging analytics.
         */
        private var intake: Float = 0.toFloat()
        private lateinit var cupType: CupType

        /**
         * 1 to 4 for the quarter option that is checked, set by the radio listeners; 0 only before
         * any radio has been checked.
         */
        private var selectedCupIndex: Int = 0

        
        /**
         * Fills the options from the record at recordIndex, checks the one matching its current
         * intake, and builds the Done handler that applies the edit.
         */
        public override
        fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_edit_record)

            // The record object is shared with drinkRecords, so setIntake and setTimeMillis on it
            // change the list entry itself.
            val record = drinkRecords[recordIndex]
            recordTime = record.drinkTime
            intake = record.drinkVolume
            cupType = CupType(DrinkStorage.INSTANCE.drinkVolume, false)

            // Set the edit record cup progress value
            val cupProgressView =
                findViewById<View>(R.id.cup_progress) as CupProgressView
            cupProgressView.setCupType(cupType)
            // Picks the starting fill level from intake over the cup type's volume; with a volume
            // of 300, intakes of 75, 150, 225 and 300 give levels 1, 2, 3 and 4.
            if (intake / cupType.volume() <= 0.3f) {
                cupProgressView.setProgress(1)
            } else if (intake / cupType.volume() <= 0.6f) {
                cupProgressView.setProgress(2)
            } else if (intake / cupType.volume() <= 0.8f) {
                cupProgressView.setProgress(3)
            } else {
                cupProgressView.setProgress(4)
            }

            // The option amounts come from the record's own volume; for example 300 gives 75, 150,
            // 225 and 300.
            val volume = cupType.volume()
            val oneQuarterOfCupVolume = volume / 4
            val halfOfCupVolume = volume / 2
            val threeQuarterOfCupVolume = oneQuarterOfCupVolume * 3
            val fullCupVolume = volume

            // Set the text for each quarter of the cup volume
            (findViewById<View>(R.id.text_quarter) as TextView).text =
                VolumeUnit.formatVolumeWithUnit(this@DailyRecordActivity, oneQuarterOfCupVolume)
            (findViewById<View>(R.id.text_half) as TextView).text =
                VolumeUnit.formatVolumeWithUnit(this@DailyRecordActivity, halfOfCupVolume)
            (findViewById<View>(R.id.text_three_quarter) as TextView).text =
                VolumeUnit.formatVolumeWithUnit(this@DailyRecordActivity, threeQuarterOfCupVolume)
            (findViewById<View>(R.id.text_full) as TextView).text =
                VolumeUnit.formatVolumeWithUnit(this@DailyRecordActivity, fullCupVolume)

            val radioQuarter =
                findViewById<View>(R.id.radio_quarter) as RadioButton
            // Each radio, when it becomes checked, recolors the options, unchecks the others,
            // stores its index and animates the cup to the matching level; unchecking is ignored.
            radioQuarter.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    quarterRadioButtonCheckedChanged()
                    cupProgressView.animateWaterLevel(1)
                }
            }

            val radioHalf =
                findViewById<View>(R.id.radio_half) as RadioButton
            radioHalf.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    halfRadioButtonCheckedChanged()
                    cupProgressView.animateWaterLevel(2)
                }
            }
            val radioThreeQuarter =
                findViewById<View>(R.id.radio_three_quarter) as RadioButton
            radioThreeQuarter.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    threeQuarterRadioButtonCheckedChanged()
                    cupProgressView.animateWaterLevel(3)
                }
            }

            val radioFull =
                findViewById<View>(R.id.radio_full) as RadioButton
            radioFull.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    fullRadioButtonCheckedChanged()
                    cupProgressView.animateWaterLevel(4)
                }
            }
            val quarterLayout = findViewById<View>(R.id.option_quarter)!!
            // Tapping anywhere on an option's row checks its radio and unchecks the rest, which
            // fires that radio's listener above.
            quarterLayout.setOnClickListener { selectQuarterOption(radioQuarter, radioHalf, radioThreeQuarter, radioFull, quarterLayout) }
            val halfLayout = findViewById<View>(R.id.option_half)!!
            halfLayout.setOnClickListener { selectHalfOption(radioQuarter, radioHalf, radioThreeQuarter, radioFull, halfLayout) }
            val threeQuarterLayout = findViewById<View>(R.id.option_three_quarter)!!
            threeQuarterLayout.setOnClickListener { selectThreeQuarterOption(radioQuarter, radioHalf, radioThreeQuarter, radioFull, threeQuarterLayout) }
            val fullLayout = findViewById<View>(R.id.option_full)!!
            fullLayout.setOnClickListener { selectFullOption(radioQuarter, radioHalf, radioThreeQuarter, radioFull, fullLayout) }

            // Exact float comparison; an intake that matches none of the first three amounts, for
            // example 100 of 300, selects the full option.
            if (oneQuarterOfCupVolume == record.drinkVolume) {
                radioQuarter.isChecked = true
            } else if (halfOfCupVolume == record.drinkVolume) {
                radioHalf.isChecked = true
            } else if (threeQuarterOfCupVolume == record.drinkVolume) {
                radioThreeQuarter.isChecked = true
            } else {
                radioFull.isChecked = true
            }

            // input time
            val inputTime = findViewById<View>(R.id.edit_time_text) as TextView
            val btnDone = findViewById<View>(R.id.done_button) as Button
            inputTime.text = TimeUtils.formatTime(record.drinkTime)
            inputTime.setOnClickListener { showTimePicker(inputTime, btnDone) }
            val btnCancelView = findViewById<View>(R.id.cancel_view)!!
            btnCancelView.setOnClickListener { dismiss() }

            // Applies the edit in order: amount, then time and list order, then adapter
            // notifications, storage, totals and result.
            btnDone.setOnClickListener {
                // A picked time later than now is refused and the dialog stays open; the picker
                // marks this case by recoloring the Done button.
                if (recordTime > System.currentTimeMillis()) {
                    return@setOnClickListener
                }

                // Copy of the record's values before any change; it is compared below to tell
                // whether the intake changed and is passed with the edited record to
                // DrinkDataManager.updateDrinkRecord.
                val newRecord = DrinkRecord(
                    record.recordId,
                    record.drinkTime,
                    record.drinkVolume,
                    record.drinkTypeId
                )

                // The new intake is always recomputed from the full volume for the chosen option,
                // so picking the same option stores the same amount and logs nothing.
                if (selectedCupIndex == 1) {
                    val newIntake = fullCupVolume / 4

                    record.drinkVolume = newIntake
                    if (intake != newIntake) {
                        Analytics.logEvent(
                            this@DailyRecordActivity,
                            "home_records_modified", "intake", "1/4"
                        )
                    }
                } else if (selectedCupIndex == 2) {
                    val newIntake = fullCupVolume / 2

                    record.drinkVolume = newIntake
                    if (intake != newIntake) {
                        Analytics.logEvent(
                            this@DailyRecordActivity,
                            "home_records_modified", "intake", "2/4"
                        )
                    }
                } else if (selectedCupIndex == 3) {
                    val newIntake = fullCupVolume / 4 * 3

                    record.drinkVolume = newIntake
                    if (intake != newIntake) {
                        Analytics.logEvent(
                            this@DailyRecordActivity,
                            "home_records_modified", "intake", "3/4"
                        )
                    }
                } else {
                    val newIntake = fullCupVolume

                    record.drinkVolume = newIntake
                    if (intake != newIntake) {
                        Analytics.logEvent(
                            this@DailyRecordActivity,
                            "home_records_modified", "intake", "4/4"
                        )
                    }
                }

                // Update timeMillis
                if (record.drinkTime != recordTime) {
                    // Check if the new timeMillis exists in the list of drink records
                    val existingTimeMillis: MutableList<Long> = ArrayList()
                    // The edited record is left out by identity, so its own old time does not
                    // count as a clash.
                    for (item in drinkRecords) {
                        if (item !== record) {
                            existingTimeMillis.add(item.drinkTime)
                        }
                    }
                    // Bumps the time by one millisecond until no other record has it; for example
                    // with other records at 1000 and 1001, a chosen 1000 becomes 1002.
                    while (existingTimeMillis.contains(recordTime)) {
                        recordTime++
                    }

                    record.drinkTime = recordTime

                    // If the drink record order changes, we need to refresh the list
                    drinkRecords.sort()
                    drinkRecords.reverse()
                    val newIndex = drinkRecords.indexOf(record)
                    // A moved record is reported as a move, then every row from the lower of the
                    // two indexes to the end is rebound; for example moving from 3 to 0 rebinds
                    // from 0 to the end.
                    if (newIndex != recordIndex) {
                        recyclerView!!.adapter!!.notifyItemMoved(recordIndex, newIndex)
                        recyclerView!!.adapter!!
                            .notifyItemRangeChanged(min(recordIndex, newIndex), drinkRecords.size - min(recordIndex, newIndex))
                    }
                    // Accurately refresh only the updated item
                    if (record.drinkVolume != newRecord.drinkVolume) {
                        recyclerView!!.adapter!!.notifyItemChanged(newIndex, 0)
                    } else {
                        recyclerView!!.adapter!!.notifyItemChanged(newIndex)
                    }
                    Analytics.logEvent(this@DailyRecordActivity, "record_edit_intaketime_changed")
                } else {
                    if (record.drinkVolume != newRecord.drinkVolume) {
                        recyclerView!!.adapter!!.notifyItemChanged(recordIndex, 0)
                    } else {
                        recyclerView!!.adapter!!.notifyItemChanged(recordIndex)
                    }
                }
                // Storage is updated after the in-memory list and the adapter, and before totals
                // and labels are recomputed from the list.
                DrinkDataManager.updateDrinkRecord(record, DrinkDataManager.ChangeType.NORMAL)

                updateProgress()
                updateDateLabels()
                setResult(RESULT_OK)

                dismiss()
            }
            // Replaces the dialog window's default background with an empty drawable.
            val backgroundDrawable = BitmapDrawable()
            window?.setBackgroundDrawable(backgroundDrawable)
        }

        /**
         * Each handler passes its own radio and text ids first to updateOptionColors, which styles
         * that pair as selected and the other three as unselected, then records the option's
         * index.
         */
        private
        
        fun quarterRadioButtonCheckedChanged() {
            updateOptionColors(R.id.radio_quarter, R.id.text_quarter, R.id.radio_half, R.id.text_half, R.id.radio_three_quarter, R.id.text_three_quarter, R.id.radio_full, R.id.text_full)
            selectedCupIndex = 1
        }

        private
        
        fun halfRadioButtonCheckedChanged() {
            updateOptionColors(R.id.radio_half, R.id.text_half, R.id.radio_quarter, R.id.text_quarter, R.id.radio_three_quarter, R.id.text_three_quarter, R.id.radio_full, R.id.text_full)
            selectedCupIndex = 2
        }

        private
        
        fun threeQuarterRadioButtonCheckedChanged() {
            updateOptionColors(R.id.radio_three_quarter, R.id.text_three_quarter, R.id.radio_quarter, R.id.text_quarter, R.id.radio_half, R.id.text_half, R.id.radio_full, R.id.text_full)
            selectedCupIndex = 3
        }

        private
        
        fun fullRadioButtonCheckedChanged() {
            updateOptionColors(R.id.radio_full, R.id.text_full, R.id.radio_quarter, R.id.text_quarter, R.id.radio_half, R.id.text_half, R.id.radio_three_quarter, R.id.text_three_quarter)
            selectedCupIndex = 4
        }

        /**
         * The select helpers set all four radios at once; only the radio that becomes checked
         * reacts, since the listeners ignore unchecking.
         */
        private
        
        fun selectQuarterOption(
            quarterRadio: RadioButton, halfRadio: RadioButton,
            threeQuarterRadio: RadioButton, fullRadio: RadioButton,
            view: View
        ) {
            quarterRadio.isChecked = true
            halfRadio.isChecked = false
            threeQuarterRadio.isChecked = false
            fullRadio.isChecked = false
        }

        private
        
        fun selectHalfOption(
            quarterRadio: RadioButton, halfRadio: RadioButton,
            threeQuarterRadio: RadioButton, fullRadio: RadioButton, view: View
        ) {
            quarterRadio.isChecked = false
            halfRadio.isChecked = true
            threeQuarterRadio.isChecked = false
            fullRadio.isChecked = false
        }

        private
        
        fun selectThreeQuarterOption(
            quarterRadio: RadioButton, halfRadio: RadioButton,
            threeQuarterRadio: RadioButton, fullRadio: RadioButton, view: View
        ) {
            quarterRadio.isChecked = false
            halfRadio.isChecked = false
            threeQuarterRadio.isChecked = true
            fullRadio.isChecked = false
        }

        private
        
        fun selectFullOption(
            quarterRadio: RadioButton, halfRadio: RadioButton,
            threeQuarterRadio: RadioButton, fullRadio: RadioButton, view: View
        ) {
            quarterRadio.isChecked = false
            halfRadio.isChecked = false
            threeQuarterRadio.isChecked = false
            fullRadio.isChecked = true
        }

        /**
         * The first radio and text pair gets the selected colors; the other three pairs get the
         * unselected colors and their radios are unchecked, keeping exactly one option checked.
         */
        private
        
        fun updateOptionColors(
            @IdRes quarterRadio: Int, @IdRes quarterText: Int,
            @IdRes halfRadio: Int, @IdRes halfText: Int,
            @IdRes threeQuarterRadio: Int, @IdRes threeQuarterText: Int,
            @IdRes fullRadio: Int, @IdRes fullText: Int
        ) {
            (findViewById<View>(quarterRadio) as RadioButton).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.colorWhite)
            )
            (findViewById<View>(quarterText) as TextView).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.accent)
            )
            (findViewById<View>(halfRadio) as RadioButton).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.fixed_text_major_color)
            )
            (findViewById<View>(halfRadio) as RadioButton).isChecked = false

            (findViewById<View>(halfText) as TextView).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.color_text_medium_emphasis)
            )
            (findViewById<View>(threeQuarterRadio) as RadioButton).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.fixed_text_major_color)
            )
            (findViewById<View?>(threeQuarterRadio) as RadioButton).isChecked = false

            (findViewById<View>(threeQuarterText) as TextView).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.color_text_medium_emphasis)
            )
            (findViewById<View>(fullRadio) as RadioButton).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.fixed_text_major_color)
            )
            (findViewById<View?>(fullRadio) as RadioButton).isChecked = false

            (findViewById<View>(fullText) as TextView).setTextColor(
                this@DailyRecordActivity.resources
                    .getColor(R.color.color_text_medium_emphasis)
            )
        }

        /**
         * Opens a time picker starting at recordTime and, on confirmation, sets recordTime on
         * today's date at the chosen hour and minute.
         */
        private
        
        fun showTimePicker(inputTime: TextView, doneButton: Button) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = recordTime
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            val format = Settings.System.getString(this@DailyRecordActivity.contentResolver, Settings.System.TIME_12_24)
            // 24-hour mode only when the system setting is exactly "24"; an empty or missing
            // setting uses 12-hour mode.
            val is24HourView = !TextUtils.isEmpty(format) && format == "24"

            val dialog = TimePickerDialog(
                this@DailyRecordActivity,
                { _, hourOfDay, minuteOfHour ->
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    calendar.set(Calendar.MINUTE, minuteOfHour)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MILLISECOND, 0)
                    recordTime = calendar.timeInMillis
                    inputTime.text = TimeUtils.formatTime(recordTime)
                    // Update the Done button color when the time changes
                    if (recordTime > System.currentTimeMillis()) {
                        doneButton.setTextColor(
                            ContextCompat.getColor(
                                this@DailyRecordActivity,
                                R.color.color_grey_tint_3
                            )
                        )
                    } else {
                        doneButton.setTextColor(
                            ContextCompat.getColor(
                                this@DailyRecordActivity,
                                R.color.accent
                            )
                        )
                    }
                },
                hour,
                minute,
                is24HourView
            )

            // Checked after building the dialog and before showing it, so no picker is shown over
            // an activity that is finishing.
            if (this@DailyRecordActivity.isFinishing) {
                return
            }

            dialog.show()
            // This sets the edit dialog's own dismiss listener, so closing the edit dialog also
            // closes the picker; each call to showTimePicker replaces the previous listener.
            setOnDismissListener(DialogDismissListener { dialog.dismiss() })

            Analytics.logEvent(this@DailyRecordActivity, "record_edit_intaketime_clicked")
        }
    }

    // Loads the records from the start to the end of the given day.
    private
    
    /**
     * The given calendar is changed in place; its day stays, but its time ends at the last
     * millisecond of that day.
     */
    fun loadRecordsForDay(calendar: Calendar) {
        // Both bounds are inclusive: 00:00:00.000 through 23:59:59.999 of the calendar's day in
        // its time zone.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val start = calendar.timeInMillis
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        calendar[Calendar.MILLISECOND] = 999
        val end = calendar.timeInMillis

        DrinkDataManager.workHandler.post(DrinkRecordRangeQuery(
            start, end, null, object : DrinkDataManager.OnRecordsLoadedListener {
                override fun onLoaded(records: List<DrinkRecord>) {
                    // The loaded records replace the list completely, are put into reversed
                    // natural order, and only then do totals and rows update.
                    drinkRecords.clear()
                    drinkRecords.addAll(records)
                    drinkRecords.sort()
                    drinkRecords.reverse()

                    updateProgress()
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            })
        )
    }

    /**
     * Shrinks the list's layout height by the height of its first row over 250ms after 150ms, so
     * the list closes the gap left by a deleted row, then lets it size itself again.
     */
    private
    
    fun animateRecyclerLayout() {
        val startHeight = recyclerView!!.height
        // With rows left, the height drops by the first row's height, for example 600 to 480 for
        // 120px rows; with none, the end value is startHeight minus itself, so it shrinks to 0.
        val endHeight = if (recyclerView!!.layoutManager!!
                .itemCount > 0
        ) {
            recyclerView!!.layoutManager!!
                .findViewByPosition(0)!!.height
        } else {
            startHeight
        }
        val animator = ValueAnimator.ofInt(
            startHeight,
            startHeight - endHeight
        )
        animator.setDuration(250)
        animator.startDelay = 150
        // Each frame writes the animated value into the layout params and reassigns them, which
        // makes the list lay out at that height.
        animator.addUpdateListener { valueAnimator ->
            val params = recyclerView!!.layoutParams
            params.height = valueAnimator.animatedValue as Int
            recyclerView!!.layoutParams = params
        }
        // Ends the fixed-size mode set by the delete handler and asks for a fresh layout.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                recyclerView!!.setHasFixedSize(false)
                recyclerView!!.requestLayout()
            }
        })
        animator.start()
    }

    
    /**
     * Adapter that reads drinkRecords directly, so every change to that list must be followed by
     * the matching notify call, as the delete and edit paths do.
     */
    internal inner class DrinkRecordAdapter :
        RecyclerView.Adapter<DrinkRecordAdapter.DrinkRecordViewHolder>() {
        private var onItemClickListener: OnItemClickListener? = null

        
        /**
         * All binding happens here: dash lines, the time split at its first space, and the volume
         * text; an empty payload sets the text instantly and a non-empty payload animates it.
         */
        override fun onBindViewHolder(
            holder: DrinkRecordViewHolder,
            position: Int,
            payloads: MutableList<Any?>
        ) {
            // The upper dash line is hidden on the first row and the lower one on the last, so the
            // connecting line starts and ends at the outer records; a single row hides both.
            if (position == 0) {
                holder.dashLineUp.visibility = View.INVISIBLE
            } else {
                holder.dashLineUp.visibility = View.VISIBLE
            }

            if (position == drinkRecords.size - 1) {
                holder.dashLineDown.visibility = View.INVISIBLE
            } else {
                holder.dashLineDown.visibility = View.VISIBLE
            }

            val timeFormat = TimeUtils.formatTimeLocalized(drinkRecords[position].drinkTime, Locale.getDefault())
            val index = timeFormat.indexOf(" ")
            if (index >= 0) {
                holder.timeTextView.text = timeFormat.substring(0, index)
                holder.amPmView.text = timeFormat.substring((index + 1))
                holder.amPmView.visibility = View.VISIBLE
            } else {
                holder.timeTextView.text = timeFormat
                holder.amPmView.visibility = View.GONE
            }
            // A full bind, for example after notifyDataSetChanged or for a new row, uses
            // setCurrentText so the volume does not animate in.
            if (payloads.isEmpty()) {
                holder.drinkVolumeSwitcher.setCurrentText(VolumeUnit.formatVolumeWithUnit(this@DailyRecordActivity, drinkRecords[position].drinkVolume))
                return
            }
            holder.drinkVolumeSwitcher.setText(VolumeUnit.formatVolumeWithUnit(this@DailyRecordActivity, drinkRecords[position].drinkVolume))
        }

        
        /**
         * Left empty because RecyclerView calls the payload overload above for every bind, and
         * that overload does not call this one.
         */
        override fun onBindViewHolder(holder: DrinkRecordViewHolder, position: Int) {
        }

        
        /**
         * Rows are inflated against the parent without attaching, so the row layout's own params
         * are kept.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrinkRecordViewHolder {
            val view = LayoutInflater.from(this@DailyRecordActivity).inflate(
                R.layout.item_daily_record, parent, false
            )
            return DrinkRecordViewHolder(view)
        }

        override fun getItemCount(): Int {
            return drinkRecords.size
        }

        fun setItemClickListener(listener: OnItemClickListener?) {
            onItemClickListener = listener
        }

        /**
         * Holds a row's views and forwards clicks to the adapter's listener with the whole row
         * view and its current layout position.
         */
        internal inner class DrinkRecordViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val dashLineUp: ImageView = itemView.findViewById(R.id.dash_line_up)
            val dashLineDown: ImageView = itemView.findViewById(R.id.dash_line_down)
            val timeTextView: TextView = itemView.findViewById(R.id.time_text_view)
            val amPmView: TextView = itemView.findViewById(R.id.am_pm_text_view)
            /**
             * Assigned in init, because its factory must be set before setText or setCurrentText
             * is called on it.
             */
            val drinkVolumeSwitcher: TextSwitcher

            init {
                this.drinkVolumeSwitcher = itemView.findViewById(R.id.drink_volume_switcher)
                // The factory creates the switcher's child text views: end-aligned, 16sp, with a
                // fixed color and a regular-weight asset font.
                drinkVolumeSwitcher.setFactory {
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.gravity = Gravity.END
                    val textView = TextView(this@DailyRecordActivity)
                    textView.layoutParams = layoutParams
                    textView.textSize = 16f
                    textView.setTextColor(resources.getColor(R.color.fixed_text_major_color))
                    val font =
                        Typeface.createFromAsset(
                            resources.assets,
                            "fonts/Barlow-Regular.ttf"
                        )
                    textView.typeface = font
                    textView
                }
                // Only this inner view takes the click, not the whole row; the name shadows the
                // holder's itemView inside init.
                val itemView = itemView.findViewById<View>(R.id.content_view)
                itemView.setOnClickListener(this)
            }

            
            /**
             * The whole row view and its layout position are passed on, so the popup anchors to
             * and highlights the full row.
             */
            override fun onClick(view: View) {
                val itemClickListener = onItemClickListener
                // Clicks on a holder without a position, such as a row being removed, are dropped.
                if (itemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(itemView, layoutPosition)
                }
            }
        }
    }

    /**
     * Row-click callback set on the adapter by the activity; the position is an index into
     * drinkRecords.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
