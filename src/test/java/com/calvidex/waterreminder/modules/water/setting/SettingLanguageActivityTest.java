/*
 * Stores de under MMKV_LANGUAGE_LOCALE, opens the language list and checks that child 3 shows the
 * tick and child 0 does not. It then clicks child 1 and checks that es was stored and the screen
 * is finishing.
 */
package com.calvidex.waterreminder.modules.water.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;


import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Language list: the stored language's row is ticked; a tap on another stores it under A's keys and closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingLanguageActivityTest {

    @Test
    public void marksStoredLanguageAndSavesTap() {
        MMKV store = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        store.putString("MMKV_LANGUAGE_LOCALE", "de");
        SettingLanguageActivity activity = Robolectric.buildActivity(SettingLanguageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.languageList);
        list.measure(0, 0);
        // After a fixed 1080x4000 layout the ListView has child views for its top rows, so
        // getChildAt indexes match adapter positions here, which puts de at position 3.
        list.layout(0, 0, 1080, 4000);
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.imgCheck).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.imgCheck).getVisibility());

        list.performItemClick(list.getChildAt(1), 1, 1); // Español
        assertEquals("es", store.getString("MMKV_LANGUAGE_LOCALE", ""));
        assertTrue(activity.isFinishing());
    }
}
