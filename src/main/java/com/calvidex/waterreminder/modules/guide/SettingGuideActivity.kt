/*
 * Runs a five-screen onboarding flow (welcome, gender, weight, wake-up time, sleep time). It
 * writes each answer into DrinkFormatter and then opens MainNewUIActivity. The integer currentStep
 * (0–4) decides what the Next button, the back key and the skip link do. Each forward move
 * increments it before calling a show method, which inflates that step's ViewStub, switches page
 * visibility and, from the weight step on, starts two ValueAnimators together. Every step animator
 * carries a StepAnimatorListener subclass, and the shared animatingCount makes step Next and back
 * ignore input while any of them runs. Two inner AlertDialogs edit nap and weekend wake-up times
 * and hand their pickers to outer methods that check and store the values.
 */
package com.calvidex.waterreminder.modules.guide

import android.accounts.Account
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main2.MainNewUIActivity

import app.core.BaseActivity
import lib.app.core.common.IntentBuilder
import lib.app.core.common.WindowFocusCallback
import lib.app.core.module.data.prefs.DrinkFormatter
import lib.app.core.module.view.anim.CubicBezierInterpolator
import lib.framework.core.analytics.Analytics
import lib.framework.core.utils.DisplayUtils
import lib.framework.core.utils.FontHelper
import lib.framework.core.utils.TimeFormatter

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * One activity hosts every guide step. Most step views are looked up by id on demand rather than
 * held, and fields such as napHintView and wakeUpTimeView stay null until the step or animator
 * that assigns them has run.
 */
class SettingGuideActivity : BaseActivity() {

    /**
     * Index of the visible step: 0 welcome, 1 gender, 2 weight, 3 wake-up, 4 sleep. Forward
     * handlers increment it before calling a show method, because inflateStepStub picks its stub
     * from this value. handleBackPress decrements it before replaying a transition in reverse.
     */
    private var currentStep = 0
    /**
     * Read once in onCreate. Its negation is how far the female button travels during the gender
     * exit animation.
     */
    private var screenHeight = 0
    /**
     * Number of step animators now running. Each transition starts two animators together, so it
     * normally climbs to 2 and falls back to 0. Zero is the only value that lets step Next and the
     * back key act.
     */
    private var animatingCount = 0
    /**
     * Set by the first back press on the welcome step and cleared 3000 ms later. A second press
     * while it is true leaves the guide.
     */
    private var exitPending = false

    private var welcomeNextButton: Button? = null
    private var nextButton: Button? = null
    private var backButton: Button? = null
    private var skipView: View? = null
    /**
     * Shared step headings. Several animators move and fade them, so their alpha and translation
     * depend on which animator touched them last.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    /**
     * Assigned when the sleep step or its animator runs, and later rewritten by onNapConfirm once
     * a valid nap range is saved.
     */
    private var napHintView: TextView? = null
    private var napTimeView: TextView? = null
    /**
     * Assigned by the wake-up animators and showWakeUpStep, and rewritten by onWeekendConfirm
     * after a weekend time is chosen.
     */
    private var wakeUpTimeView: TextView? = null
    private var weekendLink: TextView? = null

    /**
     * Added to the main-screen intent only when startActivity is called with restored = true and
     * this is non-null.
     */
    private var restoredAccount: Account? = null
    /**
     * One-shot action held until the next window focus change. It is used to show the
     * restore-failure toast when the window lacks focus at result time.
     */
    private var pendingFocusCallback: WindowFocusCallback? = null
    /**
     * Spinner dialog that a touch outside it does not cancel. The restore-failure path dismisses
     * it.
     */
    private var progressDialog: ProgressDialog? = null

    init {
        Executors.newSingleThreadExecutor()
        AtomicBoolean(false)
    }

    // Counts running step animations so taps and back presses wait until they finish
    private open inner class StepAnimatorListener : AnimatorListenerAdapter() {
        /**
         * Called once per animator start, so two animators started together add two.
         */
        override fun onAnimationStart(animator: Animator) {
            animatingCount++
        }

        /**
         * Every subclass calls super here first. Without that the count would never return to
         * zero, and Next and back would stay blocked for the rest of the activity.
         */
        override fun onAnimationEnd(animator: Animator) {
            animatingCount--
        }
    }
    companion object {
        /**
         * Request code that onActivityResult matches for a settings-restore result. Any other code
         * is ignored there.
         */
        private const val REQ_RESTORE_SETTINGS = 200
    }

    /**
     * Order matters: the step views and the screen height must be in place before
     * showWelcomeStepInitial and any later animator builder read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Light status bar on a white background
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE

        setContentView(R.layout.activity_setting_guide)

        // Enlarge the first line of the welcome title
        val titleView = findViewById<TextView>(R.id.txt_title)
        val brandName = getString(R.string.guide_setting_welcome_title)
        val spannable = SpannableString(brandName)
        // The welcome title is split at its first newline, and the text before it gets a 48 dp
        // absolute size. When there is no newline (indexOf gives −1) or the string starts with
        // one, no span is set and the whole title keeps the layout's size.
        val spaceIndex = brandName.indexOf("\n")
        if (spaceIndex > 0) {
            val sizeSpan = AbsoluteSizeSpan(DisplayUtils.dpToPx(this, 48f).toInt())
            spannable.setSpan(sizeSpan, 0, spaceIndex, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        titleView.text = spannable

        // Step views
        this.titleView = findViewById(R.id.step_title)
        subtitleView = findViewById(R.id.step_subtitle)

        // Footer buttons
        welcomeNextButton = findViewById(R.id.welcome_next_btn)
        // Used only on step 0. Its handler returns as soon as currentStep is above 0, so rapid
        // taps cannot skip the gender step.
        welcomeNextButton?.setOnClickListener { onWelcomeNextClicked(it) }

        progressDialog = ProgressDialog(this, R.style.SLProgressDialog)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog?.setCanceledOnTouchOutside(false)

        nextButton = findViewById(R.id.next_btn)
        // Drives steps 1–4. Its handler does nothing while animatingCount is non-zero.
        nextButton?.setOnClickListener { onStepNextClicked(it) }

        skipView = findViewById(R.id.footer_skip)
        // Skip works from any step and is not gated on running animations.
        skipView?.setOnClickListener { onSkipClicked(it) }

        // Must be set before buildGenderButtonsAnimator runs, since that builder reads it for the
        // female button's travel.
        screenHeight = DisplayUtils.getScreenHeight(this)

        // Show welcome step
        showWelcomeStepInitial()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Handles REQ_RESTORE_SETTINGS only. RESULT_OK with data goes to handleRestoredIntent. Any
     * other outcome (cancelled, or OK with null data) dismisses the spinner, reports the failure
     * and calls onFlowFinished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_RESTORE_SETTINGS) {
            if (resultCode == RESULT_OK && data != null) {
                handleRestoredIntent(data)
            } else {
                progressDialog?.dismiss()
                // With window focus the toast is shown at once. Otherwise it is stored and shown
                // from the next onWindowFocusChanged call, whatever the new focus state is.
                if (hasWindowFocus()) {
                    Toast.makeText(this, getString(R.string.restore_failed), Toast.LENGTH_SHORT).show()
                } else {
                    pendingFocusCallback = object : WindowFocusCallback {
                        override fun onWindowFocusChanged(hasFocus: Boolean) {
                            Toast.makeText(this@SettingGuideActivity, getString(R.string.restore_failed), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                onFlowFinished()
            }
        }
    }

    /**
     * Runs the stored callback at most once, then clears it, so later focus changes do nothing
     * extra.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        pendingFocusCallback?.let {
            it.onWindowFocusChanged(hasFocus)
            pendingFocusCallback = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun handleRestoredIntent(data: Intent) {}

    private fun onFlowFinished() {}

    private fun isSkipAllowed(): Boolean = false

    private fun isBackAllowed(): Boolean = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a step animation runs, the key is swallowed with no effect. This keeps
            // currentStep and the visible pages from drifting apart mid-transition.
            if (animatingCount != 0) return true
            handleBackPress()
            // The back key is always consumed, so the system never closes the guide directly.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Steps 2–4 move back one step and replay the forward animators in reverse; the reverse
     * listeners then hide the page being left. Step 1 swaps pages directly with no animation. Step
     * 0 needs two presses within 3000 ms to leave.
     */
    private fun handleBackPress() {
        when (currentStep) {
            1 -> {
                currentStep--
                showWelcomeStep()
            }
            2 -> {
                currentStep--
                showGenderStepBack()
            }
            3 -> {
                currentStep--
                showWakeUpStepBack()
            }
            4 -> {
                currentStep--
                showSleepStepBack()
            }
            0 -> {
                if (exitPending) {
                    // A second press inside the window opens the main screen and finishes the
                    // guide, as skip does.
                    startActivity(false)
                } else {
                    exitPending = true
                    Toast.makeText(applicationContext, R.string.exit_confirm, Toast.LENGTH_SHORT).show()
                    // Handler() posts on the calling thread, here the main thread. After 3 s a
                    // single press shows the confirmation toast again.
                    Handler().postDelayed({ exitPending = false }, 3000)
                }
            }
        }
    }

