/*
 * Click handler for one row of the preset volume list. It ignores a position of -1; otherwise it
 * forwards the clicked view and position to the item listener the adapter exposes, if there is
 * one.
 */
package app.drink.switchview;

import android.view.View;

import app.dialog.OnItemClickListener;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickDispatcher implements View.OnClickListener {

    public final int position;
    public final SwitchDrinkView.PresetVolumeAdapter host;

    public ItemClickDispatcher(int position, SwitchDrinkView.PresetVolumeAdapter host) {
        this.position = position;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        int clickedPosition = position;
        SwitchDrinkView.PresetVolumeAdapter presetAdapter = host;
        Intrinsics.checkNotNullParameter(presetAdapter, "this$0");

        if (clickedPosition == -1) {
            return;
        }
        // The listener is looked up on the adapter at click time, so a listener set after the row
        // was bound is still used. Null means nobody is listening and the click is dropped.
        OnItemClickListener listener = presetAdapter.getPresetVolumeTextHolder();
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            listener.onItemClick(it, clickedPosition);
        }
    }
}
