/*
 * Handles a tap on a preset volume. The chosen preset becomes both the selected preset and the
 * current volume, then the preset list, ruler and volume text are redrawn.
 */
package app.drink.switchview;

import android.view.View;

import app.dialog.OnItemClickListener;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkViewItemClickListener implements OnItemClickListener {

    public final SwitchDrinkView drinkView;

    public DrinkViewItemClickListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public void onItemClick(View view, int position) {
        Intrinsics.checkNotNullParameter(view, "view");

        SwitchDrinkView drinkView = this.drinkView;
        drinkView.setPresetHighlightSuppressed(false);
        // position indexes presetVolumes directly, so it must lie within that list's bounds.
        drinkView.setSelectedPresetVolume(drinkView.presetVolumes.get(position));
        drinkView.setCurrentVolume(drinkView.presetVolumes.get(position));
        drinkView.getPresetVolumeAdapter().notifyDataSetChanged();
        drinkView.updateRuler();
        drinkView.updateVolumeText();
    }

}