    /**
     * Moves from welcome to gender. It is not gated by animatingCount; the currentStep check alone
     * stops a second advance.
     */
    private fun onWelcomeNextClicked(v: View) {
        if (currentStep > 0) return
        currentStep++
        showGenderSelection()
        Analytics.logEvent(this@SettingGuideActivity, "guide_welcome_next_clicked")
    }

    /**
     * Steps 1–3 increment currentStep, call the next show method, and only then read and store the
     * current step's pickers. Those views are still in the hierarchy at that moment, since pages
     * are hidden only when animators end. Step 4 leaves currentStep at 4, stores the sleep time,
     * sizes the cup and exits when the fade animator ends.
     */
    private fun onStepNextClicked(v: View) {
        if (animatingCount != 0) return
        when (currentStep) {
            1 -> {
                currentStep++
                val maleBg = findViewById<TextView>(R.id.male_btn)
                // Stores code 200 when male_btn's text is red and 201 otherwise.
                // updateGenderSelection paints male_btn red exactly when isMale is true.
                DrinkFormatter.setGender(
                    if (maleBg.currentTextColor != DisplayUtils.getColor(this@SettingGuideActivity, R.color.red))
                        201 else 200
                )
                showWeightStep()
                Analytics.logEventWithParam(
                    this@SettingGuideActivity, "guide_gender_next_clicked", "gender",
                    if (DrinkFormatter.getGender() == 201) "male" else "female"
                )
            }
            2 -> {
                currentStep++
                showWakeUpStep()
                // Save weight and unit
                val weightPacker = findViewById<NumberPickerView>(R.id.picker_weight)
                val unitPacker = findViewById<NumberPickerView>(R.id.picker_unit)
                // Unit picker index 0 stores unit code 102 and index 1 stores 103.
                // setupWeightPickers puts kg at index 0 and lbs at index 1.
                DrinkFormatter.setWeightUnit(if (unitPacker.value == 0) 102 else 103)
                val unitValue = unitPacker.value
                // The weight index is one below the number shown, because both weight lists start
                // at "1". The value is stored in kg: a lbs reading is divided by 2.2046225, so
                // index 154 shows 155 lbs and stores about 70.3.
                val weightValue = (weightPacker.value + 1).toFloat()
                DrinkFormatter.setWeight(if (unitValue != 0) weightValue / 2.2046225f else weightValue)
                // Analytics: weight details
                if (DrinkFormatter.getGender() == 201 && Math.round(DrinkFormatter.getWeight()) != 70) {
                    // A bucket is logged only when the rounded weight is not 70 for code 201, or
                    // not 60 for code 200. Bucket m covers (10m, 10m + 10] and is labelled 10m + 1
                    // to 10m + 10, so 73.5 matches m = 7 and logs "71-80". The m == 20 test comes
                    // before the range test, so any weight above 200 logs "200+".
                    val w = DrinkFormatter.getWeight()
                    for (m in 0..20) {
                        if (w > 0 && w <= 10) {
                            Analytics.logEventWithParam(this@SettingGuideActivity, "guide_weight_changed", "weight interval", "1-10")
                            break
                        }
                        if (m == 20) {
                            Analytics.logEventWithParam(this@SettingGuideActivity, "guide_weight_changed", "weight interval", "200+")
                            break
                        }
                        if (w > 10 * m && w <= 10 * m + 10) {
                            Analytics.logEventWithParam(this@SettingGuideActivity, "guide_weight_changed", "weight interval",
                                (10 * m + 1).toString() + "-" + (10 * m + 10).toString())
                            break
                        }
                    }
                } else if (DrinkFormatter.getGender() == 200 && Math.round(DrinkFormatter.getWeight()) != 60) {
                    // Same bucketing as the branch above, for gender code 200 against a default of
                    // 60.
                    val w = DrinkFormatter.getWeight()
                    for (m in 0..20) {
                        if (w > 0 && w <= 10) {
                            Analytics.logEventWithParam(this@SettingGuideActivity, "guide_weight_changed", "weight interval", "1-10")
                            break
                        }
                        if (m == 20) {
                            Analytics.logEventWithParam(this@SettingGuideActivity, "guide_weight_changed", "weight interval", "200+")
                            break
                        }
                        if (w > 10 * m && w <= 10 * m + 10) {
                            Analytics.logEventWithParam(this@SettingGuideActivity, "guide_weight_changed", "weight interval",
                                (10 * m + 1).toString() + "-" + (10 * m + 10).toString())
                            break
                        }
                    }
                }
                Analytics.logEvent(this@SettingGuideActivity, "guide_weight_next_clicked")
            }
            3 -> {
                currentStep++
                showSleepStep()
                // Save wake up time
                val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour)
                val minPacker = findViewById<NumberPickerView>(R.id.picker_min)
                // Stored as milliseconds after midnight: 07:30 gives 3600000 × 7 + 60000 × 30 =
                // 27000000.
                DrinkFormatter.setWakeUpTime(3600000L * hourPacker.value + 60000L * minPacker.value)
                // 28800000 is 08:00 in this encoding. The change event fires for any other time.
                if (DrinkFormatter.getWakeUpTime() != 28800000L) {
                    Analytics.logEvent(this@SettingGuideActivity, "guide_wakeup_changed")
                }
                Analytics.logEvent(this@SettingGuideActivity, "guide_wakeup_next_clicked")
            }
            4 -> {
                // The animator only starts here; its end callback opens the main screen later. The
                // sleep time and cup size below are therefore written before the guide closes, and
                // animatingCount blocks a second Next during the fade.
                buildFadeInAnimator().start()
                // Save sleep time
                val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour_sleep)
                val minPacker = findViewById<NumberPickerView>(R.id.picker_min_sleep)
                DrinkFormatter.setSleepTime(3600000L * hourPacker.value + 60000L * minPacker.value)
                // Must follow setSleepTime, because computeWaterGoal reads both stored times.
                computeWaterGoal()
                // 79200000 is 22:00 in the same encoding.
                if (DrinkFormatter.getSleepTime() != 79200000L) {
                    Analytics.logEvent(this@SettingGuideActivity, "guide_sleep_changed")
                }
                Analytics.logEvent(this@SettingGuideActivity, "guide_sleep_next_clicked")
            }
        }
    }

    /**
     * Opens the main screen first, then logs the skip for the current step. Any value outside 0–4
     * is logged as a welcome skip.
     */
    private fun onSkipClicked(v: View) {
        startActivity(false)
        when (currentStep) {
            0 -> Analytics.logEvent(this@SettingGuideActivity, "guide_welcome_skip_clicked")
            1 -> Analytics.logEvent(this@SettingGuideActivity, "guide_gender_skip_clicked")
            2 -> Analytics.logEvent(this@SettingGuideActivity, "guide_weight_skip_clicked")
            3 -> Analytics.logEvent(this@SettingGuideActivity, "guide_wakeup_skip_clicked")
            4 -> Analytics.logEvent(this@SettingGuideActivity, "guide_sleep_skip_clicked")
            else -> Analytics.logEvent(this@SettingGuideActivity, "guide_welcome_skip_clicked")
        }
    }

    /**
     * First display only. With currentStep at 0, inflateStepStub takes its fallback and inflates
     * the gender stub. The step headings are hidden by alpha, and only the welcome page is made
     * visible.
     */
    private fun showWelcomeStepInitial() {
        inflateStepStub()

        titleView?.alpha = 0f
        subtitleView?.alpha = 0f

        hideAllPages()
        findViewById<View>(R.id.page_welcome).visibility = View.VISIBLE

        Analytics.logEvent(this@SettingGuideActivity, "guide_welcome_page_viewed")
    }

    /**
     * Return from gender to welcome with no animation. The footer goes back to its step-0 layout
     * and the title is hidden by alpha again.
     */
    private fun showWelcomeStep() {
        hideAllPages()

        findViewById<View>(R.id.page_gender).visibility = View.GONE
        findViewById<View>(R.id.page_welcome).visibility = View.VISIBLE

        skipView?.visibility = View.GONE
        nextButton?.visibility = View.GONE
        welcomeNextButton?.visibility = View.VISIBLE
        backButton?.visibility = View.VISIBLE
        titleView?.text = getString(R.string.how_are_you)
        titleView?.alpha = 0f
    }

    /**
     * Gender page setup. The male option is highlighted when the stored gender code is 200, and
     * both option containers get click handlers each time this runs.
     */
    private fun showGenderSelection() {
        inflateStepStub()

        nextButton?.visibility = View.VISIBLE
        backButton?.visibility = View.GONE
        welcomeNextButton?.visibility = View.GONE
        skipView?.visibility = View.VISIBLE

        // Posted so it runs after the skip view has been laid out; before layout its hit rect has
        // no real bounds.
        skipView?.post { expandTouchArea() }
        titleView?.text = getString(R.string.how_are_you)
        titleView?.alpha = 1f

        hideAllPages()
        findViewById<View>(R.id.page_welcome).visibility = View.GONE
        findViewById<View>(R.id.page_gender).visibility = View.VISIBLE

        updateGenderSelection(DrinkFormatter.getGender() == 200)

        findViewById<View>(R.id.male_container).setOnClickListener { onMaleSelected(it) }
        findViewById<View>(R.id.female_container).setOnClickListener { onFemaleSelected(it) }
    }

    /**
     * Grows the skip link's touch target by 24 dp on every side (a negative inset enlarges the
     * rect) and installs it as a TouchDelegate on the link's parent. The hit rect is first offset
     * by the parent's own left and top.
     */
    private fun expandTouchArea() {
        // Requires skipView to be set and attached to a View parent; the cast throws otherwise.
        val parent = skipView?.parent as View
        val hitRect = Rect()
        skipView?.getHitRect(hitRect)
        hitRect.top += parent.top
        hitRect.left += parent.left
        hitRect.bottom += parent.top
        hitRect.right += parent.left
        hitRect.inset(-DisplayUtils.dpToPix(this@SettingGuideActivity, 24f).toInt(),
            -DisplayUtils.dpToPix(this@SettingGuideActivity, 24f).toInt())
        parent.touchDelegate = TouchDelegate(hitRect, skipView)
    }

    /**
     * Acts only when male_btn still has the normal text colour, meaning male is not selected yet.
     * It resets the stored weight to 60 and, if the weight pickers are found, moves the weight
     * index to match. With lbs selected, 60 × 2.2046225 = 132.28 truncates to 132, giving index
     * 131.
     */
    private fun onMaleSelected(v: View) {
        val maleBg = findViewById<TextView>(R.id.male_btn)
        if (maleBg.currentTextColor == resources.getColor(R.color.text_normal)) {
            DrinkFormatter.setWeight(60f)
            val hourPacker = findViewById<NumberPickerView>(R.id.picker_weight)
            val minPacker = findViewById<NumberPickerView>(R.id.picker_unit)
            // findViewById returns null while these pickers are not in the hierarchy, and this
            // guard covers that case.
            if (hourPacker != null && minPacker != null) {
                hourPacker.value = (if (minPacker.value == 0) DrinkFormatter.getWeight() else DrinkFormatter.getWeight() * 2.2046225f).toInt() - 1
            }
        }
        updateGenderSelection(isMale = true)
    }

    /**
     * Mirror of onMaleSelected for the female option, resetting the stored weight to 70. In kg
     * this sets index 69, which shows "70".
     */
    private fun onFemaleSelected(v: View) {
        val femaleBg = findViewById<TextView>(R.id.female_btn)
        if (femaleBg.currentTextColor == resources.getColor(R.color.text_normal)) {
            DrinkFormatter.setWeight(70f)
            val hourPacker = findViewById<NumberPickerView>(R.id.picker_weight)
            val minPacker = findViewById<NumberPickerView>(R.id.picker_unit)
            if (hourPacker != null && minPacker != null) {
                hourPacker.value = (if (minPacker.value == 0) DrinkFormatter.getWeight() else DrinkFormatter.getWeight() * 2.2046225f).toInt() - 1
            }
        }
        updateGenderSelection(isMale = false)
    }

    /**
     * Swaps both options' drawables and text colours so exactly one of them is red, then logs an
     * option click. showGenderSelection also calls it, so the event fires when the page opens as
     * well.
     */
    private fun updateGenderSelection(isMale: Boolean) {
        val maleBg = findViewById<ImageView>(R.id.male_bg)
        val maleBtn = findViewById<TextView>(R.id.male_btn)
        val femaleBg = findViewById<ImageView>(R.id.female_bg)
        val femaleBtn = findViewById<TextView>(R.id.female_btn)

        maleBg.setImageResource(if (isMale) R.drawable.male_container_on else R.drawable.male_container_off)
        maleBtn.setTextColor(if (isMale) resources.getColor(R.color.red) else resources.getColor(R.color.text_normal))
        femaleBg.setImageResource(if (isMale) R.drawable.female_container_off else R.drawable.female_container_on)
        femaleBtn.setTextColor(if (isMale) resources.getColor(R.color.text_normal) else resources.getColor(R.color.red))

        Analytics.logEvent(this@SettingGuideActivity, "guide_gender_option_clicked")
    }

    // --- Multi-step show methods ---

    private fun inflateStepStub() {
        // Maps currentStep to the stub holding that step's page. Step 0 and any unknown value fall
        // back to the gender stub.
        val stubId = when (currentStep) {
            1 -> R.id.vs_boy_female
            2 -> R.id.vs_walking
            3 -> R.id.vs_sleeping
            4 -> R.id.vs_waking
            else -> R.id.vs_boy_female
        }
        // Inflating a ViewStub removes it from the hierarchy, so a later lookup of the same id
        // returns null. The safe call turns repeat visits into no-ops.
        findViewById<ViewStub>(stubId)?.inflate()
    }

    /**
     * page_welcome is read as non-null and must be in the base layout. The other pages are read as
     * nullable, so this also works before their stubs are inflated.
     */
    private fun hideAllPages() {
        findViewById<View>(R.id.page_welcome).visibility = View.GONE
        findViewById<View?>(R.id.page_gender)?.visibility = View.GONE
        findViewById<View?>(R.id.page_weight)?.visibility = View.GONE
        findViewById<View?>(R.id.page_wakeup)?.visibility = View.GONE
        findViewById<View?>(R.id.page_sleep)?.visibility = View.GONE
    }

    /**
     * Gender and weight pages are both made visible so the gender exit and the weight entrance can
     * play at the same time. GenderAnimatorListener hides the gender page when the forward run
     * ends.
     */
    private fun showWeightStep() {
        inflateStepStub()
        hideAllPages()
        findViewById<View>(R.id.page_gender).visibility = View.VISIBLE
        findViewById<View>(R.id.page_weight).visibility = View.VISIBLE

        titleView?.text = getString(R.string.how_are_you)
        subtitleView?.text = getString(R.string.how_much_do_you_weigh)

        findViewById<ImageView>(R.id.weight_img)
            .setImageResource(if (DrinkFormatter.getGender() == 200)
                R.drawable.female_boy_weight else R.drawable.male_boy_weight)

        val weightPacker = findViewById<NumberPickerView>(R.id.picker_weight)
        val unitPacker = findViewById<NumberPickerView>(R.id.picker_unit)
        var skipScroll = false

        // A rawContentSize of one or less is taken as "not yet populated", so the picker lists are
        // built only on the first visit.
        if (weightPacker.rawContentSize <= 1) {
            setupWeightPickers(weightPacker, unitPacker)

            // Initialize if there are no rawContentSize
            val index = if (DrinkFormatter.getWeightUnit() == 102)
                (DrinkFormatter.getWeight() - 1 - 1).toInt()
            else
                DrinkFormatter.kgToLbs(DrinkFormatter.getWeight()) - 1 - 1
            // The starting index sits one below the stored weight: minus 1 for the index and minus
            // 1 again for the step back. So 60 kg gives 58, and the delayed call further down
            // passes 59, which shows "60".
            weightPacker.value = index
            unitPacker.value = if (DrinkFormatter.getWeightUnit() == 102) 0 else 1
        } else {
            // On later visits the picker keeps its value and steps back by one. At the minimum it
            // cannot step back, so the delayed call is skipped.
            skipScroll = weightPacker.value <= weightPacker.minValue
            weightPacker.value = if (!skipScroll) weightPacker.value - 1 else weightPacker.minValue
        }

        // Scroll one step onto the selected value
        if (!skipScroll) {
            // Runs 225 ms after posting, by which time the animators below have started, with the
            // target index value + 1.
            weightPacker.postDelayed({ weightPacker.X(weightPacker.value + 1) }, 225)
        }

        val animSet = AnimatorSet()
        // The forward gender animator moves the buttons and title out while the weight animator
        // brings its image, subtitle and pickers in.
        animSet.playTogether(buildGenderButtonsAnimator(false), buildWeightAnimator(false))
        animSet.start()
    }

    /**
     * Wake-up counterpart of showWeightStep. The pickers are built on the first visit, the stored
     * time is decoded into them, and the weight page is slid out while the wake-up page slides in.
     */
    private fun showWakeUpStep() {
        inflateStepStub()
        hideAllPages()
        findViewById<View>(R.id.page_weight).visibility = View.VISIBLE
        findViewById<View>(R.id.page_wakeup).visibility = View.VISIBLE

        titleView?.text = getString(R.string.awesome)
        subtitleView?.text = getString(R.string.how_much_do_you_weigh)

        findViewById<ImageView>(R.id.wake_up_time_img)
            .setImageResource(if (DrinkFormatter.getGender() == 200)
                R.drawable.female_boy_wakeup else R.drawable.male_boy_wakeup)

        val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour)
        val minPacker = findViewById<NumberPickerView>(R.id.picker_min)
        val centerPacker = findViewById<NumberPickerView>(R.id.picker_center)

        if (hourPacker.rawContentSize <= 1) {
            setupSleepPickers(hourPacker, minPacker, centerPacker)
        }

        // Start one hour early so the picker can scroll onto the stored time
        val i = (DrinkFormatter.getWakeUpTime() / 3600000L).toInt()
        val j = (DrinkFormatter.getWakeUpTime() % 3600000L / 60000L).toInt()
        if (i == 0) hourPacker.value = 23 else hourPacker.value = i - 1
        minPacker.value = j

        // There is no skip check here, unlike the weight step; the call always fires 120 ms after
        // posting.
        hourPacker.postDelayed({ hourPacker.X(hourPacker.value + 1) }, 120)

        val animSet = AnimatorSet()
        // buildWeightSlideAnimator(false) runs from 480 to 0 and so plays the weight page out,
        // while the wake-up enter animator runs from 0 to 480.
        animSet.playTogether(buildWakeUpEnterAnimator(false), buildWeightSlideAnimator(false))
        animSet.start()

        weekendLink = findViewById(R.id.slow_weekend_link)
        // The listener keeps these wake-up pickers. Their values at click time seed the weekend
        // dialog's default hour and minute.
        weekendLink?.setOnClickListener { onWeekendWakeClicked(hourPacker, minPacker, it) }
    }

    private fun onWeekendWakeClicked(hourPacker: NumberPickerView, minPacker: NumberPickerView, v: View) {
        val dlg = WeekendWakeDialog(this@SettingGuideActivity, hourPacker.value, minPacker.value)
        showDialog(dlg)
        Analytics.logEvent(this@SettingGuideActivity, "guide_wakeup_weekend_clicked")
    }

    /**
     * Sleep counterpart of showWakeUpStep. The wake-up exit animator runs 480 → 0 while the sleep
     * animator runs 0 → 480, and WakeUpExitAnimatorListener hides the wake-up page at the end.
     */
    private fun showSleepStep() {
        inflateStepStub()
        hideAllPages()
        findViewById<View>(R.id.page_wakeup).visibility = View.VISIBLE
        findViewById<View>(R.id.page_sleep).visibility = View.VISIBLE

        titleView?.text = getString(R.string.awesome)
        subtitleView?.text = getString(R.string.when_do_you_sleep)

        val imgView = findViewById<ImageView>(R.id.sleep_time_img)
        imgView.setImageResource(if (DrinkFormatter.getGender() == 200)
            R.drawable.female_boy_sleep else R.drawable.male_boy_sleep)

        napTimeView = findViewById(R.id.nap_time_link)
        // The nap link exists only once this step's stub is inflated, so the listener is bound
        // here rather than in onCreate.
        napTimeView?.setOnClickListener { onNapTimeClicked(it) }

        val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour_sleep)
        val minPacker = findViewById<NumberPickerView>(R.id.picker_min_sleep)
        val centerPacker = findViewById<NumberPickerView>(R.id.picker_center_sleep)

        if (hourPacker.rawContentSize <= 1) {
            setupSleepPickers(hourPacker, minPacker, centerPacker)
        }

        // Start one hour early so the picker can scroll onto the stored time
        val i = (DrinkFormatter.getSleepTime() / 3600000L).toInt()
        val j = (DrinkFormatter.getSleepTime() % 3600000L / 60000L).toInt()
        if (i == 0) hourPacker.value = 23 else hourPacker.value = i - 1
        minPacker.value = j

        hourPacker.postDelayed({ hourPacker.X(hourPacker.value + 1) }, 120)

        val animSet = AnimatorSet()
        animSet.playTogether(buildSleepStepAnimator(false), buildWakeUpExitAnimator(false))
        animSet.start()
    }

    private fun onNapTimeClicked(v: View) {
        val dlg = NapTimeDialog(this@SettingGuideActivity)
        showDialog(dlg)
        Analytics.logEvent(this@SettingGuideActivity, "guide_sleep_naptime_clicked")
    }

    /**
     * Back from step 3 to step 2. The wake-up enter animator reversed (480 → 0) plays the wake-up
     * page out and hides it at the end. The weight slide animator reversed (0 → 480) brings the
     * weight page back.
     */
    private fun showWakeUpStepBack() {
        hideAllPages()
        findViewById<View>(R.id.page_wakeup).visibility = View.VISIBLE
        findViewById<View>(R.id.page_weight).visibility = View.VISIBLE

        titleView?.text = getString(R.string.awesome)
        subtitleView?.text = getString(R.string.how_much_do_you_weigh)

        val animSet = AnimatorSet()
        animSet.playTogether(buildWakeUpEnterAnimator(true), buildWeightSlideAnimator(true))
        animSet.start()
    }

    /**
     * Back from step 4 to step 3. The sleep animator reversed plays the sleep page out and
     * SleepAnimatorListener hides it. The wake-up exit animator reversed runs 0 → 480 and brings
     * the wake-up page back.
     */
    private fun showSleepStepBack() {
        hideAllPages()
        findViewById<View>(R.id.page_wakeup).visibility = View.VISIBLE
        findViewById<View>(R.id.page_sleep).visibility = View.VISIBLE

        titleView?.text = getString(R.string.awesome)
        subtitleView?.text = getString(R.string.when_do_you_sleep)

        val animSet = AnimatorSet()
        animSet.playTogether(buildSleepStepAnimator(true), buildWakeUpExitAnimator(true))
        animSet.start()
    }

    /**
     * Back from step 2 to step 1. page_gender was hidden at the end of the forward run, so it is
     * made visible again before the gender animator replays from 640 to 0. The weight animator
     * reversed hides the weight page at its end.
     */
    private fun showGenderStepBack() {
        hideAllPages()
        findViewById<View>(R.id.page_weight).visibility = View.VISIBLE
        findViewById<View>(R.id.page_gender).visibility = View.VISIBLE

        titleView?.text = getString(R.string.how_are_you)
        subtitleView?.text = getString(R.string.how_much_do_you_weigh)

        val animSet = AnimatorSet()
        animSet.playTogether(buildWeightAnimator(true), buildGenderButtonsAnimator(true))
        animSet.start()
    }

    // Picks the cup size from the daily target spread over the awake hours
    private fun computeWaterGoal() {
        val wakeUpTime = DrinkFormatter.getWakeUpTime()
        val sleepTime = DrinkFormatter.getSleepTime()
        // Awake hours, rounded up. A sleep time at or before the wake time counts as next day.
        // Wake 07:30 and sleep 23:00 give 55800000 ms, or 15.5, rounded to 16. Wake 08:00 and
        // sleep 01:00 give 3600000 + 86400000 − 28800000 = 61200000 ms, or 17. Equal times give
        // 24. For times within one day the result is at least 1, so the division below never
        // divides by zero.
        val awakeHours = ceil(((if (sleepTime <= wakeUpTime) sleepTime + 86400000 else sleepTime) - wakeUpTime).toFloat() / 3600000L).toInt()
        // The daily target is spread per hour and truncated: 2000 over 14 hours is 142. The cup
        // size chosen is the smallest listed size not below that, or the largest size. Under
        // volume unit 104 that gives 200; otherwise it gives 205.
        val perHour = (DrinkFormatter.getDailyTarget() / awakeHours).toInt()
        if (DrinkFormatter.getVolumeUnit() == 104) {
            when {
                perHour <= 100 -> DrinkFormatter.setCupSize(100.0f)
                perHour <= 200 -> DrinkFormatter.setCupSize(200.0f)
                perHour <= 300 -> DrinkFormatter.setCupSize(300.0f)
                perHour <= 400 -> DrinkFormatter.setCupSize(400.0f)
                else -> DrinkFormatter.setCupSize(500.0f)
            }
        } else {
            when {
                perHour <= 88 -> DrinkFormatter.setCupSize(88.0f)
                perHour <= 205 -> DrinkFormatter.setCupSize(205.0f)
                perHour <= 293 -> DrinkFormatter.setCupSize(293.0f)
                perHour <= 410 -> DrinkFormatter.setCupSize(410.0f)
                else -> DrinkFormatter.setCupSize(498.0f)
            }
        }
        // Clears the customized flag after the computed size is written.
        DrinkFormatter.setCupSizeCustomized(false)
    }

    /**
     * Hour picker indices are offsets from minHour (10), so index 3 means 13:00, and a null picker
     * counts as index 0. The start must be strictly earlier than the end by minute of day;
     * otherwise a toast shows and the dialog stays open. On success both times are stored in ms
     * after midnight and the sleep page's nap texts are rewritten.
     */
    private fun onNapConfirm(dialog: NapTimeDialog, activity: SettingGuideActivity, v: View) {
        val startHour = (dialog.startHourPicker?.value ?: 0) + dialog.minHour
        val startMin = dialog.startMinutePicker?.value ?: 0
        val endHour = (dialog.endHourPicker?.value ?: 0) + dialog.minHour
        val endMin = dialog.endMinutePicker?.value ?: 0

        if (TimeFormatter.toMinuteOfDay(startHour, startMin) >= TimeFormatter.toMinuteOfDay(endHour, endMin)) {
            Toast.makeText(activity, activity.getString(R.string.map_day_end_time_check_fail), Toast.LENGTH_SHORT).show()
        } else {
            DrinkFormatter.setNapStart(3600000L * startHour + 60000L * startMin)
            DrinkFormatter.setNapEnd(3600000L * endHour + 60000L * endMin)

            activity.napHintView?.text = activity.getString(R.string.setting_guide_step10_2)
            activity.napTimeView?.text = activity.getString(R.string.label_to_two_param, TimeFormatter.format(startHour, startMin), TimeFormatter.format(endHour, endMin))

            dialog.dismiss()
            Analytics.logEvent(activity, "guide_sleep_naptime_set")
        }
    }

    /**
     * Closes the dialog without storing anything; the stored nap times keep their earlier values.
     */
    private fun onNapCancel(dialog: NapTimeDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * The dialog's hour list starts at "00", so the hour picker index is the hour itself. The
     * weekend time is stored in ms after midnight, and the wake-up texts switch to show it.
     */
    private fun onWeekendConfirm(hourPacker: NumberPickerView?, minPacker: NumberPickerView?, activity: SettingGuideActivity, dialog: WeekendWakeDialog, v: View) {
        val hour = hourPacker?.value ?: 0
        val min = minPacker?.value ?: 0

        DrinkFormatter.setSlowWakeTime(3600000L * hour + 60000L * min)

        activity.wakeUpTimeView?.text = activity.getString(R.string.week_days)
        activity.weekendLink?.text = TimeFormatter.format(hour, min)

        dialog.dismiss()
        Analytics.logEvent(activity, "guide_wakeup_weekend_set")
    }

    private fun onWeekendCancel(dialog: WeekendWakeDialog, v: View) {
        dialog.dismiss()
    }

    // --- Picker config ---

    private fun setupWeightPickers(weightPacker: NumberPickerView, unitPacker: NumberPickerView) {
        weightPacker.setContentTextTypeface(FontHelper.getFont(this@SettingGuideActivity, "fonts/Barlow-SemiBold.ttf"))
        unitPacker.setContentTextTypeface(FontHelper.getFont(this@SettingGuideActivity, "fonts/Barlow-SemiBold.ttf"))
        val kgList = ArrayList<String>()
        // Weight lists are kg 1–400 and lbs 1–880, so an index is always the shown weight minus 1.
        for (i in 1..400) kgList.add(i.toString())
        val kgArray = kgList.toTypedArray()
        val lbsList = ArrayList<String>()
        for (i in 1..880) lbsList.add(i.toString())
        val lbsArray = lbsList.toTypedArray()

        // The weight wheel stops at its ends instead of wrapping from the largest value back to 1.
        weightPacker.setWrapSelectorWheel(false)
        if (DrinkFormatter.getWeightUnit() == 102) {
            weightPacker.displayedValues = kgArray
            weightPacker.minValue = 0
            weightPacker.maxValue = kgArray.size - 1
        } else {
            weightPacker.displayedValues = lbsArray
            weightPacker.minValue = 0
            weightPacker.maxValue = lbsArray.size - 1
        }

        // Unit picker
        unitPacker.displayedValues = arrayOf(getString(R.string.kg), getString(R.string.lbs))
        unitPacker.minValue = 0
        unitPacker.maxValue = 1
        // Fires on a unit change; oldVal 0 means switching from kg to lbs. The index is converted
        // through the shown weight. Index 69 (70 kg) becomes round(70 × 2.2046225) − 1 = 153,
        // which shows 154 lbs. Going back, 154 / 2.2046225 = 69.85 rounds to 70, giving index 69.
        // DrinkFormatter is not touched here; the weight is stored on Next.
        unitPacker.setOnValueChangedListener { _, oldVal, _ ->
            if (oldVal == 0) {
                val weight = weightPacker.value
                weightPacker.setDisplayedValues(lbsArray)
                weightPacker.minValue = 0
                weightPacker.maxValue = lbsArray.size - 1
                weightPacker.X(Math.round((weight + 1) * 2.2046225f) - 1)
            } else {
                val weight = weightPacker.value
                weightPacker.minValue = 0
                weightPacker.maxValue = kgArray.size - 1
                weightPacker.setDisplayedValues(kgArray)
                weightPacker.X(((weight + 1) / 2.2046225f).roundToInt() - 1)
            }
        }
    }

    /**
     * Fills hour "00"–"23" and minute "00"–"59" so each index equals the number shown. The middle
     * picker holds a single ":" fixed at 0. Callers run this only on a step's first visit,
     * detected through rawContentSize.
     */
    private fun setupSleepPickers(hourPacker: NumberPickerView, minPacker: NumberPickerView, centerPacker: NumberPickerView) {
        hourPacker.setContentTextTypeface(FontHelper.getFont(this@SettingGuideActivity, "fonts/Barlow-SemiBold.ttf"))
        minPacker.setContentTextTypeface(FontHelper.getFont(this@SettingGuideActivity, "fonts/Barlow-SemiBold.ttf"))
        centerPacker.setContentTextTypeface(FontHelper.getFont(this@SettingGuideActivity, "fonts/Barlow-SemiBold.ttf"))
        val hourList = ArrayList<String>()
        var i = 0
        while (true) {
            val j = i + 1
            hourList.add(String.format("%02d", i))
            if (j > 23) break
            i = j
        }
        val hourArray = hourList.toTypedArray()
        hourPacker.displayedValues = hourArray
        hourPacker.minValue = 0
        hourPacker.maxValue = hourArray.size - 1

        val minList = ArrayList<String>()
        i = 0
        while (true) {
            val j = i + 1
            minList.add(String.format("%02d", i))
            if (j > 59) break
            i = j
        }
        val minArray = minList.toTypedArray()
        minPacker.displayedValues = minArray
        minPacker.minValue = 0
        minPacker.maxValue = minArray.size - 1

        centerPacker.displayedValues = arrayOf(":")
        centerPacker.minValue = 0
        centerPacker.maxValue = 0
        centerPacker.value = 0
    }

    // --- Dialogs (inner classes) ---

    inner class NapTimeDialog(context: Context) : AlertDialog(context) {
        /**
         * Nap hours run from 10 to 19 inclusive, ten entries. Stored hours become indices by
         * subtracting minHour, so they are expected to lie in that range.
         */
        val minHour = 10
        val maxHour = 19

        /**
         * Public getters with private setters let onNapConfirm in the activity read the chosen
         * indices.
         */
        var startHourPicker: NumberPickerView? = null
            private set
        var startMinutePicker: NumberPickerView? = null
            private set
        var endMinutePicker: NumberPickerView? = null
            private set
        var endHourPicker: NumberPickerView? = null
            private set
        private var confirmButton: Button? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_nap_time)

            // Defaults of 13:00 to 14:00 apply when the stored nap start or end is −1, meaning
            // none is set yet.
            var napStartHour = 13
            var napStartMin = 0
            var napEndHour = 14
            var napEndMin = 0

            val napStart = DrinkFormatter.getNapStart()
            if (napStart != -1L) {
                napStartHour = (napStart / 3600000L).toInt()
                napStartMin = (napStart % 3600000L / 60000L).toInt()
            }
            val napEnd = DrinkFormatter.getNapEnd()
            if (napEnd != -1L) {
                napEndHour = (napEnd / 3600000L).toInt()
                napEndMin = (napEnd % 3600000L / 60000L).toInt()
            }

            val barlowFont = Typeface.createFromAsset(getContext().assets, "fonts/Barlow-Bold.ttf")
            val hourList = ArrayList<String>()
            var i = minHour
            // Adds "10" through "19" and breaks right after adding maxHour.
            while (i <= maxHour) {
                val j = i + 1
                hourList.add(String.format("%02d", i))
                if (i == maxHour) break
                i = j
            }
            val hourArray = hourList.toTypedArray()

            startHourPicker = findViewById(R.id.start_hour_picker)
            startHourPicker?.setContentTextTypeface(barlowFont)
            startHourPicker?.setWrapSelectorWheel(true)
            startHourPicker?.setDisplayedValues(hourArray)
            startHourPicker?.minValue = 0
            startHourPicker?.maxValue = hourArray.size - 1
            startHourPicker?.value = napStartHour - minHour
            // When the start index passes the end index, X is called on the end picker with the
            // start index. The end picker's listener does the mirror check and calls X on the
            // start picker with the end index.
            startHourPicker?.setOnValueChangedListener { _, _, _ ->
                val startVal = startHourPicker?.value ?: 0
                val endVal = endHourPicker?.value ?: 0
                if (startVal > endVal) {
                    endHourPicker?.X(startVal)
                }
            }

            endHourPicker = findViewById(R.id.end_hour_picker)
            endHourPicker?.setContentTextTypeface(barlowFont)
            endHourPicker?.setWrapSelectorWheel(true)
            endHourPicker?.setDisplayedValues(hourArray)
            endHourPicker?.minValue = 0
            endHourPicker?.maxValue = hourArray.size - 1
            endHourPicker?.value = napEndHour - minHour
            endHourPicker?.setOnValueChangedListener { _, _, _ ->
                val startVal = startHourPicker?.value ?: 0
                val endVal = endHourPicker?.value ?: 0
                if (startVal > endVal) {
                    startHourPicker?.X(endVal)
                }
            }

            val minList = ArrayList<String>()
            var j = 0
            while (true) {
                val k = j + 1
                minList.add(String.format("%02d", j))
                if (k > 59) break
                j = k
            }
            val minArray = minList.toTypedArray()

            startMinutePicker = findViewById(R.id.start_min_picker)
            startMinutePicker?.setContentTextTypeface(barlowFont)
            startMinutePicker?.setWrapSelectorWheel(true)
            startMinutePicker?.setDisplayedValues(minArray)
            startMinutePicker?.minValue = 0
            startMinutePicker?.maxValue = minArray.size - 1
            startMinutePicker?.value = napStartMin

            endMinutePicker = findViewById(R.id.end_min_picker)
            endMinutePicker?.setContentTextTypeface(barlowFont)
            endMinutePicker?.setWrapSelectorWheel(true)
            endMinutePicker?.setDisplayedValues(minArray)
            endMinutePicker?.minValue = 0
            endMinutePicker?.maxValue = minArray.size - 1
            endMinutePicker?.value = napEndMin

            confirmButton = findViewById(R.id.btn_confirm)
            // The confirm handler lives in the activity; it receives this dialog and the activity
            // so it can read the pickers and update the sleep page texts.
            confirmButton?.setOnClickListener { onNapConfirm(this@NapTimeDialog, this@SettingGuideActivity, it) }

            val cancelButton = findViewById<View>(R.id.btn_cancel)
            cancelButton?.setOnClickListener { onNapCancel(this@NapTimeDialog, it) }

            // An empty BitmapDrawable replaces the dialog window's default background.
            window?.setBackgroundDrawable(BitmapDrawable())
        }
    }

    /**
     * The default is two hours after the weekday wake-up picker value, capped at maxHour. A picker
     * at 7 gives 9, and one at 18 gives 19. A stored weekend time replaces this default in
     * onCreate.
     */
    inner class WeekendWakeDialog(context: Context, initHour: Int, initMin: Int) : AlertDialog(context) {
        private val maxHour = 19
        private var selectedHour: Int
        private var selectedMinute: Int

        init {
            val defaultHour = initHour + 2
            selectedHour = if (defaultHour > maxHour) maxHour else defaultHour
            selectedMinute = initMin
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_weekend_wake)
            window?.setBackgroundDrawable(BitmapDrawable())

            // A stored slow-wake time of −1 means none is set. Any other value overrides the hour
            // and minute chosen in the constructor.
            val slowWakeTime = DrinkFormatter.getSlowWakeTime()
            if (slowWakeTime != -1L) {
                selectedHour = (slowWakeTime / 3600000L).toInt()
                selectedMinute = (slowWakeTime % 3600000L / 60000L).toInt()
            }

            val barlowFont = Typeface.createFromAsset(getContext().assets, "fonts/Barlow-Bold.ttf")
            val hourPacker = findViewById<NumberPickerView>(R.id.weekend_hour_picker)
            hourPacker?.setContentTextTypeface(barlowFont)
            hourPacker?.setWrapSelectorWheel(true)
            val hourList = ArrayList<String>()
            var i = 0
            var j = 0
            // Produces "00" to "19", twenty entries, so the index equals the hour. j is bumped
            // before each add, and the loop breaks right after adding "19".
            while (j <= maxHour) {
                j++
                hourList.add(String.format("%02d", i))
                if (i == maxHour) break
                i = j
            }
            val hourArray = hourList.toTypedArray()
            hourPacker?.displayedValues = hourArray
            hourPacker?.minValue = 0
            hourPacker?.maxValue = hourArray.size - 1
            hourPacker?.value = selectedHour

            val minPacker = findViewById<NumberPickerView>(R.id.weekend_min_picker)
            minPacker?.setContentTextTypeface(barlowFont)
            minPacker?.setWrapSelectorWheel(true)
            val minList = ArrayList<String>()
            i = 0
            while (true) {
                val k = i + 1
                minList.add(String.format("%02d", i))
                if (k > 59) break
                i = k
            }
            val minArray = minList.toTypedArray()
            minPacker?.setDisplayedValues(minArray)
            minPacker?.minValue = 0
            minPacker?.maxValue = minArray.size - 1
            minPacker?.value = selectedMinute

            val confirmBtn = findViewById<View>(R.id.btn_confirm)
            // The confirm listener passes this dialog's own pickers, not the wake-up step's
            // pickers that seeded the default.
            confirmBtn?.setOnClickListener { onWeekendConfirm(hourPacker, minPacker, this@SettingGuideActivity, this@WeekendWakeDialog, it) }

            val cancelBtn = findViewById<View>(R.id.btn_cancel)
            cancelBtn?.setOnClickListener { onWeekendCancel(this@WeekendWakeDialog, it) }
        }
    }

    // --- Animations ---

    private fun buildGenderButtonsAnimator(reverse: Boolean): Animator {
        // Forward runs 0 → 640 and reverse runs 640 → 0 through the same update code, so a reverse
        // run visits the same positions backwards. The title shift passed in is −320 and the male
        // shift is −536.
        val maleBtn = findViewById<View>(R.id.male_container)
        val femaleBtn = findViewById<View>(R.id.female_container)
        val distance = -this@SettingGuideActivity.screenHeight
        val startValue = if (reverse) 640f else 0f
        val endValue = if (reverse) 0f else 640f

        val animator = ValueAnimator.ofFloat(startValue, endValue)

        animator.addUpdateListener { animation ->
            onGenderButtonsAnimationUpdate(animation, maleBtn, femaleBtn, distance, -320, -536)
        }

        animator.addListener(GenderAnimatorListener(reverse))
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        // As in every step animator, the duration equals the value range, so one value unit is one
        // millisecond before easing.
        animator.duration = 640
        return animator
    }

    /**
     * Works on the raw animated value with staggered windows. The female button slides to
     * −screenHeight and fades over 0–600. The title slides −320 and fades over 0–480, and is held
     * at alpha 0 past 480. The male button slides −536 over 40–640 and fades 1.2 times faster,
     * reaching alpha 0 at value 540, since (540 − 40) / 600 × 1.2 = 1.
     */
    private fun onGenderButtonsAnimationUpdate(
        animation: ValueAnimator,
        maleBtn: View,
        femaleBtn: View,
        distance: Int,
        titleShift: Int,
        maleShift: Int
    ) {
        if (animation.animatedValue as Float > 640) {
            maleBtn.alpha = 0.0f
        }
        if (animation.animatedValue as Float <= 600) {
            val fraction = (animation.animatedValue as Float) / 600f
            femaleBtn.translationX = (distance * fraction)
            femaleBtn.alpha = 1.0f - fraction
        }
        if (animation.animatedValue as Float <= 480) {
            val delays = (animation.animatedValue as Float) / 480f
            titleView?.translationX = (titleShift * delays)
            titleView?.alpha = 1.0f - delays
        } else {
            titleView?.alpha = 0.0f
        }
        if (animation.animatedValue as Float >= 40) {
            if (animation.animatedValue as Float <= 640) {
                val localDelays = ((animation.animatedValue as Float - 40) / 600f)
                maleBtn.translationX = (maleShift * localDelays)
                maleBtn.alpha = Math.max(1 - localDelays * 1.2, 0.0).toFloat()
            }
        }
    }

    /**
     * Forward runs 0 → 600 and brings the weight page in. A reverse run plays it out, and
     * WeightAnimatorListener hides the page at the end.
     */
    private fun buildWeightAnimator(reverse: Boolean): Animator {
        val weightImg = findViewById<ImageView>(R.id.weight_img)
        val weightPacker = findViewById<NumberPickerView>(R.id.picker_weight)
        val unitPacker = findViewById<NumberPickerView>(R.id.picker_unit)

        val startValue = if (reverse) 600f else 0f
        val endValue = if (reverse) 0f else 600f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        // Offsets are in pixels: the image starts 536 to the right, the subtitle 320 and the
        // pickers 300.
        val maxDistance = 536
        val maxSubtitleDistance = 320
        val maxPickerDistance = 300

        animator.addUpdateListener { animation ->
            onWeightAnimationUpdate(animation, weightImg, maxDistance, weightPacker, unitPacker, maxSubtitleDistance, maxPickerDistance)
        }

        animator.addListener(WeightAnimatorListener(reverse))
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.duration = 600
        return animator
    }

    /**
     * The image slides in from 536 and fades in across the whole run. The subtitle follows over
     * 120–600. The pickers stay at alpha 0 up to 200, then slide from 300 and fade in over
     * 200–560. At value 380 the pickers are halfway: shift 150, alpha 0.5.
     */
    private fun onWeightAnimationUpdate(animation: ValueAnimator, weightImg: ImageView, maxDistance: Int,
                                        weightPacker: NumberPickerView, unitPacker: NumberPickerView,
                                        maxSubtitleDistance: Int, maxPickerDistance: Int) {
        val fraction = (animation.animatedValue as Float) / 600f
        weightImg.translationX = (maxDistance * (1.0f - fraction))
        weightImg.alpha = fraction
        if (animation.animatedValue as Float <= 200) {
            weightPacker.alpha = 0.0f
            unitPacker.alpha = 0.0f
        }
        if ((animation.animatedValue as Float) > 120 && animation.animatedValue as Float <= 600) {
            val subtitleFraction = ((animation.animatedValue as Float) - 120f) / 480f
            subtitleView?.translationX = ((1.0f - subtitleFraction) * maxSubtitleDistance)
            subtitleView?.alpha = subtitleFraction
        }
        if ((animation.animatedValue as Float) > 200 && (animation.animatedValue as Float) <= 560) {
            val pickerFraction = ((animation.animatedValue as Float) - 200f) / 360f
            val pickerShift = (1.0f - pickerFraction) * maxPickerDistance
            weightPacker.translationX = pickerShift
            weightPacker.alpha = pickerFraction
            unitPacker.translationX = pickerShift
            unitPacker.alpha = pickerFraction
        }
    }

    /**
     * Always runs 480 → 0, so fraction falls from 1 to 0. The sleep page moves up by as much as
     * 160 and fades out together with the Next button, the subtitle and the skip link. Its
     * listener opens the main screen when the run ends.
     */
    private fun buildFadeInAnimator(): Animator {
        val fadeView = findViewById<View>(R.id.page_sleep)
        val startValue = 480f
        val endValue = 0f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        val maxDistance = -160

        animator.addUpdateListener { animation ->
            onNextAnimationUpdate(animation, fadeView, maxDistance)
        }

        animator.addListener(FadeInAnimatorListener())
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.duration = 480
        return animator
    }

    private fun onNextAnimationUpdate(
        animation: ValueAnimator,
        fadeView: View,
        maxDistance: Int
    ) {
        val fraction = (animation.animatedValue as Float) / 480f
        fadeView.translationY = (maxDistance * (1.0f - fraction))
        fadeView.alpha = fraction
        nextButton?.alpha = fraction
        subtitleView?.alpha = fraction

        findViewById<View>(R.id.footer_skip).alpha = fraction
    }

    /**
     * Forward runs 0 → 480. The sleep image slides in from 128, the three pickers rise from 120,
     * and the subtitle and nap texts come in from 320, all fading in. Reversed, they play out and
     * SleepAnimatorListener hides the page.
     */
    private fun buildSleepStepAnimator(reverse: Boolean): Animator {
        val sleepImg = findViewById<ImageView>(R.id.sleep_time_img)
        val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour_sleep)
        val minPacker = findViewById<NumberPickerView>(R.id.picker_min_sleep)
        val centerPacker = findViewById<NumberPickerView>(R.id.picker_center_sleep)
        // These assignments also give onNapConfirm the views it rewrites.
        napHintView = findViewById(R.id.oversleep_tip_text)
        napTimeView = findViewById(R.id.nap_time_link)

        val startValue = if (reverse) 480f else 0f
        val endValue = if (reverse) 0f else 480f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        val maxDistance = 128
        val maxPickerDistance = 120
        val maxTextDistance = 320

        animator.addUpdateListener { animation ->
            onSleepStepAnimationUpdate(animation, sleepImg, maxDistance, hourPacker, minPacker, centerPacker,
                maxPickerDistance, maxTextDistance)
        }

        animator.addListener(SleepAnimatorListener(reverse))

        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.duration = 480
        return animator
    }

    private fun onSleepStepAnimationUpdate(animation: ValueAnimator, sleepImg: ImageView, maxDistance: Int,
                                           hourPacker: NumberPickerView, minPacker: NumberPickerView,
                                           centerPacker: NumberPickerView, maxPickerDistance: Int,
                                           maxTextDistance: Int) {
        // All three groups use the same value / 480, and recomputing it between groups gives the
        // same number.
        var fraction = (animation.animatedValue as Float) / 480f
        sleepImg.translationX = (maxDistance * (1.0f - fraction))
        sleepImg.alpha = fraction

        fraction = (animation.animatedValue as Float) / 480f
        hourPacker.translationY = (maxPickerDistance * (1.0f - fraction))
        hourPacker.alpha = fraction
        minPacker.translationY = (maxPickerDistance * (1.0f - fraction))
        minPacker.alpha = fraction
        centerPacker.translationY = (maxPickerDistance * (1.0f - fraction))
        centerPacker.alpha = fraction

        fraction = (animation.animatedValue as Float) / 480f
        subtitleView?.translationX = (maxTextDistance * (1.0f - fraction))
        subtitleView?.alpha = fraction
        napHintView?.translationX = (maxTextDistance * (1.0f - fraction))
        napHintView?.alpha = fraction
        napTimeView?.translationX = (maxTextDistance * (1.0f - fraction))
        napTimeView?.alpha = fraction
    }

    /**
     * Start and end are swapped compared with the enter builders. Forward runs 480 → 0 and moves
     * the wake-up page out toward negative offsets; reversed runs 0 → 480 and brings it back. The
     * page is hidden at the end only after a forward run.
     */
    private fun buildWakeUpExitAnimator(reverse: Boolean): Animator {
        val wakeUpImg = findViewById<ImageView>(R.id.wake_up_time_img)
        val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour)
        val minPacker = findViewById<NumberPickerView>(R.id.picker_min)
        val centerPacker = findViewById<NumberPickerView>(R.id.picker_center)
        wakeUpTimeView = findViewById(R.id.wake_up_time_text)
        weekendLink = findViewById(R.id.slow_weekend_link)

        val startValue = if (reverse) 0f else 480f
        val endValue = if (!reverse) 0f else 480f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        val maxPickerDistance = -120
        val maxImgDistance = -100
        val maxTextDistance = -320

        animator.addUpdateListener { animation ->
            onWakeUpExitUpdate(animation, hourPacker, maxPickerDistance, minPacker, centerPacker,
                wakeUpImg, maxImgDistance, maxTextDistance)
        }

        animator.addListener(WakeUpExitAnimatorListener(reverse))
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.duration = 480
        return animator
    }

    /**
     * Pickers and texts follow value / 480 over the whole run. The image moves only while the
     * value is 280 or less, using value / 280. When exiting it starts moving only after the value
     * falls to 280, and when entering it is fully in place at 280. At value 140 the image has
     * alpha 0.5 and offset −50.
     */
    private fun onWakeUpExitUpdate(animation: ValueAnimator, hourPacker: NumberPickerView, maxPickerDistance: Int,
                                   minPacker: NumberPickerView, centerPacker: NumberPickerView,
                                   wakeUpImg: ImageView, maxImgDistance: Int, maxTextDistance: Int) {
        var fraction: Float
        if ((animation.animatedValue as Float) <= 480) {
            fraction = (animation.animatedValue as Float) / 480f
            hourPacker.translationY = (maxPickerDistance * (1.0f - fraction))
            hourPacker.alpha = fraction
            minPacker.translationY = (maxPickerDistance * (1.0f - fraction))
            minPacker.alpha = fraction
            centerPacker.translationY = (maxPickerDistance * (1.0f - fraction))
            centerPacker.alpha = fraction
        }

        if ((animation.animatedValue as Float) <= 280) {
            fraction = (animation.animatedValue as Float) / 280f
            wakeUpImg.translationX = (maxImgDistance * (1.0f - fraction))
            wakeUpImg.alpha = fraction
        }

        if ((animation.animatedValue as Float) <= 480) {
            fraction = (animation.animatedValue as Float) / 480f
            // The shared title is driven here too, so it fades with the wake-up page during the
            // sleep transition.
            titleView?.translationX = (maxTextDistance * (1.0f - fraction))
            titleView?.alpha = fraction
            wakeUpTimeView?.translationX = (maxTextDistance * (1.0f - fraction))
            wakeUpTimeView?.alpha = fraction
            weekendLink?.translationX = (maxTextDistance * (1.0f - fraction))
            weekendLink?.alpha = fraction
        }
    }

    /**
     * Forward runs 0 → 480 and brings the wake-up image, pickers, title and texts in. Reversed,
     * the page plays out and WakeUpEnterAnimatorListener hides it.
     */
    private fun buildWakeUpEnterAnimator(reverse: Boolean): Animator {
        val wakeUpImg = findViewById<ImageView>(R.id.wake_up_time_img)
        val hourPacker = findViewById<NumberPickerView>(R.id.picker_hour)
        val minPacker = findViewById<NumberPickerView>(R.id.picker_min)
        val centerPacker = findViewById<NumberPickerView>(R.id.picker_center)
        // Assigning these here gives onWeekendConfirm its target views as soon as the wake-up step
        // has been shown.
        wakeUpTimeView = findViewById(R.id.wake_up_time_text)
        weekendLink = findViewById(R.id.slow_weekend_link)

        val startValue = if (reverse) 480f else 0f
        val endValue = if (reverse) 0f else 480f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        val maxDistance = 128
        val maxPickerDistance = 120
        val maxTextDistance = 320

        animator.addUpdateListener { animation ->
            onWakeUpEnterUpdate(animation, wakeUpImg, maxDistance, hourPacker, minPacker, centerPacker,
                maxPickerDistance, maxTextDistance)
        }

        animator.addListener(WakeUpEnterAnimatorListener(reverse))
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.duration = 480
        return animator
    }

    private fun onWakeUpEnterUpdate(animation: ValueAnimator, wakeUpImg: ImageView, maxDistance: Int,
                                    hourPacker: NumberPickerView, minPacker: NumberPickerView,
                                    centerPacker: NumberPickerView, maxPickerDistance: Int,
                                    maxTextDistance: Int) {
        var fraction = (animation.animatedValue as Float) / 480f
        wakeUpImg.translationX = (maxDistance * (1.0f - fraction))
        wakeUpImg.alpha = fraction

        fraction = (animation.animatedValue as Float) / 480f
        hourPacker.translationY = (maxPickerDistance * (1.0f - fraction))
        hourPacker.alpha = fraction
        minPacker.translationY = (maxPickerDistance * (1.0f - fraction))
        minPacker.alpha = fraction
        centerPacker.translationY = (maxPickerDistance * (1.0f - fraction))
        centerPacker.alpha = fraction

        fraction = (animation.animatedValue as Float) / 480f
        titleView?.translationX = (maxTextDistance * (1.0f - fraction))
        titleView?.alpha = fraction
        wakeUpTimeView?.translationX = (maxTextDistance * (1.0f - fraction))
        wakeUpTimeView?.alpha = fraction
        weekendLink?.translationX = (maxTextDistance * (1.0f - fraction))
        weekendLink?.alpha = fraction
    }

    /**
     * Forward runs 480 → 0 and moves the weight page out: pickers to −120, image to −100, subtitle
     * to −320. Reversed it runs 0 → 480 and brings the page back. The listener hides the weight
     * page only after a forward run.
     */
    private fun buildWeightSlideAnimator(reverse: Boolean): Animator {
        val weightImg = findViewById<ImageView>(R.id.weight_img)
        val weightPacker = findViewById<NumberPickerView>(R.id.picker_weight)
        val unitPacker = findViewById<NumberPickerView>(R.id.picker_unit)

        val startValue = if (reverse) 0f else 480f
        val endValue = if (!reverse) 0f else 480f

        val animator = ValueAnimator.ofFloat(startValue, endValue)
        val maxPickerDistance = -120
        val maxImgDistance = -100
        val maxTextDistance = -320

        animator.addUpdateListener { animation ->
            onWeightSlideUpdate(animation, weightPacker, maxPickerDistance, unitPacker, weightImg,
                maxImgDistance, maxTextDistance)
        }

        animator.addListener(WeightSlideAnimatorListener(reverse))
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        animator.duration = 480
        return animator
    }

    /**
     * Same staggering as onWakeUpExitUpdate: the image moves within the value window up to 280,
     * and the pickers and subtitle move over the full 480.
     */
    private fun onWeightSlideUpdate(animation: ValueAnimator, weightPacker: NumberPickerView, maxPickerDistance: Int,
                                    unitPacker: NumberPickerView, weightImg: ImageView, maxImgDistance: Int,
                                    maxTextDistance: Int) {
        var fraction: Float
        if ((animation.animatedValue as Float) <= 480) {
            fraction = (animation.animatedValue as Float) / 480f
            weightPacker.translationY = (maxPickerDistance * (1.0f - fraction))
            weightPacker.alpha = fraction
            unitPacker.translationY = (maxPickerDistance * (1.0f - fraction))
            unitPacker.alpha = fraction
        }

        if ((animation.animatedValue as Float) <= 280) {
            fraction = (animation.animatedValue as Float) / 280f
            weightImg.translationX = (maxImgDistance * (1.0f - fraction))
            weightImg.alpha = fraction
        }

        if ((animation.animatedValue as Float) <= 480) {
            fraction = (animation.animatedValue as Float) / 480f
            subtitleView?.translationX = (maxTextDistance * (1.0f - fraction))
            subtitleView?.alpha = fraction
        }
    }

    /**
     * Hides the gender page after a forward run; a reverse run leaves it shown for the gender
     * step.
     */
    private inner class GenderAnimatorListener(private val reverse: Boolean) : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            if (!reverse) {
                findViewById<View>(R.id.page_gender).visibility = View.GONE
            }
        }
    }

    /**
     * Every run of this animator ends by opening the main screen and finishing the guide.
     */
    private inner class FadeInAnimatorListener : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            startActivity(false)
        }
    }

    /**
     * Hides the weight page only after a reverse run, when the user has gone back to gender.
     */
    private inner class WeightAnimatorListener(private val reverse: Boolean) : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            if (reverse) {
                findViewById<View>(R.id.page_weight).visibility = View.GONE
            }
        }
    }

    private inner class SleepAnimatorListener(private val reverse: Boolean) : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            if (reverse) {
                findViewById<View>(R.id.page_sleep).visibility = View.GONE
            }
        }
    }

    /**
     * Hides the wake-up page after a forward run, once the sleep page has replaced it.
     */
    private inner class WakeUpExitAnimatorListener(private val reverse: Boolean) : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            if (!reverse) {
                findViewById<View>(R.id.page_wakeup).visibility = View.GONE
            }
        }
    }

    private inner class WakeUpEnterAnimatorListener(private val reverse: Boolean) : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            if (reverse) {
                findViewById<View>(R.id.page_wakeup).visibility = View.GONE
            }
        }
    }

    private inner class WeightSlideAnimatorListener(private val reverse: Boolean) : StepAnimatorListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            if (!reverse) {
                findViewById<View>(R.id.page_weight).visibility = View.GONE
            }
        }
    }

    /**
     * Adds the account extras only for a restore with a non-null restoredAccount, then finishes so
     * the guide does not stay under the main screen.
     */
    private fun startActivity(restored: Boolean) {
        val intent = IntentBuilder(this@SettingGuideActivity, MainNewUIActivity::class.java)
        if (restored) {
            val account = restoredAccount
            if (account != null) {
                intent.putExtra("EXTRA_USER_BACKUP_DATA_ACCOUNT", account)
                intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE_RESTORED_BACKUP_DATA")
            }
        }
        // The argument is an intent, so this call resolves to the platform startActivity overload,
        // not to this method.
        startActivity(intent)
        finish()
    }
}
