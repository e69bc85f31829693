/*
 * Drives the Me tab of MainActivity row by row and checks what each row stores, shows or starts.
 * The static helpers open the tab, find its root view, tap rows by item type and read the next
 * started activity; all of them idle the main looper where a tap posts work. Each test then goes
 * through one group: body weight and target, daily schedule, reminder settings, drink sound,
 * language, help rows and member-only backup. Screens are drawn with native graphics at a fixed
 * size, so one test can save a PNG of the tab.
 */
package app.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.UserInfo;
import app.account.UserManager;
import app.health.settings.BodyProfile;
import app.health.settings.DrinkStorage;
import app.health.settings.ReminderSettings;
import app.common.TimeUtils;
import app.home.drink.ConfirmDialog;
import app.home.drink.RateAlertDialog;
import app.setting.ui.SleepTimeDialog;
import app.setting.ui.VolumeUnitDialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WaterApplication;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.me.FAQActivity;
import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;
import com.calvidex.waterreminder.main.me.setting.LanguageSettingActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab of MainActivity: each row changes what the app stores and shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeFragmentTest {

    /** Starts MainActivity (as the guide does, without the splash ad) and taps the Me tab. */
    public static MainActivity openMeTab() {
        // This extra marks the start as coming from the guide.
        Intent intent = new Intent().putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView tabs = activity.findViewById(R.id.bottomTabRecyclerView);
        // Clicks the tab's content view inside its list item rather than the item itself; the view
        // holder is found by the tab's adapter position.
        tabs.findViewHolderForAdapterPosition(activity.getTabIndex("TAB_ME")).itemView.findViewById(R.id.tabContentView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the click really switched tabs before any test relies on the Me page.
        assertEquals("TAB_ME", activity.getSelectedTab());
        return activity;
    }

    public static View me(MainActivity activity) {
        // Fragments are looked up by tab index, and requireView expects the fragment's view to
        // exist already.
        return activity.fragments.get(activity.getTabIndex("TAB_ME")).requireView();
    }

    /** Taps the row of the given type in one of the Me tab's lists. */
    public static void tapRow(MainActivity activity, int listId, String itemType) {
        RecyclerView list = me(activity).findViewById(listId);
        MeFragment.SettingAdapter adapter = (MeFragment.SettingAdapter) list.getAdapter();
        // Goes through every item and clicks each one whose type matches, not only the first.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (itemType.equals(adapter.items.get(i).itemType)) {
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_view).performClick();
            }
        }
        // Idles once after all the clicks, so their posted work runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Class<?> nextStarted(MainActivity activity) throws Exception {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started activity
        // can be read only once.
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weightRaisesTheDefaultTargetAndTheChosenTargetReachesTheHomeTab() throws Exception {
        MainActivity activity = openMeTab();
        float before = DrinkStorage.INSTANCE.getTarget();
        me(activity).findViewById(R.id.userWeightLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("kg", ((TextView) dialog.findViewById(R.id.integer_name)).getText().toString());
        ((NumberPickerView) dialog.findViewById(R.id.integer_part)).setValue(79);
        ((NumberPickerView) dialog.findViewById(R.id.decimal_part)).setValue(0);
        dialog.findViewById(R.id.dialog_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(80f, BodyProfile.getWeight(), 0f);
        assertTrue(((TextView) me(activity).findViewById(R.id.userWeightTextView)).getText().toString().startsWith("80"));
        // A heavier weight has to raise the computed default target above the value read before
        // the change.
        assertTrue(DrinkStorage.INSTANCE.getTarget() > before);
        String target = ((TextView) me(activity).findViewById(R.id.userDrinkTargetTextView)).getText().toString();
        // The row shows the whole-number part of the target, so its text starts with the target
        // cast to int.
        assertTrue(target, target.startsWith(String.valueOf((int) DrinkStorage.INSTANCE.getTarget())));

        me(activity).findViewById(R.id.userDrinkTargetLayout).performClick();
        VolumeUnitDialog targetDialog = (VolumeUnitDialog) ShadowDialog.getLatestDialog();
        // On the target dialog's seek bar, progress 34 saves a target of 2500, as the assertion
        // below shows.
        targetDialog.seekBar.setProgress(34);
        targetDialog.findViewById(R.id.dialog_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2500f, DrinkStorage.INSTANCE.getTarget(), 0f);
        TextView homeTarget = activity.findViewById(R.id.targetVolumeTextView);
        // The new target also has to reach the home tab's label, not just the Me row.
        assertTrue(homeTarget.getText().toString(), homeTarget.getText().toString().startsWith("2500"));
        save(activity, "MeTab");
    }

    @Test
    public void dailyScheduleIsStoredAndShownInItsRow() {
        MainActivity activity = openMeTab();
        tapRow(activity, R.id.reminderSettingRecyclerView, "ITEM_TYPE_DAILY_SCHEDULE");
        SleepTimeDialog dialog = (SleepTimeDialog) ShadowDialog.getLatestDialog();
        // The hour is set by scrolling the picker and the minute by setting its value.
        dialog.wakeHourPicker.smoothScrollToValue(7);
        dialog.wakeMinutePicker.setValue(30);
        dialog.findViewById(R.id.dialog_save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 7:30 in milliseconds after the start of the day: (7 × 60 + 30) × 60000 = 27,000,000.
        assertEquals((7 * 60 + 30) * 60000L, BodyProfile.getWakeUpTime());
        MeFragment fragment = (MeFragment) activity.fragments.get(activity.getTabIndex("TAB_ME"));
        String summary = fragment.reminderItems.get(fragment.itemPositions.get("ITEM_TYPE_DAILY_SCHEDULE")).summary;
        // The row summary starts with the wake time formatted from TimeUtils' default base time
        // plus the stored offset.
        assertTrue(summary, summary.startsWith(TimeUtils.formatTime(TimeUtils.getDefaultTimeMillis() + BodyProfile.getWakeUpTime())));
    }

    @Test
    public void reminderRowsSetModeOpenSoundScreenAndToggleNotification() throws Exception {
        MainActivity activity = openMeTab();
        me(activity).findViewById(R.id.muteReminderModeLayout).performClick();
        // Tapping the mute layout stores reminder mode 301.
        assertEquals(301, ReminderSettings.getReminderMode());

        tapRow(activity, R.id.reminderSettingRecyclerView, "ITEM_TYPE_REMINDER_SOUND");
        assertEquals(RemindSoundSettingActivity.class, nextStarted(activity));

        tapRow(activity, R.id.reminderSettingRecyclerView, "ITEM_TYPE_REMINDER_TOGGLE");
        // Read with a default of true, so getting false shows the toggle row wrote false.
        assertFalse(MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                .getBoolean("MMKV_NOTIFICATION_TOGGLE_ENABLE", true));
    }

    @Test
    public void drinkSoundRowOpensTheScreenThatSavesOnBack() throws Exception {
        MainActivity activity = openMeTab();
        tapRow(activity, R.id.othersSettingRecyclerView, "ITEM_TYPE_PUNCH_IN_SOUND");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Builds the sound screen from the intent the row started, so any extras the row passes
        // get there.
        DrinkSoundSettingActivity sound = Robolectric.buildActivity(DrinkSoundSettingActivity.class, started).setup().get();
        ((CheckBox) sound.findViewById(R.id.drinkSoundEnableCheckBox)).setChecked(false);
        // The checkbox change is only saved when going back, so the test presses back before
        // reading the setting.
        sound.onBackPressed();
        assertFalse(DrinkStorage.INSTANCE.isSoundEnabled());
    }

    @Test
    public void chosenLanguageBecomesTheAppLocale() {
        pickLanguage("简体中文");
        // Choosing the Chinese label sets the application's locale field to simplified Chinese.
        assertEquals(Locale.SIMPLIFIED_CHINESE, WaterApplication.getInstance().locale);
        pickLanguage("English");
        assertEquals("en", WaterApplication.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage());
        MainActivity activity = openMeTab();
        // After switching back to English, a newly opened Me tab loads English strings.
        assertEquals("Daily schedule", activity.getString(R.string.daily_schedule));
    }

    private static void pickLanguage(String label) {
        LanguageSettingActivity screen = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Measures and lays the list out at 1080 × 4000 by hand, so enough rows exist as children
        // to find the label.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the label with the row's CharSequence text, whatever its
            // type, and clicks each match.
            if (label.contentEquals(((TextView) row.findViewById(R.id.languageTextView)).getText())) row.performClick();
        }
    }

    @Test
    public void helpRowsOpenFaqFeedbackAndRating() throws Exception {
        MainActivity activity = openMeTab();
        tapRow(activity, R.id.othersSettingRecyclerView, "ITEM_TYPE_RATE_FAQ");
        assertEquals(FAQActivity.class, nextStarted(activity));
        // The feedback row is tapped without any check of its own, and the rating tap that follows
        // must still show a dialog.
        tapRow(activity, R.id.othersSettingRecyclerView, "ITEM_TYPE_FEEDBACK");
        tapRow(activity, R.id.othersSettingRecyclerView, "ITEM_TYPE_RATE");
        // The rating row shows a rate dialog, which is checked to be on screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backupIsForMembersOnly() throws Exception {
        MainActivity activity = openMeTab();
        tapRow(activity, R.id.backupSettingRecyclerView, "ITEM_TYPE_BACKUP");
        // A user who is not a member is sent to the remove-ads screen.
        assertEquals(RemoveAdsActivity.class, nextStarted(activity));

        // Saving this user makes them a member, as the assertions on the restore row expect.
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        tapRow(activity, R.id.backupSettingRecyclerView, "ITEM_TYPE_RESTORE");
        // Null because the remove-ads intent was already taken and the restore row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    private static void save(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        // Unlike the drink page's helper, this one builds the path with File(parent, child); the
        // output folder is the same.
        try (FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
