/*
 * Opens the language list and lays it out tall enough to hold many rows, then clicks the row at
 * position 16 and reads the MMKV store to check that the locale "zh" and country "CN" were written
 * and that the screen is finishing.
 */
package com.calvidex.waterreminder.main2.settings.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;


import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** New-UI language list: its rows show (each row is inflated), a tap stores the language under A's keys and closes. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingNewUIActivityTest {

    @Test
    public void tapStoresLanguageForA() {
        LanguageSettingNewUIActivity activity = Robolectric.buildActivity(LanguageSettingNewUIActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // More than three children shows the adapter inflated real rows, not just an empty list.
        assertTrue(list.getChildCount() > 3);

        int position = 16; // 简体中文
        // getChildAt(16) is a child only if the 4000-pixel layout reached that row; the position
        // is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        // The ID and multi-process mode must match the store the screen writes to; a different ID
        // opens a different store, and the reads would return the "" default.
        MMKV store = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        assertEquals("zh", store.getString("MMKV_LANGUAGE_LOCALE", ""));
        assertEquals("CN", store.getString("MMKV_LANGUAGE_COUNTRY", ""));
        assertTrue(activity.isFinishing());
    }
}
