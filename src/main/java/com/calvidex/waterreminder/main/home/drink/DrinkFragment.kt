/*
 * Drives the home drinking screen: it shows today's drink records, progress toward the daily
 * target and the next reminder time, shows one-time guides, and lets the user add a drink.
 * onAttach stores the host MainActivity. onViewCreated wires the views, loads today's records and
 * registers content observers on drink data, backup, reminder and MMKV key URIs, and onDestroyView
 * unregisters every one of them, so these three must run in that order. Records live in
 * drinkRecords: loadTodayRecords replaces them and addDrink appends to them, and both feed
 * updateProgressView, updateEmptyView and a widget broadcast. Reminder sound playback sits in the
 * companion and sets the player field.
 */
package com.calvidex.waterreminder.main.home.drink

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import app.core.AppContextHolder
import app.lib.framework.ads.FullScreenAdManager
import app.lib.framework.event.DrinkInfoChangedEvent
import app.lib.framework.observer.ContentObserverHelper
import app.lib.framework.util.TimeFormatter
import app.lib.reminder.data.DrinkRecordManager
import app.lib.reminder.data.settings.DrinkSettings
import app.lib.reminder.data.settings.VolumeFormatter
import app.lib.reminder.listener.OnItemClickListener
import app.lib.reminder.main.home.drink.AddGuideMaskClickListener
import app.lib.reminder.main.home.drink.AddingResetRunnable
import app.lib.reminder.main.home.drink.BackupObserver
import app.lib.reminder.main.home.drink.CongratsDialog
import app.lib.reminder.main.home.drink.DrinkCountObserver
import app.lib.reminder.main.home.drink.DrinkModeObserver
import app.lib.reminder.main.home.drink.DrinkRecordObserver
import app.lib.reminder.main.home.drink.DrinkStatsObserver
import app.lib.reminder.main.home.drink.DrinkTargetObserver
import app.lib.reminder.main.home.drink.DrinkTypeClickListener
import app.lib.reminder.main.home.drink.DrinkTypeListObserver
import app.lib.reminder.main.home.drink.DrinkVolumeObserver
import app.lib.reminder.main.home.drink.FurtherReminderObserver
import app.lib.reminder.main.home.drink.GoToAddClickListener
import app.lib.reminder.main.home.drink.HealthTipsClickListener
import app.lib.reminder.main.home.drink.HomeContainerTouchListener
import app.lib.reminder.main.home.drink.PendingRefreshRunnable
import app.lib.reminder.main.home.drink.ProgressUpdateListener
import app.lib.reminder.main.home.drink.RemindTimeObserver
import app.lib.reminder.main.home.drink.SoundCompletionListener
import app.lib.reminder.main.home.drink.TotalVolumeUpdateListener
import app.lib.reminder.main.home.drink.UserGenderObserver
import app.lib.reminder.main.home.drink.UserWeightObserver
import app.lib.reminder.main.home.drink.VolumeUnitObserver
import app.lib.reminder.main.home.drink.WaterBabyClickListener
import app.lib.reminder.main.home.drink.progress.ProgressAnimatorUpdateListener
import app.lib.reminder.main.home.drink.progress.ProgressPulseListener
import app.lib.reminder.main.home.drink.progress.ProgressPulseUpdateListener
import app.lib.reminder.module.remind.RemindManager
import app.lib.reminder.module.remind.calendar.CalendarReminder

import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.data.DrinkDataProvider
import com.calvidex.waterreminder.data.bean.DrinkRecord
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.view.DrinkRecordAdapter
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView
import com.calvidex.waterreminder.module.backup.BackupProvider
import com.calvidex.waterreminder.module.widget.WaterAppWidget
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.main.view.DrinkProgress
import com.calvidex.waterreminder.main.view.ScrollableScrollView

