/*
 * Feeds the edit view's weight ruler into its weight text. Each snap maps the position to a
 * 0.1-step value, rounds it through AppUtils.roundToFloat, and passes the float to setWeightText.
 */
package app.weight.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;

import app.core.AppContextHolder;
import app.util.AppUtils;

public final class WeightEditRulerListener implements RulerLayoutManager.OnRulerScrollListener {
    public final WeightEditView editView;

    public WeightEditRulerListener(WeightEditView weightEditView) {
        this.editView = weightEditView;
    }

    @Override
    public final void onSnapChanged(RecyclerView view, View child, int position) {
        WeightEditView editView;
        float roundToFloat;
        editView = this.editView;

        // Negative positions return early and leave the weight text unchanged.
        if (position < 0)
            return;

        // Ruler positions step by 0.1, starting at 1.0.
        double d = ((position + 10) / 10f);
        // Position 695 gives 705 / 10 = 70.5. A NaN value throws in test mode, with the value in
        // the message; otherwise the text is set to 0.
        if (Double.isNaN(d)) {
            if (AppContextHolder.Companion.getConfig().isTestMode())
                throw new NumberFormatException("Infinity or NaN: " + d);
            else
                roundToFloat = 0f;
        } else
            roundToFloat = AppUtils.roundToFloat(d, 1, 4);

        editView.setWeightText(roundToFloat);
    }
}
