/*
 * Provides a weight-entry overlay: it inflates a card with a horizontal ruler, a weight label, a
 * close button and a backdrop, then routes clicks and ruler snaps to listener objects that are
 * each handed this view. The ruler opens at the saved user weight, or at a gender-based default,
 * and its adapter supplies 4000 ticks, one per tenth of a unit. setWeightText renders a rounded
 * value with a smaller unit suffix. hide animates the card away and switches state from SHOWED to
 * HIDED only once the animation has ended.
 */
package com.calvidex.waterreminder.main.weight.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.keepalive.sync.UnitConverter;
import app.core.AppContextHolder;
import app.weight.ui2.CardHideListener;
import app.weight.ui2.WeightEditClearClickListener;
import app.weight.ui2.WeightEditNoOpClickListener;
import app.weight.ui2.WeightEditResetClickListener;
import app.weight.ui2.WeightEditRulerListener;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.util.Objects;

public final class WeightEditView extends FrameLayout {

    /**
     * Tracks whether the overlay is on screen; hide acts only while the value is SHOWED.
     */
    public enum VisibilityState {
        HIDED,
        SHOWED
    }

    public enum WeightEditMode {
        ENTER_WEIGHT_RECORD,    // 输入体重
        EDIT_WEIGHT_RECORD,     // 输入体重历史记录
        TARGET_WEIGHT           // 输入目标体重
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Starts as HIDED and is only ever written back to HIDED in this class, so whoever shows the
     * view has to set SHOWED for hide to work.
     */
    public VisibilityState state = VisibilityState.HIDED;

    public WeightEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.view_weight_edit, this);

        // ruler view: 未保存体重时按性别取默认值，刻度位置 = (体重 - 1) * 10
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // A stored gender of 201 gives a 60 default; any other value, including the missing-key
        // fallback of 200, gives 50. The default applies only when no weight is saved.
        float defaultWeight = mmkv.getInt("MMKV_USER_GENDER", 200) == 201 ? 60.0f : 50.0f;
        // Weight w maps to ruler index (w - 1) * 10, so 60 becomes 590, and
        // UnitConverter.convertWeight turns that into the int position used below. Index 590 is
        // the tick the adapter labels 60.
        int userWeight = UnitConverter.convertWeight(
          (AppUtils.getFloatPref("MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                  "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                  defaultWeight) - 1) * 10);

        final RulerLayoutManager layoutManager = new RulerLayoutManager(0);

        RecyclerView rulerRecyclerView = findViewById(R.id.rulerRecyclerView);
        rulerRecyclerView.setLayoutManager(layoutManager);
        layoutManager.attachToView(rulerRecyclerView, userWeight);
        // Snap events from the ruler go to WeightEditRulerListener, which receives this view.
        layoutManager.snapListener = new WeightEditRulerListener(this);

