/*
 * Runs a timed onboarding sequence: a wave-filled bottle and progress ring, then four explanation
 * pages. Each page is a set of ValueAnimators whose update callbacks, kept in the top-level
 * extension functions, set alpha, translation, scale and rotation on views from the layout. `step`
 * chooses which page showStep builds. The intro and the first three pages end by calling
 * scheduleNextStep, which posts showStep on `handler`; a tap on next skips that wait. Page four
 * instead plays a Lottie clip and then reveals a start button. Skip, a double back press and the
 * start button all open MainNewUIActivity and finish this activity.
 */
package com.calvidex.waterreminder.modules.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.TouchDelegate
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.core.AppContextHolder
import app.core.Analytics
import app.common.DisplayUtils
import app.core.BaseActivity
import androidx.core.view.animation.PathInterpolatorCompat.create as CubicBezierInterpolator
import app.health.settings.BodyProfile
import app.health.settings.DrinkStorage
import app.health.settings.VolumeUnit
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main2.MainNewUIActivity
import com.calvidex.waterreminder.modules.guide.view.ProgressRing
import com.calvidex.waterreminder.modules.guide.view.WaveView
import kotlin.math.sin

/**
 * State is kept across pause and resume by `step` and `isWaiting`. onPause drops any queued step
 * callback and onResume queues it again, so a page never advances while the activity is hidden.
 */
class InstructionGuideActivity : BaseActivity() {

