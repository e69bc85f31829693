/*
 * Drives the home screen of the water reminder: it shows today's drinking total against the daily
 * goal, records a drink when the drink button is pressed or when a start extra asks for it, and
 * runs a staged exit flow on Back. Today's records are kept in drinkRecords, summed by
 * getDrinkTotal and pushed to the amount text and circle by refreshProgress, either directly or
 * through a 1100 ms animation. Work that needs window focus is queued in focusCallbacks and run
 * once in onWindowFocusChanged. Four key-value observers repaint the totals and goal when unit,
 * gender, weight or target change.
 */
package com.calvidex.waterreminder.main2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.main2.history.DailyRecordActivity
import com.calvidex.waterreminder.main2.settings.remind.RemindSettingActivity
import com.calvidex.waterreminder.main2.view.CircleDrinkProgress
import com.calvidex.waterreminder.main2.view.CupGalleryView
import com.calvidex.waterreminder.main2.view.DrinkSuccessButton
import com.calvidex.waterreminder.main2.view.WaterWaveView
import com.calvidex.waterreminder.modules.permission.unmonitored.RequireUnmonitoredPermissionActivity

import com.gyf.immersionbar.ImmersionBar
import app.core.Analytics
import app.storage.PreferenceStore
import app.core.DialogDismissListener
import app.common.TimeUtils
import core.common.system.keepalive.ReminderChecker
import app.core.BaseActivity
import app.dialog.CustomTypefaceSpan
import lib.app.base.ui.UnitSizeSpan
import app.dialog.OnWindowFocusChangedListener as WindowFocusCallback
import app.home.drink.RateAlertDialog
import lib.app.base.home.DrinkRecordPresenter
import androidx.appcompat.app.ActionBarDrawerToggle as DrawerToggle
import app.home.drink.CongratsDialog
import core.water.app.feature.permission.dialog.UnmonitoredPermissionDialog as UnmonitoredAppsDialog
import app.remind.alarm.RemindAlarmScheduler
import app.remind.alarm.RemindAlarmScheduler as RemindConfig
import app.drink.data.DrinkDataManager
import app.drink.data.DrinkHistoryQuery
import com.calvidex.waterreminder.main2.view.CupType
import app.drink.main.data.record.ScheduleEntry
import app.drink.main.data.record.DrinkRecord
import app.health.settings.DrinkStorage
import app.health.settings.UnitSettings
import app.health.settings.VolumeUnit
import core.app.base.modules.water.common.DrinkFormatter

import java.util.Collections
import kotlin.math.roundToInt

// 新版首页，负责首页展示、数据刷新与退出流程
class MainNewUIActivity : BaseActivity() {
    private var circleProgress: CircleDrinkProgress? = null
    private var drinkButton: DrinkSuccessButton? = null
    private var cupGallery: CupGalleryView? = null
    private var waterWave: WaterWaveView? = null
    internal var drawerHelper: DrinkRecordPresenter? = null
    private var lottieView: LottieView? = null
    private var amountText: TextView? = null
    private var goalText: TextView? = null
    private var exitView: View? = null

    /**
     * Non-null only while a count-up animation runs; the end listener clears it, and
     * refreshProgress cancels it before starting another so two animators never write
     * currentProgress at once.
     */
    private var progressAnimator: ValueAnimator? = null
    private var mlUnitObserver: ContentObserver? = null
    private var genderObserver: ContentObserver? = null
    private var weightObserver: ContentObserver? = null
    private var targetObserver: ContentObserver? = null
    /**
     * Zero until the first load finishes, so the same-day check in onResume fails and forces a
     * reload unless onCreate already set it from intent records.
     */
    private var lastSyncTime = 0L
    /**
     * The amount currently painted, in display units; a new animation starts from this value, so
     * an interrupted count-up resumes from what is on screen.
     */
    private var currentProgress: Float = 0f
    /**
     * Set by recordDrink and cleared 300 ms after the button animation ends; while set, further
     * recordDrink calls return at once.
     */
    private var isSyncingDrink = false

