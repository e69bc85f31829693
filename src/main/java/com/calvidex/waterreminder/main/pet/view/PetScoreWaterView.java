/*
 * Runs four score slots in this layout. Each slot has a Lottie view, an add-score view, a click
 * target and an endlessly repeating float animator, stored at the same index across four parallel
 * lists built in the constructor. showAddScore reveals a slot with its score, wires the tap and
 * starts floating. playCollectAnimation disables the tap, plays the Lottie and score-text
 * animations, then hides the slot, pauses floating and calls back once the Lottie ends.
 * hideAddScore hides a slot at once. Each method treats the Lottie view's visibility as the slot's
 * shown state. Indexes run 0 to 3.
 */
package com.calvidex.waterreminder.main.pet.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.pet.scoreanim.AddScoreAlphaListener;
import app.pet.scoreanim.AddScoreTranslateListener;
import app.pet.scoreanim.PetWaterTranslateListener;
import app.pet.scoreanim.ScoreNumAlphaListener;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.waterreminder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

public final class PetScoreWaterView extends FrameLayout {

    public PetScoreWaterView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.view_pet_score_water, this);

        // List order ties index i to the views suffixed i+1. The four lists must keep matching
        // lengths and order because every method indexes them together.
        this.lottieViews.addAll(kotlin.collections.CollectionsKt.listOf(new LottieAnimationView[]{(LottieAnimationView) findViewById(R.id.addScoreLottieView1)
                , (LottieAnimationView) findViewById(R.id.addScoreLottieView2)
                , (LottieAnimationView) findViewById(R.id.addScoreLottieView3)
                , (LottieAnimationView) findViewById(R.id.addScoreLottieView4)}));
        this.addScoreViews.addAll(kotlin.collections.CollectionsKt.listOf(new PetAddScoreAnimView[]{(PetAddScoreAnimView) findViewById(R.id.addScoreAnimView1)
                , (PetAddScoreAnimView) findViewById(R.id.addScoreAnimView2)
                , (PetAddScoreAnimView) findViewById(R.id.addScoreAnimView3)
                , (PetAddScoreAnimView) findViewById(R.id.addScoreAnimView4)}));
        this.clickViews.addAll(kotlin.collections.CollectionsKt.listOf(new View[]{findViewById(R.id.clickView1)
                , findViewById(R.id.clickView2), findViewById(R.id.clickView3)
                , findViewById(R.id.clickView4)}));
        // The animators are only created here; a slot's animator starts in showAddScore.
        this.animators.addAll(kotlin.collections.CollectionsKt.listOf(new ValueAnimator[]{createWaterAnimator(0), createWaterAnimator(1)
                , createWaterAnimator(2), createWaterAnimator(3)}));
    }

    public final List<LottieAnimationView> lottieViews = new ArrayList<LottieAnimationView>();
    public final List<PetAddScoreAnimView> addScoreViews = new ArrayList<PetAddScoreAnimView>();
    public final List<View> clickViews = new ArrayList<View>();
    public final List<ValueAnimator> animators = new ArrayList<ValueAnimator>();

    public final ValueAnimator createWaterAnimator(int index) {
        // Each cycle runs linearly from 0 up to 2 dp and back to 0 over 1600 ms (at density 3, 0
        // to 6 to 0 px). Every value goes to a PetWaterTranslateListener built with this view and
        // the slot index.
        final ValueAnimator floatAnimator = ValueAnimator
                .ofFloat(0, (getContext().getResources().getDisplayMetrics().density * 2), 0);
        if (floatAnimator != null) {
            floatAnimator.setDuration(1600);
        }
        if (floatAnimator != null) {
            floatAnimator.setInterpolator(new LinearInterpolator());
        }
        if (floatAnimator != null) {
            floatAnimator.addUpdateListener(new PetWaterTranslateListener(this, index));
        }
        if (floatAnimator != null) {
            floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        return floatAnimator;
    }

    public final void showAddScore(final int index, int canGainScore
            , final OnClickListener listener) {
        // An already visible slot is left alone, so repeated calls neither change its text or
        // listener nor restart its animation.
        if (this.lottieViews.get(index).getVisibility() == VISIBLE) return;
        this.clickViews.get(index).setClickable(true);
        this.clickViews.get(index).setOnClickListener(listener);
        PetAddScoreAnimView addScoreView = this.addScoreViews.get(index);
        ((AppCompatTextView) addScoreView.findViewById(R.id.numTextView)).setText(String.valueOf(canGainScore));
        ((AppCompatTextView) addScoreView.findViewById(R.id.addNumTextView)).setText("+" + canGainScore);
        addScoreView.setVisibility(VISIBLE);
        ((LinearLayout) addScoreView.findViewById(R.id.scoreNumLayout)).setAlpha(1f);
        ((LinearLayout) addScoreView.findViewById(R.id.addScoreLayout)).setAlpha(0f);
        ((LinearLayout) addScoreView.findViewById(R.id.addScoreLayout)).setTranslationY(0f);
        this.lottieViews.get(index).setVisibility(VISIBLE);
        // Rewinds the Lottie to its start so the collect animation plays from the beginning.
        this.lottieViews.get(index).setProgress(0f);
        this.animators.get(index).start();
    }

    public final void playCollectAnimation(final int index, final Function0<Unit> listener) {
        // For a hidden slot the callback still runs, immediately and without animation.
        if (this.lottieViews.get(index).getVisibility() == INVISIBLE) {
            listener.invoke();
            return;
        }
        // Clicks are disabled before playback so a second tap cannot start another collect on the
        // same slot while it runs.
        this.clickViews.get(index).setClickable(false);
        this.clickViews.get(index).setOnClickListener(null);
        this.lottieViews.get(index).addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener removes itself so it fires once, and listeners do not pile
                        // up across collects.
                        lottieViews.get(index).removeAnimatorListener(this);
                        lottieViews.get(index).setVisibility(INVISIBLE);
                        addScoreViews.get(index).setVisibility(INVISIBLE);
                        animators.get(index).pause();
                        listener.invoke();
                    }
                });
        this.lottieViews.get(index).playAnimation();
        // Fade out the score, bring in the added score, then fade it out
        PetAddScoreAnimView addScoreView = addScoreViews.get(index);
        // Timeline: the score number fades over the first 120 ms, the added score moves in over
        // 400 ms, and it fades out from 920 to 1120 ms. Hiding the slot waits only for the Lottie
        // to end.
        ValueAnimator scoreNumAnimator = ValueAnimator.ofFloat(1f, 0f);
        scoreNumAnimator.setDuration(120);
        scoreNumAnimator.addUpdateListener(new ScoreNumAlphaListener(addScoreView));
        scoreNumAnimator.start();
        ValueAnimator addScoreInAnimator = ValueAnimator.ofFloat(0f, 1f);
        addScoreInAnimator.setDuration(400);
        addScoreInAnimator.addUpdateListener(new AddScoreTranslateListener(addScoreView));
        addScoreInAnimator.start();
        ValueAnimator addScoreOutAnimator = ValueAnimator.ofFloat(1f, 0f);
        addScoreOutAnimator.setStartDelay(920);
        addScoreOutAnimator.setDuration(200);
        addScoreOutAnimator.addUpdateListener(new AddScoreAlphaListener(addScoreView));
        addScoreOutAnimator.start();
    }

    public final void hideAddScore(final int index) {
        // Hides without animation and, unlike playCollectAnimation, invokes no callback.
        if (this.lottieViews.get(index).getVisibility() == INVISIBLE) return;
        this.clickViews.get(index).setClickable(false);
        this.clickViews.get(index).setOnClickListener(null);
        this.lottieViews.get(index).setVisibility(INVISIBLE);
        this.addScoreViews.get(index).setVisibility(INVISIBLE);
        this.animators.get(index).pause();
    }

    public final static int defaultIndex = 0;
}