    /**
     * Holds only the endless wave animation. It is created by showGeneratingPlan, and onResume
     * treats a non-null value as proof that the intro has already started.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Read once when the instance is built. It is the slide distance for titles and images on
     * pages three and four, and the base for the centering offset.
     */
    val screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.context)
    /**
     * Before showStep runs, it is the index of the page to build. Afterwards it is the 1-based
     * page number shown in the step label and used by the skip analytics. It is 0 during the
     * intro.
     */
    var step: Int = 0
    private lateinit var stepText: TextView
    /**
     * True from scheduleNextStep until the delayed callback runs or next is tapped. Next taps are
     * ignored while it is false, so taps during a page's animation do nothing.
     */
    private var isWaiting = false
    private var isResumed = false
    /**
     * Armed by the first back press and cleared 3000 ms later. A second press inside that window
     * leaves the guide.
     */
    private var isExitPending = false

    /**
     * Every step delay is posted here, so one removeCallbacksAndMessages(null) cancels whatever
     * step is queued.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bar = com.gyf.immersionbar.ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.init()

        setContentView(R.layout.activity_instruction_guide)

        findViewById<TextView>(R.id.tv_next).setOnClickListener { onNextClicked(it) }
        val skipText = findViewById<TextView>(R.id.tv_skip)
        // Posted so the hit rect is read after layout; before layout, getHitRect gives an empty
        // rectangle.
        skipText.post { setupSkipTouchArea(skipText, this) }
        skipText.setOnClickListener { onSkipTextClicked(this, it) }
        stepText = findViewById(R.id.tv_goal)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the endless wave set needs cancelling; the other animators have fixed durations and
        // end on their own.
        animatorSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // isWaiting is left true here, so onResume can tell that a step was pending and queue it
        // again.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The reset is posted on a new Handler rather than `handler`, so onPause's
     * removeCallbacksAndMessages does not cancel it.
     */
    override fun onBackPressed() {
        if (isExitPending) {
            startActivity()
        } else {
            isExitPending = true
            Toast.makeText(applicationContext, R.string.press_again_exit, Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ clearExitPending() }, 3000)
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // The first resume starts the intro. Later resumes restart a pending wait from the
        // beginning, so the full 2500 ms delay runs again, not just the time that was left.
        if (step == 0 && animatorSet == null) {
            showGeneratingPlan()
        } else if (isWaiting) {
            scheduleNextStep()
        }
    }

    /**
     * Removes any queued callback first, so at most one step is ever pending. The delay is 0 when
     * leaving the intro (step 0) and 2500 ms between pages.
     */
    fun scheduleNextStep() {
        isWaiting = true
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({ onWaitFinished() }, if (step == 0) 0 else 2500)
    }

    private fun onWaitFinished() {
        // The early return leaves isWaiting true, so the next onResume queues this step again.
        if (!isResumed) return
        isWaiting = false
        showStep()
    }

    /**
     * Builds the page for the current `step`, then increments it so the label shows 1 to 4. Values
     * of 4 or more match no page, and only the label and button updates run.
     */
    private fun showStep() {
        when (step) {
            0 -> showPageOne()
            1 -> showPageTwo()
            2 -> showPageThree()
            3 -> showPageFour()
        }
        step++
        stepText.text = getString(R.string.step, step)
        val nextText = findViewById<TextView>(R.id.tv_next)
        val arrow = findViewById<ImageView>(R.id.iv_next_arrow)
        // After page one, the next text and arrow switch to the title color at once. After page
        // two, they fade over 500 ms to the button color while the step label fades to the
        // subtitle color.
        if (step == 1) {
            nextText.setTextColor(resources.getColor(R.color.color_instruction_guide_title))
            val next = VectorDrawableCompat.create(resources, R.drawable.next_arrow, null)
            next!!.setColorFilter(resources.getColor(R.color.color_instruction_guide_title), PorterDuff.Mode.SRC_ATOP)
            arrow.setImageDrawable(next)
        } else if (step == 2) {
            val valueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.color_instruction_guide_title), resources.getColor(R.color.color_instruction_guide_btn))
            valueAnimator.duration = 500
            valueAnimator.addUpdateListener {
                nextText.setTextColor(it.animatedValue as Int)
                // A fresh drawable is created on each frame, so the color filter on one frame does
                // not carry into the next.
                val next = VectorDrawableCompat.create(resources, R.drawable.next_arrow, null)
                next!!.setColorFilter(it.animatedValue as Int, PorterDuff.Mode.SRC_ATOP)
                arrow.setImageDrawable(next)
            }
            valueAnimator.start()
            val valueAnimator2 = ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.color_instruction_guide_title), resources.getColor(R.color.color_instruction_guide_subtitle))
            valueAnimator2.duration = 500
            valueAnimator2.addUpdateListener { stepText.setTextColor(it.animatedValue as Int) }
            valueAnimator2.start()
        }
        // Page four is the last page and is left through the start button, so the next controls
        // are hidden.
        if (step == 4) {
            nextText.visibility = View.GONE
            arrow.visibility = View.GONE
        }
    }

    private fun clearExitPending() {
        isExitPending = false
    }

    /**
     * Starts the intro. The wave loops without end, while a 600 ms rise-in is followed by a 1300
     * ms ring sweep. The sweep ends in scheduleNextStep with `step` still 0, so page one follows
     * at once.
     */
    private fun showGeneratingPlan() {
        val progressRing = findViewById<ProgressRing>(R.id.pr_progress_ring)
        val image = findViewById<ImageView>(R.id.iv_convert_bottle)
        // Mended: the test was getUnit() == 200, a gender code; the ml unit is 104, so ml users got the oz bottle.
        if (VolumeUnit.getVolumeUnit() == 104) {
            image.setImageResource(R.drawable.ic_convert_bottle)
        } else {
            image.setImageResource(R.drawable.ic_convert_bottle_oz)
        }
        val waveView = findViewById<WaveView>(R.id.wv_water)
        // The water starts at 5% height. Page one raises it from this base.
        waveView.setWaveLevelRatio(0.05f)
        waveView.setWaveColors(resources.getColor(R.color.color_instruction_wave), resources.getColor(R.color.wave_color))
        animatorSet = AnimatorSet()
        // ObjectAnimator finds the WaveView setters by these property names through reflection, so
        // renaming setWaveShiftRatio or setAmplitudeRatio stops the animation without a compile
        // error.
        val waveAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f)
        waveAnimator.repeatCount = ValueAnimator.INFINITE
        waveAnimator.duration = 1300
        waveAnimator.interpolator = LinearInterpolator()
        val amplitudeAnimator = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0f, 0.01f)
        amplitudeAnimator.repeatCount = ValueAnimator.INFINITE
        // REVERSE makes the amplitude swing 0 → 0.01 → 0 instead of jumping back to 0 each cycle.
        amplitudeAnimator.repeatMode = ValueAnimator.REVERSE
        amplitudeAnimator.duration = 1300
        amplitudeAnimator.interpolator = LinearInterpolator()
        (animatorSet as AnimatorSet).playTogether(waveAnimator, amplitudeAnimator)
        (animatorSet as AnimatorSet).start()
        val caption = findViewById<TextView>(R.id.tv_progress_caption)
        val set = AnimatorSet()
        var animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { updateRingFrame(progressRing, image, caption, it) }
        animator.duration = 600
        var animator1 = ValueAnimator.ofInt(0, 360)
        animator1.addUpdateListener { updateRingAngle(progressRing, it) }
        animator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                scheduleNextStep()
            }
        })
        animator1.duration = 1300
        // The ring sweep starts only after the 600 ms fade-in ends, and its end listener is what
        // moves the guide forward.
        set.playSequentially(animator, animator1)
        set.start()
        Analytics.logEvent(this, "guide_generatingplan_page_viewed")
    }


    /**
     * Page one. The view state left by the intro is turned into the daily goal readout: the
     * caption fades, the ring and bottle shrink and fade, the water rises, and the goal slides up
     * into view.
     */
    private fun showPageOne() {
        val goalLayout = findViewById<ConstraintLayout>(R.id.cl_daily_goal)
        goalLayout.visibility = View.VISIBLE
        // Made visible at zero alpha so updatePageOneFrame can fade it in after value 200.
        goalLayout.alpha = 0f
        val waveView = findViewById<WaveView>(R.id.wv_water)
        val caption = findViewById<TextView>(R.id.tv_progress_caption)
        val progressRing = findViewById<ProgressRing>(R.id.pr_progress_ring)
        val targetImage = findViewById<ImageView>(R.id.iv_convert_bottle)
        val brankText = findViewById<TextView>(R.id.tv_daily_goal_num)
        val modifyText = findViewById<TextView>(R.id.tv_daily_goal_modify)
        val unitImage = findViewById<TextView>(R.id.tv_daily_goal_unit)
        brankText.text = VolumeUnit.formatVolumeValue(DrinkStorage.INSTANCE.target)
        unitImage.text = VolumeUnit.getVolumeUnitLabel(this)

        // The value range 0..440 matches the 440 ms duration, so the thresholds in
        // updatePageOneFrame (200, 240, 440) read as milliseconds of curve-mapped time.
        val pageAnimator = ValueAnimator.ofFloat(0f, 440f)
        pageAnimator.addUpdateListener { updatePageOneFrame(caption, goalLayout, this, unitImage, brankText, modifyText, progressRing, targetImage, waveView, it) }
        pageAnimator.addListener(PageOneEndListener(progressRing, targetImage, this))
        pageAnimator.interpolator = (CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f))
        pageAnimator.duration = 440
        pageAnimator.start()

        // The background color change starts 300 ms into the 440 ms page move and lasts 100 ms, so
        // it ends as the goal finishes sliding in.
        val backgroundAnimator = ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.color_instruction_first_bg), resources.getColor(R.color.color_instruction_guide_btn))
        backgroundAnimator.startDelay = 300
        backgroundAnimator.duration = 100
        backgroundAnimator.interpolator = FastOutSlowInInterpolator()
        backgroundAnimator.addUpdateListener { updateBackground(it) }
        backgroundAnimator.start()

        Analytics.logEvent(this, "guide_explanation_pageone_viewed")
    }

    /**
     * Page two splits the daily target into hourly amounts and counts the hours up. The first 500
     * ms fades the goal out and zooms the cup in. The next 500 ms grows the bottle, slides the
     * text in, and ends in scheduleNextStep.
     */
    private fun showPageTwo() {
        val endTime = BodyProfile.getSleepTime()
        val startTime = BodyProfile.getWakeUpTime()
        // Hours of the drinking day, wrapping past midnight when the end is before the start
        val hours: Int
        if (endTime > startTime) {
            // Values are treated as milliseconds and rounded up to whole hours. For example, wake
            // 8:00 (28 800 000) and sleep 22:00 (79 200 000) give 14 hours, and a span of 14.5
            // hours gives 15. Equal times take the else branch and give 24.
            hours = Math.ceil((endTime - startTime).toDouble() / 3600000L).toInt()
        } else {
            hours = Math.ceil((endTime + 86400000 - startTime).toDouble() / 3600000L).toInt()
        }
        // The target is divided by the hour count and rounded to a whole amount before formatting.
        // For example, 2000 / 14 = 142.86 gives 143.
        val everyHourAmount = VolumeUnit.formatVolumeValue(Math.round(DrinkStorage.INSTANCE.target / hours).toFloat())

        findViewById<View>(R.id.tv_tips).visibility = View.GONE
        findViewById<TextView>(R.id.tv_skip).setTextColor(resources.getColor(R.color.color_instruction_guide_tips))

        val tvDailyGoalNum = findViewById<TextView>(R.id.tv_daily_goal_num)
        val tvDailyGoalUnit = findViewById<TextView>(R.id.tv_daily_goal_unit)
        val tvDailyGoalModify = findViewById<TextView>(R.id.tv_daily_goal_modify)
        val ivEveryHourNum = findViewById<ImageView>(R.id.iv_everyhournum)
        ivEveryHourNum.alpha = 1f
        val tvEveryHourNumUnit = findViewById<TextView>(R.id.tv_everyhournum_unit)
        tvEveryHourNumUnit.text = everyHourAmount + VolumeUnit.getVolumeUnitLabel(this)
        val tvEveryHour = findViewById<TextView>(R.id.tv_everyhour)
        val tv9amNum = findViewById<TextView>(R.id.tv_everyhour9am_num)
        tv9amNum.text = getString(R.string.instruction_guide_every_hour, hours.toString(), everyHourAmount + VolumeUnit.getVolumeUnitLabel(this))
        val convertBottle = findViewById<ImageView>(R.id.iv_convert_bottle_2)
        // The tilt here is the starting pose; page three rotates the bottle back to 0.
        convertBottle.rotation = 30f
        val tvEveryHourNum = findViewById<TextView>(R.id.tv_everyhournum)

        val set = AnimatorSet()
        val textAnimator = ValueAnimator.ofFloat(0f, 500f)
        textAnimator.addUpdateListener {
            updatePageTwoFade(tvDailyGoalNum, tvDailyGoalUnit, tvDailyGoalModify, tvEveryHourNumUnit, ivEveryHourNum, it)
        }
        // The background returns to the first-page color over 200 ms as the fade starts, reversing
        // page one's color change.
        textAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                val bgAnimator: ValueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), resources.getColor(R.color.color_instruction_guide_btn), resources.getColor(R.color.color_instruction_first_bg))
                bgAnimator.setDuration(200)
                bgAnimator.setInterpolator(FastOutSlowInInterpolator())
                bgAnimator.addUpdateListener { updateBackground(it) }
                bgAnimator.start()
            }
        })
        textAnimator.duration = 500
        textAnimator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)

        val progressAnimator = ValueAnimator.ofFloat(0f, 500f)
        progressAnimator.addUpdateListener { updatePageTwoFrame(tvEveryHourNum, hours, tvEveryHour, this, tv9amNum, convertBottle, it) }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                scheduleNextStep()
            }
        })
        progressAnimator.duration = 500
        progressAnimator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        // The bottle and counter animation waits for the fade to finish, and its end is what
        // queues page three.
        set.playSequentially(textAnimator, progressAnimator)
        set.start()

        Analytics.logEvent(this, "guide_explanation_pagetwo_viewed")
    }

    private fun showPageThree() {
        val waterBottle = findViewById<ImageView>(R.id.iv_convert_bottle_2)
        // The rotation is cleared before its position is measured. updatePageThreeFrame sets the
        // rotation to 30 again on the first frame, because the animator starts at 1.
        waterBottle.rotation = 0f
        val abnormityText = findViewById<TextView>(R.id.tv_everyhournum)
        val cupsImage = findViewById<ImageView>(R.id.iv_everyhournum)
        val cupsText = findViewById<TextView>(R.id.tv_everyhournum_unit)
        // Horizontal distance of the bottle from the screen center
        val bottleOffsetX = (waterBottle.x - (screenWidth / 2 - waterBottle.width * 0.5)).toFloat()
        val bottleShiftY = 0.1f * waterBottle.width
        val regularlyText = findViewById<TextView>(R.id.tv_everyhour)
        val everyhourText = findViewById<TextView>(R.id.tv_everyhour9am_num)
        val regularlyText2 = findViewById<TextView>(R.id.tv_everyhour9)
        val everyhourText2 = findViewById<TextView>(R.id.tv_everyhour9am)
        val boyImage = findViewById<ImageView>(R.id.iv_boy)
        val girlImage = findViewById<ImageView>(R.id.iv_girl)

        val set = AnimatorSet()
        // Runs from 1 to 0, so in updatePageThreeFrame a value of 1 is the page-two pose and 0 is
        // the centered, enlarged page-three pose.
        val translateAnimator = ValueAnimator.ofFloat(1f, 0f)
        translateAnimator.addUpdateListener {
            updatePageThreeFrame(cupsText, cupsImage, bottleShiftY, waterBottle, bottleOffsetX,
                    abnormityText, regularlyText, everyhourText, this, regularlyText2, everyhourText2, it)
        }
        translateAnimator.duration = 500
        translateAnimator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.addUpdateListener { updatePageThreeScale(boyImage, girlImage, it) }
        // The arguments line up with the listener's parameters, so the girl image is passed as
        // abnormityText and the boy image as cupsImage.
        alphaAnimator.addListener(PageThreeEndListener(girlImage, this, waterBottle, boyImage))
        alphaAnimator.duration = 500
        alphaAnimator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)

        val viewsAnimator = ValueAnimator.ofFloat(0f, 1f)
        viewsAnimator.addUpdateListener { updatePageThreeWave(girlImage, boyImage, it) }
        viewsAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                scheduleNextStep()
            }
        })
        viewsAnimator.duration = 1200
        viewsAnimator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        // Three phases run in order. First the bottle centers while the titles swap, then the
        // figures pop in, then the figures pulse for 1200 ms before the next step is queued.
        set.playSequentially(translateAnimator, alphaAnimator, viewsAnimator)
        set.start()

        Analytics.logEvent(this, "guide_explanation_pagethree_viewed")
    }

    /**
     * Page four slides everything from page three out to the left and slides the final title in
     * from the right. Partway through, a Lottie clip starts, and its end reveals the start button.
     * Nothing here calls scheduleNextStep, so the guide stops on this page.
     */
    private fun showPageFour() {
        val oldTitle = findViewById<TextView>(R.id.tv_everyhour9)
        val oldSubTitle = findViewById<TextView>(R.id.tv_everyhour9am)
        val waterBottle = findViewById<ImageView>(R.id.iv_convert_bottle_2)
        val cupsImage = findViewById<ImageView>(R.id.iv_everyhournum)
        val boyImage = findViewById<ImageView>(R.id.iv_boy)
        val girlImage = findViewById<ImageView>(R.id.iv_girl)
        val textTitle = findViewById<TextView>(R.id.tv_everyhour)
        val textSubtitle = findViewById<TextView>(R.id.tv_everyhour9am_num)
        textTitle.text = getString(R.string.instruction_guide_title)
        textSubtitle.text = getString(R.string.instruction_guide_subtitle)
        // The current offsets are kept so the slide in updatePageFourFrame is relative to where
        // page three left each view.
        val waterBottleX = waterBottle.translationX
        val boyX = boyImage.translationX
        val girlX = girlImage.translationX
        val lottieView = findViewById<LottieAnimationView>(R.id.guide_lottie_view)
        lottieView.tag = false

        val textAnimator = ValueAnimator.ofFloat(0f, 800f)
        textAnimator.addUpdateListener { updatePageFourFrame(textTitle, textSubtitle, oldTitle, oldSubTitle, cupsImage, waterBottle, waterBottleX, boyImage, boyX, girlImage, girlX, it) }
        textAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The clip starts 480 ms into the 800 ms slide. The delay is posted on the Lottie
                // view, so it does not go through `handler`, and onPause does not cancel it.
                lottieView.postDelayed({ playGuideLottie(this@InstructionGuideActivity, lottieView) }, 480L)
            }
        })
        textAnimator.duration = 800
        textAnimator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)

        textAnimator.start()

        Analytics.logEvent(this, "guide_explanation_pagefour_viewed")
    }

    /**
     * Prepares the start button 100 dp below its place and returns the animator without starting
     * it; the caller decides when it runs.
     */
    fun showStartButton(resId: Int): ValueAnimator {
        val button = findViewById<Button>(resId)
        button.translationY = DisplayUtils.dpToPx(this, 100f).toFloat()
        button.visibility = View.VISIBLE
        button.setOnClickListener { onStartClicked(it) }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { updateStartButtonFrame(button, it) }
        animator.duration = 500
        animator.interpolator = CubicBezierInterpolator(0.4f, 0.0f, 0.2f, 1.0f)
        return animator
    }

    private fun onNextClicked(v: View) {
        // A tap counts only during the pause between pages. It cancels the queued callback so the
        // same step is not shown twice.
        if (isWaiting) {
            isWaiting = false
            handler.removeCallbacksAndMessages(null)
            showStep()
        }
    }

}

