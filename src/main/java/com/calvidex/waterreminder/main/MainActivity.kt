/*
 * Hosts the main screen: a pager of tab fragments driven by a bottom tab grid, a splash ad overlay
 * with a timeout, slide-up editing cards for weight and drinks, and a staged back-button exit.
 * onCreate must fill tabIndexes and fragments before any adapter is attached, because the pager,
 * the tab count and every getTabIndex lookup read them. The splashFinished flag gates launch
 * routing: handleStartFrom runs only after the splash is gone, from the ad callback, the timeout
 * message, window focus or a new intent. selectedTab plus tabIndexes decide how each bottom tab is
 * drawn, and notifyItemChanged with payload 100 marks the newly selected or updated tab.
 */
package com.calvidex.waterreminder.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import app.core.AppContextHolder
import app.account.UserManager
import app.ads.InterstitialAdManager
import app.common.WeakHandler
import app.policy.ActivityIntent
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.WaterApplication
import app.dialog.EmptyHolder
import app.dialog.ImmersionActivity
import app.dialog.OnItemClickListener
import app.dialog.OnWindowFocusChangedListener
import app.dialog.animation.AnimatorEndListener
import app.dialog.animation.ViewsAlphaUpdateListener
import app.home.HomeFragment
import app.home.drink.DrinkHomeFragment
import app.home.drink.DrinkScaleRunnable
import com.calvidex.waterreminder.main.pet.PetDayUtil
import app.pet.PetFragment
import app.main.settings.MeFragment
import com.calvidex.waterreminder.main.view.ScrollableScrollView
import com.calvidex.waterreminder.main.view.ScrollableViewPager
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView
import app.weight.ui.WeightFragment
import app.weight.model.WeightRecord
import app.weight.ui2.CardShowListener
import app.weight.ui2.WeightEditCallbackClickListener
import app.weight.ui2.WeightEditConfirmClickListener
import app.weight.ui2.WeightEditRecordClickListener
import app.weight.ui2.WeightEditSaveClickListener
import app.weight.ui2.WeightEditShowAnimationListener
import com.calvidex.waterreminder.main.weight.view.WeightEditView
import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView
import app.drink.main.data.record.DrinkRecord
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import app.health.settings.BodyProfile
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import app.main.events.ActivityCloseAnimatorListener
import app.main.events.MainPageChangeListener
import app.main.events.MainPagerAdapter
import app.main.events.MainResetTask
import app.main.events.SplashAdLoadCallback
import app.main.events.SplashAlphaListener
import app.main.events.SplashShowTask
import app.main.events.TabSelectListener

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : ImmersionActivity(), WeakHandler.MessageListener {

    /**
     * Kept so onDestroy can destroy the loaded splash ad; stays null for members and for guide
     * launches.
     */
    @JvmField var splashAd: GMSplashAd? = null
    /**
     * Set true only inside dismissSplash or on a guide launch; once true, the splash can never be
     * shown again and launch routing is allowed.
     */
    @JvmField var splashFinished = false
    /**
     * Set by the first back press on the home root; onStop then finishes the activity when it
     * leaves the foreground.
     */
    var exitPending = false
    /**
     * Makes the next eligible back press finish the activity; MainResetTask is posted to run three
     * seconds after it is set.
     */
    @JvmField var backPressedOnce = false


    companion object {
        const val defaultTabPosition = 0

        /**
         * Marks the tab at currentPosition as selected and redraws the affected tabs. The when
         * branches are tried in order, so the first key whose index equals the position wins; an
         * unmatched position leaves selectedTab unchanged. The new position is rebound with
         * payload 100, and the previous position is rebound without a payload only if the
         * selection really changed. For example, going from home (0) to pet (2) rebinds 2 with
         * payload 100 and 0 plainly.
         */
        @JvmStatic
        fun selectBottomTab(activity: MainActivity, currentPosition: Int) {
            val lastSelectedTab = activity.selectedTab
            activity.selectedTab = when (currentPosition) {
                activity.getTabIndex("TAB_HOME") -> "TAB_HOME"
                activity.getTabIndex("TAB_HISTORY") -> "TAB_HISTORY"
                activity.getTabIndex("TAB_WEIGHT") -> "TAB_WEIGHT"
                activity.getTabIndex("TAB_PET") -> "TAB_PET"
                activity.getTabIndex("TAB_ME") -> "TAB_ME"
                else -> activity.selectedTab
            }
            activity.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(
                currentPosition,
                100
            )
            if (lastSelectedTab != activity.selectedTab) {
                // Rebinding the old tab switches its title color and icon back to the unselected
                // look, because bindTabItem compares each position with selectedTab.
                activity.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(
                    activity.getTabIndex(lastSelectedTab)
                )
            }
        }

        /**
         * Fills the shared weight edit card for one of three modes, wires its confirm or delete
         * button, then slides the card up if it is hidden. In EDIT_WEIGHT_RECORD mode a null
         * record skips all filling and wiring, but the card is still shown. The ruler position is
         * always (weight - 1) * 10 rounded, one step per 0.1 starting at 1.0: 60.7 gives 597 and
         * 50.0 gives 490.
         */
        @JvmStatic
        @JvmOverloads
        fun showWeightEdit(
            activity: MainActivity,
            type: WeightEditView.WeightEditMode,
            record: WeightRecord? = null,
            callback: (() -> Unit)? = null
        ) {
            val view = activity.findViewById<WeightEditView>(R.id.weightEditView)
            when (type) {
                WeightEditView.WeightEditMode.TARGET_WEIGHT -> {
                    view.findViewById<TextView>(R.id.targetWeightDescTextView).visibility = View.VISIBLE
                    view.findViewById<AppCompatTextView>(R.id.weightTimeTextView).visibility = View.INVISIBLE
                    // 按身高和BMI 21估算目标体重
                    val bmi = BodyProfile.getHeight() * 21.0f
                    val result = (BodyProfile.getHeight() * bmi / 10000).toDouble()
                    val targetWeightDescFloat = if (result.isNaN()) {
                        // A NaN estimate throws only in test mode; otherwise it becomes 0 and is
                        // lifted to the 1.0 floor below.
                        if (AppContextHolder.config.isTestMode) {
                            throw NumberFormatException("Infinity or NaN: NaN")
                        }
                        0.0f
                    } else {
                        BigDecimal(result).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                    }
                    val minTargetWeightFloat = 1.0f
                    // Clamps the estimate to at least 1.0, so a height of 0 yields 1.0 and ruler
                    // index 0.
                    val minTargetWeightNumber = if (targetWeightDescFloat >= minTargetWeightFloat) {
                        targetWeightDescFloat
                    } else {
                        minTargetWeightFloat
                    }
                    // A stored target weight always wins; the clamped estimate is only the default
                    // used when no target has been saved.
                    val targetWeightNumberFloat = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getFloat("MMKV_USER_TARGET_WEIGHT", minTargetWeightNumber)
                    view.setWeightText(targetWeightNumberFloat)
                    val rulerIndex = ((targetWeightNumberFloat - 1) * 10).roundToInt()
                    (view.findViewById<RecyclerView>(R.id.rulerRecyclerView).layoutManager as RulerLayoutManager)
                        .setPendingPosition(rulerIndex)
                    // The pending ruler position is set before the data refresh so the relayout
                    // can land on the chosen weight.
                    view.findViewById<RecyclerView>(R.id.rulerRecyclerView).adapter?.notifyDataSetChanged()
                    view.findViewById<AppCompatButton>(R.id.confirmButton)
                        .setOnClickListener(WeightEditConfirmClickListener(view, callback))
                }
                WeightEditView.WeightEditMode.EDIT_WEIGHT_RECORD -> {
                    view.findViewById<AppCompatImageView>(R.id.deleteImageView).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.targetWeightDescTextView).visibility = View.INVISIBLE
                    view.findViewById<AppCompatTextView>(R.id.weightTimeTextView).visibility = View.VISIBLE
                    record?.let {
                        /**
                         * The date part uses the application locale, while the time part below
                         * uses the device default locale.
                         */
                        val month = SimpleDateFormat("MM/dd", WaterApplication.getInstance().locale).format(Date(it.recordTime))
                        // 时间格式跟随系统的12/24小时设置
                        val timeFormat = Settings.System.getString(
                            AppContextHolder.context.contentResolver,
                            "time_12_24"
                        )
                        /**
                         * Only an exact "24" selects 24-hour output such as 14:05; a null, empty
                         * or any other value gives the 12-hour form with an AM/PM marker, such as
                         * "PM 2:05".
                         */
                        val time = if (!TextUtils.isEmpty(timeFormat) && timeFormat == "24") {
                            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it.recordTime))
                        } else {
                            SimpleDateFormat("a h:mm", Locale.getDefault()).format(Date(it.recordTime))
                        }
                        view.findViewById<AppCompatTextView>(R.id.weightTimeTextView).text = "$month $time"
                        val targetWeightNumberFloat = it.weight
                        val rulerIndex = ((targetWeightNumberFloat - 1) * 10).roundToInt()
                        view.setWeightText(targetWeightNumberFloat)
                        (view.findViewById<RecyclerView>(R.id.rulerRecyclerView).layoutManager as RulerLayoutManager)
                            .setPendingPosition(rulerIndex)
                        view.findViewById<RecyclerView>(R.id.rulerRecyclerView).adapter?.notifyDataSetChanged()
                        view.findViewById<AppCompatImageView>(R.id.deleteImageView)
                            .setOnClickListener(WeightEditRecordClickListener(view, it))
                        view.findViewById<AppCompatButton>(R.id.confirmButton)
                            .setOnClickListener(WeightEditSaveClickListener(view, it))
                    }

                }
                // A new entry is stamped with the current time only, with no date, and starts from
                // the saved user weight.
                WeightEditView.WeightEditMode.ENTER_WEIGHT_RECORD -> {
                    view.findViewById<TextView>(R.id.targetWeightDescTextView).visibility = View.INVISIBLE
                    view.findViewById<AppCompatTextView>(R.id.weightTimeTextView).visibility = View.VISIBLE
                    val currentTimeMillis = System.currentTimeMillis()
                    // 时间格式跟随系统的12/24小时设置
                    val timeFormat = Settings.System.getString(
                        AppContextHolder.context.contentResolver,
                        "time_12_24"
                    )
                    val time = if (!TextUtils.isEmpty(timeFormat) && timeFormat == "24") {
                        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(currentTimeMillis))
                    } else {
                        SimpleDateFormat("a h:mm", Locale.getDefault()).format(Date(currentTimeMillis))
                    }
                    view.findViewById<AppCompatTextView>(R.id.weightTimeTextView).text = time
                    val gender = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_USER_GENDER", 200)
                    // Gender 201 defaults to 60.0; any other value, including the 200 fallback,
                    // defaults to 50.0. The saved MMKV_USER_WEIGHT overrides both.
                    val defWeight = if (gender == 201) {
                        60.0f
                    } else {
                        50.0f
                    }
                    val userWeight = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getFloat("MMKV_USER_WEIGHT", defWeight)
                    val rulerIndex = ((userWeight - 1) * 10).roundToInt()
                    view.setWeightText(userWeight)
                    (view.findViewById<RecyclerView>(R.id.rulerRecyclerView).layoutManager as RulerLayoutManager)
                        .setPendingPosition(rulerIndex)
                    view.findViewById<RecyclerView>(R.id.rulerRecyclerView).adapter?.notifyDataSetChanged()
                    view.findViewById<AppCompatButton>(R.id.confirmButton)
                        .setOnClickListener(WeightEditCallbackClickListener(view, callback))
                }
                else -> {
                }
            }
            // 从屏幕底部弹出编辑卡片
            val weightEditView = activity.findViewById<WeightEditView>(R.id.weightEditView)
            // The slide-in runs only from the HIDED state, so calling this while the card is
            // already shown or animating just refills its contents.
            if (weightEditView.state == WeightEditView.VisibilityState.HIDED) {
                weightEditView.visibility = View.VISIBLE
                // The card starts one full screen height below its place with a transparent
                // backdrop; the 300 ms animator from 0 to 1 drives CardShowListener, which
                // receives that height.
                val screenHeight = weightEditView.context.resources.displayMetrics.heightPixels.toFloat()
                weightEditView.findViewById<ConstraintLayout>(R.id.editWeightCardLayout).translationY = screenHeight
                weightEditView.findViewById<View>(R.id.backgroundView).alpha = 0.0f
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.setDuration(300L).addUpdateListener(CardShowListener(weightEditView, screenHeight))
                animator.addListener(WeightEditShowAnimationListener(weightEditView))
                animator.start()
            }
        }
    }

    /**
     * Read by the pet tab binding; change it through setPetRedDot so the tab is redrawn.
     */
    var petRedDotVisible = false

    /**
     * Shared by the splash timeout message, the back-press reset task and SplashShowTask posts;
     * dismissSplash clears everything pending on it.
     */
    @JvmField val handler = WeakHandler(this)

    // 按下Home键时关闭开屏和弹窗
    val homeKeyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Reacts only to a close-system-dialogs broadcast whose reason extra is "homekey";
            // other reasons are ignored.
            if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && intent?.getStringExtra("reason") == "homekey") {
                // Pressing Home during the splash dismisses it with no follow-up, so launch
                // routing waits for the next window focus.
                if (!splashFinished) {
                    dismissSplash(null)
                }
                (fragments[getTabIndex("TAB_HOME")] as? HomeFragment)?.let { home ->
                    (home.tabFragments[home.getTabIndex("TAB_DRINK")] as? DrinkHomeFragment)?.let {
                        // References are nulled after dismissing so a later Home press or rebuild
                        // does not touch a stale dialog.
                        it.congratsAlert?.dismiss()
                        it.congratsAlert = null
                    }
                }
                (fragments[getTabIndex("TAB_WEIGHT")] as? WeightFragment)?.let {
                    it.trendHelper?.dismiss()
                    it.trendHelper = null
                }
            }
        }
    }

    /**
     * Maps tab keys to pager positions; filled once in onCreate in the order home, weight, pet,
     * me, that is 0 to 3.
     */
    val tabIndexes = mutableMapOf<String, Int>()
    /**
     * Pager position to fragment; its size is also the tab count for the pager limit, the grid
     * span count and the adapter.
     */
    @JvmField val fragments = SparseArray<Fragment>()

    /**
     * Jumps to the home tab without animation, scrolls the drink page to the top and hands it the
     * source. If the drink fragment has never refreshed (lastRefreshTime still 0), it only sets
     * pendingRefresh; otherwise it posts DrinkScaleRunnable with updateRecord to the fragment's
     * own handler. The casts assume the home tab holds a HomeFragment whose drink tab is a
     * DrinkHomeFragment.
     */
    fun showHomeDrinkRecord(fromSource: String, updateRecord: DrinkRecord?) {
        findViewById<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex("TAB_HOME"), false)
        (fragments[getTabIndex("TAB_HOME")] as HomeFragment).scrollDrinkToTop()
        val homeFragment = fragments[getTabIndex("TAB_HOME")] as HomeFragment
        val drinkFragment = homeFragment.tabFragments[homeFragment.getTabIndex("TAB_DRINK")] as DrinkHomeFragment
        drinkFragment.fromSource = fromSource
        if (drinkFragment.lastRefreshTime == 0L) {
            drinkFragment.pendingRefresh = true
        } else {
            drinkFragment.handler.post(DrinkScaleRunnable(drinkFragment, updateRecord))
        }
    }

    /**
     * Routes a launch to the right tab or overlay according to its start-from extra, then reports
     * main_page_viewed with a "from" value. A null or empty extra returns silently. The extra is
     * removed before routing, so the repeated calls from focus changes report each launch only
     * once.
     */
    fun handleStartFrom(intent: Intent?) {
        // 读取启动来源
        val startFrom = intent?.getStringExtra("EXTRA_KEY_START_FROM")
        if (startFrom.isNullOrEmpty()) {
            return
        }
        // 读取后清除
        intent?.removeExtra("EXTRA_KEY_START_FROM")
        // 上报启动来源
        var from = "normal"
        // Each branch performs its navigation and yields an empty parameter map; "from" is
        // attached after the when, so the label set in a branch is what gets reported.
        val params = when (startFrom) {
            "EXTRA_VALUE_START_FROM_HALF_SCREEN_REMIND_CLICKED_DRINK" -> {
                from = "half_screen_alert"
                showHomeDrinkRecord(from, null)
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_DRINK" -> {
                from = "unlock_alert"
                showHomeDrinkRecord(from, null)
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_REMIND_CLICKED_DRINK",
            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK" -> {
                showHomeDrinkRecord("notification", null)
                from = "notification_drink"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_WEIGHT" -> {
                findViewById<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex("TAB_WEIGHT"), false)
                showWeightEdit(this, WeightEditView.WeightEditMode.ENTER_WEIGHT_RECORD)
                from = "notification_weight"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_SETTING",
            "EXTRA_VALUE_START_FROM_USER_PRESENT_ALERT_CLICKED_SETTING",
            "EXTRA_VALUE_START_FROM_DRINK_REPORT_CLICKED_SETTING",
            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_SETTING" -> {
                findViewById<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex("TAB_ME"), false)
                from = "extra_setting"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_BACKGROUND" -> {
                from = "notification_toggle_background"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_NOTIFICATION_TOGGLE_CLICKED_DRINK" -> {
                // The drink page receives "notification_toggle" as its source, but the event
                // reports "notification_toggle_drink" because from is overwritten afterwards.
                from = "notification_toggle"
                showHomeDrinkRecord(from, null)
                from = "notification_toggle_drink"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_NOTIFICATION_REMIND_CLICKED_BACKGROUND" -> {
                from = "notification_background"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_APP_WIDGET_PLUS_BUTTON_CLICKED" -> {
                // Non-members tapping the widget plus button are sent to RemoveAdsActivity with
                // from=widget; members only get the main page event.
                if (!UserManager.readMemberFlag()) {
                    startActivity(ActivityIntent(this, RemoveAdsActivity::class.java).putExtra("from", "widget"))
                    overridePendingTransition(R.anim.keep, R.anim.slide_out_right)
                }
                from = "widget_plus"
                HashMap<String, String>()
            }
            "EXTRA_VALUE_START_FROM_WIDGET_CLICKED" -> {
                // The widget click sends its own widget event and returns, so no main_page_viewed
                // event is sent for it.
                hashMapOf("small_with_baby_widget" to "clicked").let {
                    MobclickAgent.onEvent(this, "widget", it)
                    return
                }
            }
            "EXTRA_VALUE_START_FROM_SPLASH" -> {
                // A missed-reminder flag adds a remind_missed event alongside the usual report;
                // the flag is only read here, never cleared.
                if (MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getBoolean("MMKV_HAS_MISSED_REMIND", false)
                ) {
                    MobclickAgent.onEvent(this, "remind_missed")
                }
                from = "splash"
                HashMap<String, String>()
            }
            else -> {
                from = "normal"
                HashMap<String, String>()
            }
        }
        params["from"] = from
        MobclickAgent.onEvent(this, "main_page_viewed", params)
    }

    /**
     * A true value requests dark status bar icons for a light background; navigation bar icons are
     * always forced light. init applies the settings to the window.
     */
    fun setStatusBarLight(isLight: Boolean) {
        com.gyf.immersionbar.ImmersionBar.with(this).apply {
            statusBarDarkFont(isLight, 0.2f)
            barParams.navigationBarDarkIcon = false
            navigationBarDarkIcon(false, 1.0f)
            init()
        }
    }

    override fun setupStatusBar() {
        setStatusBarLight(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        // On recreation the old start-from extra is dropped so a restored activity does not route
        // or report the original launch again.
        if (savedInstanceState != null) {
            // 清空之前的启动来源
            intent?.removeExtra("EXTRA_KEY_START_FROM")
        }
        // Reuses a fragment that FragmentPagerAdapter already restored under its
        // "android:switcher:<pager id>:<position>" tag, so recreation does not create duplicate
        // pages. Each size() call is read before put, giving positions 0, 1, 2, 3 in order.
        val homeFragment = supportFragmentManager
            .findFragmentByTag("android:switcher:${R.id.viewPager}:${fragments.size()}") as? HomeFragment ?: HomeFragment()
        tabIndexes["TAB_HOME"] = fragments.size()
        fragments.put(fragments.size(), homeFragment)
        val weightFragment = supportFragmentManager
            .findFragmentByTag("android:switcher:${R.id.viewPager}:${fragments.size()}") as? WeightFragment ?: WeightFragment()
        tabIndexes["TAB_WEIGHT"] = fragments.size()
        fragments.put(fragments.size(), weightFragment)
        val petFragment = supportFragmentManager
            .findFragmentByTag("android:switcher:${R.id.viewPager}:${fragments.size()}") as? PetFragment ?: PetFragment()
        tabIndexes["TAB_PET"] = fragments.size()
        fragments.put(fragments.size(), petFragment)
        val meFragment = supportFragmentManager
            .findFragmentByTag("android:switcher:${R.id.viewPager}:${fragments.size()}") as? MeFragment ?: MeFragment()
        tabIndexes["TAB_ME"] = fragments.size()
        fragments.put(fragments.size(), meFragment)

        // 注册Home键广播
        registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        // 初始化ViewPager
        findViewById<ScrollableViewPager>(R.id.viewPager).offscreenPageLimit = fragments.size() - 1
        findViewById<ScrollableViewPager>(R.id.viewPager).adapter = MainPagerAdapter(this, supportFragmentManager)
        findViewById<ScrollableViewPager>(R.id.viewPager).addOnPageChangeListener(MainPageChangeListener(this))
        findViewById<ScrollableViewPager>(R.id.viewPager).isScrollable = false
        findViewById<ScrollableViewPager>(R.id.viewPager).canScrollHorizontally(0)
        findViewById<ScrollableViewPager>(R.id.viewPager).canScrollVertically(0)
        // 初始化底部导航栏
        (TabAdapter().apply {
            itemClickListener = TabSelectListener(this@MainActivity)
        }.let {
            findViewById<RecyclerView>(R.id.bottomTabRecyclerView).adapter = it
        })
        findViewById<RecyclerView>(R.id.bottomTabRecyclerView).run {
            // The span count equals the tab count, so all tabs sit in one row of equal columns.
            layoutManager = GridLayoutManager(this@MainActivity, fragments.size(), GridLayoutManager.VERTICAL, false)
            // Change animations are switched off so rebinding a tab with notifyItemChanged swaps
            // its look at once instead of cross-fading.
            itemAnimator?.changeDuration = 0L
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // 开屏广告
        if (intent?.getStringExtra("EXTRA_KEY_START_FROM") == "EXTRA_VALUE_START_FROM_GUIDE") {
            splashFinished = true
            findViewById<FrameLayout>(R.id.splashAdContainer).visibility = View.GONE
        } else {
            if (!UserManager.readMemberFlag()) {
                if (intent?.getStringExtra("EXTRA_KEY_START_FROM") != "EXTRA_VALUE_START_FROM_GUIDE_LOGIN") {
                    HashMap<String, String>().apply {
                        put("splash", "start_load")
                    }.let {
                        MobclickAgent.onEvent(this, "ad", it)
                    }
                    GMAdSlotSplash.Builder().setImageAdSize(1080, 1920).setSplashPreLoad(true).setMuted(false)
                        .setVolume(1.0f).setTimeOut(3000).setSplashButtonType(1).setDownloadType(1)
                        .build().let { slot ->
                            GMSplashAd(this, "YOUR_SPLASH_AD_UNIT_ID").let { splashAd ->
                                this@MainActivity.splashAd = splashAd
                                // When the ad callback runs the lambda, launch routing happens
                                // after the ad is shown.
                                splashAd.loadAd(slot, SplashAdLoadCallback(this) {
                                    handleStartFrom(intent)
                                })
                            }
                        }
                    // 开屏广告加载超时
                    handler.sendEmptyMessageDelayed(1000, 3000L)
                } else {
                    dismissSplash(null)
                }
            } else {
                dismissSplash(null)
            }
        }

        InterstitialAdManager.instance.loadInterstitial(
            this,
            "YOUR_AD_UNIT_ID",
            null
        )
    }

    /**
     * One-shot listeners; each one is notified at the next focus change and then removed.
     */
    val onWindowFocusChangedListeners = ArrayList<OnWindowFocusChangedListener>()

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Routing waits until the splash is gone; a guide launch, already marked finished in
        // onCreate, is routed here on first focus.
        if (hasFocus && splashFinished) {
            handleStartFrom(intent)
        }
        // The iterator allows removal during the walk; every listener is called with true whatever
        // hasFocus is, then dropped.
        val iterator = onWindowFocusChangedListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().let { onWindowFocusChangedListener ->
                onWindowFocusChangedListener.onWindowFocusChanged(true)
                iterator.remove()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Home键广播
        unregisterReceiver(homeKeyReceiver)
        // 注销eventBus
        EventBus.getDefault().unregister(this)
        // 释放SwitchDrinkView资源
        val switchDrinkView = findViewById<SwitchDrinkView>(R.id.switchDrinkView)
        // The drink panel's recycler manager is released and the view removed from EventBus along
        // with the activity.
        switchDrinkView.drinkTypeRecyclerManager.release()
        EventBus.getDefault().unregister(switchDrinkView)
        // 释放开屏广告资源
        splashAd?.destroy()
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            // 开屏广告加载超时
            1000 -> {
                dismissSplash {
                    handleStartFrom(intent)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // 取消通知
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).run {
            // Clears the notifications with ids 10000 and 10002 each time the activity becomes
            // visible.
            cancel(10000)
            cancel(10002)
        }
    }

    override fun onStop() {
        super.onStop()
        // After the first exit back press, leaving the foreground finishes the activity instead of
        // keeping it in the back stack.
        if (exitPending) {
            finish()
        }
    }

    /**
     * Back presses are consumed in priority order: ignored while the exit animation container is
     * showing, then the drink panel, weight card and reminder panel close, then the splash is
     * dismissed, then navigation leaves a non-home tab, scrolls the drink page to the top, and
     * only at the top of home starts the exit sequence.
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.backLottieAnimationViewContainer).visibility == View.VISIBLE) {
            return
        }
        if (findViewById<SwitchDrinkView>(R.id.switchDrinkView).visibility == View.VISIBLE) {
            findViewById<SwitchDrinkView>(R.id.switchDrinkView).hideDrinkTypePanel(null)
            return
        }
        if (findViewById<WeightEditView>(R.id.weightEditView).visibility == View.VISIBLE) {
            findViewById<WeightEditView>(R.id.weightEditView).hide(null)
            return
        }
        if (findViewById<WeightReminderSettingView>(R.id.weightReminderSettingView).visibility == WeightReminderSettingView.Visibility.SHOWED) {
            WeightReminderSettingView.animateVisibility(findViewById(R.id.weightReminderSettingView), null, 0)
            return
        }
        if (!splashFinished) {
            dismissSplash(null)
            return
        }
        // Leaving a non-home tab jumps straight to home without a page animation.
        if (findViewById<ScrollableViewPager>(R.id.viewPager).currentItem != getTabIndex("TAB_HOME")) {
            findViewById<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex("TAB_HOME"), false)
        } else if (((fragments[getTabIndex("TAB_HOME")] as HomeFragment)
                .let { it.tabFragments[it.getTabIndex("TAB_DRINK")] as DrinkHomeFragment }
                .view?.findViewById<ScrollableScrollView>(R.id.scrollView)?.scrollY ?: 0) != 0
        ) {
            (fragments[getTabIndex("TAB_HOME")] as HomeFragment).scrollDrinkToTop()
        } else if (backPressedOnce) {
            // Reached only if backPressedOnce is still set and the exit container is not visible.
            finish()
        } else {
            // First exit press: arms backPressedOnce with a reset posted after three seconds,
            // shows a toast, sets exitPending, then fades in the exit animation container over 300
            // ms.
            backPressedOnce = true
            handler.postDelayed(MainResetTask(this), 3000)
            Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show()
            exitPending = true
            val array = arrayOf<View>(findViewById<ConstraintLayout>(R.id.backLottieAnimationViewContainer))
            for (view in array) {
                view.alpha = 0.0f
                view.visibility = View.VISIBLE
            }
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                setStartDelay(0)
                setDuration(300)
                addUpdateListener(ViewsAlphaUpdateListener(array))
                // Once the fade ends, the exit Lottie plays with ActivityCloseAnimatorListener
                // attached to its animation.
                addListener(AnimatorEndListener {
                    findViewById<LottieAnimationView>(R.id.backLottieAnimationView)?.playAnimation()
                    findViewById<LottieAnimationView>(R.id.backLottieAnimationView)?.let {
                        it.addAnimatorListener(ActivityCloseAnimatorListener(this@MainActivity))
                    }
                })
                start()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Mirrors the focus rule: it routes only when focused and past the splash; otherwise the
        // next window focus handles routing.
        if (hasWindowFocus() && splashFinished) {
            handleStartFrom(this.intent)
        }
    }

    var selectedTab: String = "TAB_HOME"

    /**
     * Uses the one-argument setCurrentItem, so unlike the other tab jumps in this class this one
     * may scroll with animation.
     */
    fun selectTab(tab: String) {
        findViewById<ScrollableViewPager>(R.id.viewPager).setCurrentItem(getTabIndex(tab))
    }

    /**
     * Any key not registered in onCreate resolves to 0, the home position.
     */
    fun getTabIndex(key: String): Int {
        return tabIndexes[key] ?: 0
    }

    /**
     * Fades the splash container from alpha 1 to 0 over 300 ms through SplashAlphaListener, then
     * hides it and runs onFinish. The flag is set first so any later call, whether from Home,
     * back, the timeout or the ad callback, returns at once and onFinish runs at most once per
     * activity.
     */
    fun dismissSplash(onFinish: (() -> Unit)? = null) {
        if (splashFinished) {
            return // 确保执行一次
        }
        splashFinished = true
        // 移除超时消息
        handler.removeCallbacksAndMessages(null)
        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            addUpdateListener(SplashAlphaListener(this@MainActivity))
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<FrameLayout>(R.id.splashAdContainer).visibility = View.GONE
                    onFinish?.invoke()
                }
            })
            duration = 300
            start()
        }
    }

    /**
     * Draws one cell per registered fragment; all binding happens in the payload overload of
     * onBindViewHolder, and the two-argument overload is left empty.
     */
    inner class TabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val iconView = itemView.findViewById<ImageView>(R.id.iconImageView)
            val titleView = itemView.findViewById<TextView>(R.id.titleTextView)
            @JvmField val lottieView = itemView.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
            val redDotView = itemView.findViewById<View>(R.id.redDotView)

            init {
                itemView.findViewById<ConstraintLayout>(R.id.tabContentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // Clicks that land while the holder has no layout position, such as during a
                // rebind, are dropped.
                if (this.layoutPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.onItemClick(this.itemView, this.layoutPosition)
                }

            }
        }

        override fun getItemCount(): Int {
            return fragments.size()
        }

        var itemClickListener: OnItemClickListener? = null
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = TabViewHolder(
            LayoutInflater.from(this@MainActivity)
                .inflate(
                    R.layout.item_tab_lottie_view,
                    parent,
                    false
                )
        )

        /**
         * Sets title, static icon and red dot, then shows the Lottie view for the selected tab and
         * the static icon for the others. INVISIBLE keeps both views taking up space, so the cell
         * size does not change.
         */
        fun bindTabItem(
            holder: TabViewHolder,
            name: String,
            @DrawableRes iconId: Int,
            lottieFileName: String,
            lottieImagesFolder: String?,
            position: Int,
            showRedDot: Boolean = false
        ) {
            holder.titleView.text = name
            holder.iconView.setImageResource(iconId)
            holder.redDotView.visibility = if (showRedDot) View.VISIBLE else View.GONE

            // The file name is stored in the tag so an animation is loaded only when it changes,
            // for example when the pet level rises, not on every rebind.
            if (holder.lottieView.tag != lottieFileName) {
                holder.lottieView.setAnimation(lottieFileName)
                holder.lottieView.setImageAssetsFolder(lottieImagesFolder)
                holder.lottieView.tag = lottieFileName
            }

            if (getTabIndex(selectedTab) == position){
                holder.titleView.setTextColor(resources.getColor(R.color.bottom_icon_selected_text_color))
                holder.iconView.visibility = View.INVISIBLE
                holder.lottieView.visibility = View.VISIBLE

            } else {
                holder.titleView.setTextColor(resources.getColor(R.color.bottom_icon_text_color))
                holder.iconView.visibility = View.VISIBLE
                holder.lottieView.visibility = View.INVISIBLE
            }
        }

        /**
         * Chooses the icon and animation per position. The when branches are tried in order, so a
         * position that matches several keys binds as the first one. Payload 100, sent by
         * selectBottomTab and the EventBus handler, additionally posts SplashShowTask for this
         * holder; a full rebind has an empty payload list.
         */
        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val viewHolder = holder as TabViewHolder
            when (position) {
                getTabIndex("TAB_HOME") -> {
                    bindTabItem(viewHolder, getString(R.string.home), R.drawable.tab_icon_home_unselected, "lottie/tab_home.json", null, position)
                }
                getTabIndex("TAB_HISTORY") -> {
                    bindTabItem(viewHolder, getString(R.string.history), R.drawable.tab_icon_history_unselected,"lottie/tab_history.json", null, position)
                }
                getTabIndex("TAB_WEIGHT") -> {
                    bindTabItem(viewHolder, getString(R.string.weight), R.drawable.tab_icon_weight_unselected, "lottie/tab_weight.json", null, position)
                }
                getTabIndex("TAB_PET") -> {
                    // Uses the lower of the score level and the day level: score level 3 with day
                    // level 2 gives level 2, which selects "ic_fish_level2_small" and
                    // "lottie/tab_pet_level2/tab_pet_level2.json" with its images folder.
                    val level = if (PetDayUtil.getLevelByScore() > PetDayUtil.getLevelByDays()) { PetDayUtil.getLevelByDays() } else { PetDayUtil.getLevelByScore() }
                    val iconId = resources.getIdentifier("ic_fish_level${level}_small", "drawable", packageName)
                    bindTabItem(viewHolder, getString(R.string.pet), iconId, "lottie/tab_pet_level${level}/tab_pet_level${level}.json", "lottie/tab_pet_level${level}/images", position, petRedDotVisible)
                }
                getTabIndex("TAB_ME") -> {
                    bindTabItem(viewHolder, getString(R.string.me), R.drawable.tab_icon_me_unselected, "lottie/tab_me.json", null, position)
                }
            }
            if (payloads.isNotEmpty() && payloads[0] == 100) {
                handler.post(SplashShowTask(viewHolder))
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {

        }
    }

    /**
     * Stores the flag first, because the rebind reads petRedDotVisible when drawing the pet tab.
     */
    fun setPetRedDot(show: Boolean) {
        petRedDotVisible = show
        findViewById<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(getTabIndex("TAB_PET"))
    }

    /**
     * Shows both masks and makes them clickable, so touches on them are taken by the masks and not
     * by the views behind; nothing in this class hides them again.
     */
    fun showTopBottomMask() {
        findViewById<View>(R.id.bottomMaskView).visibility = View.VISIBLE
        findViewById<View>(R.id.topMaskView).visibility = View.VISIBLE
        findViewById<View>(R.id.bottomMaskView).isClickable = true
        findViewById<View>(R.id.topMaskView).isClickable = true
    }

    /**
     * Sets the panel up before showing it; the last setupPanel argument is false only for
     * UPDATE_DRINK_RECORD. Confirm and delete handlers are replaced on every call, so each one
     * acts on this call's mode and record. Drink types load last.
     */
    fun showSwitchDrinkView(viewType: SwitchDrinkView.ViewMode, drinkRecord: DrinkRecord?) {
        findViewById<SwitchDrinkView>(R.id.switchDrinkView).setupPanel(this, viewType, drinkRecord, viewType != SwitchDrinkView.ViewMode.UPDATE_DRINK_RECORD)
        findViewById<SwitchDrinkView>(R.id.switchDrinkView).showDrinkTypePanel()
        findViewById<SwitchDrinkView>(R.id.switchDrinkView).confirmButtonClickedListener = DrinkRecordHandler(viewType, this)
        findViewById<SwitchDrinkView>(R.id.switchDrinkView).deleteButtonClickedListener = DeleteDrinkRecordAction(drinkRecord, this)
        findViewById<SwitchDrinkView>(R.id.switchDrinkView).loadDrinkTypes()
    }

    /**
     * Runs on the main thread; rebinding the pet tab with payload 100 refreshes its level artwork
     * and also posts SplashShowTask for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EmptyHolder) {
        findViewById<RecyclerView>(R.id.bottomTabRecyclerView).adapter?.notifyItemChanged(getTabIndex("TAB_PET"), 100)
    }

}
