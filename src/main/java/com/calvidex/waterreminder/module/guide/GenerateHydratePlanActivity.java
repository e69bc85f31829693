/*
 * Shows the daily water target with a smaller unit, plus the number of 500-unit bottles it takes.
 * When the window first gains focus, it runs a set of timed animations. The layout's progress view
 * is scaled in first; after 1120ms its fields and repeating animators take over, the first page
 * elements fade out, and from 1320ms the plan info fades in and slides up. Both buttons lead on to
 * the notification guide, one with animation. Back presses are ignored, and the two Lottie views
 * are stopped on destroy.
 */
package com.calvidex.waterreminder.module.guide;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.dialog.ImmersionActivity;
import app.dialog.OnWindowFocusChangedListener;
import app.guide.listener.GoToNotificationGuideAnimatedListener;
import app.guide.listener.GoToNotificationGuideListener;
import app.guide.listener.HydratePlanFinishedAnimatorListener;
import app.guide.listener.HydratePlanGeneratingAlphaListener;
import app.guide.listener.HydratePlanInfoAlphaListener;
import app.guide.listener.PlanProgressListener;
import app.guide.listener.SkipVisibleAnimatorListener;
import app.guide.plan.anim.AmplitudeUpdateListener;
import app.guide.plan.anim.GeneratePlanAnimatorListener;
import app.guide.plan.anim.PhaseUpdateListener;
import app.guide.plan.anim.ProgressUpdateListener;
import app.guide.plan.anim.ScaleUpdateListener;
import app.guide.plan.anim.WaveOffsetListener;
import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;

