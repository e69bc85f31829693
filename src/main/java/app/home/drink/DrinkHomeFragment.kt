/*
 * Drives the water-logging home screen: it loads today's drink records into a sorted in-memory
 * list, shows them in a RecyclerView, and derives the progress ring, the total-volume counter and
 * the empty-state card from that same list. addDrink saves a record through DrinkDataManager and,
 * on success, updates the list, animations, reminder alarms, widget and analytics in one pass.
 * Thirteen ContentObservers registered in onViewCreated react to data, backup and preference
 * changes, and onDestroyView unregisters and nulls each of them, so the two methods must stay
 * matched. Settings and counters are read from a multi-process MMKV file through defaultMmkv, and
 * changes to them are announced on provider Uris built by mmkvUri. The host must be MainActivity,
 * which onAttach captures before any other callback uses activity.
 */
package app.home.drink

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
import android.os.Build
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
import app.dialog.OnItemClickListener
import app.drink.data.DrinkDataManager
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.drink.circle.anim.DropSpawnUpdater
import app.drink.circle.anim.CircleProgressAnimatorListener
import app.drink.circle.anim.RedrawLoopStarter
import com.calvidex.waterreminder.main.view.DrinkRecordAdapter
import app.remind.alarm.RemindAlarmScheduler
import app.calendar.CalendarReminder
import com.airbnb.lottie.LottieDrawable
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import com.calvidex.waterreminder.data.DrinkDataProvider
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView
import com.calvidex.waterreminder.module.backup.BackupProvider
import com.calvidex.waterreminder.module.widget.WaterAppWidget
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import app.animation.CompositionUtils.reportException
import app.core.AppContextHolder
import app.account.UserManager
import app.account.MemberStatusChangedEvent
import app.ads.InterstitialAdManager
import app.storage.PreferenceStore
import app.common.TimeUtils
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import kotlin.math.roundToInt
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress
import com.calvidex.waterreminder.main.view.ScrollableScrollView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 喝水首页
 */
class DrinkHomeFragment : Fragment() {
    /**
     * Each getter looks the view up again on every access and yields null while the fragment has
     * no view, which is why callers go through safe calls.
     */
    private val recordsRecyclerView get() = view?.findViewById<RecyclerView>(R.id.recordsRecyclerView)
    private val scrollView get() = view?.findViewById<ScrollableScrollView>(R.id.scrollView)
    private val addDrinkLayout get() = view?.findViewById<View>(R.id.addDrinkLayout)
    private val addDrinkGuideLayout get() = view?.findViewById<View>(R.id.addDrinkGuideLayout)
    private val maskView get() = view?.findViewById<View>(R.id.maskView)
    private val switchDrinkLayout get() = view?.findViewById<View>(R.id.switchDrinkLayout)
    private val switchDrinkGuide get() = view?.findViewById<TextView>(R.id.switchDrinkGuide)
    private val drinkTypeImageView get() = view?.findViewById<ImageView>(R.id.drinkTypeImageView)
    private val drinkVolumeTextView get() = view?.findViewById<TextView>(R.id.drinkVolumeTextView)
    private val drinkTypeTextView get() = view?.findViewById<TextView>(R.id.drinkTypeTextView)
    private val drinkProgress get() = view?.findViewById<CircleDrinkProgress>(R.id.drinkProgress)
    private val targetVolumeTextView get() = view?.findViewById<TextView>(R.id.targetVolumeTextView)
    private val totalDrinkVolumeUnitTextView get() = view?.findViewById<TextView>(R.id.totalDrinkVolumeUnitTextView)
    private val totalDrinkVolumeTextView get() = view?.findViewById<TextView>(R.id.totalDrinkVolumeTextView)
    /**
     * Unlike its neighbours, this getter uses requireView, so reading it with no view attached
     * throws IllegalStateException instead of returning null.
     */
    private val waterbabyLottieView get() = requireView().findViewById<LottieView>(R.id.waterbabyLottieView)
    private val nextRemindTime get() = view?.findViewById<TextView>(R.id.nextRemindTime)
    private val tipTextView get() = view?.findViewById<TextView>(R.id.tipTextView)
    private val remindLayout get() = view?.findViewById<View>(R.id.remindLayout)
    private val guideCardGenderImage get() = view?.findViewById<ImageView>(R.id.guideCardGenderImage)
    private val todayFirstDrinkLayout get() = view?.findViewById<View>(R.id.todayFirstDrinkLayout)

    /**
     * Assigned in onAttach by casting the context. Every method that touches activity assumes
     * onAttach has already run.
     */
    internal lateinit var activity: MainActivity     //上下文
    /**
     * Keeps a reference to the last dialog built by showCongratsAlert.
     */
    var congratsAlert: CongratsDialog? = null