        ImageView closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new WeightEditClearClickListener(this));

        rulerRecyclerView.setLayoutManager(layoutManager);
        rulerRecyclerView.setAdapter(new RulerAdapter());
        // The scroll comes after the adapter is set so that the saved position exists; valid
        // positions run from 0 to 3999.
        rulerRecyclerView.scrollToPosition(userWeight);

        // 卡片自身消费点击
        ConstraintLayout editWeightCardLayout = findViewById(R.id.editWeightCardLayout);
        editWeightCardLayout.setOnClickListener(WeightEditNoOpClickListener.instance);

        // other listeners
        View backgroundView = findViewById(R.id.backgroundView);
        // The card consumes its own clicks, so only taps outside it reach the backdrop and its
        // WeightEditResetClickListener.
        backgroundView.setOnClickListener(new WeightEditResetClickListener(this));
    }

    public final void hide(@Nullable Function0<Unit> onHidden) {
        // A call while HIDED returns without running onHidden, so callers cannot count on the
        // callback firing.
        if (state != VisibilityState.SHOWED) {
            return;
        }

        Context ctx = getContext();
        float screenHeight = ctx.getResources().getDisplayMetrics().heightPixels;
        ConstraintLayout editWeightCardLayout = findViewById(R.id.editWeightCardLayout);

        // Start values are forced before animating, so the hide always begins with the card in
        // place and the backdrop fully opaque.
        editWeightCardLayout.setTranslationY(0f);
        View backgroundView = findViewById(R.id.backgroundView);
        backgroundView.setAlpha(1f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // CardHideListener is given this view and the screen height in pixels, and it is called
        // for every frame of the 0-to-1 animation over 250 ms.
        animator.setDuration(250).addUpdateListener(
          new CardHideListener(this, screenHeight));

        // 结束后的回调
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // state changes to HIDED only after onHidden runs, so the callback still sees
                // SHOWED, and a hide call made mid-animation is not rejected.
                setVisibility(View.INVISIBLE);
                if (onHidden != null) onHidden.invoke();
                state = VisibilityState.HIDED;
            }
        });

        animator.start();
    }

    /**
     * Shows the weight as the rounded number directly followed by the unit string, for example
     * 60.5 then the unit, with only the unit drawn at 24sp.
     */
    public final void setWeightText(float weight) {
        // 数值和单位用不同字号
        String weightUnit = getContext().getString(R.string.kg);
        StringBuilder builder = new StringBuilder();
        double weightValue = weight;
        float roundedWeight;
        // NaN cannot be rounded, so test mode fails with an exception while other modes fall back
        // to showing 0.0.
        if (Double.isNaN(weightValue)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            roundedWeight = 0.0f;
        } else {
            roundedWeight = AppUtils.roundToFloat(weightValue, 1, 4);
        }
        builder.append(roundedWeight);
        builder.append(weightUnit);

        final String weightStr = builder.toString();
        SpannableString spannableString = new SpannableString(weightStr);
        // The first case-sensitive match marks the unit suffix; a result of -1 (no match) leaves
        // the text unstyled.
        int startIndex = StringsKt.indexOf(spannableString, weightUnit, 0, false);

        if (startIndex >= 0) {
            int endIndex = startIndex + weightUnit.length();
            // 24sp is converted to pixels through scaledDensity so it follows the user's font
            // scale; a scaledDensity of 3 gives 72 px.
            int newTextSize = (int) (getContext().getResources().getDisplayMetrics().scaledDensity * 24f);
            spannableString.setSpan(new AbsoluteSizeSpan(newTextSize),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        AppCompatTextView weightTextView = findViewById(R.id.weightTextView);
        weightTextView.setText(spannableString);
    }

    /**
     * Supplies the ruler ticks: every position is a tick, every fifth one is long and uses the
     * number layout, and every tenth one also carries a label.
     */
    public final class RulerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_SHORT_TICK = 100;

        private static final int TYPE_LONG_TICK_WITH_NUMBER = 101;

        private static final int SCALE_COUNT = 4000;

        public RulerAdapter() {
        }

        @Override
        public int getItemCount() {
            return SCALE_COUNT;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NumberViewHolder) {
                NumberViewHolder numberViewHolder = (NumberViewHolder) holder;
                if (position % 10 == 0) { // 长线条
                    // Position p is labelled p / 10 + 1, so 0 shows 1, 590 shows 60 and 3990 shows
                    // 400, matching the (weight - 1) * 10 index set in the constructor.
                    int number = position / 10 + 1;
                    String displayText = String.valueOf(number);
                    numberViewHolder.numberTextView.setText(displayText);
                } else {
                    // Long ticks at odd multiples of 5 reuse number holders, so their text must be
                    // cleared or a recycled label would remain.
                    numberViewHolder.numberTextView.setText("");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type alone decides the holder: 15 is long and unlabelled, while 17 is
            // short.
            return position % 5 == 0 ? TYPE_LONG_TICK_WITH_NUMBER
                    : TYPE_SHORT_TICK;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // Short ticks carry no text, so onBindViewHolder leaves their holders untouched.
            if (viewType == TYPE_SHORT_TICK) {
                // 短线
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_weight_edit_ruler_short_scale, parent, false);
                return new ShortTickViewHolder(view);
            } else {
                // 长线
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_drink_volume_ruler_long_scale, parent, false);
                return new NumberViewHolder(view);
            }
        }

        public final class ShortTickViewHolder extends RecyclerView.ViewHolder {

            public ShortTickViewHolder(View itemView) {
                super(Objects.requireNonNull(itemView));
            }
        }

        public final class NumberViewHolder extends RecyclerView.ViewHolder {

            public TextView numberTextView;

            public NumberViewHolder(View itemView) {
                super(itemView);
                numberTextView = itemView.findViewById(R.id.numberTextView);
            }
        }
    }
}
