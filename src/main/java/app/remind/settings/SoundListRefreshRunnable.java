/*
 * Runs on the main thread after the sound lists are loaded. It redraws the custom list and then
 * marks the sound that is currently saved. It reads the stored sound URI and looks for it first
 * among the preset sounds, then among the custom sounds. On a match it turns the pager to that
 * page, records the index, redraws that row and scrolls to it. With no match in either list,
 * nothing is selected.
 */
package app.remind.settings;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;
import app.core.AppContextHolder;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;

public final class SoundListRefreshRunnable implements Runnable {

    public final RemindSoundSettingActivity activity;

    public final void run() {
        RemindSoundSettingActivity remindSoundSettingActivity = this.activity;
        int i = RemindSoundSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(remindSoundSettingActivity, "this$0");
        RecyclerView secondPageRecycler = remindSoundSettingActivity.secondPageRecycler;
        // The second page's recycler or adapter may not exist yet. Each is skipped when null
        // instead of failing.
        if (secondPageRecycler != null) {
            RecyclerView.Adapter adapter = secondPageRecycler.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        String fromFile = AppUtils.newBuilder("android.resource://")
                .append(AppContextHolder.Companion.getContext().getPackageName())
                .append("/" + R.raw.reminder_line_wave)
                .toString();

        Intrinsics.checkNotNullParameter("MMKV_REMINDER_SOUND_URI", "key");
        Intrinsics.checkNotNullParameter(fromFile, "defValue");

        // Opens the shared MMKV file in multi-process mode, so values written by other processes
        // of the app are seen here.
        MMKV withID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(withID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");

        String CSetKey = "MMKV_REMINDER_SOUND_URI";
        fromFile = withID.getString(CSetKey, fromFile);
        // A null result becomes an empty string, so TextUtils.equals below compares against a
        // non-null value.
        if (fromFile == null) {
            fromFile = "";
        }
        int index = 0;
        // size is the last valid index. An empty list gives -1, which skips the loop. Otherwise
        // indices 0 through size are checked in order, and the first match wins.
        int size = remindSoundSettingActivity.presetSounds.size() - 1;
        if (size >= 0) {
            while (true) {
                int i2 = index + 1;
                if (TextUtils.equals(remindSoundSettingActivity.presetSounds.get(index).uriString, fromFile)) {
                    ViewPager viewPager = remindSoundSettingActivity.viewPager;
                    Intrinsics.checkNotNull(viewPager);
                    // Page 0 holds the preset sounds. The pager, adapter and recycler must already
                    // be set, or the null checks throw.
                    viewPager.setCurrentItem(0);
                    remindSoundSettingActivity.selectedPresetIndex = index;
                    RecyclerView.Adapter adapter2 = remindSoundSettingActivity.presetSoundAdapter;
                    Intrinsics.checkNotNull(adapter2);
                    adapter2.notifyItemChanged(remindSoundSettingActivity.selectedPresetIndex);
                    RecyclerView recyclerView = remindSoundSettingActivity.firstPageRecycler;
                    Intrinsics.checkNotNull(recyclerView);
                    recyclerView.scrollToPosition(remindSoundSettingActivity.selectedPresetIndex);
                    return;
                } else if (i2 > size) {
                    break;
                } else {
                    index = i2;
                }
            }
        }

        // The custom list is searched only when no preset matched, because a preset match returns
        // early.
        int i4 = 0;
        int size2 = remindSoundSettingActivity.customSounds.size() - 1;
        if (size2 >= 0) {
            while (true) {
                int i5 = i4 + 1;
                if (TextUtils.equals(remindSoundSettingActivity.customSounds.get(i4).uriString, fromFile)) {
                    ViewPager viewPager2 = remindSoundSettingActivity.viewPager;
                    Intrinsics.checkNotNull(viewPager2);
                    // Page 1 holds the custom sounds, which match the secondPageRecycler redrawn
                    // at the top of run.
                    viewPager2.setCurrentItem(1);
                    remindSoundSettingActivity.selectedCustomIndex = i4;
                    RecyclerView.Adapter adapter3 = remindSoundSettingActivity.customSoundAdapter;
                    Intrinsics.checkNotNull(adapter3);
                    adapter3.notifyItemChanged(remindSoundSettingActivity.selectedCustomIndex);
                    RecyclerView recyclerView2 = remindSoundSettingActivity.secondPageRecycler;
                    Intrinsics.checkNotNull(recyclerView2);
                    recyclerView2.scrollToPosition(remindSoundSettingActivity.selectedCustomIndex);
                    return;
                }
                // Reaching the end of the custom list without a match returns, leaving the current
                // selection as it was.
                if (i5 > size2) {
                    return;
                } else {
                    i4 = i5;
                }
            }
        }
    }

    public SoundListRefreshRunnable(RemindSoundSettingActivity remindSoundSettingActivity) {
        this.activity = remindSoundSettingActivity;
    }
}
