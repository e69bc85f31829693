/*
 * Opens SleepTimeDialog on a bare Activity and checks the default hours, that the wake hour pulls
 * the bed hour forward, and the times BodyProfile stores on save.
 */
package app.setting.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.health.settings.BodyProfile;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Daily schedule: wake-up and bed time are saved; a wake hour past the bed hour pulls the bed hour along. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimeDialogTest {

    @Test
    public void savesWakeUpAndBedTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SleepTimeDialog dialog = new SleepTimeDialog(activity);
        dialog.show();
        ShadowLooper.idleMainLooper();
        // Defaults before any change are wake 8 and bed 22.
        assertEquals(8, dialog.wakeHourPicker.getValue());
        assertEquals(22, dialog.sleepHourPicker.getValue());

        dialog.wakeHourPicker.smoothScrollToValue(23);
        // Moving wake to 23, past bed 22, carries the bed hour to 23; moving wake back to 7 leaves
        // bed at 23.
        assertEquals(23, dialog.sleepHourPicker.getValue());
        dialog.wakeHourPicker.smoothScrollToValue(7);
        dialog.wakeMinutePicker.setValue(30);
        dialog.sleepMinutePicker.setValue(15);
        dialog.findViewById(R.id.dialog_save_button).performClick();
        ShadowLooper.idleMainLooper();

        // Both times are stored as ms from midnight: 7:30 is 450 min × 60000 = 27,000,000 and
        // 23:15 is 1395 min = 83,700,000.
        assertEquals((7 * 60 + 30) * 60000L, BodyProfile.getWakeUpTime());
        assertEquals((23 * 60 + 15) * 60000L, BodyProfile.getSleepTime());
    }
}
