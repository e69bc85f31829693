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
        drinkView.presetSelected = false;
        drinkView.selectedPreset = drinkView.presetVolumes.get(position);
        drinkView.selectedVolume = drinkView.presetVolumes.get(position);
        drinkView.presetAdapter.notifyDataSetChanged();
        drinkView.refreshPresets();
    }

}
