/*
 * Lets the user pick a weight on a horizontal ruler and a height on a vertical ruler, each placed
 * at the values read from BodyProfile. The constructor inflates the layout, picks male or female
 * artwork from the stored gender code, and builds the two RecyclerView rulers. Each ruler gets its
 * own RulerLayoutManager and a snap listener that holds this view, and the continue and start
 * buttons get click listeners that also hold it. The inner adapters turn a ruler position into a
 * tick: every fifth position is a long tick and every tenth also shows a number. formatWeight
 * builds button text with the unit drawn at 14sp.
 */
package com.calvidex.waterreminder.main.weight.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.core.AppContextHolder;
import app.keepalive.sync.UnitConverter;
import app.health.settings.BodyProfile;
import app.weight.ui2.GuideFinishClickListener;
import app.weight.ui2.GuideHeightRulerListener;
import app.weight.ui2.GuideSetupClickListener;
import app.weight.ui2.GuideWeightRulerListener;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.math.BigDecimal;

public final class WeightSettingGuideView extends FrameLayout {
    
    public static final int DEFAULT_POSITION = 0;
    
    
    public WeightSettingGuideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        
        // Passing this as the root attaches the inflated children to this FrameLayout, so it must
        // run before any findViewById below or those lookups find nothing.
        inflate(context, R.layout.view_weight_setting_guide, this);
        
        int genderValue = BodyProfile.getGender();
        // Only the code 201 picks the male artwork; any other stored value, including an unset
        // one, falls through to the female artwork.
        if (genderValue == 201) {
            ((AppCompatImageView) findViewById(R.id.illustrationImageView)).setImageResource(R.drawable.ic_weight_tracker_guide_male_illustration);
            ((AppCompatImageView) findViewById(R.id.illustrationBgImageView)).setImageResource(R.drawable.ic_weight_tracker_guide_male_illustration_bg);
        } else {
            ((AppCompatImageView) findViewById(R.id.illustrationImageView)).setImageResource(R.drawable.ic_weight_tracker_guide_female_illustration);
            ((AppCompatImageView) findViewById(R.id.illustrationBgImageView)).setImageResource(R.drawable.ic_weight_tracker_guide_female_illustration_bg);
        }
        
        // Ruler positions are tenths of a unit, starting at 1
        float weightValue = BodyProfile.getWeight();
        // Position p stands for weight 1 + p/10, so 70.5 gives round(10 * 69.5) = 695, and
        // position 690 is labelled 70. The adapter has 4000 positions, which covers weights 1.0 to
        // 400.9.
        int preLayWeightIndex = UnitConverter.roundToInt(10 * (weightValue - 1));
        RulerLayoutManager weightRulerLayoutManager = new RulerLayoutManager(0);
        weightRulerLayoutManager.attachToView(findViewById(R.id.chooseWeightRecyclerView), preLayWeightIndex);
        weightRulerLayoutManager.snapListener = new GuideWeightRulerListener(this);
        ((RecyclerView) findViewById(R.id.chooseWeightRecyclerView)).setLayoutManager(weightRulerLayoutManager);
        ((RecyclerView) findViewById(R.id.chooseWeightRecyclerView)).setAdapter(new WeightAdapter());
        ((RecyclerView) findViewById(R.id.chooseWeightRecyclerView)).scrollToPosition(preLayWeightIndex);
        
        // The height ruler counts down from its last position
        float heightValue = BodyProfile.getHeight();
        // The height ruler counts down, so 170 gives 3000 - round(10 * 169) = 1310, and the
        // adapter labels that position 300 - 131 + 1 = 170. Heights from 1.1 to 301 map onto the
        // adapter's positions 0 to 2999.
        int preLayHeightIndex = 3000 - UnitConverter.roundToInt(10 * (heightValue - 1));
        RulerLayoutManager heightRulerLayoutManager = new RulerLayoutManager(1);
        heightRulerLayoutManager.attachToView(findViewById(R.id.chooseHeightRecyclerView), preLayHeightIndex);
        heightRulerLayoutManager.snapListener = new GuideHeightRulerListener(this);
        ((RecyclerView) findViewById(R.id.chooseHeightRecyclerView)).setLayoutManager(heightRulerLayoutManager);
        ((RecyclerView) findViewById(R.id.chooseHeightRecyclerView)).setAdapter(new HeightAdapter());
        
