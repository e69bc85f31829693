/*
 * Refreshes the system sound list after loading and highlights the sound saved in storage. It
 * looks for the saved URI among the preset sounds, then among the system sounds. The first match
 * switches the view pager to that page, stores the index as that page's selection, redraws the row
 * and scrolls it into view. If neither list holds the URI, nothing is selected.
 */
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
        RecyclerView systemList = activity.pageTwoRecycler;
        // The recycler or its adapter may still be missing; then the notify is skipped.
        if (systemList != null) {
            RecyclerView.Adapter adapter = systemList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        String soundPath = DrinkStorage.INSTANCE.getSoundUri();
        // Select the saved sound, first among the preset sounds, then among the system sounds
        int lastPreset = activity.pageOneSounds.size() - 1;
        int systemIndex = 0;
        // An empty preset list goes straight to the system list. With 3 presets the loop checks
        // indices 0, 1 and 2, then breaks.
        if (lastPreset >= 0) {
            int presetIndex = 0;
            while (true) {
                int next = presetIndex + 1;
                if (TextUtils.equals(activity.pageOneSounds.get(presetIndex).getUri(), soundPath)) {
                    ViewPager viewPager = activity.viewPager;
                    viewPager.setCurrentItem(0);
                    activity.pageOneSelection = presetIndex;
                    RecyclerView.Adapter presetAdapter = activity.pageOneAdapter;
                    presetAdapter.notifyItemChanged(activity.pageOneSelection);
                    RecyclerView presetList = activity.pageOneRecycler;
                    presetList.scrollToPosition(activity.pageOneSelection);
                    // Returning here means a preset match wins over the same URI in the system
                    // list.
                    return;
                }
                if (next > lastPreset) {
                    break;
                }
                presetIndex = next;
            }
        }
        // pageTwoSounds is the list the loader appends its sounds to.
        int lastSystem = activity.pageTwoSounds.size() - 1;
        if (lastSystem >= 0) {
            while (true) {
                int next = systemIndex + 1;
                if (TextUtils.equals(activity.pageTwoSounds.get(systemIndex).getUri(), soundPath)) {
                    ViewPager viewPager = activity.viewPager;
                    viewPager.setCurrentItem(1);
                    activity.pageTwoSelection = systemIndex;
                    RecyclerView.Adapter systemAdapter = activity.pageTwoAdapter;
                    systemAdapter.notifyItemChanged(activity.pageTwoSelection);
                    RecyclerView systemRecyclerView = activity.pageTwoRecycler;
                    systemRecyclerView.scrollToPosition(activity.pageTwoSelection);
                    return;
                }
                if (next > lastSystem) {
                    // With no match in either list, the current page and selections stay as they
                    // were.
                    return;
                }
                systemIndex = next;
            }
        }
    }
}