import com.gyf.immersionbar.ImmersionBar;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class GenerateHydratePlanActivity extends ImmersionActivity {
    
    public static final int UNSET_VALUE = 0;
    
    /**
     * One-shot callbacks that onWindowFocusChanged drains on the first focus gain; onCreate adds
     * the single animation starter.
     */
    public final ArrayList<OnWindowFocusChangedListener> onWindowFocusChangedListeners = new ArrayList<>();
    
    @Override
    public void setupStatusBar() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        boolean darkColor = true;
        float alpha = 0.2f;
        statusBarHelper.statusBarDarkFont(darkColor, alpha);
        statusBarHelper.getBarParams().navigationBarDarkIcon = false;
        statusBarHelper.navigationBarDarkIcon(false, 1.0F);
        statusBarHelper.init();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_hydrate_plan);
        
        
        ((AppCompatTextView) findViewById(R.id.nextStepButton)).setOnClickListener(new GoToNotificationGuideAnimatedListener(this));
        ((AppCompatTextView) findViewById(R.id.skipTextView)).setOnClickListener(new GoToNotificationGuideListener(this));
        
        float targetDrinkingWater = DrinkStorage.INSTANCE.getTarget();
        String targetDrinkingWaterText = VolumeUnit.formatVolumeWithUnitSpacing(this, targetDrinkingWater, false);
        String unit = getString(R.string.ml);
        Intrinsics.checkNotNullExpressionValue(unit, "getString(R.string.ml)");
        SpannableString targetDrinkingWaterUnitAsmText = new SpannableString(targetDrinkingWaterText);
        // Searches the formatted volume for the R.string.ml text; if the formatter did not include
        // that exact text, the volume is shown without a span.
        int unitStartIndex = StringsKt.indexOf(targetDrinkingWaterUnitAsmText, unit, 0, false);
        if (unitStartIndex >= 0) {
            int unitEndIndex = unit.length() + unitStartIndex;
            Intrinsics.checkNotNullParameter(this, "context");
            // Converts 30sp to pixels with scaledDensity, so the unit's size follows the user's
            // font scale.
            targetDrinkingWaterUnitAsmText.setSpan(new AbsoluteSizeSpan((int) (30 * getResources().getDisplayMetrics().scaledDensity)), unitStartIndex, unitEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        ((AppCompatTextView) findViewById(R.id.drinkWaterVolumeDescTextView)).setText(targetDrinkingWaterUnitAsmText);
        // Float division then ceiling rounds any part-bottle up: 2000 gives 4 and 2100 gives 4.2,
        // shown as 5. A target of 0 gives 0.
        int preLayBottlesCount = (int) Math.ceil((double) (targetDrinkingWater / 500));
        String drinkingBootlesText = getString(R.string.guide_explanation_page_drink_water_bottles_desc, String.valueOf(preLayBottlesCount));
        Intrinsics.checkNotNullExpressionValue(drinkingBootlesText, "getString(R.string.guide_explanation_page_drink_water_bottles_desc, bottlesCount.toString())");
        ((AppCompatTextView) findViewById(R.id.drinkWaterBottlesDescTextView)).setText(drinkingBootlesText);
        
        // The animations wait for focus because one of them reads the view's getHeight(), which is
        // still 0 before the first layout pass that onCreate comes before.
        onWindowFocusChangedListeners.add(new OnWindowFocusChangedListener() {
            
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                float endProgress = 1;
                float targetPercentage = 0;
                GeneratePlanProgressView generateHydratePlanProgressView = (GeneratePlanProgressView) findViewById(R.id.generateHydratePlanProgressView);
                PlanProgressListener listener = new PlanProgressListener(GenerateHydratePlanActivity.this);
                // Fails at once with a NullPointerException if the layout has no
                // generateHydratePlanProgressView, before any animator starts.
                Objects.requireNonNull(generateHydratePlanProgressView);
                Intrinsics.checkNotNullParameter(listener, "listener");
                
                // The scale-in starts at once and runs for 1000ms; every other animator waits at
                // least 1120ms, so they begin just after it ends.
                ValueAnimator visbaleY = ValueAnimator.ofFloat(0.0f, 1.0f);
                visbaleY.addUpdateListener(new ScaleUpdateListener(generateHydratePlanProgressView));
                visbaleY.setInterpolator(new FastOutSlowInInterpolator());
                visbaleY.setDuration(1000L);
                visbaleY.start();
                
                // Runs from the view's strokeWidth to its measured height over 400ms. The listener
                // that carries PlanProgressListener is attached only to this animator.
                ValueAnimator vsp = ValueAnimator.ofFloat(generateHydratePlanProgressView.strokeWidth, generateHydratePlanProgressView.getHeight());
                vsp.addUpdateListener(new WaveOffsetListener(generateHydratePlanProgressView));
                vsp.addListener(new GeneratePlanAnimatorListener(listener));
                vsp.setInterpolator(new FastOutSlowInInterpolator());
                vsp.setStartDelay(1120L);
                vsp.setDuration(400L);
                vsp.start();
                
                // Removing the old update listeners keeps a previous alpha animator from driving
                // the view again once the field is replaced.
                ValueAnimator previousAlphaAnim = generateHydratePlanProgressView.alphaAnimator;
                if (previousAlphaAnim != null) {
                    previousAlphaAnim.removeAllUpdateListeners();
                }
                // Animates from the view's current verticalOffset to 0.64, so a second run would
                // start from wherever the first left it.
                generateHydratePlanProgressView.alphaAnimator = ValueAnimator.ofFloat(generateHydratePlanProgressView.verticalOffset, 0.64f);
                ValueAnimator alphaAnim = generateHydratePlanProgressView.alphaAnimator;
                if (alphaAnim != null) {
                    alphaAnim.setInterpolator(new FastOutSlowInInterpolator());
                    alphaAnim.setStartDelay(1120L);
                    alphaAnim.setDuration(400L).addUpdateListener(new AmplitudeUpdateListener(generateHydratePlanProgressView));
                    alphaAnim.start();
                }
                
                generateHydratePlanProgressView.progressAnimator = ValueAnimator.ofFloat(0.02f, 0.04f);
                ValueAnimator horizontalProgressAnimator = generateHydratePlanProgressView.progressAnimator;
                if (horizontalProgressAnimator != null) {
                    // -1 is ValueAnimator.INFINITE and 2 is REVERSE, so the value swings 0.02 to
                    // 0.04 and back with no end, each leg taking 2000ms.
                    horizontalProgressAnimator.setRepeatCount(-1);
                    horizontalProgressAnimator.setRepeatMode(2);
                    horizontalProgressAnimator.setInterpolator(new LinearInterpolator());
                    horizontalProgressAnimator.setStartDelay(1120L);
                    horizontalProgressAnimator.setDuration(2000L).addUpdateListener(new ProgressUpdateListener(generateHydratePlanProgressView));
                    horizontalProgressAnimator.start();
                }
                
                generateHydratePlanProgressView.waveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                
                ValueAnimator waveAnim = generateHydratePlanProgressView.waveAnimator;
                if (waveAnim != null) {
                    // Repeats with no end in the default RESTART mode, so the value jumps from 1
                    // back to 0 every 3000ms.
                    waveAnim.setRepeatCount(-1);
                    waveAnim.setInterpolator(new LinearInterpolator());
                    waveAnim.setStartDelay(1120L);
                    waveAnim.setDuration(3000L).addUpdateListener(new PhaseUpdateListener(generateHydratePlanProgressView));
                    waveAnim.start();
                }
                
                // A fast 80ms fade from 1 to 0 that starts at 1120ms, the same moment the wave
                // animators begin.
                ValueAnimator hidePageElements = ValueAnimator.ofFloat(endProgress, targetPercentage);
                hidePageElements.addUpdateListener(new HydratePlanGeneratingAlphaListener(GenerateHydratePlanActivity.this));
                hidePageElements.setInterpolator(new LinearInterpolator());
                hidePageElements.setStartDelay(1120L);
                hidePageElements.setDuration(80L);
                hidePageElements.start();
                
                // Starts at 1320ms, after the 80ms fade-out has ended, and fades from 0 to 1 over
                // 200ms; SkipVisibleAnimatorListener is notified of its lifecycle.
                ValueAnimator showPageElements = ValueAnimator.ofFloat(targetPercentage, endProgress);
                showPageElements.addUpdateListener(new HydratePlanInfoAlphaListener(GenerateHydratePlanActivity.this));
                showPageElements.setInterpolator(new LinearInterpolator());
                showPageElements.setStartDelay(1320L);
                showPageElements.setDuration(200L);
                showPageElements.addListener(new SkipVisibleAnimatorListener(GenerateHydratePlanActivity.this));
                showPageElements.start();
                
                float[] fArr = new float[2];
                Intrinsics.checkNotNullParameter(GenerateHydratePlanActivity.this, "context");
                // 48dp is converted with density, not scaledDensity, so font scale has no effect.
                // At a density of 2.75 the slide runs from 132px to 0 over 360ms, ending at
                // 1680ms.
                fArr[0] = 48 * GenerateHydratePlanActivity.this.getResources().getDisplayMetrics().density;
                fArr[1] = 0;
                ValueAnimator finishedYanim = ValueAnimator.ofFloat(fArr);
                finishedYanim.addUpdateListener(new HydratePlanFinishedAnimatorListener(GenerateHydratePlanActivity.this));
                finishedYanim.setInterpolator(new FastOutSlowInInterpolator());
                finishedYanim.setStartDelay(1320L);
                finishedYanim.setDuration(360L);
                
                finishedYanim.start();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
    }
    
    @Override
    public void onDestroy() {
        // Stops both Lottie animations so they do not keep running once the activity is destroyed.
        super.onDestroy();
        ((LottieAnimationView) findViewById(R.id.bubbleLottieView)).cancelAnimation();
        ((LottieAnimationView) findViewById(R.id.babyLottieView)).cancelAnimation();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each pending listener runs once, on the first focus gain
        Iterator<OnWindowFocusChangedListener> iterator = onWindowFocusChangedListeners.iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "onWindowFocusChangedListeners.iterator()");
        // A focus loss leaves the list untouched, so pending listeners wait for the next gain.
        // Removing each one through the iterator avoids a ConcurrentModificationException and
        // means later focus gains, such as after a dialog, do not replay the animations.
        while (iterator.hasNext() && hasFocus) {
            Object element = iterator.next();
            OnWindowFocusChangedListener it = (OnWindowFocusChangedListener) element;
            it.onWindowFocusChanged(true);
            iterator.remove();
        }
    }
}
