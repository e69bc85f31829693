/*
 * Shows the value picked on the guide's suggested-weight ruler as a kilogram label. On each snap
 * change the position is turned into a 0.1-step value and rounded through AppUtils.roundToFloat.
 * The result is written to suggestWeightNumTextView through formatWeight with the kg string.
 */
package app.weight.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;

import app.core.AppContextHolder;
import app.util.AppUtils;

public final class GuideSuggestWeightRulerListener implements RulerLayoutManager.OnRulerScrollListener {
    public final WeightSettingGuideView guideView;

    public GuideSuggestWeightRulerListener(WeightSettingGuideView weightSettingGuideView) {
        this.guideView = weightSettingGuideView;
    }

    @Override
    public final void onSnapChanged(RecyclerView view, View child, int position) {
        WeightSettingGuideView guideView = this.guideView;
        float roundToFloat = 0f;

        // Negative positions return early, so the label keeps its last text.
        if (position < 0)
            return;

        // Ruler positions step by 0.1, starting at 1.0.
        double d = ((position + 10) / 10f);
        // Position 595 gives 605 / 10 = 60.5. A NaN value throws only in test mode; otherwise 0 is
        // displayed.
        if (Double.isNaN(d)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
        } else
            roundToFloat = AppUtils.roundToFloat(d, 1, 4);
        TextView textView = (TextView) guideView.findViewById(R.id.suggestWeightNumTextView);
        String string = guideView.getContext().getString(R.string.kg);
        textView.setText(guideView.formatWeight(roundToFloat, string));
    }

}
