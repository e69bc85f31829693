/*
 * Keeps the drink view's volume in step with the ruler as it snaps from mark to mark.
 */
package app.drink.switchview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager;

/** Volume ruler: mark p is (p+1)*10 ml; a volume moved on the ruler drops the preset highlight. */
public final class RulerScrollListener implements RulerLayoutManager.OnRulerScrollListener {
    public final SwitchDrinkView drinkView;

    public RulerScrollListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public void onSnapChanged(RecyclerView recyclerView, View snapView, int position) {
        // For example, position 0 gives 10 and position 24 gives 250.
        int volume = (position + 1) * 10;
        // The stored float is truncated for the comparison, so a volume of 250.7 counts as equal
        // to mark 24. Only a real change stores the volume, clears the preset highlight through
        // the adapter refresh and redraws the label.
        if (volume != (int) drinkView.getCurrentVolume()) {
            drinkView.setCurrentVolume(volume);
            drinkView.setPresetHighlightSuppressed(true);
            drinkView.getPresetVolumeAdapter().notifyDataSetChanged();
            drinkView.updateVolumeText();
        }
    }
}
