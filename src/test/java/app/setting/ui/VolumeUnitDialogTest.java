/*
 * Shows VolumeUnitDialog on a bare Activity and drives its seek bar, reset button and save button,
 * then reads the target back from DrinkStorage.INSTANCE. show passes a callback that sets
 * saved[0], so a test can tell that the save callback ran.
 */
package app.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Daily target: 800-4500 ml in steps of 50 (or 27-152 fl oz), reset to the stored target, save. */
@RunWith(RobolectricTestRunner.class)
public class VolumeUnitDialogTest {

    private VolumeUnitDialog show(boolean[] saved) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolumeUnitDialog dialog = new VolumeUnitDialog(activity, () -> saved[0] = true);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void millilitreStepsResetAndSave() {
        boolean[] saved = {false};
        VolumeUnitDialog dialog = show(saved);
        float stored = DrinkStorage.INSTANCE.getTarget();
        // Progress maps to 800 + 50 × progress ml, so 24 gives 2000 and 74 gives the 4500 top.
        dialog.seekBar.setProgress(24);
        assertEquals("2000", dialog.valueText.getText().toString());
        dialog.findViewById(R.id.seek_bar_progress_reset).performClick();
        // Reset puts the label back to the stored target, rounded to a whole number.
        assertEquals(String.valueOf(Math.round(stored)), dialog.valueText.getText().toString());
        dialog.seekBar.setProgress(74);
        dialog.findViewById(R.id.dialog_save_button).performClick();

        assertEquals(4500f, DrinkStorage.INSTANCE.getTarget(), 0f);
        assertTrue(saved[0]);
        // Saving also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void fluidOunceTargetIsStoredInMillilitres() {
        // With the stored volume unit set to 105, the dialog is expected to show fl oz.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_VOLUME_UNIT", 105);
        VolumeUnitDialog dialog = show(new boolean[1]);
        // 200 is past the bar's end; the seek bar clamps it, so the label shows the top value 152.
        dialog.seekBar.setProgress(200);
        assertEquals("152", dialog.valueText.getText().toString());
        assertEquals(dialog.getContext().getString(R.string.fl_oz), ((TextView) dialog.findViewById(R.id.volume_unit)).getText().toString());
        dialog.findViewById(R.id.dialog_save_button).performClick();

        // 152 × 29.5735 ml ≈ 4495.2, stored as 4495.
        assertEquals(4495f, DrinkStorage.INSTANCE.getTarget(), 0f); // 152 US fluid ounces
    }
}
