/*
 * Save listener for the volume unit dialog; it calls the fragment's updateDrinkTarget after every
 * save.
 */
package app.main.settings;

import app.setting.ui.VolumeUnitDialog;

public final class ReminderModeSelector implements VolumeUnitDialog.OnSaveClickListener {
    public final MeFragment fragment;

    public ReminderModeSelector(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        this.fragment.updateDrinkTarget();
    }
}
