/*
 * Drives MainActivity under Robolectric to the pet tab and checks how taps change the stored
 * score. Each test calls open first. It seeds the database and the MMKV score before the activity
 * is built, then clicks through to the pet tab. score reads the same MMKV key back, so assertions
 * see what the taps stored. Helpers reach views through tab(), the fragment view at the pet tab
 * index, and idle runs the main looper after each action so posted and delayed work finishes
 * before the checks.
 */
package app.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;

import com.airbnb.lottie.LottieTask;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.pet.view.PetScoreProgressView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The pet tab as MainActivity shows it: score and level, sign-in, daily tasks, level-up and the book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PetFragmentTest {

    /**
     * Set by open and used by every helper, so open must run before tab, signIn or clickTask.
     */
    private MainActivity activity;

    /**
     * The MMKV store that holds the score key; open writes to it and score reads it.
     */
    private static MMKV prefs() {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }

    private static int score() {
        return prefs().getInt("MMKV_PET_CURRENT_SCORE", 0);
    }

    private void open(int score) {
        // Assigned before the activity exists, so anything the tab loads on creation finds a
        // database.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        // Written before the build so the tab starts at this score; open(250) gives the 250/600
        // checked below.
        prefs().putInt("MMKV_PET_CURRENT_SCORE", score);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets startup work posted to the main looper run before the tab cell is clicked.
        idle();
        clickTab("TAB_PET");
    }

    private void clickTab(String tab) {
        RecyclerView tabs = activity.findViewById(R.id.bottomTabRecyclerView);
        // The child at the tab's index is taken as that tab's cell, which holds while every tab
        // cell is laid out from the first.
        tabs.getChildAt(activity.getTabIndex(tab)).findViewById(R.id.tabContentView).performClick();
        idle();
    }

    private void idle() {
        // Advances the paused main looper clock by three seconds and runs everything that falls
        // due, including delayed posts and short animations a tap starts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private View tab() {
        // requireView throws if the fragment has no view, so a tab that was never shown fails
        // here.
        return activity.fragments.get(activity.getTabIndex("TAB_PET")).requireView();
    }

    private void signIn() {
        View button = tab().findViewById(R.id.signButton);
        long now = SystemClock.uptimeMillis();
        // A raw down/up pair at (1, 1) goes through the button's touch handling, which
        // performClick does not dispatch.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * The position is the task row's child index, so 0 is the first task row laid out.
     */
    private void clickTask(int position) {
        ((RecyclerView) tab().findViewById(R.id.taskRecyclerView)).getChildAt(position).performClick();
        idle();
    }

    @Test
    public void scoreShowsLevelAndNextThreshold() {
        // 250 lies below the next threshold of 600, so the text reads score/threshold and the arc
        // is 250 / 600 ≈ 0.417.
        open(250);
        assertEquals("250/600", ((TextView) tab().findViewById(R.id.scoreTextView)).getText().toString());
        // the arc matches the score on opening, with no count-up to set it
        assertEquals(250 / 600f, ((PetScoreProgressView) tab().findViewById(R.id.scoreProgressView)).progress, 0.001f);
        assertEquals(3, PetLevelUtils.getScoreLevel());
        // five fish and the mystery card
        assertEquals(6, ((RecyclerView) tab().findViewById(R.id.petRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void signInClaimsOnceADay() {
        open(0);
        signIn();
        // One sign-in adds 10 points, and a second one on the same day leaves the score at 10.
        assertEquals(10, score());
        signIn();
        assertEquals(10, score());
        assertEquals(View.VISIBLE, tab().findViewById(R.id.signDoneButton).getVisibility());
    }

    @Test
    public void signInDropClaimsOnTap() {
        // Lottie's loading tasks run inline on the calling thread, so the drop animation is ready
        // without a background executor.
        LottieTask.EXECUTOR = Runnable::run;
        open(0);
        // At score 0 with no sign-in yet, the tab's red dot is expected on.
        assertTrue(activity.getPetRedDotVisible());
        // Tapping clickView1 is expected to claim the same 10 points that signIn does.
        tab().findViewById(R.id.clickView1).performClick();
        idle();
        assertEquals(10, score());
        // once collected no drop is left, nor the red dot
        assertEquals(View.INVISIBLE, tab().findViewById(R.id.addScoreLottieView1).getVisibility());
        assertFalse(activity.getPetRedDotVisible());
    }

    @Test
    public void dailyTaskGoesHomeThenClaimsOnce() {
        open(0);
        // Tapping task 0 before any drink is recorded switches the pager to the home tab and adds
        // no points.
        clickTask(0);
        assertEquals(activity.getTabIndex("TAB_HOME"), ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        clickTab("TAB_PET");
        // Signing in first splits the later 20 into 10 from the sign-in and 10 from task 0.
        signIn();

        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis(), 200f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        // saveRecord queues its work on workHandler's looper, so that looper is idled first and
        // the main looper after, for the updates it posts back.
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        idle();
        // the first drink makes its reward collectable, with the tab's red dot
        PetFragment pet = (PetFragment) activity.fragments.get(activity.getTabIndex("TAB_PET"));
        // Status 1 is where the first drink moves task 0, and the tap below can then claim it.
        assertEquals(1, pet.taskDataList.get(0).getStatus());
        assertTrue(activity.getPetRedDotVisible());
        clickTask(0);
        assertEquals(20, score());
        // A second tap on the claimed task adds nothing.
        clickTask(0);
        assertEquals(20, score());
    }

    @Test
    public void rewardsClaimedInQuickSuccessionAllCount() {
        open(0);
        for (int i = 0; i < 4; i++) {
            // The timestamps differ by i ms so the four records are distinct; four drinks are
            // expected to make tasks 0 and 1 both claimable.
            DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis() + i, 200f, 0), r -> { },
                    DrinkDataManager.ChangeType.NORMAL);
        }
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        idle();
        // each tap comes while the previous reward is still being collected
        RecyclerView tasks = tab().findViewById(R.id.taskRecyclerView);
        tasks.getChildAt(0).performClick();
        View button = tab().findViewById(R.id.signButton);
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Only 150 ms pass before task 1 is tapped, so that tap lands while the earlier claims may
        // still be running.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        tasks.getChildAt(1).performClick();
        idle();
        // Task 0 gives 10, the sign-in 10 and task 1 15, so 35 means none of the three was lost.
        assertEquals(10 + 10 + 15, score());
    }

    @Test
    public void levelUpShowsNewPetDialog() {
        open(55);
        signIn();
        // 55 + 10 = 65 is expected to cross a level boundary, which opens NewPetDialog.
        assertEquals(65, score());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewPetDialog);
    }

    @Test
    public void bookOpens() throws Exception {
        open(0);
        // The screen is saved before the book opens, so pet-tab.png shows the tab itself.
        save();
        tab().findViewById(R.id.illustratedBookEntranceImageView).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Draws the whole window into an ARGB bitmap, which NATIVE graphics mode renders for real, and
     * writes it as a lossless PNG under target/screens.
     */
    private void save() throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/pet-tab.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
