/*
 * Checks the language list. It forces a layout tall enough for every row and clicks the row
 * labelled 繁體中文. It then reads the saved code and country back from the MMKV store, checks that
 * the screen is closing, and builds a second instance to see which label it marks as selected.
 */
package com.calvidex.waterreminder.main.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Language: tapping a label saves its language code (and the country for Chinese) and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @Test
    public void tappingALanguageSavesItsCodeAndCountry() {
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // An exact 1080 by 4000 size lays out every row as a child, so the loop over getChildAt
        // sees each label; a shorter list would hold only the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View traditionalChinese = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("繁體中文".contentEquals(((TextView) row.findViewById(R.id.languageTextView)).getText())) {
                traditionalChinese = row;
            }
        }
        // If no row matched, this is null and the test fails here with a NullPointerException.
        traditionalChinese.performClick();

        // Opens the same store ID and multi-process mode the screen writes with; the "" default
        // makes a missing key fail the assertion.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        assertEquals("zh", mmkv.getString("MMKV_LANGUAGE_LOCALE", ""));
        assertEquals("HK", mmkv.getString("MMKV_LANGUAGE_COUNTRY", ""));
        assertTrue(activity.isFinishing());
        // The second activity is only built, never created, so selectedLanguage is read straight
        // from the new object.
        assertEquals("繁體中文", Robolectric.buildActivity(LanguageSettingActivity.class).get().selectedLanguage);
    }
}