// Widens the skip button's touch area by 24dp on each side
private fun InstructionGuideActivity.setupSkipTouchArea(target: TextView, activity: InstructionGuideActivity) {
    // The hit rect is in the parent's coordinates and is then shifted by the parent's own top and
    // left before the TouchDelegate is installed on that parent. Setting it replaces any delegate
    // the parent already had.
    val parent = target.parent as View
    val closeRect = Rect()
    target.getHitRect(closeRect)
    closeRect.top += parent.top
    closeRect.left += parent.left
    closeRect.bottom += parent.top
    closeRect.right += parent.left
    // A negative inset grows the rectangle. At 3x density, 24 dp adds 72 px on each side.
    closeRect.inset((-DisplayUtils.dpToPx(activity, 24f)).toInt(), (-DisplayUtils.dpToPx(activity, 24f)).toInt())
    parent.touchDelegate = TouchDelegate(closeRect, target)
}

private fun InstructionGuideActivity.onSkipTextClicked(activity: InstructionGuideActivity, it: View) {
    // The main screen is opened before the event is logged. A skip during the intro (step 0)
    // matches no case and logs nothing.
    activity.startActivity()
    when (step) {
        1 -> {
            Analytics.logEvent(activity, "guide_explanation_pageone_skipclicked")
        }
        2 -> {
            Analytics.logEvent(activity, "guide_explanation_pagetwo_skipclicked")
        }
        3 -> {
            Analytics.logEvent(activity, "guide_explanation_pagethree_skipclicked")
        }
        4 -> {
            Analytics.logEvent(activity, "guide_explanation_pagefour_skipclicked")
        }
    }
}

