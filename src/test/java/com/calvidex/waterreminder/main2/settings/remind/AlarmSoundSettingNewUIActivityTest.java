package com.calvidex.waterreminder.main2.settings.remind;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.health.settings.ReminderSettings;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A built-in sound picked in the new-UI sound screen is saved, on Back, as A's reminder sound. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundSettingNewUIActivityTest {

    @Test
    public void pickedBuiltinSoundBecomesAsReminderSound() {
        String uri = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.reminder_swing_jungle;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlarmSoundSettingNewUIActivity activity = Robolectric.buildActivity(AlarmSoundSettingNewUIActivity.class).setup().get();
        ViewGroup pager = activity.findViewById(R.id.viewPager);
        RecyclerView builtin = pager.getChildAt(0).findViewById(R.id.recyclerview);
        builtin.measure(0, 0);
        builtin.layout(0, 0, 1080, 3000);
        builtin.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click_root).performClick();
        activity.onBackPressed();

        assertEquals(uri, ReminderSettings.getReminderSoundUri());
    }
}
