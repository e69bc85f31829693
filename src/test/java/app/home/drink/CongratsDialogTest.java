/*
 * Runs one drink on the home tab of a real MainActivity and follows the dialogs and pages that
 * come after it. Its settle helper moves both DrinkDataManager's work looper and the main looper
 * forward, so results can pass between the two threads. The test saves a member user before launch
 * and registers the drink sound with the shadow media player. It then adds a drink, dismisses the
 * congratulations and checks the dialog or started activity that follows each tap.
 */
package app.home.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import app.account.UserInfo;
import app.account.UserManager;
import app.dialog.TipsDialog;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.DrinkStorage;
import app.home.HomeFragment;
import app.pet.NewPetDialog;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Feedback around a drink on the home tab: congratulations (then the new pet), the tip, the next-reminder label. */
@RunWith(RobolectricTestRunner.class)
public class CongratsDialogTest {

    /**
     * Three rounds, because work on either looper can post to the other; each round lets one more
     * hop through, and the 2-second main-looper advance also runs delayed posts due within that
     * time.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    @Test
    public void drinkCongratulatesThenTipAndReminderLabelOpenTheirPages() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        // The shadow media player must know this data source before it can play the drink sound;
        // this one is registered as 300 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(DrinkStorage.INSTANCE.getSoundUri())), new ShadowMediaPlayer.MediaInfo(300, 0));
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127)); // members see no interstitial
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Finds the fragments by tab index rather than by view, so it reaches the drink page even
        // before it is shown.
        HomeFragment home = (HomeFragment) activity.fragments.get(activity.getTabIndex("TAB_HOME"));
        DrinkHomeFragment drink = (DrinkHomeFragment) home.getTabFragments().get(home.getTabIndex("TAB_DRINK"));
        drink.addDrink(null);
        settle();

        // After settling, the latest dialog is expected to be the congratulations, so the cast
        // checks that too.
        CongratsDialog congrats = (CongratsDialog) ShadowDialog.getLatestDialog();
        congrats.findViewById(R.id.gotItButton).performClick();
        // Closing the congratulations leads straight to the new-pet dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPetDialog);

        TextView tip = activity.findViewById(R.id.tipTextView);
        tip.performClick();
        TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
        // The tips dialog has to show the same text as the tip label that opened it.
        assertEquals(tip.getText().toString(), ((TextView) tips.findViewById(R.id.tipsTextView)).getText().toString());

        activity.findViewById(R.id.remindLayout).performClick();
        // The next-reminder row starts the reminder-time settings screen, as the shadow activity's
        // next started intent shows.
        assertEquals(RemindTimeSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