private fun InstructionGuideActivity.onStartClicked(v: View) {
    startActivity()
    Analytics.logEvent(this, "guide_explanation_pagefour_start_clicked")
}

private fun InstructionGuideActivity.updateStartButtonFrame(button: Button, it: ValueAnimator) {
    // As the value goes from 0 to 1, the step label fades out while the button fades in and rises
    // from 100 dp below to its place.
    findViewById<View>(R.id.tv_goal).alpha = 1.0f - it.animatedValue as Float
    button.alpha = it.animatedValue as Float
    button.translationY = (1 - it.animatedValue as Float) * DisplayUtils.dpToPx(this, 100f)
}

/**
 * Takes no arguments, so calls to startActivity() inside the activity resolve here and not to the
 * Intent overload. finish keeps back from returning to the guide.
 */
private fun InstructionGuideActivity.startActivity() {
    startActivity(Intent(this, MainNewUIActivity::class.java))
    finish()
}

private fun InstructionGuideActivity.updateRingFrame(progressRing: ProgressRing, image: ImageView, caption: TextView, animator: ValueAnimator) {
    progressRing.alpha = animator.animatedValue as Float
    image.alpha = animator.animatedValue as Float
    caption.alpha = animator.animatedValue as Float
    // The three views rise together from 76 px below to their laid-out position as they fade in.
    progressRing.translationY = 76 * (1 - animator.animatedValue as Float)
    image.translationY = 76 * (1 - animator.animatedValue as Float)
    caption.translationY = 76 * (1 - animator.animatedValue as Float)
}

