/*
 * Presses the cup on the home tab's drink page with real touch events and checks what each drink
 * mode does to the stored total, the page and the sound. Each test launches MainActivity with a
 * fresh database and a known drink sound, then finds the drink fragment by tab index. A screenshot
 * test draws the decor view at a fixed screen size and writes PNG files for the home tab and the
 * drink panel. Setting mode 701 or 700 before a press picks fast or normal behaviour.
 */
package app.home.drink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.DrinkStorage;
import app.home.HomeFragment;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.home.drink.view.CircleDrinkProgress;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Pressing the cup on the home tab: fast mode stores the cup at once, normal mode opens the drink panel. */
@RunWith(RobolectricTestRunner.class)
public class DrinkHomeFragmentTest {
    private MainActivity activity;
    private DrinkHomeFragment drink;

    @Before
    public void start() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        // The clip is registered as 60 seconds long, far longer than the 9 seconds that three
        // settle rounds move the main clock, so it is still playing when the test asserts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(DrinkStorage.INSTANCE.getSoundUri())), new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        HomeFragment home = (HomeFragment) activity.fragments.get(activity.getTabIndex("TAB_HOME"));
        drink = (DrinkHomeFragment) home.getTabFragments().get(home.getTabIndex("TAB_DRINK"));
    }

    /**
     * Three rounds of worker idle and a 3-second main advance, so a result can go from worker to
     * main and back again.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    /**
     * Sends a down and an up through dispatchTouchEvent rather than calling performClick, so a
     * touch listener on the cup gets the full gesture: the same point, 50 ms apart.
     */
    private void pressCup() {
        View cup = drink.requireView().findViewById(R.id.addDrinkLayout);
        long t = SystemClock.uptimeMillis();
        cup.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cup.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    @Test
    public void fastModeAddsTheCupAtOnceWithTheDrinkSound() {
        DrinkStorage.INSTANCE.setDrinkMode(701);
        DrinkStorage.INSTANCE.setDrinkVolume(250f);
        // Clears broadcasts sent so far, so the widget check below counts only those caused by the
        // press.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        pressCup();

        assertEquals(250f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
        View page = drink.requireView();
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recordsRecyclerView)).getAdapter().getItemCount());
        assertEquals("250", ((TextView) page.findViewById(R.id.totalDrinkVolumeTextView)).getText().toString());
        // The ring's progress is today's total over the target: 250 / target.
        assertEquals(250f / DrinkStorage.INSTANCE.getTarget(),
                ((CircleDrinkProgress) page.findViewById(R.id.drinkProgress)).progress, 0.001f);
        assertTrue(drink.mediaPlayer.isPlaying());
        boolean widgetTold = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // ORs every match, so a single update broadcast to the widget among the sent intents
            // is enough.
            widgetTold |= "com.calvidex.waterreminder.widget.UPDATE_DRINK_INFO".equals(sent.getAction());
        }
        assertTrue(widgetTold);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void screens() throws Exception {
        save("home-tab");
        // A width above zero shows these entry views were laid out and not collapsed.
        assertTrue(activity.findViewById(R.id.drinkHistoryTextView).getWidth() > 0);
        assertTrue(activity.findViewById(R.id.widgetEntranceLayout).getWidth() > 0);
        // Opens the drink panel directly, without a cup press, so the drawn screen does not depend
        // on the drink mode.
        activity.showSwitchDrinkView(SwitchDrinkView.ViewMode.ADD_DRINK, null);
        settle();
        save("drink-panel");
    }

    private void save(String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of its own size; it needs the window to be laid
        // out, or the width and height would be 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A path relative to the working directory; mkdirs adds the folder if it is missing.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void normalModeOpensTheDrinkPanel() {
        DrinkStorage.INSTANCE.setDrinkMode(700);
        pressCup();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.switchDrinkView).getVisibility());
        // In normal mode the press only opens the panel, so today's total stays 0.
        assertEquals(0f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
    }
}
