/*
 * Checks how VolumeUnit converts and formats a volume, first with the default unit and then after
 * the unit code in MMKV is switched to 105.
 */
package app.health.settings;

import android.content.Context;

import app.core.AppContextHolder;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class) // the app's Application base, until WaterApplication builds
public class VolumeUnitTest {

    @Test
    public void showsMillilitresOrFluidOunces() {
        Context context = RuntimeEnvironment.getApplication();
        // With no unit stored, 500 ml is shown as a whole number of millilitres.
        assertEquals("500 ml", VolumeUnit.formatVolumeWithUnit(context, 500f));
        // Writes the unit code directly to the store that VolumeUnit reads, with no settings
        // screen in between.
        MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_VOLUME_UNIT", 105);
        assertEquals(16.91f, VolumeUnit.convertFromMl(500f), 0.01f); // a US fluid ounce is 29.5735 ml
        // 500 / 29.5735 ≈ 16.907, which is shown with one decimal as 16.9.
        assertEquals("16.9 fl oz", VolumeUnit.formatVolumeWithUnit(context, 500f));
        assertEquals("0 fl oz", VolumeUnit.formatVolumeWithUnit(context, 0f)); // a whole number shows no decimal
    }
}