    //内容变化监听
    var drinkDataObserver: ContentObserver? = null
    /**
     * Each observer field stays null until onViewCreated registers it. onDestroyView sets it back
     * to null, so a recreated view registers a fresh observer instead of skipping the
     * registration.
     */
    var backupObserver: ContentObserver? = null
    var drinkSourceObserver: ContentObserver? = null
    var drinkProviderObserver: ContentObserver? = null
    var furtherReminderObserver: ContentObserver? = null
    var drinkTargetObserver: ContentObserver? = null
    var drinkVolumeObserver: ContentObserver? = null
    var userGenderObserver: ContentObserver? = null
    var userWeightObserver: ContentObserver? = null
    var drinkTypeObserver: ContentObserver? = null
    var drinkModeObserver: ContentObserver? = null
    var calendarObserver: ContentObserver? = null
    var volumeUnitObserver: ContentObserver? = null
    /**
     * Set to an AddDrinkScaleListener in onViewCreated.
     */
    @JvmField var animatorUpdateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * Counts the total-volume text up to the new total. Any running instance is cancelled before a
     * new one starts and again in onDestroyView, so two animators never write the label at once.
     */
    var volumeAnimator: ValueAnimator? = null
    /**
     * Owned by playAlertSound, which creates and starts it, and by stopSound, which stops and
     * releases it.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null

    //消息来源
    @JvmField var fromSource: String? = null

    //上次加载记录的时间
    var lastRefreshTime = 0L

    //当前显示的容量
    var currentVolume = 0f

    //是否需要重新加载内容
    var pendingRefresh = false

    //是否正在添加的新饮水记录
    @JvmField var addingDrink = false

    //当天喝水记录
    val drinkRecords: ArrayList<DrinkRecord> = ArrayList()

    //UI线程Handler
    val handler = Handler()

    //添加喝水记录 drinkRecord记录传入不为空使用传入的记录
    fun addDrink(drinkRecord: DrinkRecord?) {
        // Re-entry guard: a second tap while a save and its animations are in flight is ignored.
        if (addingDrink) {
            return
        }
        // The flag is cleared by a delayed post rather than by the save callback. Further adds are
        // therefore blocked for 2480 ms whether the save succeeds or not.
        addingDrink = true
        // For non-members an interstitial ad is preloaded here so AdShowRunnable can show it after
        // the save.
        if (UserManager.isNotMember()) {
            //加载插屏广告
            InterstitialAdManager.instance.loadInterstitial(
                activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", null
            )
        }
        //2.48秒后可以继续添加饮水
        handler.postDelayed({ addingDrink = false }, 2480L)
        // Captures the total before the new record joins the list, so the count-up in
        // updateDrinkProgress starts from the old total. For example, it runs from 550 to 800 ml
        // after a 250 ml drink.
        currentVolume = getTotalDrinkVolume()
        // A record passed in by the caller is saved as given. Otherwise a new record is built with
        // id 0, the current time, and the stored default volume and selected drink type.
        val record = drinkRecord ?: DrinkRecord(
            0,
            System.currentTimeMillis(),
            DrinkStorage.INSTANCE.getDrinkVolume(),
            DrinkStorage.INSTANCE.getSelectedDrinkType().id
        )
        // Every UI update below runs only inside the success callback; on failure nothing in the
        // list or the progress views changes.
        DrinkDataManager.INSTANCE.saveRecord(
            record, object : DrinkDataManager.OnInsertSucceedListener {
                override fun onSucceed(drinkRecord: DrinkRecord) {
                    // The saved record returned by the callback is added, not the local one, and
                    // the list is re-sorted so that it stays in DrinkRecord's natural order, the
                    // same order loadTodayRecords produces.
                    drinkRecords.add(drinkRecord)
                    drinkRecords.sort()
                    (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(drinkRecords)
                    // The persisted counter is incremented from its stored value rather than from
                    // drinkRecords.size, so it tracks successful adds, not rows.
                    val todayDrinkCount = getTodayDrinkCount() + 1
                    defaultMmkv().putInt(MMKV_ADD_DRINK_COUNT, todayDrinkCount)
                    // Animates from currentVolume, which was captured before the save, to the new
                    // total that now includes the added record.
                    updateDrinkProgress(true)
                    //保存下次提醒时间
                    val allowedRemindTime = RemindAlarmScheduler.getNextRemindTime()
                    // Stores the next reminder time computed by RemindAlarmScheduler under
                    // MMKV_ALLOWED_USER_PRESENT_REMIND_TIME.
                    defaultMmkv().putLong(MMKV_ALLOWED_USER_PRESENT_REMIND_TIME, allowedRemindTime)
                    // Reschedules the alarm and calendar reminders and refreshes the next-reminder
                    // label, because a new drink can move the next reminder.
                    ensureCalendarReminder()
                    //更新列表状态
                    updateEmptyState()
                    // The ad is shown 680 ms after the save, once the ring and count animations
                    // have started.
                    handler.postDelayed(AdShowRunnable(this@DrinkHomeFragment), 680L)
                    val notificationManager =
                        activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Dismisses the notification with id 10000 once a drink has been logged.
                    notificationManager.cancel(10000)
                    // fromSource chooses the analytics "from" value. Null and any unlisted value
                    // are reported as "normal".
                    when (fromSource) {
                        "half_screen_alert",
                        "notification" -> {
                            // In this branch fromSource is one of the two listed strings, so
                            // fromValue always equals fromSource.
                            val fromValue =
                                if (fromSource == "notification") "notification" else "half_screen_alert"
                            MobclickAgent.onEvent(
                                activity,
                                "add_drink",
                                hashMapOf("from" to fromValue)
                            )
                        }

                        "unlock_alert" -> {
                            MobclickAgent.onEvent(
                                activity,
                                "add_drink",
                                hashMapOf("from" to "unlock_alert")
                            )
                        }

                        else -> {
                            MobclickAgent.onEvent(
                                activity,
                                "add_drink",
                                hashMapOf("from" to "normal")
                            )
                        }
                    }
                }
            }, DrinkDataManager.ChangeType.NORMAL
        )

        //统计数据
        if (!defaultMmkv().getBoolean(MMKV_HAS_ADD_DRINK, false)) {
            // Runs the first time addDrink is ever called, right after the save request and
            // without waiting for its result. The flag is written first, so these two events fire
            // only once per install.
            defaultMmkv().putBoolean(MMKV_HAS_ADD_DRINK, true)
            MobclickAgent.onEvent(activity, "newer_add_drink", "newer_add_drink")
            MobclickAgent.onEvent(activity, "__cust_event_1")
        }
    }

    //添加喝水次数
    fun getTodayDrinkCount(): Int {
        // Reads the persisted counter that addDrink increments. It defaults to 0 when the key is
        // missing.
        return defaultMmkv().getInt(MMKV_ADD_DRINK_COUNT, 0)
    }

    //计算喝水日志总量
    fun getTotalDrinkVolume(): Float {
        // Returns the total in the user's display unit, unlike getTotalVolume, which sums raw
        // stored volumes.
        var totalDrinkVolume = 0f
        drinkRecords.forEach {
            // getActualVolume is taken as millilitres here. It is converted below when the stored
            // unit is not VOLUME_UNIT_ML.
            var volume = it.getActualVolume().toFloat()
            // The unit is read again for every record. Any stored value other than VOLUME_UNIT_ML
            // is treated as fluid ounces.
            if (defaultMmkv().getInt(MMKV_VOLUME_UNIT, VOLUME_UNIT_ML) != VOLUME_UNIT_ML) {
                volume *= ML_TO_FL_OZ
            }
            // Each record is rounded to one decimal before it is added, so the total matches the
            // per-row figures. In ounces, 250 ml gives 8.4535 → 8.5 and 300 ml gives 10.1442 →
            // 10.1, for a total of 18.6.
            totalDrinkVolume += volume.roundToFloat(1, RoundingMode.HALF_UP)
        }
        // A final rounding removes float drift that the repeated additions may leave, for example
        // 18.6000004.
        return totalDrinkVolume.roundToFloat(1, RoundingMode.HALF_UP)
    }

    /**
     * Undoes the first-launch add-drink guide set up at the end of onViewCreated. It restores
     * scrolling, drops the button back to elevation 0 and hides the guide, the fragment mask and
     * the activity's top and bottom masks.
     */
    fun hideAddDrinkGuide() {
        scrollView?.setScrollable(true)
        addDrinkLayout?.elevation = 0f
        addDrinkGuideLayout?.visibility = View.INVISIBLE
        maskView?.visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.bottomMaskView).visibility = View.GONE
        activity.findViewById<View>(R.id.topMaskView).visibility = View.GONE
    }

    /**
     * The switch-drink counterpart of hideAddDrinkGuide. It undoes the guide state that
     * updateSwitchDrinkView sets up.
     */
    fun hideSwitchDrinkGuide() {
        scrollView?.setScrollable(true)
        switchDrinkLayout?.elevation = 0f
        switchDrinkGuide?.visibility = View.INVISIBLE
        maskView?.visibility = View.INVISIBLE
        activity.findViewById<View>(R.id.bottomMaskView).visibility = View.GONE
        activity.findViewById<View>(R.id.topMaskView).visibility = View.GONE
    }

    //更新饮水方式
    fun updateSwitchDrinkView() {
        // Only modes 701 and 700 change views. Any other value leaves the views as they are, but
        // the widget update at the end is still sent.
        val drinkMode = DrinkStorage.INSTANCE.getDrinkMode()
        when (drinkMode) {
            // Shows the switch layout with the selected drink's icon and name and the stored
            // volume, formatted through VolumeUnit.
            701 -> {
                switchDrinkLayout?.visibility = View.VISIBLE
                drinkTypeImageView?.let {
                    it.setImageDrawable(DrinkStorage.INSTANCE.getSelectedDrinkType().getIconDrawable(activity))
                }
                drinkVolumeTextView?.textSize = 18f
                drinkVolumeTextView?.text =
                    VolumeUnit.formatVolumeWithUnit(AppContextHolder.getContext(), DrinkStorage.INSTANCE.getDrinkVolume())
                drinkTypeTextView?.visibility = View.VISIBLE
                drinkTypeTextView?.let {
                    it.text = DrinkStorage.INSTANCE.getSelectedDrinkType().getName(activity)
                }
                //显示新手引导
                if (!defaultMmkv().getBoolean(MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE, false)
                    && isResumed
                ) {
                    // The guide is shown only while the fragment is resumed, and the flag is
                    // written only in that case. A call made in the background therefore leaves
                    // the guide pending for a later call.
                    defaultMmkv().putBoolean(MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE, true)
                    scrollView?.setScrollable(false)
                    switchDrinkLayout?.elevation = 1f
                    activity.showTopBottomMask()
                    maskView?.run {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            hideSwitchDrinkGuide()
                        }
                    }
                    switchDrinkGuide?.visibility = View.VISIBLE
                }
            }

            // Hides the type picker and type name and shows a fixed string in a smaller text size
            // instead of a volume.
            700 -> {
                switchDrinkLayout?.visibility = View.GONE
                drinkTypeTextView?.visibility = View.GONE
                drinkVolumeTextView?.textSize = 16f
                drinkVolumeTextView?.text = activity.getString(R.string.drink_mode_ai_change)
            }
        }
        //通知小部件更新
        sendWidgetUpdate()
    }

    //更新喝水进度
    fun updateDrinkProgress(withAnimation: Boolean) {
        //更新进度条
        if (withAnimation) {
            // The ratio uses raw record volumes against DrinkStorage's target. For example, 1500
            // against a target of 2000 gives 0.75.
            drinkProgress?.let { progress ->
                val totalDrinkVolume = getTotalVolume() / DrinkStorage.INSTANCE.getTarget()
                // The ratio is clamped to 1 for the animation, so 2500 against 2000 fills the ring
                // to 1 rather than 1.25.
                progress.apply {
                    val percent = if (totalDrinkVolume > 1f) 1f else totalDrinkVolume
                    //重置上次动画
                    animator?.removeAllUpdateListeners()
                    // The new animator starts from the ring's current progress. A tap in the
                    // middle of an animation therefore continues from where the ring is, without
                    // jumping.
                    animator = ValueAnimator.ofFloat(this.progress, percent)
                    animator?.duration = ANIM_DURATION
                    animator?.addUpdateListener(CircleProgressAnimatorListener(this))
                    animator?.start()
                    //开启水滴动画
                    val dropSpawnAnimator = ValueAnimator.ofFloat(0f, 1f)
                    // A second, independent 0→1 animator of the same length drives the water-drop
                    // effect. RedrawLoopStarter is attached as its listener and is given the same
                    // duration.
                    dropSpawnAnimator.duration = ANIM_DURATION
                    dropSpawnAnimator.addUpdateListener(DropSpawnUpdater(this))
                    // RedrawLoopStarter receives ANIM_DURATION and the progress view.
                    dropSpawnAnimator.addListener(RedrawLoopStarter(ANIM_DURATION, this))
                    dropSpawnAnimator.start()
                }
            }
        } else {
            // Without animation, the ring jumps straight to the stored ratio, for example after a
            // reload.
            drinkProgress?.setProgress(getTotalVolume() / DrinkStorage.INSTANCE.getTarget())
        }
        // The target label and the unit label are refreshed on both paths, so a change of unit or
        // target shows up even without animation.
        targetVolumeTextView?.text =
            VolumeUnit.formatVolumeWithUnitSpacing(activity, DrinkStorage.INSTANCE.getTarget(), false)
        totalDrinkVolumeUnitTextView?.text =
            activity.getString(
                if (defaultMmkv().getInt(MMKV_VOLUME_UNIT, VOLUME_UNIT_ML) == VOLUME_UNIT_ML) R.string.ml
                else R.string.fl_oz
            )
        //饮水数量更新
        val totalVolume = getTotalDrinkVolume()
        // The unit is read once here, and the update listener below captures this value for the
        // whole animation.
        val unit = defaultMmkv().getInt(MMKV_VOLUME_UNIT, VOLUME_UNIT_ML)
        if (withAnimation) {
            // The previous count animator is cancelled so that it stops writing currentVolume and
            // the label before the new one starts.
            volumeAnimator?.cancel()
            //更新饮水具体数值
            volumeAnimator = ValueAnimator.ofFloat(currentVolume, totalVolume)
            volumeAnimator?.duration = ANIM_DURATION
            // Every frame stores its value in currentVolume, so a later animation starts from the
            // number actually on screen. Millilitres show as whole numbers (549.6 → "550"), ounces
            // with one decimal.
            volumeAnimator?.addUpdateListener { animation ->
                currentVolume = animation.animatedValue as Float
                // The label is looked up on every frame, so a view destroyed during the animation
                // makes the safe call skip the write.
                totalDrinkVolumeTextView?.text =
                    if (unit == VOLUME_UNIT_ML) {
                        currentVolume.roundToInt().toString()
                    } else {
                        currentVolume.roundToFloat(1, RoundingMode.HALF_UP)
                            .toString()
                    }
            }
            volumeAnimator?.start()
        } else {
            // The same formatting as the animated path, applied once to the final total.
            val totalVolumeAmountValue =
                if (unit == VOLUME_UNIT_ML) totalVolume.roundToInt().toString()
                else totalVolume.roundToFloat(1, RoundingMode.HALF_UP).toString()
            totalDrinkVolumeTextView?.text = totalVolumeAmountValue
        }
    }

    //喝水记录容量之和
    fun getTotalVolume(): Float {
        // Sums raw getActualVolume values with no unit conversion and no rounding. This is the
        // value that is compared against the target for the ring.
        var totalVolume = 0f
        // The emptiness check is redundant with forEach, and an empty list yields 0.
        if (drinkRecords.isNotEmpty()) {
            drinkRecords.forEach {
                val drinkVolume = it.getActualVolume().toFloat()
                totalVolume += drinkVolume
            }
        }
        return totalVolume
    }

    /**
     * Does nothing once the activity is finishing, so no dialog is attached to a window that is
     * going away.
     */
    fun showCongratsAlert() {
        if (activity.isFinishing) {
            return
        }
        // The dialog is stored in congratsAlert and owned by the activity before
        // activity.showDialog displays it.
        val alert = CongratsDialog(activity, "CONGRATS_ALERT_TYPE_ADD_DRINK")
        congratsAlert = alert
        alert.ownerActivity = activity
        activity.showDialog(alert)
    }

    /**
     * Tears down everything that onViewCreated registered, in the same families: the EventBus
     * subscription, the count animator, the thirteen observers, sound and ads.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated. Without it, EventBus would keep
        // delivering MemberStatusChangedEvent to a fragment that has no view.
        EventBus.getDefault().unregister(this)
        volumeAnimator?.cancel()
        // Each of the thirteen observers from onViewCreated is handed to
        // PreferenceStore.unregisterObserver. The non-null assertions require onViewCreated to
        // have registered all of them first.
        PreferenceStore.unregisterObserver(activity, drinkDataObserver!!)
        PreferenceStore.unregisterObserver(activity, backupObserver!!)
        PreferenceStore.unregisterObserver(activity, drinkSourceObserver!!)
        PreferenceStore.unregisterObserver(activity, drinkProviderObserver!!)
        PreferenceStore.unregisterObserver(activity, furtherReminderObserver!!)
        PreferenceStore.unregisterObserver(activity, drinkTargetObserver!!)
        PreferenceStore.unregisterObserver(activity, userGenderObserver!!)
        PreferenceStore.unregisterObserver(activity, userWeightObserver!!)
        PreferenceStore.unregisterObserver(activity, drinkVolumeObserver!!)
        PreferenceStore.unregisterObserver(activity, drinkModeObserver!!)
        PreferenceStore.unregisterObserver(activity, drinkTypeObserver!!)
        PreferenceStore.unregisterObserver(activity, calendarObserver!!)
        PreferenceStore.unregisterObserver(activity, volumeUnitObserver!!)
        // Nulling the fields lets the null checks in onViewCreated register new observers if the
        // view is created again.
        drinkDataObserver = null
        backupObserver = null
        drinkSourceObserver = null
        drinkProviderObserver = null
        furtherReminderObserver = null
        drinkTargetObserver = null
        userGenderObserver = null
        userWeightObserver = null
        drinkVolumeObserver = null
        drinkModeObserver = null
        drinkTypeObserver = null
        calendarObserver = null
        volumeUnitObserver = null
        // A sound that is still playing is stopped and released along with the view.
        stopSound()
        //销毁广告
        InterstitialAdManager.shownAds.forEach(GMInterstitialFullAd::destroy)
        // Each interstitial in InterstitialAdManager.shownAds is destroyed and the shared list is
        // emptied. This affects every owner of that list, not just this fragment.
        InterstitialAdManager.shownAds.clear()
    }

    /**
     * Handles the calendar permission request; only request code 11 is acted on here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes fall through to the super call alone.
        if (requestCode == 11) {
            // The result is judged by asking CalendarReminder again rather than by reading
            // grantResults.
            if (CalendarReminder.INSTANCE.hasCalendarPermissions()) {
                CalendarReminder.INSTANCE.scheduleReminders()
                val key = MMKV_CALENDAR_REMINDER_ENABLE
                val defaultValue = false
                // The flag is written, and change listeners are notified, only when it is not
                // already true, so repeated grants send no duplicate notifications.
                if (true != defaultMmkv().getBoolean(key, defaultValue)) {
                    defaultMmkv().putBoolean(key, true)
                    val context = AppContextHolder.getContext()
                    // The MMKV write is followed by an explicit notifyChange on the key's provider
                    // Uri. Observers registered on that Uri, in the way onViewCreated registers
                    // its own, learn of the change this way.
                    context.contentResolver.notifyChange(
                        mmkvUri(context, HBMMKV_FILE_DEFAULT, key), null
                    )
                }
                Toast.makeText(
                    activity, activity.getString(R.string.operate_success), Toast.LENGTH_SHORT
                ).show()
                MobclickAgent.onEvent(activity, "calendar", "opened")
            } else {
                Toast.makeText(
                    activity, activity.getString(R.string.operate_faile), Toast.LENGTH_SHORT
                ).show()
                MobclickAgent.onEvent(activity, "calendar", "failed")
            }
        }
    }

    /**
     * Every resume restarts the mascot animation, refreshes the reminder label and the tip, and
     * reloads the records if the calendar day has changed since the last load.
     */
    override fun onResume() {
        super.onResume()
        //开始播放动画
        waterbabyLottieView?.run {
            // Restarts the loop that onPause cancels.
            playAnimation(LottieDrawable.INFINITE)
        }
        //显示下次提醒时间
        nextRemindTime?.text = TimeUtils.formatTimeWithScaledSuffix(
            RemindAlarmScheduler.getNextRemindTime(), WaterApplication.getInstance().locale, 11f
        )
        // A random entry from health_tips_array is picked on each resume. TipClickListener is
        // attached to the tip view and receives this fragment.
        val tips = activity.resources.getStringArray(R.array.health_tips_array)
        tipTextView?.text = tips.random()

        // The listeners are set again on every resume. Each call replaces the previous listener,
        // so they do not pile up.
        tipTextView?.setOnClickListener(TipClickListener(this))

        waterbabyLottieView?.setOnClickListener {
            playAlertSound(this)
        }

        // The day check compares yyyy-MM-dd strings in the default time zone. A load at 23:50
        // followed by a resume at 00:10 gives different strings and triggers a reload.
        // lastRefreshTime 0 formats as the epoch date, which always differs from today.
        val currentTime = System.currentTimeMillis()
        // A new formatter is created on each resume and is used only on this thread.
        val date = SimpleDateFormat("yyyy-MM-dd")
        //两次时间非同一天 更新数据
        if (date.format(currentTime) != date.format(lastRefreshTime)) {
            // Passing false makes loadTodayRecords also send the widget update broadcast.
            loadTodayRecords(false)
        }
        //统计页面浏览
        MobclickAgent.onEvent(activity, "drink_page_viewed", "drink_page_viewed")
    }

    /**
     * The touch listener on addDrinkLayout handles its own scaling and does not call performClick,
     * which is why the lint warning is suppressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //事件监听注册
        EventBus.getDefault().register(this)
        // waterbabyLottieView goes through requireView, which is safe here because the view exists
        // during onViewCreated.
        waterbabyLottieView.loadAnimation(
            "lottie/waterbaby_normal/waterbaby_normal.json",
            "lottie/waterbaby_normal/images"
        )
        // Plays the loop immediately after loading. onResume later calls playAnimation again and
        // onPause cancels it.
        waterbabyLottieView.useHardwareRender()
        waterbabyLottieView.playAnimation(LottieDrawable.INFINITE)
        //添加喝水动画更新请求
        animatorUpdateListener = AddDrinkScaleListener(this)
        //添加喝水按钮
        addDrinkLayout?.setOnTouchListener(DrinkTouchScaleListener(this))
        //显示下次喝水时间
        remindLayout?.setOnClickListener(RemindTimeClickListener(this))
        //初始化喝水记录列表
        recordsRecyclerView?.itemAnimator = DefaultItemAnimator().apply {
            // Change animations are turned off and change duration set to 0, so adapter updates
            // after a reload do not flash. Adds animate for the same 480 ms as the ring.
            supportsChangeAnimations = false
            changeDuration = 0
            addDuration = ANIM_DURATION
        }
        // With nested scrolling disabled, the enclosing scrollView scrolls the list together with
        // the rest of the page.
        recordsRecyclerView?.isNestedScrollingEnabled = false
        recordsRecyclerView?.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL, false
        )
        // The adapter starts empty. loadTodayRecords fills it through update once the query
        // returns.
        val drinkRecordAdapter = DrinkRecordAdapter(activity, ArrayList())
        recordsRecyclerView?.adapter = drinkRecordAdapter
        drinkRecordAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position is checked against drinkRecords, not against the adapter, so a
                // click on a position outside the current list, such as -1, is ignored.
                if (position in 0..drinkRecords.size - 1) {
                    //修改饮水记录
                    activity.showSwitchDrinkView(
                        SwitchDrinkView.ViewMode.UPDATE_DRINK_RECORD,
                        drinkRecords[position]
                    )
                    MobclickAgent.onEvent(activity, "home_page_action", "drink_record_clicked")
                }
            }
        }
        // Tapping the switch layout is handled by SwitchDrinkClickListener, which receives this
        // fragment.
        switchDrinkLayout?.setOnClickListener(SwitchDrinkClickListener(this))
        //加载数据
        loadTodayRecords(false)
        //切换饮水方式
        updateSwitchDrinkView()
        //数据库变更
        if (drinkDataObserver == null) {
            // Each observer below follows the same pattern. It is created only while its field is
            // null, registered with notifyForDescendants false so that only the exact Uri fires,
            // and bound to handler.
            activity.contentResolver.also {
                drinkDataObserver = ShowRecordObserver(
                    this, handler
                )
                it.registerContentObserver(
                    DrinkDataProvider.EXTERNAL_CHANGE_URI, false,
                    drinkDataObserver!!
                )
            }
        }
        //数据库变更更新列表
        if (backupObserver == null) {
            activity.contentResolver.also {
                backupObserver = ShowRecordObserverAlt(
                    this, handler
                )
                it.registerContentObserver(
                    BackupProvider.RESTORE_DRINK_RECORDS_SUCCEED_URI, false,
                    backupObserver!!
                )
            }
        }
        //数据库变更更新列表
        if (drinkSourceObserver == null) {
            activity.contentResolver.also {
                drinkSourceObserver = ShowRecordObserverAlt2(
                    this, handler
                )
                it.registerContentObserver(
                    DrinkDataProvider.HISTORY_CHANGE_URI, false, drinkSourceObserver!!
                )
            }
        }
        //数据库变更更新列表
        if (drinkProviderObserver == null) {
            activity.contentResolver.also {
                drinkProviderObserver = OwnerChangeObserver(
                    this, handler
                )
                it.registerContentObserver(
                    DrinkDataProvider.NORMAL_CHANGE_URI, false,
                    drinkProviderObserver!!
                )
            }
        }
        //更新提醒时间
        if (furtherReminderObserver == null) {
            // The preference observers watch MMKV keys through mmkvUri. For them to fire, each
            // write to a key must be followed by a notifyChange on that Uri, as
            // onRequestPermissionsResult does for the calendar flag.
            furtherReminderObserver =
                NextRemindObserver(this, handler)
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, "MMKV_FURTHER_REMINDER_ENABLE"),
                false, furtherReminderObserver!!
            )
        }
        //目标喝水量变更 更新喝水进度
        if (drinkTargetObserver == null) {
            drinkTargetObserver =
                ShowDrinkObserver(this, handler)
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, "MMKV_DRINK_TARGET"),
                false, drinkTargetObserver!!
            )
        }
        //用户性别
        if (userGenderObserver == null) {
            userGenderObserver = HideDrinkObserver(this, handler)
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, MMKV_USER_GENDER),
                false, userGenderObserver!!
            )
        }
        //用户体重
        if (userWeightObserver == null) {
            userWeightObserver = ShowDrinkObserverAlt(
                this, handler
            )
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, "MMKV_USER_WEIGHT"),
                false, userWeightObserver!!
            )
        }
        //喝水量更新
        if (drinkVolumeObserver == null) {
            drinkVolumeObserver =
                RefreshDrinkObserver(
                    this, handler
                )
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, "MMKV_DRINK_VOLUME"),
                false, drinkVolumeObserver!!
            )
        }
        //喝水方式更新
        if (drinkModeObserver == null) {
            drinkModeObserver =
                RefreshDrinkObserverAlt(
                    this, handler
                )
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, "MMKV_DRINK_MODE"),
                false, drinkModeObserver!!
            )
        }
        //饮品类型监听
        if (drinkTypeObserver == null) {
            drinkTypeObserver =
                RefreshRecordObserver(
                    this, handler
                )
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, "drink_type", "MMKV_KEY_DRINK_TYPE_LIST"),
                false, drinkTypeObserver!!
            )
        }
        //提醒时间变更
        if (calendarObserver == null) {
            activity.contentResolver.also {
                calendarObserver = NextRemindTimeObserver(this, handler)
                it.registerContentObserver(
                    RemindAlarmScheduler.alarmSetUri, false,
                    calendarObserver!!
                )
            }
        }
        // The volume-unit key is observed so that totals and labels can be redrawn in the new
        // unit.
        if (volumeUnitObserver == null) {
            volumeUnitObserver = RecordsChangeObserver(this, handler)
            activity.contentResolver.registerContentObserver(
                mmkvUri(activity, HBMMKV_FILE_DEFAULT, MMKV_VOLUME_UNIT),
                false, volumeUnitObserver!!
            )
        }
        //首次添加喝水引导
        if (!defaultMmkv().getBoolean(MMKV_HAS_SHOWN_ADD_DRINK_GUIDE, false)) {
            // The flag is written before the guide is shown, so the add-drink guide appears on the
            // first view creation only, even if the user never dismisses it.
            defaultMmkv().putBoolean(MMKV_HAS_SHOWN_ADD_DRINK_GUIDE, true)
            scrollView?.setScrollable(false)
            addDrinkLayout?.elevation = 1f
            activity.showTopBottomMask()
            maskView?.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    hideAddDrinkGuide()
                }
            }
            // The guide image follows the stored gender. A missing key defaults to GENDER_MALE.
            guideCardGenderImage?.setImageResource(
                if (defaultMmkv().getInt(MMKV_USER_GENDER, GENDER_MALE) == GENDER_MALE) R.drawable.man else R.drawable.woman
            )
            addDrinkGuideLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Reschedules the reminder alarm, shows the new next-reminder time, then reschedules calendar
     * reminders. The label must be refreshed after updateRemindAlarm so it shows the new time.
     */
    fun ensureCalendarReminder() {
        RemindAlarmScheduler.updateRemindAlarm()
        nextRemindTime?.text =
            TimeUtils.formatTimeWithScaledSuffix(
                RemindAlarmScheduler.getNextRemindTime(), WaterApplication.getInstance().locale, 11f
            )
        CalendarReminder.INSTANCE.scheduleReminders()
    }

    /**
     * Stops, releases and clears the player only while it reports isPlaying.
     */
    fun stopSound() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
                mediaPlayer = null
            }
        }
    }

    /**
     * Sends an explicit broadcast to the WaterAppWidget receiver within this package, asking it to
     * redraw without animation.
     */
    fun sendWidgetUpdate() {
        activity.sendBroadcast(Intent(activity, WaterAppWidget::class.java).apply {
            action = "com.calvidex.waterreminder.widget.UPDATE_DRINK_INFO"
            `package` = activity.packageName
            putExtra("EXTRA_UPDATE_WITH_ANIMATION", false)
        })
    }

    /**
     * The activity must be captured here, before onViewCreated and the other callbacks use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosting this fragment in any activity other than MainActivity throws ClassCastException
        // here.
        activity = context as MainActivity
    }

    /**
     * Inflates main_fragment_drink_home_new and returns it as the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent, so the fragment container attaches it
        // afterwards.
        return inflater.inflate(R.layout.main_fragment_drink_home_new, null)
    }

    /**
     * Runs on the main thread. A change in membership status only triggers a widget redraw here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MemberStatusChangedEvent) {
        sendWidgetUpdate()
    }

    /**
     * Stops the mascot loop while the screen is not visible, and onResume starts it again.
     */
    override fun onPause() {
        super.onPause()
        waterbabyLottieView?.run {
            cancelAnimation()
        }
    }

    /**
     * Picks a sound source, falling back step by step: the stored Uri, then the notification
     * ringtone, then the bundled water_drop resource. It then plays the sound at the current
     * music-stream level.
     */
    fun playAlertSound(fragment: DrinkHomeFragment) {
        fragment.stopSound()
        if (DrinkStorage.INSTANCE.isSoundEnabled()) {
            // The bundled water_drop resource is the final fallback and the value written back
            // whenever a custom sound cannot be used.
            val defaultSoundUri =
                Uri.parse("android.resource://${AppContextHolder.getContext().packageName}/${R.raw.water_drop}")
            // Starts from the stored Uri. In custom mode the same stored string is also treated as
            // a file path.
            var soundMediaUri: Uri? = Uri.parse(DrinkStorage.INSTANCE.getSoundUri())
            // A missing custom file resets the setting to the bundled sound, so later calls do not
            // repeat the failed check.
            if (DrinkStorage.INSTANCE.isUseCustomSound()) {
                val soundFile = File(DrinkStorage.INSTANCE.getSoundUri())
                if (!soundFile.exists()) {
                    soundMediaUri = defaultSoundUri
                    DrinkStorage.INSTANCE.setSoundUri(defaultSoundUri.toString())
                    DrinkStorage.INSTANCE.setUseCustomSound(false)
                } else {
                    // From API 23 on, a denied storage permission also reverts the setting to the
                    // bundled sound.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(
                                fragment.activity, Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_DENIED
                        ) {
                            soundMediaUri = defaultSoundUri
                            DrinkStorage.INSTANCE.setSoundUri(defaultSoundUri.toString())
                            DrinkStorage.INSTANCE.setUseCustomSound(false)
                        }
                    }
                }
            }
            // A null Uri falls back to the system notification ringtone. A SecurityException is
            // reported and leaves the Uri null, which the next check replaces with the bundled
            // sound.
            if (soundMediaUri == null) {
                try {
                    soundMediaUri = RingtoneManager.getActualDefaultRingtoneUri(
                        AppContextHolder.getContext(),
                        RingtoneManager.TYPE_NOTIFICATION
                    )
                } catch (e: SecurityException) {
                    reportException(e)
                }
                if (soundMediaUri == null) {
                    soundMediaUri = defaultSoundUri
                }
            }
            // Any previous player was stopped and cleared at the top of this method, before a new
            // one is created here.
            fragment.mediaPlayer = MediaPlayer()
            // The stream type is set before setDataSource and prepare.
            fragment.mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            try {
                fragment.mediaPlayer?.setDataSource(
                    AppContextHolder.getContext(), soundMediaUri!!
                )
                // Prepares synchronously on the calling thread. On failure the player is released
                // and nulled and the method returns without sound.
                fragment.mediaPlayer?.prepare()
            } catch (e: IOException) {
                reportException(e)
                fragment.mediaPlayer?.release()
                fragment.mediaPlayer = null
                return
            } catch (e: SecurityException) {
                // A SecurityException, which can come from a Uri the app may no longer read, also
                // resets the stored sound to the bundled one before returning.
                DrinkStorage.INSTANCE.setSoundUri(defaultSoundUri.toString())
                DrinkStorage.INSTANCE.setUseCustomSound(false)
                reportException(e)
                fragment.mediaPlayer?.release()
                fragment.mediaPlayer = null
                return
            }
            // MediaCompletionListener is registered as the completion listener and receives this
            // fragment.
            fragment.mediaPlayer?.setOnCompletionListener(MediaCompletionListener(fragment))
            val audioManager =
                AppContextHolder.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The player volume is scaled by the music stream's current level.
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Float division: a stream level of 7 out of 15 gives about 0.47 for both channels. A
            // stream level of 0 gives 0.
            val volume = currentVolume.toFloat() / maxVolume
            fragment.mediaPlayer?.setVolume(volume, volume)
            fragment.mediaPlayer?.start()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps both views in the layout, so the page does not shift when
     * the first drink is added.
     */
    fun updateEmptyState() {
        if (drinkRecords.isEmpty()) {
            recordsRecyclerView?.visibility = View.INVISIBLE
            todayFirstDrinkLayout?.visibility = View.VISIBLE
        } else {
            recordsRecyclerView?.visibility = View.VISIBLE
            todayFirstDrinkLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * withSend set to true skips the widget broadcast. The follow-up reload queued through
     * pendingRefresh uses that value.
     */
    fun loadTodayRecords(withSend: Boolean) {
        // The time is stamped when the query starts, and onResume compares this value with the
        // current day.
        lastRefreshTime = System.currentTimeMillis()
        // Everything from the list up to the empty state is rebuilt inside the callback from the
        // records it returns.
        DrinkDataManager.queryToday(object : DrinkDataManager.OnRecordsLoadedListener {
            override fun onLoaded(drinkRecords: List<DrinkRecord>) {
                // The list is replaced, not merged, so records deleted elsewhere disappear from
                // the list.
                this@DrinkHomeFragment.drinkRecords.clear()
                this@DrinkHomeFragment.drinkRecords.addAll(drinkRecords)
                // Sorting keeps the list in the same order that addDrink maintains, so adapter
                // positions match the indexes into drinkRecords used by the click handler.
                this@DrinkHomeFragment.drinkRecords.sort()
                (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(this@DrinkHomeFragment.drinkRecords)
                //刷新列表高度
                recordsRecyclerView?.requestLayout()
                // A pending flag triggers exactly one more load. It is posted so that it runs
                // after this callback finishes, with withSend true so that the widget is not
                // pinged again.
                if (pendingRefresh) {
                    pendingRefresh = false
                    // The extra load is posted to handler rather than called directly.
                    handler.post {
                        loadTodayRecords(true)
                    }
                }
                // Both of these updates run without animation, so the ring, the total and the
                // empty card jump to the state that was loaded.
                updateDrinkProgress(false)
                updateEmptyState()
            }
        })
        // The widget broadcast is sent right after the query is started, independent of the
        // callback.
        if (!withSend) {
            sendWidgetUpdate()
        }
    }

    /**
     * Holds the animation length, the MMKV key names, the stored unit and gender codes, the
     * conversion factor and the MMKV and Uri helpers.
     */
    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Shared by the ring, the drop effect, the count-up text and the list's add animation, so
         * they finish together.
         */
        private const val ANIM_DURATION = 480L

        private const val HBMMKV_FILE_DEFAULT = "hbmmkv_file_default"
        private const val MMKV_ADD_DRINK_COUNT = "MMKV_ADD_DRINK_COUNT"
        private const val MMKV_ALLOWED_USER_PRESENT_REMIND_TIME = "MMKV_ALLOWED_USER_PRESENT_REMIND_TIME"
        private const val MMKV_HAS_ADD_DRINK = "MMKV_HAS_ADD_DRINK"
        private const val MMKV_VOLUME_UNIT = "MMKV_VOLUME_UNIT"
        private const val MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE = "MMKV_HAS_SHOWN_SWITCH_DRINK_GUIDE"
        private const val MMKV_CALENDAR_REMINDER_ENABLE = "MMKV_CALENDAR_REMINDER_ENABLE"
        private const val MMKV_HAS_SHOWN_ADD_DRINK_GUIDE = "MMKV_HAS_SHOWN_ADD_DRINK_GUIDE"
        private const val MMKV_USER_GENDER = "MMKV_USER_GENDER"

        /**
         * These are compared with the stored values of MMKV_VOLUME_UNIT and MMKV_USER_GENDER,
         * which is also the default each read falls back to.
         */
        private const val VOLUME_UNIT_ML = 104
        private const val GENDER_MALE = 200

        //毫升换算为液量盎司
        private const val ML_TO_FL_OZ = 0.033814f

        /**
         * A new lookup on each call. MULTI_PROCESS_MODE lets other processes, such as the widget,
         * read and write the same file.
         */
        private fun defaultMmkv(): MMKV =
            MMKV.mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)

        //MMKV键值变化通知的Uri
        private fun mmkvUri(context: Context, fileName: String, key: String): Uri =
            Uri.parse("${HBMMKVProvider.getProviderUri(context)}/$fileName/$key")

        //保留指定小数位，NaN在调试模式下抛出异常，否则返回0
        private fun Float.roundToFloat(scale: Int, roundingMode: RoundingMode): Float {
            // BigDecimal(Double) throws NumberFormatException on NaN, so NaN is checked first.
            val value = toDouble()
            // In test mode NaN fails loudly. Otherwise it becomes 0, so a bad record contributes
            // nothing to the totals.
            if (value.isNaN()) {
                if (AppContextHolder.getConfig().isTestMode()) {
                    throw NumberFormatException("Infinity or NaN: NaN")
                }
                return 0f
            }
            // The exact binary value of the double is rounded. For example, 8.4535f rounds HALF_UP
            // to 8.5 at scale 1.
            return BigDecimal(value).setScale(scale, roundingMode).toFloat()
        }
    }
}