private fun InstructionGuideActivity.updateRingAngle(progressRing: ProgressRing, animator: ValueAnimator) {
    // The ValueAnimator is created with ofInt, so the animated value is an Int from 0 to 360, and
    // the cast relies on that.
    progressRing.setProgressAngle(animator.animatedValue as Int)
}

private fun InstructionGuideActivity.updateBackground(it: ValueAnimator) {
    val color = it.animatedValue as Int
    findViewById<FrameLayout>(R.id.fl_container).setBackgroundColor(color)
}

/**
 * The value runs 0..440. The caption fades out over 0..200, and the goal fades in and slides up
 * from 150 dp over 200..440. The ring and bottle shrink to 20% and fade across the whole run.
 * Example at 320: the goal alpha is 0.5 and it is 75 dp low, progressScale is about 0.727, the
 * ring alpha is 0.273, the scale is 0.418, and the wave level is 0.777.
 */
private fun InstructionGuideActivity.updatePageOneFrame(caption: TextView, goalLayout: ConstraintLayout, activity: InstructionGuideActivity, unitImage: TextView, brankText: TextView, modifyImage: TextView, progressRing: ProgressRing, targetImage: ImageView, waveView: WaveView, it: ValueAnimator) {
    if (it.animatedValue as Float <= 200) {
        caption.alpha = 1 - (it.animatedValue as Float / 200)
    }
    if (it.animatedValue as Float > 200) {
        val progress = ((it.animatedValue as Float) - 200) / 240L
        goalLayout.alpha = progress
        val translateY = DisplayUtils.dpToPx(activity, 150f) * (1 - progress)
        unitImage.translationY = translateY
        brankText.translationY = translateY
        modifyImage.translationY = translateY
        // Set explicitly because the first branch may never land exactly on 200, which would leave
        // the caption slightly visible.
        caption.alpha = 0f
    }
    val progressScale = (it.animatedValue as Float) / 440L
    val alpha = 1 - progressScale
    progressRing.alpha = alpha
    targetImage.alpha = alpha
    val scale = (1 - progressScale * 0.8f)
    progressRing.scaleX = scale
    progressRing.scaleY = scale
    targetImage.scaleX = scale
    targetImage.scaleY = scale
    // The level ends at 1.05 when progressScale reaches 1, so the water fills the view.
    waveView.setWaveLevelRatio(0.05f + progressScale)
}

