/*
 * Saves the chosen drink sound and then closes the sound settings screen; saving comes first so
 * the choice is stored before the activity finishes.
 */
package app.setting.ui;

import android.view.View;

import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;

public final class SaveAndFinishClickListener implements View.OnClickListener {
    public final DrinkSoundSettingActivity activity;

    public SaveAndFinishClickListener(DrinkSoundSettingActivity drinkSoundSettingActivity) {
        this.activity = drinkSoundSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        DrinkSoundSettingActivity activity = this.activity;
        activity.saveSoundSetting();
        activity.finish();
    }
}
