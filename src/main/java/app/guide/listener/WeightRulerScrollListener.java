/*
 * Turns the snapped position of the weight ruler into the weight label on the settings guide
 * screen. On each snap change it maps the position to a weight, rounds it, appends the unit string
 * and shrinks only the unit to a fixed size before setting the text. A negative position leaves
 * the label unchanged.
 */
package app.guide.listener;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class WeightRulerScrollListener implements RulerLayoutManager.OnRulerScrollListener {
    public final SettingGuideActivity activity;


    public WeightRulerScrollListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }

    @Override
    public final void onSnapChanged(RecyclerView recyclerView, View view, int position) {
        int initialValue = SettingGuideActivity.INITIAL_VALUE;
        SettingGuideActivity settingGuideActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingGuideActivity, "this$0");


        if (position >= 0) {
            // Position 0 gives (0 + 10) / 10 = 1.0 and position 590 gives 600 / 10 = 60.0. Values
            // rise with the position in steps of 0.1, unlike the height ruler, which counts down.
            double weight = (position + 10) / 10.0f;
            float roundToFloat;
            if (Double.isNaN(weight)) {
                // NaN only throws when the debug flag is set
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    throw new NumberFormatException("Infinity or NaN: NaN");
                }
                roundToFloat = 0.0f;
            } else {
                roundToFloat = AppUtils.roundToFloat(weight, 1, 4);
            }
            String string = settingGuideActivity.getString(R.string.kg);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.kg)");
            String text = roundToFloat + string;
            SpannableString spannableString = new SpannableString(text);
            // Searches the combined text for the unit. When it is found, only that range gets the
            // smaller size and the number keeps the view's own size.
            int unitStart = kotlin.text.StringsKt.indexOf(spannableString, string, 0, false);
            if (unitStart >= 0) {
                int unitEnd = string.length() + unitStart;
                Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
                // Ten scaled pixels converted to pixels; for example, a scaledDensity of 2.0 gives
                // 20. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
                // of the unit is not resized.
                int unitTextSize = (int) (settingGuideActivity.getResources().getDisplayMetrics().scaledDensity * 10.0f);
                spannableString.setSpan(new AbsoluteSizeSpan(unitTextSize), unitStart, unitEnd, 33);
            }
            ((AppCompatTextView) settingGuideActivity.findViewById(R.id.weightNumTextView)).setText(spannableString);
        }
    }
}