/**
 * The value runs 0..500. The goal texts fade over 0..400, and the hourly amount fades in over
 * 400..500. The cup image shrinks from 21x to 1x; at 250 its alpha is 0.375 and its scale is 11.
 */
private fun InstructionGuideActivity.updatePageTwoFade(tvDailyGoalNum: TextView, tvDailyGoalUnit: TextView, tvDailyGoalModify: TextView, tvEveryHourNumUnit: TextView, ivEveryHourNum: ImageView, it: ValueAnimator) {
    if (it.animatedValue as Float <= 400) {
        val alpha = 1 - (it.animatedValue as Float) / 400L
        tvDailyGoalNum.alpha = alpha
        tvDailyGoalUnit.alpha = alpha
        tvDailyGoalModify.alpha = alpha
    }
    if (it.animatedValue as Float > 400) {
        tvEveryHourNumUnit.alpha = ((it.animatedValue as Float) - 400) / 100L
        tvDailyGoalNum.alpha = 0f
        tvDailyGoalUnit.alpha = 0f
        tvDailyGoalModify.alpha = 0f
    }

    val progressScale = (it.animatedValue as Float) / 500L
    val scale = 1 + 20 * (1 - progressScale)
    ivEveryHourNum.scaleX = scale
    ivEveryHourNum.scaleY = scale
}

/**
 * The counter appears only in the last 100 units and counts up with its alpha. For example, at 450
 * with 14 hours the alpha is 0.5 and the text is ×7, reaching ×14 at 500. The bottle and titles
 * grow and rise 20 dp across the whole run.
 */
