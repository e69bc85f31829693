/*
 * Resets the volume dialog's seek bar, value text and unit text to the stored intake goal when
 * clicked, which drops any unsaved drag.
 */
package app.setting.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.warkiz.widget.IndicatorSeekBar;

import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;

public final class ProgressResetClickListener implements View.OnClickListener {
    public final VolumeUnitDialog dialog;

    public ProgressResetClickListener(VolumeUnitDialog volumeUnitDialog) {
        this.dialog = volumeUnitDialog;
    }

    @Override
    public final void onClick(View view) {
        VolumeUnitDialog dialog = this.dialog;
        float goalMl = DrinkStorage.INSTANCE.getTarget();
        IndicatorSeekBar seekBar;
        float progress;
        if (dialog.unitType == 104) {
            seekBar = dialog.seekBar;
            // This is the inverse of the save mapping: a 2000 goal gives (2000 − 800) / 50 = 24.
            progress = (goalMl - 800) / 50;
        } else {
            seekBar = dialog.seekBar;
            // Here the unit is read straight from the MMKV multi-process store, defaulting to 104.
            // The goal is used as is for 104 and is otherwise scaled by 0.033814.
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            progress = mmkv.getInt("MMKV_VOLUME_UNIT", 104) == 104 ? goalMl : 0.033814F * goalMl;
        }
        seekBar.setProgress(progress);
        TextView goalTextView = dialog.valueText;
        // The value text shows the stored goal formatted by VolumeUnit, not the converted bar
        // progress.
        goalTextView.setText(VolumeUnit.formatVolumeValue(goalMl));
        TextView unitTextView = dialog.unitText;
        Context context = dialog.getContext();
        unitTextView.setText(VolumeUnit.getVolumeUnitLabel(context));
    }
}
