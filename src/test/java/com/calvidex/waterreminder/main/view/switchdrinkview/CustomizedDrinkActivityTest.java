/*
 * Tests the drink type settings reached from the main activity's drink panel. Setup points
 * DrinkDataManager at a new database, clears the type cache, opens the panel in add-drink mode and
 * taps the settings tile. The helpers find items by type id, scroll them into view, click them,
 * and settle both the data work looper and the main looper. Results are checked through
 * DrinkStorage.loadDrinkTypes and DrinkDataManager.queryToday, not through the views.
 */
package com.calvidex.waterreminder.main.view.switchdrinkview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.UserInfo;
import app.account.UserManager;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The drink-type settings panel of the drink panel: show/hide and reorder types; add a custom type (members only). */
@RunWith(RobolectricTestRunner.class)
public class CustomizedDrinkActivityTest {
    /**
     * Both fields are set once per test in openSettings and used by the helpers.
     */
    private MainActivity activity;
    private SwitchDrinkView panel;

    @Before
    public void openSettings() {
        // A new helper per test keeps records from an earlier test out of queryToday.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.drinkTypes.clear(); // the cached list of an earlier test in this process
        DrinkStorage.INSTANCE.setDrinkMode(700);
        // Registers a 300 ms duration for the stored sound URI, so any drink sound played when a
        // record is confirmed has media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(DrinkStorage.INSTANCE.getSoundUri())), new ShadowMediaPlayer.MediaInfo(300, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showSwitchDrinkView(SwitchDrinkView.ViewMode.ADD_DRINK, null);
        settle();
        panel = activity.findViewById(R.id.switchDrinkView);
        tapType(-1); // the settings tile
    }

    /**
     * Runs three rounds because each side can post to the other: a database job on the work looper
     * posts its result to the main looper, which may post more work. Each round advances the main
     * looper by two seconds, so delayed animations also finish.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    /**
     * Scrolling first makes the grid bind a holder at that position; without it,
     * findViewHolderForAdapterPosition can return null for an off-screen item.
     */
    private void tapType(int id) {
        RecyclerView grid = panel.findViewById(R.id.drinkTypeRecyclerView);
        int at = indexIn(panel.drinkTypes, id);
        grid.scrollToPosition(at);
        settle();
        grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        settle();
    }

    /**
     * Entries that are not a DrinkType are skipped but still counted, so the index matches adapter
     * positions. It returns -1 when no type has the id, and the later holder lookup then fails.
     */
    private static int indexIn(List<?> items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DrinkType && ((DrinkType) items.get(i)).getId() == id) return i;
        }
        return -1;
    }

    /**
     * Works like tapType, but on the settings list, and clicks the row's action icon instead of
     * the row.
     */
    private void tapAction(int id) {
        RecyclerView list = panel.findViewById(R.id.drinkTypeSettingRecyclerView);
        int at = indexIn(panel.getSettingItems(), id);
        list.scrollToPosition(at);
        settle();
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.actionImageView).performClick();
        settle();
    }

    @Test
    public void showHideReorderAndAddTypeForANonMember() {
        assertEquals(SwitchDrinkView.ViewState.DRINK_SETTING_SHOWED, panel.getViewState());
        tapAction(9);  // soup: shown
        tapAction(1);  // tea: hidden
        // Showing and hiding change the grid's list at once: type 9 appears and type 1 is gone.
        assertTrue(indexIn(panel.drinkTypes, 9) >= 0);
        assertEquals(-1, indexIn(panel.drinkTypes, 1));
        panel.getDrinkSettingAdapter().onMoveItem(1, 2); // dragged: first two shown types change places
        // The reorder is saved as soon as the adapter is told of the move, with no confirm step.
        List<DrinkType> saved = DrinkStorage.INSTANCE.loadDrinkTypes(activity);
        assertEquals(2, saved.get(0).getId());
        assertEquals(0, saved.get(1).getId());

        activity.findViewById(R.id.addDrinkTypeLayout).performClick();
        // With no saved user info, the add button opens the purchase screen instead of the editor.
        assertEquals(RemoveAdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberCreatesACustomTypeAndDrinksIt() {
        // With this user info saved, the same add button starts the editor, and the intent it
        // started is replayed into a real CustomizedDrinkActivity below.
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        activity.findViewById(R.id.addDrinkTypeLayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CustomizedDrinkActivity editor = Robolectric.buildActivity(CustomizedDrinkActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.inputDrinkNameEditText)).setText("Lemonade");
        editor.findViewById(R.id.drinkWaterPercentTextView).performClick();
        // The click opens the percent picker as a dialog, which is taken here as the latest one
        // shown.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPickerView) picker.findViewById(R.id.percentPickerView)).setValue(4); // 80%
        picker.findViewById(R.id.okButton).performClick();
        ((RecyclerView) editor.findViewById(R.id.drinkIconRecyclerView)).findViewHolderForAdapterPosition(2)
                .itemView.performClick();
        editor.findViewById(R.id.confirmButton).performClick();
        settle();
        // The editor finishing shows that the new type was accepted.
        assertTrue(editor.isFinishing());

        DrinkType custom = null;
        // The last customized type found is kept; if none was saved, custom stays null and the
        // next lines fail.
        for (DrinkType type : DrinkStorage.INSTANCE.loadDrinkTypes(activity)) {
            if (type.isCustomized()) custom = type;
        }
        assertEquals("Lemonade", custom.getName(activity));
        // The 80% choice is stored as a coefficient of 0.8.
        assertEquals(0.8f, custom.getCoefficient(), 0.001f);
        // The settings panel covers the grid, so it is hidden before the new type is tapped.
        panel.hideDrinkSettingPanel();
        settle();
        tapType(custom.getId());
        activity.findViewById(R.id.confirmButton).performClick();
        settle();
        List<DrinkRecord> stored = new ArrayList<>();
        // The callback runs only once the work looper has run the query, so stored stays empty
        // until the settle below.
        DrinkDataManager.queryToday(stored::addAll);
        settle();
        assertFalse(stored.isEmpty());
        // The stored record carries the custom type's id.
        assertEquals(custom.getId(), stored.get(0).drinkTypeId);
    }

    @Test
    public void anEmptyNameIsRefused() {
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        activity.findViewById(R.id.addDrinkTypeLayout).performClick();
        CustomizedDrinkActivity editor = Robolectric.buildActivity(CustomizedDrinkActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Nothing was typed, so the name is empty when confirm is pressed.
        editor.findViewById(R.id.confirmButton).performClick();
        settle();
        assertEquals(editor.getString(R.string.customized_drink_name_can_not_be_null), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Every stored type is checked, so no custom type may exist at all.
        for (DrinkType type : DrinkStorage.INSTANCE.loadDrinkTypes(activity)) {
            assertFalse(type.isCustomized());
        }
    }
}
