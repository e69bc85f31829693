/*
 * Saves the intake goal chosen on the volume dialog's seek bar, then notifies the dialog's save
 * listener, closes the dialog and logs the new goal to analytics. The bar position is turned back
 * into a stored goal, so this mapping must stay the inverse of the reset and indicator mappings.
 */
package app.setting.ui;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.HashMap;

import app.health.settings.DrinkStorage;
import app.keepalive.sync.UnitConverter;

public final class IntakeGoalSaveClickListener implements View.OnClickListener {
    public final VolumeUnitDialog dialog;

    public IntakeGoalSaveClickListener(VolumeUnitDialog volumeUnitDialog) {
        this.dialog = volumeUnitDialog;
    }

    @Override
    public final void onClick(View view) {
        VolumeUnitDialog dialog = this.dialog;
        DrinkStorage storage;
        float goal;
        if (dialog.unitType == 104) {
            IndicatorSeekBar seekBar = dialog.seekBar;
            float progressFloat = seekBar.getProgressFloat();
            storage = DrinkStorage.INSTANCE;
            float currentGoal = storage.getTarget();
            float min = 800;
            float step = 50;
            float value;
            // If the bar still sits exactly on the current goal, the float progress is kept;
            // otherwise whole steps are used. E.g. progress 24 gives 24 × 50 + 800 = 2000.
            if (progressFloat == (currentGoal - min) / step) {
                IndicatorSeekBar currentSeekBar = dialog.seekBar;
                value = currentSeekBar.getProgressFloat() * step;
            } else {
                IndicatorSeekBar currentSeekBar = dialog.seekBar;
                value = currentSeekBar.getProgress() * 50.0F;
            }
            goal = UnitConverter.round(value + min);
            dialog.volume = goal;
        } else {
            IndicatorSeekBar seekBar = dialog.seekBar;
            float progress = dialog.volume = seekBar.getProgressFloat();
            storage = DrinkStorage.INSTANCE;
            // In the other unit the bar shows the value directly, so dividing by 0.033814 turns it
            // back into the stored goal.
            goal = UnitConverter.round(progress / 0.033814F);
        }
        storage.setTarget(goal);
        dialog.saveListener.onClick();
        dialog.dismiss();
        Context context = dialog.getContext();
        // The logged text is re-read from storage, so it reflects the value setTarget kept rather
        // than the local float.
        String goalText = String.valueOf(DrinkStorage.INSTANCE.getTarget());
        HashMap<String, String> map = new HashMap<>();
        map.put("intake_goal_changed", goalText);
        MobclickAgent.onEvent(context, "setting", map);
    }
}