private fun InstructionGuideActivity.updatePageTwoFrame(tvEveryHourNum: TextView, hours: Int, tvEveryHour: TextView, activity: InstructionGuideActivity, tv9amNum: TextView, convertBottle: ImageView, it: ValueAnimator) {
    if (it.animatedValue as Float >= 400) {
        val alpha = ((it.animatedValue as Float) - 400) / 100L
        tvEveryHourNum.alpha = alpha

        tvEveryHourNum.text = ("×" + Math.round(alpha * hours))
    }

    val alpha = (it.animatedValue as Float) / 500L
    tvEveryHour.alpha = alpha
    tvEveryHour.translationY = DisplayUtils.dpToPx(activity, 20f) * (1 - alpha)
    tv9amNum.alpha = alpha
    tv9amNum.translationY = DisplayUtils.dpToPx(activity, 20f) * (1 - alpha)

    convertBottle.alpha = alpha
    convertBottle.scaleY = alpha
    convertBottle.scaleX = alpha
}

/**
 * The value falls from 1 to 0. The bottle and its counter text scale to 1.7, move to the center
 * and straighten; the counter text turns to −30°. The cup shrinks to half size and drops. The
 * page-two titles slide out left while the page-three titles slide in from the right.
 */
private fun InstructionGuideActivity.updatePageThreeFrame(cupsUnitText: TextView, cupsImage: ImageView, bottleShiftY: Float, waterBottle: ImageView, bottleOffsetX: Float, abnormityText: TextView, regularlyText: TextView, everyhourText: TextView, activity: InstructionGuideActivity, regularlyText2: TextView, everyhourText2: TextView, it: ValueAnimator) {
    cupsUnitText.alpha = it.animatedValue as Float
    cupsImage.scaleY = (1.0f - 0.5f) * (it.animatedValue as Float) + 0.5f
    cupsImage.scaleX = (1.0f - 0.5f) * (it.animatedValue as Float) + 0.5f
    cupsImage.translationY = bottleShiftY * (1 - (it.animatedValue as Float))

    waterBottle.scaleY = 1.7f - 0.7f * (it.animatedValue as Float)
    waterBottle.scaleX = 1.7f - 0.7f * (it.animatedValue as Float)
    waterBottle.translationX = -bottleOffsetX * (1 - (it.animatedValue as Float))
    waterBottle.translationY = -bottleShiftY * (1 - (it.animatedValue as Float))
    waterBottle.rotation = 30 * (it.animatedValue as Float)
    abnormityText.translationX = -bottleOffsetX * (1 - (it.animatedValue as Float))
    abnormityText.translationY = -bottleShiftY * (1 - (it.animatedValue as Float))
    abnormityText.alpha = it.animatedValue as Float
    abnormityText.rotation = -30 * (1 - (it.animatedValue as Float))
    abnormityText.scaleY = 1.7f - 0.7f * (it.animatedValue as Float)
    abnormityText.scaleX = 1.7f - 0.7f * (it.animatedValue as Float)
    regularlyText.alpha = it.animatedValue as Float
    everyhourText.alpha = it.animatedValue as Float
    regularlyText.translationX = activity.screenWidth * ((it.animatedValue as Float) - 1)
    everyhourText.translationX = activity.screenWidth * ((it.animatedValue as Float) - 1)

    regularlyText2.alpha = 1 - (it.animatedValue as Float)
    everyhourText2.alpha = 1 - (it.animatedValue as Float)
    regularlyText2.translationX = activity.screenWidth * (it.animatedValue as Float)
    everyhourText2.translationX = activity.screenWidth * (it.animatedValue as Float)
}

/**
 * The value runs 0..1. Each figure fades in and grows from 0.6 to 1.6, which is the size the pulse
 * in updatePageThreeWave starts from.
 */
private fun InstructionGuideActivity.updatePageThreeScale(cupsImage: ImageView, abnormityText: ImageView, it: ValueAnimator) {
    cupsImage.alpha = it.animatedValue as Float
    abnormityText.alpha = it.animatedValue as Float
    cupsImage.scaleX = (it.animatedValue as Float) + 0.6f
    cupsImage.scaleY = (it.animatedValue as Float) + 0.6f
    abnormityText.scaleX = (it.animatedValue as Float) + 0.6f
    abnormityText.scaleY = (it.animatedValue as Float) + 0.6f
}