import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DrinkFragment : Fragment() {
    /**
     * Each view property runs findViewById again on every access. All but waterbaby use view?., so
     * once the view is gone they yield null and calls on them do nothing. waterbaby goes through
     * requireView and throws instead.
     */
    private val waterbaby get() = requireView().findViewById<LottieView>(R.id.waterbaby)
    private val tv_remind_time get() = view?.findViewById<TextView>(R.id.tv_remind_time)
    private val tv_daily_tips get() = view?.findViewById<TextView>(R.id.tv_daily_tips)
    private val tv_record_daily_target get() = view?.findViewById<TextView>(R.id.tv_record_daily_target)
    private val tv_record_daily_target_unit get() = view?.findViewById<TextView>(R.id.tv_record_daily_target_unit)
    private val tv_record_total get() = view?.findViewById<TextView>(R.id.tv_record_total)
    private val tv_switch_guide get() = view?.findViewById<TextView>(R.id.tv_switch_guide)
    private val tv_current_drink_type get() = view?.findViewById<TextView>(R.id.tv_current_drink_type)
    private val tv_type_name get() = view?.findViewById<TextView>(R.id.tv_type_name)
    private val home_container get() = view?.findViewById<View>(R.id.home_container)
    private val btn_go_to_add get() = view?.findViewById<View>(R.id.btn_go_to_add)
    private val btn_type_icon get() = view?.findViewById<View>(R.id.btn_type_icon)
    private val guide_mask get() = view?.findViewById<View>(R.id.guide_mask)
    private val add_guide_layout get() = view?.findViewById<View>(R.id.add_guide_layout)
    private val ll_empty_view get() = view?.findViewById<View>(R.id.ll_empty_view)
    private val recycler_view get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
    private val scrollView get() = view?.findViewById<ScrollableScrollView>(R.id.scrollView)
    private val iv_guide_avatar get() = view?.findViewById<ImageView>(R.id.iv_guide_avatar)
    private val iv_type_icon get() = view?.findViewById<ImageView>(R.id.iv_type_icon)
    private val drink_progress get() = view?.findViewById<DrinkProgress>(R.id.drink_progress)

    /**
     * Set in onAttach; because it is lateinit, any read before attach throws.
     */
    private lateinit var activity: MainActivity
    /**
     * Re-entry guard for addDrink: while it is true, addDrink returns at once. This class sets it
     * but never resets it itself; the only follow-up it schedules is the AddingResetRunnable
     * posted 2480 ms later.
     */
    var adding = false
    /**
     * Observer fields are null until onViewCreated registers them and null again after
     * onDestroyView unregisters them; the null checks there keep each URI from being registered
     * twice.
     */
    var drinkRecordObserver : ContentObserver? = null
    var backupObserver : ContentObserver? = null
    var drinkStatsObserver : ContentObserver? = null
    var drinkCountObserver : ContentObserver? = null
    var furtherReminderObserver : ContentObserver? = null
    var drinkTargetObserver : ContentObserver? = null
    var drinkVolumeObserver : ContentObserver? = null
    var genderObserver : ContentObserver? = null
    var weightObserver : ContentObserver? = null
    var drinkTypeObserver: ContentObserver? = null
    var drinkModeObserver: ContentObserver? = null
    var reminderObserver: ContentObserver? = null
    var volumeUnitObserver:ContentObserver? = null
    var progressUpdateListener : ValueAnimator.AnimatorUpdateListener? = null
    var congratsDialog : CongratsDialog? = null
    /**
     * Animates the total volume text; it is cancelled before each new animation and in
     * onDestroyView.
     */
    var volumeAnimator : ValueAnimator? = null
    /**
     * Only playReminderSound creates it; releaseMediaPlayer or a failed data source clears it.
     */
    var player: MediaPlayer? = null
    /**
     * Read by addDrink to label the add_drink event; null or any unknown value is logged as
     * normal.
     */
    var fromSource : String? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * every observer here gets it for its callbacks, and every delayed runnable posts to it.
     */
    val handler = Handler()
    /**
     * Today's records, kept sorted by their natural order; the adapter receives this same list on
     * every update.
     */
    val drinkRecords = ArrayList<DrinkRecord>()
    /**
     * Start time of the last query; it stays 0 until loadTodayRecords first runs in onViewCreated.
     */
    var lastQueryTime : Long = 0
    /**
     * Total in display units before the latest add; it is the start value of the total volume
     * animation.
     */
    var previousTotal : Float = 0f
    /**
     * Not set to true in this class; the next finished query clears it and posts one
     * PendingRefreshRunnable.
     */
    var pendingRefresh : Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Because the parent is null, the layout params declared on the XML root are not applied.
        return inflater.inflate(R.layout.fragment_drink, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events reach onEvent only while a view
        // exists.
        EventBus.getDefault().unregister(this)
        volumeAnimator?.cancel()
        // Each !! requires the matching observer to have been registered in onViewCreated.
        ContentObserverHelper.unregisterObserver(activity, drinkRecordObserver!!)
        ContentObserverHelper.unregisterObserver(activity, backupObserver!!)
        ContentObserverHelper.unregisterObserver(activity, drinkStatsObserver!!)
        ContentObserverHelper.unregisterObserver(activity, drinkCountObserver!!)
        ContentObserverHelper.unregisterObserver(activity, furtherReminderObserver!!)
        ContentObserverHelper.unregisterObserver(activity, drinkTargetObserver!!)
        ContentObserverHelper.unregisterObserver(activity, genderObserver!!)
        ContentObserverHelper.unregisterObserver(activity, weightObserver!!)
        ContentObserverHelper.unregisterObserver(activity, drinkVolumeObserver!!)
        ContentObserverHelper.unregisterObserver(activity, drinkModeObserver!!)
        ContentObserverHelper.unregisterObserver(activity, drinkTypeObserver!!)
        ContentObserverHelper.unregisterObserver(activity, reminderObserver!!)
        ContentObserverHelper.unregisterObserver(activity, volumeUnitObserver!!)
        // Nulling the fields lets a later onViewCreated for a new view register fresh observers.
        drinkRecordObserver = null
        backupObserver = null
        drinkStatsObserver = null
        drinkCountObserver = null
        furtherReminderObserver = null
        drinkTargetObserver = null
        genderObserver = null
        weightObserver = null
        drinkVolumeObserver = null
        drinkModeObserver = null
        drinkTypeObserver = null
        reminderObserver = null
        volumeUnitObserver = null
        releaseMediaPlayer()
        // Destroys the mediation state of every held full-screen ad, then empties the shared
        // holder list.
        for (holder in FullScreenAdManager.adHolders) {
            holder.ad?.mediationManager?.destroy()
        }
        FullScreenAdManager.adHolders.clear()
    }

    override fun onResume() {
        super.onResume()
        waterbaby?.playAnimation(-1)

        // Reformatted on every resume, so the shown next reminder time reflects changes made while
        // paused.
        tv_remind_time?.text = TimeFormatter.formatRemindTime(RemindManager.getNextRemindTime(), WaterApplication.getInstance().timeTypeface, 11f)

        // A random tip is picked on each resume, so the text can differ each time the screen
        // returns.
        val mottoArray = activity.resources.getStringArray(R.array.health_tips_array)
        tv_daily_tips?.text = mottoArray.random()
        tv_daily_tips?.setOnClickListener(HealthTipsClickListener(this))
        waterbaby?.setOnClickListener(WaterBabyClickListener(this))

        // Reloads only if the calendar day changed since the last query, for example a last query
        // at 23:59 and a resume at 00:01 the next day.
        overLastQueryDay(lastQueryTime, System.currentTimeMillis()) {
            loadTodayRecords(false)
        }
        MobclickAgent.onEvent(activity, "drink_page_viewed", "drink_page_viewed")
    }

    override fun onPause() {
        super.onPause()
        // Stops the looping mascot animation while the screen is hidden; onResume restarts it.
        waterbaby?.pauseAnimation()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws unless the host is MainActivity; almost every other method here depends
        // on this field.
        activity = context as MainActivity
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        waterbaby.setAnimationAssets("lottie/waterbaby_normal/waterbaby_normal.json", "lottie/waterbaby_normal/images")
        waterbaby.initAnimation()
        waterbaby.playAnimation(-1)

        progressUpdateListener = ProgressUpdateListener(this)

        home_container?.setOnTouchListener(HomeContainerTouchListener(this))
        btn_go_to_add?.setOnClickListener(GoToAddClickListener(this))

        // Change animations are off with zero duration, so in-place updates redraw without a
        // crossfade, while inserted items animate for 480 ms.
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.supportsChangeAnimations = false
        defaultItemAnimator.changeDuration = 0
        defaultItemAnimator.addDuration = 480
        recycler_view?.itemAnimator = defaultItemAnimator
        recycler_view?.setNestedScrollingEnabled(false)

        recycler_view?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter starts empty; loadTodayRecords below fills it through update.
        val recordAdapter = DrinkRecordAdapter(activity, ArrayList())
        recycler_view?.adapter = recordAdapter
        recordAdapter.onItemClickListener = object : OnItemClickListener() {
            override fun onItemClick(view: View, pos: Int) {
                // The range check drops clicks whose position is stale, for example pos 3 after
                // the list shrank to 3 items.
                if (pos in 0..(drinkRecords.size - 1)) {
                    activity.showSwitchDrinkView(SwitchDrinkView.SwitchType.UPDATE_DRINK_RECORD,
                        drinkRecords[pos])
                    MobclickAgent.onEvent(activity, "home_page_action", "drink_record_clicked")
                }
            }
        }
        btn_type_icon?.setOnClickListener(DrinkTypeClickListener(this))
        // Records load before the observers are registered, so the first fill does not wait for a
        // change notification.
        loadTodayRecords(false)
        updateCurrentDrinkType()

        // Each observer is registered with notifyForDescendants false, so it fires only for its
        // exact URI.
        if (null == drinkRecordObserver) {
            drinkRecordObserver = DrinkRecordObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(DrinkDataProvider.drinkRecordUri, false, drinkRecordObserver!!)
        }
        if (null == backupObserver) {
            backupObserver = BackupObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(BackupProvider.backupUri, false, backupObserver!!)
        }
        if (null == drinkStatsObserver) {
            drinkStatsObserver = DrinkStatsObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(DrinkDataProvider.drinkStatsUri, false, drinkStatsObserver!!)
        }
        if (null == drinkCountObserver) {
            drinkCountObserver = DrinkCountObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(DrinkDataProvider.drinkCountUri, false, drinkCountObserver!!)
        }
        if (null == furtherReminderObserver) {
            furtherReminderObserver = FurtherReminderObserver(this@DrinkFragment, handler)
            // MMKV keys are watched through mmkvUri, for example <provider
            // uri>/hbmmkv_file_default/MMKV_DRINK_TARGET. A writer must notify that exact URI, as
            // onRequestPermissionsResult does for its own key.
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_FURTHER_REMINDER_ENABLE"), false, furtherReminderObserver!!)
        }
        if (null == drinkTargetObserver) {
            drinkTargetObserver = DrinkTargetObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_DRINK_TARGET"), false, drinkTargetObserver!!)
        }
        if (null == genderObserver) {
            genderObserver = UserGenderObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_USER_GENDER"), false, genderObserver!!)
        }
        if(null == weightObserver){
            weightObserver = UserWeightObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_USER_WEIGHT"), false, weightObserver!!)
        }
        if(null == drinkVolumeObserver){
            drinkVolumeObserver = DrinkVolumeObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_DRINK_VOLUME"), false, drinkVolumeObserver!!)
        }
        if(null == drinkModeObserver){
            drinkModeObserver = DrinkModeObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_DRINK_MODE"), false, drinkModeObserver!!)
        }
        if(null == drinkTypeObserver) {
            drinkTypeObserver = DrinkTypeListObserver(this@DrinkFragment, handler)
            // The drink type list is watched in the drink_type file, not the default one.
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "drink_type", "MMKV_KEY_DRINK_TYPE_LIST"), false, drinkTypeObserver!!)
        }
        if(null == reminderObserver){
            reminderObserver = RemindTimeObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(RemindManager.remindUri, false, reminderObserver!!)
        }
        if(null == volumeUnitObserver){
            volumeUnitObserver = VolumeUnitObserver(this@DrinkFragment, handler)
            activity.contentResolver.registerContentObserver(mmkvUri(activity, "hbmmkv_file_default", "MMKV_VOLUME_UNIT"), false, volumeUnitObserver!!)
        }
        // The shown flag is written before the guide appears, so the add guide appears at most
        // once even if the app stops while it is showing.
        if (!defaultMmkv().getBoolean("MMKV_HAS_SHOWN_ADD_DRINK_GUIDE", false)) {
            defaultMmkv().putBoolean("MMKV_HAS_SHOWN_ADD_DRINK_GUIDE", true)
            // Scrolling is locked and home_container is lifted above the mask until hideAddGuide
            // undoes both.
            scrollView?.setScrollable(false)
            home_container?.setElevation(1f)
            activity.showGuideMask()
            guide_mask?.visibility = View.VISIBLE
            guide_mask?.setOnClickListener(AddGuideMaskClickListener(this))
            // The avatar background is white when the stored gender is 200 or no gender is stored,
            // and gray for any other value.
            iv_guide_avatar?.setImageResource(if (defaultMmkv().getInt("MMKV_USER_GENDER", 200) == 200) R.drawable.bg_oval_white else R.drawable.bg_oval_gray)
            add_guide_layout?.visibility = View.VISIBLE
        }
    }

    /**
     * Recomputes the next reminder, shows it, then updates calendar events; addDrink calls this
     * after each add so the reminder follows the new drink.
     */
    fun refreshTodayStats() {
        RemindManager.updateNextRemindTime()
        tv_remind_time?.text = TimeFormatter.formatRemindTime(RemindManager.getNextRemindTime(), WaterApplication.getInstance().timeTypeface, 11f)
        CalendarReminder.updateCalendarEvents()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DrinkInfoChangedEvent) {
        sendWidgetUpdate()
    }

    /**
     * With anim true, the ring and the total text animate over 480 ms; with false, both are set at
     * once. The ring ratio uses raw stored volumes over the target, for example 550 / 2000 =
     * 0.275, while the text uses getTotalVolume in the chosen unit.
     */
    fun updateProgressView(anim: Boolean) { // 只更新UI
        if (anim) {
            drink_progress?.apply {
                // Clamped so that overshoot ends the ring at full, for example 2500 / 2000 = 1.25
                // becomes 1; a target of 0 makes the ratio Infinity, which is also clamped to 1.
                var end = computeTotalAmount() / DrinkSettings.getDrinkTarget()
                if (end > 1f) {
                    end = 1f
                }
                // Old listeners are removed first so the replaced animator stops pushing values;
                // the new one starts from the current progress, not from 0.
                progressAnimator?.removeAllUpdateListeners()
                progressAnimator = ValueAnimator.ofFloat(currentProgress, end)
                progressAnimator!!.setDuration(480L).addUpdateListener(ProgressAnimatorUpdateListener(this))
                progressAnimator!!.start()
                // A separate pulse animation runs alongside the ring for the same 480 ms.
                val pulseAnimator = ValueAnimator.ofFloat(0f, 1f)
                pulseAnimator.duration = 480L
                pulseAnimator.addUpdateListener(ProgressPulseUpdateListener(this))
                pulseAnimator.addListener(ProgressPulseListener(480L, this))
                pulseAnimator.start()
            }
        } else {
            drink_progress?.setProgress(computeTotalAmount() / DrinkSettings.getDrinkTarget())
        }
        tv_record_daily_target?.text = VolumeFormatter.formatVolume(activity, DrinkSettings.getDrinkTarget(), false)
        // 104 表示毫升
        tv_record_daily_target_unit?.text = if (defaultMmkv().getInt("MMKV_VOLUME_UNIT", 104) == 104) activity.getString(R.string.ml) else activity.getString(R.string.fl_oz)
        // The total is already in display units, so the unit is read again only to pick the text
        // format.
        val expectAmount = getTotalVolume()
        val unit = defaultMmkv().getInt("MMKV_VOLUME_UNIT", 104)
        if (anim) {
            volumeAnimator?.cancel()
            // Counts up from previousTotal, which addDrink captures before the add, to the new
            // total; the listener receives the unit and the end value for formatting.
            volumeAnimator = ValueAnimator.ofFloat(previousTotal, expectAmount)
            volumeAnimator?.setDuration(480L)?.addUpdateListener(TotalVolumeUpdateListener(this, unit, expectAmount))
            volumeAnimator?.start()
        } else {
            // Totals in ml show as whole numbers (550.0 becomes 550), while ounces keep one
            // decimal (18.6).
            val text = if (unit == 104) {
                expectAmount.roundToInt().toString()
            } else {
                val converted = expectAmount
                roundOneDecimal(converted.toDouble()).toString()
            }
            tv_record_total?.text = text
        }
    }

    /**
     * Adds itemRecord, or a new record stamped now with the current volume and drink type, through
     * DrinkRecordManager. The callback updates the list, the count, progress, reminders and the
     * widget. The first-add events below run right after the call, without waiting for the
     * callback.
     */
    fun addDrink(itemRecord: DrinkRecord? = null) {
        // Calls made while adding is true are dropped, so a double tap adds only one drink.
        if (adding) {
            return
        }
        adding = true
        handler.postDelayed(AddingResetRunnable(this), 2480L)
        // Captured before the list changes, so the total animation starts from the old value.
        previousTotal = getTotalVolume()
        val record =
            itemRecord ?: DrinkRecord(0L, System.currentTimeMillis(), DrinkSettings.getDrinkVolume(), DrinkSettings.getCurrentDrinkType().id)
        DrinkRecordManager.addDrinkRecord(record, object : DrinkRecordManager.AddCallback {
            override fun onDrinkAdded(drinkRecord: DrinkRecord) {
                this@DrinkFragment.drinkRecords.add(drinkRecord)
                // Sorted again after appending, because a passed itemRecord may carry an earlier
                // time than existing entries.
                this@DrinkFragment.drinkRecords.sort()
                (recycler_view?.adapter as? DrinkRecordAdapter)?.update(drinkRecords)
                // The new count is the stored count plus one, for example 4 becomes 5;
                // drinkRecords is not recounted.
                val nowCount = getTodayDrinkCount() + 1
                defaultMmkv().putInt("MMKV_ADD_DRINK_COUNT", nowCount)
                updateProgressView(true)
                val nowTime = RemindManager.getNextRemindTime()
                // Stores the next reminder time as read before refreshTodayStats recomputes it
                // below.
                defaultMmkv().putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", nowTime)
                refreshTodayStats()
                updateEmptyView()
                // The widget broadcast is delayed 680 ms, which is after the 480 ms animations
                // started above have ended.
                handler.postDelayed({ sendWidgetUpdate() }, 680L)

                //清除通知栏
                (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(10000)
                when (fromSource) {
                    "half_screen_alert" -> {
                        MobclickAgent.onEvent(activity, "add_drink", mapOf("from" to "half_screen_alert"))
                    }
                    "unlock_alert" -> {
                        MobclickAgent.onEvent(activity, "add_drink", mapOf("from" to "unlock_alert"))
                    }
                    "notification" -> {
                        MobclickAgent.onEvent(activity, "add_drink", mapOf("from" to "notification"))
                    }
                    else -> {
                        MobclickAgent.onEvent(activity, "add_drink", mapOf("from" to "normal"))
                    }
                }
            }

        }, DrinkRecordManager.AddMode.NORMAL)
        // Checked right after the add is requested, before the callback confirms it; once the flag
        // is stored, these events never fire again.
        if (!defaultMmkv().getBoolean("MMKV_HAS_ADD_DRINK", false)) {
            defaultMmkv().putBoolean("MMKV_HAS_ADD_DRINK", true)
            MobclickAgent.onEvent(activity, "newer_add_drink", "newer_add_drink")
            MobclickAgent.onEvent(activity, "__cust_event_1")
        }
    }

    fun getTodayDrinkCount(): Int {
        // Reads the stored counter, which defaults to 0; in this class only addDrink writes it,
        // and nothing here resets it.
        return defaultMmkv().getInt("MMKV_ADD_DRINK_COUNT", 0)
    }

    /**
     * A raw sum of stored volumes, with no unit conversion or rounding, for example 250 + 300 =
     * 550; it is used for the progress ratio.
     */
    fun computeTotalAmount(): Float {
        var sum = 0f
        val size: Int = drinkRecords.size
        for (i in 0 until size) {
            sum += drinkRecords[i].volume.toFloat()
        }
        return sum
    }

    /**
     * Converts each record to the display unit and rounds it to one decimal before summing, then
     * rounds the sum. In ounces, 250 ml gives 8.4535, rounded to 8.5, and 300 ml gives 10.1442,
     * rounded to 10.1, for a total of 18.6; in ml the same records give 550.0.
     */
    fun getTotalVolume(): Float {
        val size: Int = drinkRecords.size
        var sum = 0f
        for (i in 0 until size) {
            var tmp = drinkRecords[i].volume.toFloat()
            // The unit is read from MMKV once per record; 104 means ml, and any other value means
            // ounces.
            val unit = defaultMmkv().getInt("MMKV_VOLUME_UNIT", 104)
            if (unit != 104) {// 因为原始数据是ml,现在需盎司
                tmp *= 0.033814f
            }
            sum += roundOneDecimal(tmp.toDouble())
        }
        return roundOneDecimal(sum.toDouble())
    }

    /**
     * INVISIBLE is used rather than GONE, so the hidden view keeps its space in the layout.
     */
    fun updateEmptyView() {
        if (drinkRecords.isEmpty()) {
            recycler_view?.visibility = View.INVISIBLE
            ll_empty_view?.visibility = View.VISIBLE
        } else {
            recycler_view?.visibility = View.VISIBLE
            ll_empty_view?.visibility = View.INVISIBLE
        }
    }

    /**
     * Acts only while the player is playing: it then stops, releases and clears player; otherwise
     * player is left as it is.
     */
    fun releaseMediaPlayer() {
        player?.run {
            if (isPlaying) {
                stop()
                release()
                player = null
            }
        }
    }

    /**
     * Skipped once the activity is finishing; the dialog is kept in congratsDialog and shown
     * through the activity.
     */
    fun showCongratsDialog() {
        if (activity.isFinishing) {
            return
        }
        val dialog = CongratsDialog(activity, "CONGRATS_ALERT_TYPE_ADD_DRINK")
        congratsDialog = dialog
        dialog.ownerActivity = activity
        activity.showDialog(dialog)
    }

    /**
     * Formats both times as yyyy-MM-dd in the default time zone and runs callback only when the
     * strings differ; a firstTime of 0 falls on the epoch day, so the first check runs the
     * callback.
     */
    private fun overLastQueryDay(firstTime: Long, secondTime: Long, callback: () -> Unit) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val firstCal = sdf.format(firstTime)
        val secondCal = sdf.format(secondTime)
        if (firstCal != secondCal) {
            callback()
        }
    }

    /**
     * Replaces drinkRecords with today's records from DrinkRecordManager, then refreshes the list,
     * the progress (without animation) and the empty view; passing isWidget true skips the widget
     * broadcast.
     */
    fun loadTodayRecords(isWidget: Boolean) {
        // Stamped at the start of the query, before the callback, so overLastQueryDay sees the new
        // time even if the results arrive later.
        lastQueryTime = System.currentTimeMillis()
        DrinkRecordManager.queryTodayDrinkRecords(object : DrinkRecordManager.QueryCallback {

            override fun onRecordsQueried(records: List<DrinkRecord>) {
                this@DrinkFragment.drinkRecords.clear()
                this@DrinkFragment.drinkRecords.addAll(records)
                this@DrinkFragment.drinkRecords.sort()
                (recycler_view?.adapter as? DrinkRecordAdapter)?.update(drinkRecords)
                recycler_view?.requestLayout()

                // A pending refresh is consumed here exactly once and posted after the new records
                // are in place.
                if (pendingRefresh) {
                    pendingRefresh = false
                    handler.post(PendingRefreshRunnable(this@DrinkFragment))
                }

                updateProgressView(false)
                updateEmptyView()
            }
        })

        // Sent right after the query call, without waiting for its callback.
        if (!isWidget) {
            sendWidgetUpdate()
        }
    }

    /**
     * Mirrors the add guide: it locks scrolling, lifts btn_type_icon above the mask and shows the
     * hint; tapping the mask calls hideSwitchGuide.
     */
    private fun showSwitchGuide() {
        scrollView?.setScrollable(false)
        btn_type_icon?.setElevation(1f)
        activity.showGuideMask()
        guide_mask?.visibility = View.VISIBLE
        guide_mask?.setOnClickListener {
            hideSwitchGuide()
        }
        tv_switch_guide?.visibility = View.VISIBLE
    }

    /**
     * Undoes showSwitchGuide and also hides the activity's mask_holo views. Those views must exist
     * in the activity layout; otherwise findViewById returns null and this throws.
     */
    fun hideSwitchGuide() {
        scrollView?.setScrollable(true)
        btn_type_icon?.setElevation(0f)
        tv_switch_guide?.visibility = View.INVISIBLE
        guide_mask?.visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.mask_holo).visibility = View.GONE
        activity.findViewById<View>(R.id.mask_holo2).visibility = View.GONE
    }

    /**
     * The same teardown as hideSwitchGuide, applied to the add guide and home_container.
     */
    fun hideAddGuide() {
        scrollView?.setScrollable(true)
        home_container?.setElevation(0f)
        add_guide_layout?.visibility = View.INVISIBLE
        guide_mask?.visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.mask_holo).visibility = View.GONE
        activity.findViewById<View>(R.id.mask_holo2).visibility = View.GONE
    }

    /**
     * An explicit broadcast to WaterAppWidget, limited to this package; the extra asks for no
     * animation.
     */
    fun sendWidgetUpdate() {
        val intent = Intent(activity, WaterAppWidget::class.java)
        intent.action = "com.calvidex.waterreminder.widget.UPDATE_DRINK_INFO"
        intent.setPackage(activity.packageName)
        intent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        activity.sendBroadcast(intent)
    }

    /**
     * Mode 700 hides the type icon and name and shows a generic label; mode 701 shows the icon,
     * volume and name. Any other mode leaves the views unchanged but still sends the widget
     * update.
     */
    fun updateCurrentDrinkType() {
        // 700 隐藏饮品类型，701 显示当前饮品类型
        when (DrinkSettings.getDrinkMode()) {
            700 -> {
                btn_type_icon?.visibility = View.GONE
                tv_type_name?.visibility = View.GONE
                tv_current_drink_type?.textSize = 16f
                tv_current_drink_type?.text = activity.getString(R.string.drink_content)
            }
            701 -> {
                btn_type_icon?.visibility = View.VISIBLE
                iv_type_icon?.setImageDrawable(DrinkSettings.getCurrentDrinkType().getIconDrawable(activity))
                tv_current_drink_type?.textSize = 18f
                tv_current_drink_type?.text = VolumeFormatter.formatDrinkVolume(AppContextHolder.getContext(), DrinkSettings.getDrinkVolume())
                tv_type_name?.visibility = View.VISIBLE
                tv_type_name?.text = DrinkSettings.getCurrentDrinkType().getName(activity)
                // isResumed keeps the guide from showing during onViewCreated. The flag is written
                // only when the guide is shown, so it still appears on a later call made while
                // resumed.
                if (!defaultMmkv().getBoolean("MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE", false) && isResumed) {
                    defaultMmkv().putBoolean("MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE", true)
                    showSwitchGuide()
                }
            }
        }
        sendWidgetUpdate()
    }

    /**
     * Handles request code 11 only. If calendar permission is now held, it updates calendar
     * events, turns the calendar reminder flag on if it was off, and notifies that key's MMKV URI
     * so its observers react. Otherwise it shows a not-granted toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions : Array<String>, grantResults : IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            11 -> {
                if (CalendarReminder.hasCalendarPermission()) {
                    CalendarReminder.updateCalendarEvents()
                    if (defaultMmkv().getBoolean("MMKV_CALENDAR_REMINDER_ENABLE", false) != true) {
                        defaultMmkv().putBoolean("MMKV_CALENDAR_REMINDER_ENABLE", true)
                        val appContext = AppContextHolder.getContext()
                        val contentResolver = appContext.contentResolver
                        contentResolver.notifyChange(mmkvUri(appContext, "hbmmkv_file_default", "MMKV_CALENDAR_REMINDER_ENABLE"), null)
                    }

                    Toast.makeText(activity, activity.getString(R.string.calendar_reminder_enabled), Toast.LENGTH_SHORT).show()
                    MobclickAgent.onEvent(activity, "calendar", "opened")
                } else {
                    Toast.makeText(activity, activity.getString(R.string.reading_not_granted), Toast.LENGTH_SHORT).show()
                    MobclickAgent.onEvent(activity, "calendar", "failed")
                }
            }
        }
    }

    /**
     * Opened in multi-process mode, so values are shared with other processes that open the same
     * file; every MMKV read and write in this class goes through it.
     */
    private fun defaultMmkv(): MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)

    /**
     * Builds <provider uri>/<fileName>/<key>, the same form used both for registering observers
     * and for notifying changes.
     */
    private fun mmkvUri(context: Context, fileName: String, key: String): Uri =
        Uri.parse("${HBMMKVProvider.getProviderUri(context)}/$fileName/$key")

    // 保留一位小数；NaN 在调试版抛出，正式版返回 0
    private fun roundOneDecimal(value: Double): Float {
        if (value.isNaN()) {
            if (AppContextHolder.getConfig().isTestMode) {
                throw NumberFormatException("Infinity or NaN: NaN")
            }
            return 0f
        }
        // BigDecimal(Double) keeps the exact binary value, and HALF_UP to one place rounds, for
        // example, 8.4535 to 8.5 and 10.1442 to 10.1.
        return BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toFloat()
    }

    companion object {

        /**
         * Stops any sound that is playing, then, if sound is enabled, plays the configured sound
         * once on the music stream.
         */
        @JvmStatic
        fun playReminderSound(fragment: DrinkFragment) {
            fragment.releaseMediaPlayer()
            if (DrinkSettings.isSoundEnabled()) {
                // The bundled fallback sound; it is also written back to the settings whenever the
                // custom sound cannot be used.
                val soundMediaUri = Uri.parse("android.resource://" + AppContextHolder.getContext().packageName + "/" + R.raw.water_bgm)
                var uri: Uri? = Uri.parse(DrinkSettings.getSoundMediaUri())
                // A custom file is used only when it exists and storage read permission is not
                // denied. A missing file or denied permission switches the settings back to the
                // bundled sound for good.
                if (DrinkSettings.isCustomSound()) {
                    if (File(DrinkSettings.getSoundMediaUri()).exists()) {
                        if (ContextCompat.checkSelfPermission(fragment.activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            uri = Uri.parse(soundMediaUri.toString())
                            DrinkSettings.setSoundMediaUri(soundMediaUri.toString())
                            DrinkSettings.setCustomSound(false)
                        }
                    }else{
                        uri = Uri.parse(soundMediaUri.toString())
                        DrinkSettings.setSoundMediaUri(soundMediaUri.toString())
                        DrinkSettings.setCustomSound(false)
                    }
                }
                // Fallback chain: first the system default notification sound, then the bundled
                // sound.
                if (uri == null) {
                    try{
                        uri = RingtoneManager.getActualDefaultRingtoneUri(AppContextHolder.getContext(), RingtoneManager.TYPE_NOTIFICATION)
                    }catch (t: SecurityException){
                        c.m.a.b.a_2.I0(t)
                    }

                    if (uri == null) {
                        uri = Uri.parse(soundMediaUri.toString())
                    }
                }
                // Created before setDataSource; each failure path below releases it, clears the
                // field and returns without playing anything.
                fragment.player = MediaPlayer()
                fragment.player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                try {
                    fragment.player?.setDataSource(AppContextHolder.getContext(), uri!!)
                    fragment.player?.prepare()
                } catch (ex: IOException) {
                    if ((ex as Any) is SecurityException) {
                        DrinkSettings.setSoundMediaUri(soundMediaUri.toString())
                        DrinkSettings.setCustomSound(false)
                        c.m.a.b.a_2.I0(ex)
                        fragment.player?.release()
                        fragment.player = null
                        return
                    }else{
                        c.m.a.b.a_2.I0(ex)
                        fragment.player?.release()
                        fragment.player = null
                        return
                    }
                }catch (t: SecurityException){
                    DrinkSettings.setSoundMediaUri(soundMediaUri.toString())
                    DrinkSettings.setCustomSound(false)
                    c.m.a.b.a_2.I0(t)
                    fragment.player?.release()
                    fragment.player = null
                    return
                }

                fragment.player?.setOnCompletionListener(SoundCompletionListener(fragment))
                val audioManager = AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val realVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat()
                // The player volume is the music stream's current share of its maximum, for
                // example 9 / 15 = 0.6 on both channels; at stream volume 0 the player is silent.
                val volume = realVolume / maxVolume
                fragment.player?.setVolume(volume,volume)
                fragment.player?.start()
            }
        }

        const val initialValue = 0
    }

}