        ((Button) findViewById(R.id.continueButton)).setOnClickListener(new GuideSetupClickListener(this));
        ((Button) findViewById(R.id.startButton)).setOnClickListener(new GuideFinishClickListener(this));
    }
    
    /**
     * Rounds the value with scale 1 and BigDecimal.ROUND_HALF_UP, joins it to the unit, and
     * shrinks the unit part. A NaN weight throws in test mode; otherwise it is shown as 0.0. A
     * float is joined in Java's float form, so 65.3 with "kg" gives "65.3kg".
     */
    public final SpannableString formatWeight(float weightValue, String weightUnit) {
        double weightDouble = weightValue;
        float roundedWeight;
        if (Double.isNaN(weightDouble)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            roundedWeight = 0.0F;
        } else {
            roundedWeight = AppUtils.roundToFloat(weightDouble, 1, BigDecimal.ROUND_HALF_UP);
        }
        String buttonText = roundedWeight + weightUnit;
        SpannableString spannableString = new SpannableString(buttonText);
        // Finds the first match of the unit in the joined text. When there is no match, the text
        // is returned without a span.
        int weightUnitIndex = StringsKt.indexOf(spannableString, weightUnit, 0, false);
        if (weightUnitIndex >= 0) {
            int textSize = 14;
            int weightUnitEndIndex = weightUnit.length() + weightUnitIndex;
            // Multiplying 14 by scaledDensity turns 14sp into pixels that follow the user's font
            // scale; a scaledDensity of 3 gives 42px. EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge of the unit from taking the smaller size.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (textSize * getContext().getResources().getDisplayMetrics().scaledDensity)), weightUnitIndex, weightUnitEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    
    /**
     * Backs the weight ruler with 4000 positions. getItemViewType returns 101 for multiples of 5,
     * which get the long-scale layout and a holder with a label, and 100 for all others, which get
     * the short-scale layout with no label.
     */
    public final class WeightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        
        public WeightAdapter() {
            super();
            Intrinsics.checkNotNullParameter(WeightSettingGuideView.this, "this$0");
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            Intrinsics.checkNotNullParameter(parent, "parent");
            
            if (viewType == 100) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_weight_tracker_horizontal_ruler_short_scale, parent, false);
                return new WeightSpacerViewHolder(view);
            }
            
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_weight_tracker_horizontal_ruler_long_scale, parent, false);
            
            return new WeightItemViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            if (holder instanceof WeightItemViewHolder) {
                // Holders are recycled, so positions that are not a multiple of 10 must clear the
                // label; otherwise an old number would show on a blank long tick. Position 40
                // shows "5", position 45 is a blank long tick, and position 43 is a short tick.
                if (position % 10 == 0) {
                    ((WeightItemViewHolder) holder).numberTextView.setText(String.valueOf(position / 10 + 1));
                } else {
                    ((WeightItemViewHolder) holder).numberTextView.setText("");
                }
            }
        }
        
        @Override
        public int getItemCount() {
            return 4000;
        }
        
        @Override
        public int getItemViewType(int position) {
            // This must match the view type check in onCreateViewHolder: 100 gets a spacer holder
            // and anything else gets an item holder, which onBindViewHolder then labels.
            if (position % 5 == 0) {
                return 101;
            }
            return 100;
        }
        
        /**
         * Holds a short tick, which has nothing to bind.
         */
        public final class WeightSpacerViewHolder extends RecyclerView.ViewHolder {
            
            public WeightSpacerViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(WeightAdapter.this, "this$0");
            }
        }
        
        /**
         * Caches the label view of a long tick so binding does not search the view tree each time.
         */
        public final class WeightItemViewHolder extends RecyclerView.ViewHolder {
            
            public TextView numberTextView;
            
            public WeightItemViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(WeightAdapter.this, "this$0");
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                // The layout's numberTextView must be an AppCompatTextView or one of its
                // subclasses, or this cast throws.
                AppCompatTextView textView = (AppCompatTextView)itemView.findViewById(R.id.numberTextView);
                Intrinsics.checkNotNullExpressionValue(textView, "itemView.numberTextView");
                numberTextView = textView;
            }
        }
    }
    
    /**
     * Backs the vertical height ruler with 3000 positions. It uses the same long tick for every
     * 5th position and label for every 10th, but the numbers count down.
     */
    public final class HeightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        
        public HeightAdapter() {
            super();
            Intrinsics.checkNotNullParameter(WeightSettingGuideView.this, "this$0");
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            Intrinsics.checkNotNullParameter(parent, "parent");
            
            if (viewType == 100) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_weight_tracker_vertical_ruler_short_scale, parent, false);
                return new HeightSpacerViewHolder(view);
            }
            
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_weight_tracker_vertical_ruler_long_scale, parent, false);
            
            
            return new HeightItemViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            if (holder instanceof HeightItemViewHolder) {
                // The label is 301 - position/10, so position 0 shows 301, position 10 shows 300
                // and position 2990 shows 2. The else branch clears labels that a recycled holder
                // may still carry.
                if (position % 10 == 0) {
                    ((HeightItemViewHolder) holder).numberTextView.setText(String.valueOf(300 - (position / 10) + 1));
                } else {
                    ((HeightItemViewHolder) holder).numberTextView.setText("");
                }
            }
        }
        
        @Override
        public int getItemCount() {
            return 3000;
        }
        
        @Override
        public int getItemViewType(int position) {
            // Multiples of 5 return 101 and get the long-scale layout with a label; all other
            // positions get the short spacer tick.
            if (position % 5 == 0) {
                return 101;
            }
            return 100;
        }
        
        public final class HeightSpacerViewHolder extends RecyclerView.ViewHolder {
            
            public HeightSpacerViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(HeightAdapter.this, "this$0");
            }
        }
        
        public final class HeightItemViewHolder extends RecyclerView.ViewHolder {
            
            public TextView numberTextView;
            
            public HeightItemViewHolder(View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(HeightAdapter.this, "this$0");
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                // The layout's numberTextView must be an AppCompatTextView or one of its
                // subclasses, or this cast throws.
                AppCompatTextView textView = (AppCompatTextView) itemView.findViewById(R.id.numberTextView);
                Intrinsics.checkNotNullExpressionValue(textView, "itemView.numberTextView");
                numberTextView = textView;
            }
        }
    }
}
