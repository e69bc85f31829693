/*
 * Shows a full-screen add-a-drink animation when launched with a start source, records the drink,
 * and then opens the main screen. onCreate loads the Lottie animation and prepares the volume
 * labels. It then calls recordPunchIn, which saves a DrinkRecord, updates shared MMKV counters and
 * logs analytics, or finishes at once if no source was passed. On the first window focus,
 * focusListener fades the labels in and counts the volume up. The Lottie end listener or onStop
 * then calls startActivity, which passes today's records to MainActivity at most once.
 */
package com.calvidex.waterreminder.modules.water.remind.ui

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.main.MainActivity

import app.core.Analytics
import app.core.BaseActivity
import app.dialog.OnWindowFocusChangedListener as WindowFocusCallback
import app.drink.data.DrinkDataManager
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import app.remind.alarm.RemindAlarmScheduler
import com.tencent.mmkv.MMKV

/**
 *
 * <p>外部加一杯水的Activity</p>
 *
 */
class ExternalAddDrinkAnimActivity : BaseActivity() {
    private var lottieView: LottieView? = null
    private var plusText: TextView? = null
    private var countText: TextView? = null
    /**
     * Set by the first startActivity call, so the animation end and onStop cannot both launch
     * MainActivity.
     */
    private var activityStarted = false
    /**
     * Becomes true on the first focus gain and is never reset. onStop uses it to choose between
     * handing off to the main screen and simply finishing.
     */
    private var windowFocused = false
    /**
     * Runs the label animations once: onWindowFocusChanged invokes it on the first focus gain and
     * then clears it.
     */
    var focusListener: WindowFocusCallback? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = Build.VERSION.SDK_INT
        if (Build.VERSION_CODES.LOLLIPOP <= sdk && sdk < Build.VERSION_CODES.O) {
            //21~25版本解除锁屏
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
        setContentView(R.layout.activity_external_add_a_drink_anim)
        lottieView = findViewById(R.id.add_drink_lottie_view)
        //替换动画文件夹路径
        lottieView?.loadAnimation("lottie/external_add_drink.json", "lottie/exitwait/images")
        lottieView?.playAnimation(0)
        // The plus label starts at the formatted value of zero, and updateBonusText counts it up
        // later.
        plusText = findViewById(R.id.plus) as TextView?
        plusText?.setText("+" + VolumeUnit.formatVolumeValue(0f))

        countText = findViewById(R.id.count) as TextView?
        countText?.setText(" " + VolumeUnit.getVolumeUnitLabel(this))


        // Both listeners fetch the views through the getters on each frame, so a null view is
        // skipped.
        val updateAlphaViews = ValueAnimator.AnimatorUpdateListener {
            getPlusText(this@ExternalAddDrinkAnimActivity)?.alpha = (it.animatedValue as Float)
            getCountText(this@ExternalAddDrinkAnimActivity)?.alpha = (it.animatedValue as Float)
        }

        val updateBonusText = ValueAnimator.AnimatorUpdateListener {
            getPlusText(this@ExternalAddDrinkAnimActivity)?.text =
                "+" + VolumeUnit.formatVolumeValue(it.animatedValue as Float)
        }

        focusListener = object : WindowFocusCallback {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                // Timeline from focus: the labels fade from alpha 0 to 1 between 367 ms and 500
                // ms. The counter starts at 467 ms and reaches the stored drink volume at 1267 ms.
                // With a volume of 250 it would show the formatted value of 125 at 867 ms.
                val focusAnim = ValueAnimator.ofFloat(0f, 1f)
                focusAnim.interpolator = LinearInterpolator()
                focusAnim.duration = 133
                focusAnim.startDelay = 367
                focusAnim.addUpdateListener(updateAlphaViews)
                focusAnim.start()

                val bonusValueAnimatior = ValueAnimator.ofFloat(0f, DrinkStorage.INSTANCE.drinkVolume)
                bonusValueAnimatior.interpolator = LinearInterpolator()
                bonusValueAnimatior.duration = 800
                bonusValueAnimatior.startDelay = 467
                bonusValueAnimatior.addUpdateListener(updateBonusText)
                bonusValueAnimatior.addListener(FocusAnimatorListener())
                bonusValueAnimatior.start()

                // Setting the repeat count to zero stops further loops of the Lottie animation, so
                // its end listener can fire and hand off to MainActivity.
                getLottieView(this@ExternalAddDrinkAnimActivity)?.lottieAnimationView?.repeatCount = 0
            }
        }