    /**
     * Once set it is never cleared; dispatchTouchEvent drops all touches and onStart stops logging
     * normal page views.
     */
    private var isExiting = false
    /**
     * Launches the unmonitored-apps guide when the Home key closes system dialogs, but only under
     * the same conditions as the Back-key path in onBackPressed.
     */
    private val homeKeyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra("reason")
                // 由 home 键导致
                if (reason != null && reason == "homekey") {
                    if (!shouldShowUnmonitoredGuide()) {
                        return
                    }
                    val unmonitoredIntent = Intent(context, RequireUnmonitoredPermissionActivity::class.java)
                    unmonitoredIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    // FLAG_ONE_SHOT lets the pending intent be sent only once; a CanceledException
                    // is caught below so the receiver never throws.
                    // FLAG_IMMUTABLE added: without it Android 12+ refuses to create the pending intent.
                    val pendingIntent = PendingIntent.getActivity(context, 0, unmonitoredIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
                    try {
                        pendingIntent.send()
                        // The shown flag is written only after send succeeds, so a failed send
                        // leaves the guide eligible for the next Home or Back press.
                        PreferenceStore.putBool("MMKV_HAS_SHOWN_UNMONITORED_SINCE_INSTALLED", true)

                        Analytics.logEvent(this@MainNewUIActivity, "unmonitoredapps_alert_viewed", "from", "first_exit")
                    } catch (e: PendingIntent.CanceledException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Actions deferred until the window regains focus; onWindowFocusChanged runs each one with
     * true and removes it, so every callback fires exactly once.
     */
    private val focusCallbacks = ArrayList<WindowFocusCallback>()
    /**
     * Today's records, kept sorted after every change; getDrinkTotal sums their amounts.
     */
    private val drinkRecords = ArrayList<DrinkRecord>()
    private val handler = Handler()

    fun onGuideMaskClickLeft(v: View) {
        hideGuideMasks()
    }

    fun onGuideMaskClickRight(v: View) {
        hideGuideMasks()
    }

    fun onDailyRecordClick(view: View) {
        val intent = Intent(this, DailyRecordActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivityForResult(intent, 1000)
    }

    /**
     * The isAnimating check and the isSyncingDrink flag inside recordDrink together stop a fast
     * double tap from adding two records.
     */
    fun onDrinkButtonClick(view: View) {
        if (drinkButton!!.isAnimating()) return
        recordDrink(103)
        // A tap on the drink button while the first-run masks are shown counts as finishing the
        // guide, so the masks are hidden and the guide click is logged.
        if ((findViewById<View>(R.id.guide_mask_left)?.visibility == View.VISIBLE) || findViewById<View>(R.id.guide_mask_right)?.visibility == View.VISIBLE) {
            hideGuideMasks()
            Analytics.logEvent(this, "guide_homemask_punchin_clicked")
        }
    }

    private fun hideGuideMasks() {
        findViewById<View>(R.id.guide_mask_left)?.visibility = View.GONE
        findViewById<View>(R.id.guide_mask_right)?.visibility = View.GONE
    }

    /**
     * Returns false so the touch still reaches the gallery's children after edit mode is left.
     */
    fun onGalleryTouch(v: View, event: MotionEvent): Boolean {
        cupGallery?.exitEditMode()
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (isExiting) false else super.dispatchTouchEvent(ev)
    }

    /**
     * Inflates the exit page at most once; the exitView check makes repeated posts harmless. With
     * waitFocus true and no focus, finishing is left to the focus callback queued by exitApp.
     */
    private fun showExitPage(waitFocus: Boolean) {
        if (isFinishing) return
        if (exitView != null) return
        exitView = findViewById<ViewStub>(R.id.exit_page_viewstub).inflate()
        val exitLottie = findViewById<LottieView>(R.id.exit_lottie_view)
        exitLottie.setLottiePath("lottie/exit_wait.json")
        exitLottie.playAnimation(-1)
        val exitText = findViewById<TextView>(R.id.exit_page_text)
        exitText.text = getString(R.string.exit_page_text)
        Analytics.logEvent(this, "mainpage_exitingpage_viewed")
        // Both this post and the focus callback from exitApp can schedule finish; finishIfAlive
        // ignores the second call once isFinishing is true.
        if (!waitFocus || hasWindowFocus()) {
            handler.postDelayed({ finishIfAlive() }, 1000L)
        }
    }

    private fun finishIfAlive() {
        if (isFinishing) return
        finish()
    }

    /**
     * A mask view that is missing counts as not visible, because null is never equal to VISIBLE.
     */
    private fun shouldShowUnmonitoredGuide(): Boolean {
        val shouldShow = (findViewById<View>(R.id.guide_mask_left)?.visibility != View.VISIBLE) &&
            (findViewById<View>(R.id.guide_mask_right)?.visibility != View.VISIBLE) &&
            !ReminderChecker.isSetUp() &&
            !PreferenceStore.getBool("MMKV_HAS_SHOWN_UNMONITORED_SINCE_INSTALLED", false)
        return shouldShow
    }

    /**
     * Exactly two, not at least two, so the rate dialog follows only the second recorded drink:
     * the second punch gives count 2 and the rate dialog, the third gives 3 and falls through to
     * the goal dialog.
     */
    private fun hasPunchedTwice(): Boolean = getPunchInCount() == 2

    /**
     * isExiting is set before the exit page is posted, so touches are blocked during the 500 ms or
     * 0 ms delay as well.
     */
    private fun exitApp(useCenterPage: Boolean) {
        focusCallbacks.add(object : WindowFocusCallback {
            override fun onWindowFocusChanged(hasFocus: Boolean) {
                if (!hasFocus) return
                if (isExiting) {
                    handler.postDelayed({ finishIfAlive() }, 1000L)
                }
            }
        })
        isExiting = true
        handler.postDelayed({ showExitPage(useCenterPage) }, if (useCenterPage) 500L else 0L)
        Analytics.logEvent(this, "mainpage_backclicked_exitapp")
    }

    /**
     * Called after each drink animation from restoreWaveSpeed, not from the Back key: it picks the
     * rate dialog on the second punch and the goal dialog otherwise.
     */
    private fun handleBackPress() {
        if (hasPunchedTwice()) {
            showRateDialog(0)
            return
        }
        showDailyGoalDialog(false)
    }

    private fun showDailyGoalDialog(forceDismiss: Boolean = false) {
        if (isFinishing) return
        val currentTotal = getDrinkTotal()
        val goal = VolumeUnit.convertFromMl(DrinkStorage.INSTANCE.target)
        // Both sides are in display units, so the comparison holds for either unit; the dialog
        // appears only when the goal is reached and DrinkFormatter reports it not yet shown.
        if (currentTotal >= goal && !DrinkFormatter.isGoalDialogShown()) {
            val dialog: AlertDialog = CongratsDialog(this, "CONGRATS_ALERT_TYPE_ADD_DRINK")
            dialog.setOnDismissListener(DialogInterface.OnDismissListener { di -> onGoalDialogDismissed(di) })
            dialog.show()
            // The other version's goal dialog marked itself shown; A's congrats dialog does not.
            DrinkFormatter.setGoalDialogShown()
        }
    }

    private fun onGoalDialogDismissed(di: DialogInterface?) {
        DialogDismissListener {}.onDismiss(di as Dialog)
    }

    /**
     * Type 0 and 1 only choose the analytics source; any other value shows the dialog without
     * logging.
     */
    private fun showRateDialog(type: Int) {
        if (isFinishing) return
        val rateDialog = RateAlertDialog(this)
        rateDialog.setOnDismissListener(NoOpDismissListener())
        rateDialog.show()
        when (type) {
            0 -> Analytics.logEvent(this, "rate_alert_viewed", "from", "after_punch_in")
            1 -> Analytics.logEvent(this, "rate_alert_viewed", "from", "settings_rate_us")
            else -> {
            }
        }
    }

    /**
     * The text counts up from currentProgress to the new total while the circle animates over the
     * same 1100 ms, so both finish together.
     */
    private fun animateProgress(to: Int) {
        val unit = VolumeUnit.getVolumeUnit()
        progressAnimator = ValueAnimator.ofFloat(currentProgress, to.toFloat())
        progressAnimator?.duration = 1100L
        progressAnimator?.addUpdateListener {
            currentProgress = it.animatedValue as Float
            updateAmountText(currentProgress, unit)
        }
        progressAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                progressAnimator = null
            }
        })
        progressAnimator?.start()
        val displayRatio = if (unit == 104) 1.0f else 0.033814f
        // The target is scaled by the same ratio as the total, so the fraction is
        // unit-independent: 500 ml of a 2000 ml target gives 500 / 2000 = 0.25 in ml, and in the
        // other unit 17 / (2000 × 0.033814 ≈ 67.6) ≈ 0.251.
        circleProgress!!.animateProgress(to.toFloat() / (DrinkStorage.INSTANCE.target * displayRatio), 1100L)
    }

    /**
     * The pending flag is cleared before the dialog is shown, so the alert appears once per
     * pending request even if the activity is recreated.
     */
    private fun checkUnmonitoredAlert() {
        // 1. 检查权限
        // 2. 检查标志位
        if (!ReminderChecker.isSetUp() && RemindConfig.isUnmonitoredAlertPending()) {
            RemindConfig.setUnmonitoredAlertPending(false)
            UnmonitoredAppsDialog(this, true).show()
            Analytics.logEvent(this, "unmonitoredapps_alert_viewed", "from", "shut_off")
        }
    }

    /**
     * Replaces the list wholesale with the loaded result, so records added locally since the query
     * started are dropped if the query did not include them.
     */
    private fun loadDrinkRecords(refresh: Boolean) {
        DrinkDataManager.queryToday(object : DrinkDataManager.OnRecordsLoadedListener {
            override fun onLoaded(result: List<DrinkRecord>) {
                drinkRecords.clear()
                drinkRecords.addAll(result)
                Collections.sort(drinkRecords)
                refreshProgress(refresh)
                lastSyncTime = System.currentTimeMillis()
            }
        })
    }

    /**
     * total is read now and captured by the deferred callback, so a later focus gain animates to
     * the value from this call, not a recomputed one.
     */
    private fun refreshProgress(showAnimation: Boolean) {
        val total = getDrinkTotal()
        if (showAnimation) {
            progressAnimator?.cancel()
            if (hasWindowFocus()) {
                animateProgress(total)
            } else {
                // Animating without focus would run while the screen is hidden, so the animation
                // is queued until the window is focused.
                focusCallbacks.add(object : WindowFocusCallback {
                    override fun onWindowFocusChanged(hasFocus: Boolean) {
                        if (!hasFocus) return
                        animateProgress(total)
                    }
                })
            }
        } else {
            // The non-animated path sets currentProgress too, so the next animation starts from
            // the freshly shown value instead of a stale one.
            val unit = VolumeUnit.getVolumeUnit()
            currentProgress = total.toFloat()
            updateAmountText(currentProgress, unit)
            val displayRatio = if (unit == 104) 1.0f else 0.033814f
            circleProgress!!.setProgress(total.toFloat() / (DrinkStorage.INSTANCE.target * displayRatio))
        }
    }

    /**
     * Rounds the display target to a whole number before placing it in the goal string.
     */
    private fun updateGoalText() {
        goalText!!.text = getString(
            R.string.goal,
            VolumeUnit.convertFromMl(DrinkStorage.INSTANCE.target).roundToInt().toString()
        )
    }

    /**
     * Builds text like "500ml" where only the unit part gets the size and bold spans; the number
     * part keeps the TextView's own style.
     */
    private fun updateAmountText(amount: Float, unit: Int) {
        val unitText = getString(
            if (unit == 104) R.string.ml else R.string.fl_oz
        )
        val amountNumberText = amount.roundToInt().toString()
        val fullText = amountNumberText + unitText
        val spannableString = SpannableString(fullText)
        spannableString.setSpan(
            UnitSizeSpan(0.05f, 3.375f),
            amountNumberText.length,
            amountNumberText.length + unitText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val boldFont = Typeface.createFromAsset(resources.assets, "fonts/Mont-Bold.ttf")
        spannableString.setSpan(
            CustomTypefaceSpan("", boldFont),
            amountNumberText.length,
            amountNumberText.length + unitText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        amountText!!.text = spannableString
        // The width is measured with the view's base paint, not the spanned size; the view then
        // shifts right by an eighth of it, for example 40 px gives 40 / 4 / 2 = 5 px.
        val unitWidth = amountText!!.paint.measureText(unitText).toFloat() / 4
        amountText!!.translationX = unitWidth / 2
    }

    /**
     * Only the number of histories is used; it is handed to the drawer presenter now or, without
     * focus, on the next focus gain.
     */
    private fun loadDrinkHistory() {
        DrinkDataManager.workHandler.post(DrinkHistoryQuery(handler, object : DrinkDataManager.OnDailyListLoadedListener {
            override fun onLoaded(histories: List<ScheduleEntry>) {
                val historySize = histories.size
                if (hasWindowFocus()) {
                    drawerHelper!!.setHistoryCount(historySize)
                } else {
                    focusCallbacks.add(object : WindowFocusCallback {
                        override fun onWindowFocusChanged(hasFocus: Boolean) {
                            if (!hasFocus) return
                            drawerHelper!!.setHistoryCount(historySize)
                        }
                    })
                }
            }
        }))
    }

    /**
     * Request code 1000 matches onDailyRecordClick; on RESULT_OK the records and history are
     * reloaded without animation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1000 -> if (resultCode == RESULT_OK) {
                loadDrinkRecords(false)
                loadDrinkHistory()
            }
        }
    }

    /**
     * Each Back press handles one layer in order: the exit page finishes at once, then the drawer,
     * then gallery edit mode, then the one-time unmonitored guide, and only then the exit flow.
     */
    override fun onBackPressed() {
        Analytics.logEvent(this, "home_back_btn_clicked")
        if (exitView?.visibility == View.VISIBLE) {
            finish()
            return
        }
        if (drawerHelper!!.isDrawerOpen()) {
            drawerHelper!!.closeDrawer()
            return
        }
        if (cupGallery!!.isInEditMode()) {
            cupGallery!!.exitEditMode()
            return
        }
        // Here the shown flag is written before the guide starts, unlike the Home-key path, which
        // writes it only after a successful send.
        if (shouldShowUnmonitoredGuide()) {
            PreferenceStore.putBool("MMKV_HAS_SHOWN_UNMONITORED_SINCE_INSTALLED", true)
            val intent = Intent(this, RequireUnmonitoredPermissionActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            Analytics.logEvent(this, "unmonitoredapps_alert_viewed", "from", "first_exit")
            finish()
        } else {
            exitApp(false)
        }
    }

    /**
     * Amount and goal text are painted with zero and the stored target before any records load, so
     * the screen never shows empty fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        setContentView(R.layout.activity_main_new_ui)
        waterWave = findViewById(R.id.water_wave)
        cupGallery = findViewById(R.id.cup_gallery)
        goalText = findViewById(R.id.goal_text)
        amountText = findViewById(R.id.amount_text)
        updateAmountText(0f, VolumeUnit.getVolumeUnit())
        updateGoalText()
        val header = findViewById<Toolbar>(R.id.page_toolbar)
        setSupportActionBar(header)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Defaults to true, so the masks show on the very first launch and the flag is cleared at
        // once so they never show again.
        if (PreferenceStore.getBool("MMKV_IS_MAIN_FIRST_SHOWN", true)) {
            PreferenceStore.putBool("MMKV_IS_MAIN_FIRST_SHOWN", false)
            findViewById<View>(R.id.guide_mask_left)?.visibility = View.VISIBLE
            findViewById<View>(R.id.guide_mask_right)?.visibility = View.VISIBLE
            findViewById<View>(R.id.guide_mask_left).setOnClickListener({ onGuideMaskClickLeft(it) })
            findViewById<View>(R.id.guide_mask_right).setOnClickListener({ onGuideMaskClickRight(it) })
            Analytics.logEvent(this, "guide_homemask_viewed")
        }
        val drawer = findViewById<DrawerLayout>(R.id.main_2_drawer_container_root)
        val drawerToggle = DrawerToggle(
            this,
            drawer,
            header,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerToggle.syncState()
        drawerToggle.setDrawerIndicatorEnabled(false)
        drawerToggle.setHomeAsUpIndicator(
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_daily_record_menu_vector,
                null
            )
        )
        findViewById<ImageView>(R.id.drawer_view).setOnClickListener({ onDailyRecordClick(it) })
        drawerHelper = DrinkRecordPresenter(this, drawer, drawerToggle)
        circleProgress = findViewById(R.id.circle_progress)
        lottieView = findViewById(R.id.animator_view)
        if (lottieView != null) {
            lottieView?.loadAnimation("lottie/raise_bubble.json", "lottie/images")
        }
        drinkButton = findViewById(R.id.drink_button)
        if (drinkButton != null) {
            // Progress is refreshed from onWaterAdded, mid-animation, not from recordDrink, so the
            // count-up starts when the animation reaches that point.
            drinkButton?.setAnimationListener(object : DrinkSuccessButton.AnimationListener {
                override fun onAnimationEnd() {
                    drinkButton?.setClickable(true)
                    waterWave?.setSpeedRatio(1.0f)
                }

                override fun onWaterAdded() {
                    lottieView?.playAnimation(0)
                    refreshProgress(true)
                }

                override fun onAnimationStart() {
                }
            })
        }
        drinkButton!!.setOnClickListener({ onDrinkButtonClick(it) })
        val galleryRoot = findViewById<ViewGroup>(R.id.cup_gallery_root)
        galleryRoot.setOnTouchListener({ v, event -> onGalleryTouch(v, event) })
        // Records passed in the intent are used directly and the extra is removed so a recreated
        // activity does not add them twice; a database load runs only when there is no intent.
        val receivedIntent = intent
        if (receivedIntent != null) {
            val records = receivedIntent.getParcelableArrayListExtra<DrinkRecord>("EXTRA_KEY_DRINK_RECORD_DATA")
            if (records != null) {
                receivedIntent.removeExtra("EXTRA_KEY_DRINK_RECORD_DATA")
                drinkRecords.addAll(records)
                Collections.sort(drinkRecords)
                refreshProgress(false)
                lastSyncTime = System.currentTimeMillis()
            }
        } else {
            loadDrinkRecords(false)
        }
        // The history count is loaded in every case, independent of which branch supplied today's
        // records.
        loadDrinkHistory()
        registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        checkUnmonitoredAlert()
        // The null checks make each observer registration happen once per instance; onDestroy
        // unregisters and clears all four. The keys lacked the underscore after MMKV ("MMKVUNIT"),
        // so the observers never fired; they now name the keys the stores write.
        if (mlUnitObserver == null) {
            mlUnitObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshProgress(false)
                    updateGoalText()
                    cupGallery?.refreshAdapter()
                }
            }.also {
                PreferenceStore.registerObserver(this, it, "MMKV_VOLUME_UNIT")
            }
        }
        if (genderObserver == null) {
            genderObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshProgress(false)
                    updateGoalText()
                }
            }.also {
                PreferenceStore.registerObserver(this, it, "MMKV_USER_GENDER")
            }
        }
        if (weightObserver == null) {
            weightObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshProgress(false)
                    updateGoalText()
                }
            }.also {
                PreferenceStore.registerObserver(this, it, "MMKV_USER_WEIGHT")
            }
        }
        if (targetObserver == null) {
            targetObserver = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    refreshProgress(false)
                    updateGoalText()
                }
            }.also {
                PreferenceStore.registerObserver(this, it, "MMKV_DRINK_TARGET")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released exit_animation_view, a view nothing plays; the exit page plays exit_lottie_view.
        findViewById<LottieView>(R.id.exit_lottie_view)?.cancelAnimation()
        waterWave!!.release()
        drinkButton!!.release()
        // The non-null assertions rely on onCreate having created all four observers.
        PreferenceStore.unregisterObserver(this, mlUnitObserver!!)
        PreferenceStore.unregisterObserver(this, genderObserver!!)
        PreferenceStore.unregisterObserver(this, weightObserver!!)
        PreferenceStore.unregisterObserver(this, targetObserver!!)
        mlUnitObserver = null
        genderObserver = null
        weightObserver = null
        targetObserver = null
        unregisterReceiver(homeKeyReceiver)
    }

    /**
     * On a day change since the last sync, today's records are reloaded so yesterday's total is
     * not shown.
     */
    override fun onResume() {
        super.onResume()
        if (!TimeUtils.isSameDay(lastSyncTime, System.currentTimeMillis())) {
            DrinkDataManager.queryToday(object : DrinkDataManager.OnRecordsLoadedListener {
                override fun onLoaded(result: List<DrinkRecord>) {
                    // This callback is given no handler, and it checks isFinishing so a late
                    // result does not repaint a closing activity.
                    if (isFinishing) return
                    drinkRecords.clear()
                    drinkRecords.addAll(result)
                    Collections.sort(drinkRecords)
                    refreshProgress(false)
                    lastSyncTime = System.currentTimeMillis()
                }
            })
        }
        drawerHelper!!.refresh()
    }

    override fun onStart() {
        super.onStart()
        // handleStartFrom removes the start extra on first focus, so later onStart calls with the
        // same intent log a normal view.
        if (TextUtils.isEmpty(intent.getStringExtra("EXTRA_KEY_START_FROM")) && !isExiting) {
            Analytics.logEvent(this, "home_page_viewed", "from", "normal")
        }
    }

    /**
     * Runs on every focus gain, but handleStartFrom acts only once per intent because it removes
     * its extra; queued callbacks are drained here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!hasFocus) return
        handleStartFrom(intent)
        if (intent != null) {
            intent.removeExtra("EXTRA_KEY_TRY_TO_SHOW_SPLASH_INTERSTITIAL_AD")
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(10000)
        val iterator = focusCallbacks.iterator()
        while (iterator.hasNext()) {
            val callback = iterator.next()
            callback.onWindowFocusChanged(true)
            iterator.remove()
        }
    }

    /**
     * The cup argument is not read; the cup comes from A's settings (DrinkStorage).
     */
    private fun recordDrink(cup: Int) {
        if (isSyncingDrink) return
        isSyncingDrink = true
        PreferenceStore.putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", RemindAlarmScheduler.getNextRemindTime())
        // 按设置中的杯型创建记录
        val cupType = CupType(DrinkStorage.INSTANCE.drinkVolume, UnitSettings.isCustomCupVolume())
        // The record counts the full cup, of the drink type chosen in A's settings.
        val record = DrinkRecord(
            0,
            System.currentTimeMillis(),
            cupType.volume,
            DrinkStorage.INSTANCE.selectedDrinkType.id
        )
        // The record is stored and also added to the local list at once, so the total is correct
        // before any reload.
        DrinkDataManager.INSTANCE.saveRecord(record, DrinkDataManager.OnInsertSucceedListener { }, DrinkDataManager.ChangeType.NORMAL)
        drinkRecords.add(record)
        Collections.sort(drinkRecords)
        loadDrinkHistory()
        // The count lives in the key-value store, so it grows across launches, which is what makes
        // hasPunchedTwice fire only once.
        savePunchInCount(getPunchInCount() + 1)
        drinkButton!!.setClickable(false)
        drinkButton!!.playSuccessAnimation()
        // The wave speeds up during the success animation; restoreWaveSpeed sets it back when the
        // animation duration has passed.
        waterWave!!.setSpeedRatio(2.5f)
        handler.postDelayed({ restoreWaveSpeed() }, drinkButton!!.getAnimDuration())
        // Unlocking 300 ms after the animation ends keeps a tap during the tail of the animation
        // from recording again.
        handler.postDelayed({ resetSyncingFlag() }, drinkButton!!.getAnimDuration() + 300)
        val cancelManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        cancelManager.cancel(10000)
    }

    private fun resetSyncingFlag() {
        isSyncingDrink = false
    }

    /**
     * Runs after the button animation, so the rate or goal dialog from handleBackPress appears
     * only once the success animation has finished.
     */
    private fun restoreWaveSpeed() {
        waterWave!!.setSpeedRatio(1.0f)
        PreferenceStore.putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", RemindAlarmScheduler.getNextRemindTime())
        handleBackPress()
    }

    private fun getPunchInCount(): Int = PreferenceStore.getDefaultMmkv().getInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", 0)

    private fun savePunchInCount(count: Int) {
        PreferenceStore.getDefaultMmkv().putInt("MMKV_PUNCH_IN_COUNT_SINCE_UPGRADE", count)
    }

    /**
     * Sums raw amounts as integers, then scales and rounds once: records of 250 and 300 give 550,
     * or 550 × 0.033814 ≈ 18.60, rounded to 19 in the other unit.
     */
    private fun getDrinkTotal(): Int {
        val unit = VolumeUnit.getVolumeUnit()
        // 非毫升单位时按液量盎司换算
        val displayRatio = if (unit == 104) 1.0f else 0.033814f
        var totalMl = 0
        for (record in drinkRecords) {
            totalMl += record.drinkVolume.toInt()
        }
        return (totalMl * displayRatio).roundToInt()
    }

    /**
     * Maps the start extra to an analytics source and, for drink actions, records a drink; the
     * extra is removed first so later focus gains do nothing.
     */
    private fun handleStartFrom(intent: Intent?) {
        if (intent == null) return
        val startFrom = intent.getStringExtra("EXTRA_KEY_START_FROM")
        if (TextUtils.isEmpty(startFrom)) return
        intent.removeExtra("EXTRA_KEY_START_FROM")
        var from = ""
        when (startFrom) {
            "EXTRA_VALUE_START_FROM_SPLASH" -> from = "splash"
            "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND" -> {
                from = "reminder_push"
                // close notification
                val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                service.cancel(10000)
                // analytics
                Analytics.logEvent(this, "drinkreminder_push_clicked", "where", "backgroundclicked")
            }
            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK" -> {
                from = "reminder_push"
                // cancel notification
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(10000)
                if (TextUtils.equals(
                        startFrom,
                        "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                    )
                ) {
                    Analytics.logEvent(this, "drinkreminder_push_clicked", "from", "unlockscreen_hfsent")
                } else if (TextUtils.equals(
                        startFrom,
                        "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK"
                    )
                ) {
                    Analytics.logEvent(this, "drinkreminder_push_clicked", "from", "unlockscreen_hfsupplement")
                } else {
                    Analytics.logEvent(this, "drinkreminder_push_clicked", "from", "lockscreen")
                }
                // Every drink-from-notification value records a drink after logging, whichever of
                // the three sources was matched.
                recordDrink(101)
            }
            "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK" -> {
                from = "reminder_halfscreenalert"
                recordDrink(102)
            }
            "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_SETTING" -> {
                from = "unlock_reminder"
                startActivity(
                    Intent(this, RemindSettingActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
            "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_DRINK" -> {
                from = "unlock_reminder"
                recordDrink(100)
            }
        }
        // An unknown start value leaves from empty, so no page view is logged for it.
        if (!TextUtils.isEmpty(from)) {
            Analytics.logEvent(this, "home_page_viewed", "from", from)
        }
    }

}
