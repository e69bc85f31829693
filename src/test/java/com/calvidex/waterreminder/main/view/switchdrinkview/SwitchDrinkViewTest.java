/*
 * Tests the drink panel in add mode. Setup swaps in a new database and registers media info for
 * the stored sound. Each test then opens MainActivity, shows the panel, and acts through its views
 * and dialogs. Results are read back through queryToday or DrinkStorage, and settle drains the
 * data work looper and the main looper in turn between steps.
 */
package com.calvidex.waterreminder.main.view.switchdrinkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.drink.switchview.UnlockDrinkDialog;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The drink panel opened from the home tab in normal mode: type grid, presets, time picker, confirm, locked types. */
@RunWith(RobolectricTestRunner.class)
public class SwitchDrinkViewTest {
    private MainActivity activity;
    private SwitchDrinkView panel;

    @Before
    public void openDatabase() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setDrinkMode(700);
        // Registers a 300 ms duration for the stored drink sound URI, so playback started by
        // confirming has media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(DrinkStorage.INSTANCE.getSoundUri())), new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Settles once after setup, so startup loading is done before the panel is shown, and again so
     * the panel's type list is filled before tests read panel.drinkTypes.
     */
    private void openPanel() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.showSwitchDrinkView(SwitchDrinkView.ViewMode.ADD_DRINK, null);
        settle();
        panel = activity.findViewById(R.id.switchDrinkView);
    }

    /**
     * Runs three rounds because the work and main loopers post results to each other; three
     * seconds per round on the main looper lets delayed steps and animations complete.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    /**
     * Null entries are skipped. The position is scrolled into view and settled so its holder is
     * bound; a missing id fails with a message naming it, not with a null holder.
     */
    private void tapType(int id) {
        RecyclerView grid = panel.findViewById(R.id.drinkTypeRecyclerView);
        for (int i = 0; i < panel.drinkTypes.size(); i++) {
            DrinkType type = panel.drinkTypes.get(i);
            if (type != null && type.getId() == id) {
                grid.scrollToPosition(i);
                settle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("type " + id + " not in the grid");
    }

    @Test
    public void confirmAddsTheChosenTypePresetAndTime() {
        openPanel();
        tapType(1); // tea
        ((RecyclerView) panel.findViewById(R.id.presetDrinkVolumeRecyclerView)).findViewHolderForAdapterPosition(3)
                .itemView.performClick(); // 330 ml
        panel.findViewById(R.id.drinkTimeTextView).performClick();
        // The click shows the time picker, taken here as the most recent dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(15, 30);
        // updateTime only moves the picker; the positive button is what hands 15:30 to the panel.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        panel.findViewById(R.id.confirmButton).performClick();
        settle();

        List<DrinkRecord> stored = new ArrayList<>();
        // Results arrive through the callback after the work looper runs, so stored stays empty
        // until the settle.
        DrinkDataManager.queryToday(stored::addAll);
        settle();
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).drinkTypeId);
        assertEquals(330f, stored.get(0).drinkVolume, 0.01f);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(stored.get(0).drinkTime);
        assertEquals(15, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));
        // The home total is compared with getActualVolume, not with the 330 ml entered, so it
        // follows whatever the record derives from its volume and type.
        assertEquals(String.valueOf(stored.get(0).getActualVolume()),
                ((TextView) activity.findViewById(R.id.totalDrinkVolumeTextView)).getText().toString());
    }

    /**
     * Reads through DrinkStorage, which may answer from its cached list; callers clear drinkTypes
     * first to get the stored values.
     */
    private static List<Integer> hiddenTypeIds() {
        List<Integer> ids = new ArrayList<>();
        for (DrinkType type : DrinkStorage.INSTANCE.loadDrinkTypes(RuntimeEnvironment.getApplication())) {
            if (!type.isSelectable()) ids.add(type.getId());
        }
        return ids;
    }

    @Test
    public void confirmKeepsTheHiddenTypesStored() {
        // Clearing the cache makes the first read come from storage.
        DrinkStorage.drinkTypes.clear(); // the cached list of an earlier test in this process
        List<Integer> hidden = hiddenTypeIds();
        // The check at the end means nothing unless some type starts out hidden.
        assertFalse(hidden.isEmpty());
        openPanel();
        tapType(1); // tea
        panel.findViewById(R.id.confirmButton).performClick();
        settle();

        DrinkStorage.drinkTypes.clear(); // read back what was stored
        // Lists compare in order, so the same hidden ids must remain stored in the same order
        // after confirm.
        assertEquals(hidden, hiddenTypeIds());
    }

    @Test
    public void lockedTypeLeadsANonMemberToThePurchasePage() {
        // The list is changed and saved before the panel opens, so the panel loads beer as
        // selectable.
        List<DrinkType> types = DrinkStorage.INSTANCE.loadDrinkTypes(RuntimeEnvironment.getApplication());
        for (DrinkType type : types) {
            if (type.getId() == 14) type.setSelectable(true); // beer, locked
        }
        DrinkStorage.INSTANCE.saveDrinkTypes(RuntimeEnvironment.getApplication(), types);
        openPanel();
        tapType(14);

        // Tapping the locked type shows this dialog instead of choosing the type.
        UnlockDrinkDialog dialog = (UnlockDrinkDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.upgradeUnlockTextView).performClick();
        assertEquals(RemoveAdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