        lottieView?.listener = object : LottieView.AnimationEndListener {
            override fun onAnimationEnd() {
                // The listener is removed before launching, so a second end event cannot call
                // launchFromActivity again.
                getLottieView(this@ExternalAddDrinkAnimActivity)?.listener = null
                launchFromActivity(this@ExternalAddDrinkAnimActivity)
            }
        }
        recordPunchIn()
    }

    //回调
    class FocusAnimatorListener : AnimatorListenerAdapter() {


    }

    /**
     * Left empty, so Back does not close the screen during the animation.
     */
    override fun onBackPressed() {
    }

    override fun onStop() {
        super.onStop()
        // Once the window has been focused, the end listener is removed and the animation
        // cancelled, leaving this path as the only launcher. Otherwise the activity finishes
        // without opening MainActivity.
        if (windowFocused) {
            lottieView!!.listener = null
            lottieView!!.cancelAnimation()

            startActivity()
        } else {
            finish()
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            windowFocused = true
        }
        if (focusListener != null && hasFocus) {
            focusListener!!.onWindowFocusChanged(true)
            focusListener = null
        }
    }


    private fun getLottieView(activity: ExternalAddDrinkAnimActivity): LottieView? {
        return activity?.lottieView
    }

    private fun getPlusText(activity: ExternalAddDrinkAnimActivity): TextView? {
        return activity?.plusText
    }

    private fun getCountText(activity: ExternalAddDrinkAnimActivity): TextView? {
        return activity?.countText
    }

    fun launchFromActivity(activity: ExternalAddDrinkAnimActivity) {
        activity.startActivity()
    }


    /**
     * MainActivity is started only after DrinkDataManager.queryToday delivers today's records, and
     * this activity finishes right after.
     */
    private fun startActivity() {
        if (activityStarted) {
            return
        }
        activityStarted = true

        DrinkDataManager.queryToday(object : DrinkDataManager.OnRecordsLoadedListener {
            override fun onLoaded(records: List<DrinkRecord>) {
                val mainIntent = Intent(this@ExternalAddDrinkAnimActivity, MainActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task receives the
                // intent, and activities above it are removed, instead of a new instance being
                // stacked.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                mainIntent.putParcelableArrayListExtra(
                    "EXTRA_KEY_DRINK_RECORD_DATA",
                    ArrayList(records)
                )
                mainIntent.putExtra(
                    "EXTRA_KEY_START_FROM",
                    this@ExternalAddDrinkAnimActivity.intent.getStringExtra(
                        "EXTRA_KEY_START_FROM"
                    )
                )
                //特殊标识，用于判断内容显示
                mainIntent.putExtra("EXTRA_SHOW_PUNCH_IN_AD_AND_CONTENT", true)
                this@ExternalAddDrinkAnimActivity.startActivity(mainIntent)
                this@ExternalAddDrinkAnimActivity.finish()
            }
        })
    }

    /**
     * 打卡统计
     */
    fun recordPunchIn() {
        //打卡统计
        val from = intent.getStringExtra("EXTRA_KEY_START_FROM")
        // An empty or missing source ends the activity without saving a record or logging any
        // event.
        if (TextUtils.isEmpty(from)) {
            //异常情况，没有进行统计的启动源
            finish()
            return
        }
        // The new record takes id 0, the current time, and the stored default volume and drink
        // type.
        var drinkRecord = DrinkRecord(
            0,
            System.currentTimeMillis(),
            DrinkStorage.INSTANCE.drinkVolume,
            DrinkStorage.INSTANCE.selectedDrinkType.id
        )
        DrinkDataManager.INSTANCE.saveRecord(drinkRecord, object : DrinkDataManager.OnInsertSucceedListener {
            override fun onSucceed(record: DrinkRecord) {}
        }, DrinkDataManager.ChangeType.EXTERNAL)
        // This multi-process store receives the next remind time and a running punch-in counter.
        val store = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        store.putLong(
            "MMKV_ALLOWED_USER_PRESENT_REMIND_TIME",
            RemindAlarmScheduler.getNextRemindTime()
        )
        // Read then increment: a stored 4 becomes 5. A missing key gives 0 + 1 = 1, which triggers
        // first_punchin_succeed below.
        val punchInCount = store.getInt(
            "MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE",
            0
        ) + 1

        store.putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", punchInCount)
        //attend to clear the new reminder notification
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(10000)
        //区分 区分点击来源SourceFrom：
        var sourceFrom: String?
        when (from) {
            //点击锁屏提醒的喝水(只统一来源)
            "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK" -> sourceFrom = "unlock_reminder"
            //点击半屏提醒的喝水(只统一来源)
            "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK" -> sourceFrom = "reminder_halfscreenalert"
            //点击通知栏提醒的喝水(只统一来源)
            "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK", "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK", "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK" -> {
                // All three notification sources report reminder_push for the home event. Each one
                // first logs its own from value for drinkreminder_push_clicked.
                if (TextUtils.equals(from, "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK")) {
                    Analytics.logEvent(
                        this, "drinkreminder_push_clicked",
                        "from", "unlockscreen_hfsent"
                    )
                } else if (TextUtils.equals(
                        from,
                        "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                    )
                ) {
                    Analytics.logEvent(
                        this, "drinkreminder_push_clicked",
                        "from", "unlockscreen_hfsupplement"
                    )
                } else {
                    Analytics.logEvent(
                        this, "drinkreminder_push_clicked",
                        "from", "lockscreen"
                    )
                }
                sourceFrom = "reminder_push"
            }
            else -> sourceFrom = "external"
        }
        // Any source not listed above is reported as external.
        Analytics.logEvent(this, "home_punchin_succeed", "from", sourceFrom)
        if (punchInCount == 1) {
            Analytics.logEvent(this, "first_punchin_succeed")
        }
    }

}
