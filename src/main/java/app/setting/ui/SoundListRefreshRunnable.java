package app.setting.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;

import app.health.settings.DrinkStorage;

public final class SoundListRefreshRunnable implements Runnable {
    public final DrinkSoundSettingActivity activity;

    public SoundListRefreshRunnable(DrinkSoundSettingActivity drinkSoundSettingActivity) {
        this.activity = drinkSoundSettingActivity;
    }

    @Override
    public final void run() {
        DrinkSoundSettingActivity activity = this.activity;
        RecyclerView systemList = activity.systemRecyclerView;
        if (systemList != null) {
            RecyclerView.Adapter adapter = systemList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        String soundPath = DrinkStorage.INSTANCE.getSoundPath();
        // Select the saved sound, first among the preset sounds, then among the system sounds
        int lastPreset = activity.presetSoundList.size() - 1;
        int systemIndex = 0;
        if (lastPreset >= 0) {
            int presetIndex = 0;
            while (true) {
                int next = presetIndex + 1;
                if (TextUtils.equals(activity.presetSoundList.get(presetIndex).path, soundPath)) {
                    ViewPager viewPager = activity.viewPager;
                    viewPager.setCurrentItem(0);
                    activity.selectedPresetIndex = presetIndex;
                    RecyclerView.Adapter presetAdapter = activity.presetAdapter;
                    presetAdapter.notifyItemChanged(activity.selectedPresetIndex);
                    RecyclerView presetList = activity.presetRecyclerView;
                    presetList.scrollToPosition(activity.selectedPresetIndex);
                    return;
                }
                if (next > lastPreset) {
                    break;
                }
                presetIndex = next;
            }
        }
        int lastSystem = activity.systemSoundList.size() - 1;
        if (lastSystem >= 0) {
            while (true) {
                int next = systemIndex + 1;
                if (TextUtils.equals(activity.systemSoundList.get(systemIndex).path, soundPath)) {
                    ViewPager viewPager = activity.viewPager;
                    viewPager.setCurrentItem(1);
                    activity.selectedSystemIndex = systemIndex;
                    RecyclerView.Adapter systemAdapter = activity.systemAdapter;
                    systemAdapter.notifyItemChanged(activity.selectedSystemIndex);
                    RecyclerView systemRecyclerView = activity.systemRecyclerView;
                    systemRecyclerView.scrollToPosition(activity.selectedSystemIndex);
                }
                if (next > lastSystem) {
                    return;
                }
                systemIndex = next;
            }
        }
    }
}