private fun InstructionGuideActivity.updatePageThreeWave(cupsImage: ImageView, abnormityText: ImageView, it: ValueAnimator) {
    // The scale goes 1.6 → 1.85 → 1.6, peaking at value 0.5. For example, at 0.25 it is 1.6 + 0.25
    // × 0.5 = 1.725.
    cupsImage.scaleX = 1.6f + (0.5f - Math.abs((it.animatedValue as Float) - 0.5f)) * 0.5f
    cupsImage.scaleY = 1.6f + (0.5f - Math.abs((it.animatedValue as Float) - 0.5f)) * 0.5f
    abnormityText.scaleX = 1.6f + (0.5f - Math.abs((it.animatedValue as Float) - 0.5f)) * 0.5f
    abnormityText.scaleY = 1.6f + (0.5f - Math.abs((it.animatedValue as Float) - 0.5f)) * 0.5f
    // One full wiggle while the progress is between 0.4 and 0.6
    if ((it.animatedValue as Float).toDouble() in 0.4..0.6) {
        // The angle is 30° times the sine over one period. At 0.45 it is sin(π/2) = 1, giving 30°.
        abnormityText.rotation = (30 * sin(((it.animatedValue as Float) - 0.4f) * (Math.PI * 2) / (0.6f - 0.4f))).toFloat()
    }

    // Frames may skip the exact 0.6 endpoint, so the rotation is cleared for any later value.
    if ((it.animatedValue as Float) > 0.6) abnormityText.rotation = 0f
}

private fun InstructionGuideActivity.updatePageFourFrame(title: TextView, subTitle: TextView, oldTitle: TextView, oldSubTitle: TextView, cupsImage: ImageView,
                                                               waterBottle: ImageView, waterBottleX: Float, boyImage: ImageView, boyX: Float, girlImage: ImageView, girlX: Float, it: ValueAnimator) {
    // The value runs 0..800, scaled to 0..1. The new titles slide in from one screen width to the
    // right. The old titles, the cup and the page-three figures move one screen width left and
    // rotate to 60°. The cup is placed absolutely, while the others move relative to their saved
    // offsets.
    val scale = (it.animatedValue as Float) / 800L

    title.alpha = scale
    subTitle.alpha = scale

    title.translationX = screenWidth * (1 - scale)
    subTitle.translationX = screenWidth * (1 - scale)

    oldTitle.alpha = 1 - scale
    oldSubTitle.alpha = 1 - scale

    oldTitle.translationX = screenWidth * (-scale)
    oldSubTitle.translationX = screenWidth * (-scale)
    cupsImage.translationX = (-scale) * screenWidth

    waterBottle.translationX = waterBottleX - screenWidth * scale
    boyImage.translationX = boyX - screenWidth * scale
    girlImage.translationX = girlX - screenWidth * scale
    val rotation = 60 * scale
    waterBottle.rotation = rotation
    boyImage.rotation = rotation
    girlImage.rotation = rotation
}

/**
 * Loads the clip from assets and starts playback, adding a listener that runs the start button
 * animation when the clip ends. This is called once, from page four's start callback.
 */
private fun InstructionGuideActivity.playGuideLottie(activity: InstructionGuideActivity, v: LottieAnimationView) {
    try {
        LottieComposition.Factory.fromAssetFileName(activity, "lottie/guide_instruction.json") {
            applyLottieComposition(v, it)
        }
    } catch (e: Exception) {e.printStackTrace()}


    v.addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            activity.showStartButton(R.id.tv_lets_go).start()
        }
    })
    try {
        v.setVisibility(View.VISIBLE)
        v.loop(false)
        v.setProgress(0f)
        v.playAnimation()
    } catch (e: Exception) {e.printStackTrace()}
}

/**
 * Runs when page one's 440 ms move ends. It removes the shrunken ring and bottle from layout and
 * queues page two.
 */
class PageOneEndListener(private val progressRing: ProgressRing, private val targetImage: ImageView, val activity: InstructionGuideActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        progressRing.visibility = View.GONE
        targetImage.visibility = View.GONE
        targetImage.rotation = 360f
        activity.scheduleNextStep()
    }
}

/**
 * Runs when page three's figure pop-in ends. It clears abnormityText's rotation and restores
 * waterBottle to scale 1 with no offset or rotation. It parks cupsImage at 0.6 scale, one screen
 * width to the right.
 */
class PageThreeEndListener(private val abnormityText: ImageView, private val activity: InstructionGuideActivity, private val waterBottle: ImageView, private val cupsImage: ImageView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        abnormityText.rotation = 0f
        waterBottle.scaleY = 1f
        waterBottle.scaleX = 1f
        waterBottle.translationX = 0f
        waterBottle.translationY = 0f
        waterBottle.rotation = 0f
        cupsImage.scaleX = 0.6f
        cupsImage.scaleY = 0.6f
        cupsImage.translationX = activity.screenWidth.toFloat()
        cupsImage.translationY = 0f
        cupsImage.rotation = 0f
    }
}

/**
 * The images that the composition refers to are looked up under the "lottie" assets folder.
 */
private fun InstructionGuideActivity.applyLottieComposition(view: LottieAnimationView, it: LottieComposition) {
    view.setComposition(it)
    view.setProgress(0f)
    view.setImageAssetsFolder("lottie")
}
