/*
 * Drives the pet screen: a swipeable row of pet levels unlocked by score, a seven-week sign-in
 * strip and three daily drinking tasks, all of which add points to the score kept in the shared
 * MMKV store. Score, level, selected level and week come from PetLevelUtils. Claim times are
 * stored under keys ending in the task id or week number, and a task or current-week claim counts
 * as taken only when its stored time falls on today's date. onViewCreated wires adapters,
 * listeners, a drink-record content observer and an EventBus subscription, then calls refreshPage,
 * which fills pet data, animates the score bar, re-checks tasks and sets the sign buttons.
 * completeTask and claimSignReward write the new score first and then call refreshPage(true), so a
 * level change can open the new-pet dialog; onDestroyView undoes the registrations made in
 * onViewCreated.
 */
package app.pet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder
import app.account.UserChangedEvent
import app.account.UserManager
import app.drink.data.DrinkDataManager
import app.health.settings.DrinkStorage
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.data.DrinkDataProvider
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.pet.PetData
import com.calvidex.waterreminder.main.pet.SignData
import com.calvidex.waterreminder.main.pet.TaskData
import com.calvidex.waterreminder.main.pet.view.PetScoreProgressView
import com.calvidex.waterreminder.main.pet.view.PetScoreWaterView
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PetFragment : Fragment() {

    companion object {
        /**
         * Index of the payload checked in PetAdapter's payload bind; 0 means the first payload
         * passed to notifyItemChanged.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set in onAttach by casting the host context, so every use after attach assumes the fragment
     * lives inside MainActivity.
     */
    internal lateinit var activity: MainActivity
    /**
     * Endless bobbing animator created in onViewCreated; onPause pauses it, onResume resumes it
     * only when the selected pet is unlocked, and onDestroyView cancels it.
     */
    @JvmField var petAnimator: ValueAnimator? = null
    @JvmField var updateListener: ValueAnimator.AnimatorUpdateListener? = null
    /**
     * Created on the thread that builds the fragment; it carries the delayed level runnable, the
     * payload refresh runnable and the content observer's change dispatches.
     */
    private val handler = Handler()
    /**
     * Starts empty and is filled once, by the first refreshPage call; PetAdapter reads it for its
     * item count and lock checks.
     */
    @JvmField val pets = arrayListOf<PetData>()

    /**
     * Three daily tasks built when the fragment is constructed: ids 1, 2 and 3 worth 10, 15 and 20
     * points. Each starts at status 2 when its stored claim time formats to today's yyyy-MM-dd
     * date, otherwise at 0; refreshTaskProgress later moves 0 to 1 once the drink data meets the
     * goal.
     */
    @JvmField val taskDataList = arrayListOf<TaskData>().apply {
        val today = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        // Task 1: the first drink of the day.
        this.add(
            if (
                AppUtils.matchesDate(
                    today,
                    sdf,
                    sdf.format(PetLevelUtils.getLastScoreTime(1))
                )
            ) TaskData(
                1,
                AppContextHolder.context.resources.getString(R.string.first_time_drink_water),
                10,
                2
            ) else TaskData(
                1,
                AppContextHolder.context.resources.getString(R.string.first_time_drink_water),
                10,
                0
            )
        )
        // Task 2: four drinks in a day, matching the drinkCount >= 4 check in refreshTaskProgress.
        this.add(
            if (AppUtils.matchesDate(today, sdf, sdf.format(PetLevelUtils.getLastScoreTime(2)))) TaskData(
                2,
                AppContextHolder.context.resources.getString(R.string.four_time_drink_water),
                15,
                2
            ) else TaskData(
                2,
                AppContextHolder.context.resources.getString(R.string.four_time_drink_water),
                15,
                0
            )
        )
        // Task 3: today's volume reaching the drinking target.
        this.add(
            if (
                AppUtils.matchesDate(
                    today,
                    sdf,
                    sdf.format(PetLevelUtils.getLastScoreTime(3))
                )
            ) TaskData(
                3,
                AppContextHolder.context.resources.getString(R.string.complete_drinking_water_goal),
                20,
                2
            ) else TaskData(
                3,
                AppContextHolder.context.resources.getString(R.string.complete_drinking_water_goal),
                20,
                0
            )
        )
    }
    /**
     * One entry per week, 1 to 7, with its reward score. Weeks before the current one start at
     * status 2, later weeks at 0, and the current week at 2 only when its claim time is today. For
     * example, with current week 3, weeks 1 and 2 are 2, week 3 depends on the stored time, and
     * weeks 4 to 7 are 0.
     */
    private var signDataList = arrayListOf<SignData>().apply {
        this.add(SignData(1, 10, 0))
        this.add(SignData(2, 12, 0))
        this.add(SignData(3, 12, 0))
        this.add(SignData(4, 16, 0))
        this.add(SignData(5, 18, 0))
        this.add(SignData(6, 18, 0))
        this.add(SignData(7, 21, 0))

        val week = PetLevelUtils.getWeekSinceFirstUse()

        this.forEach {
            if (it.week < week) {
                it.status = 2
            } else if (it.week == week) {
                // The stored time is keyed by week number, the same key claimSignReward writes; a
                // missing key reads as 0.
                val lastSignTime = MMKV.mmkvWithID(
                    "hbmmkv_file_default",
                    MMKV.MULTI_PROCESS_MODE
                ).getLong("MMKV_PET_LAST_GET_SCORE_TIME_WEEK$week", 0)
                it.status =
                    if (AppUtils.matchesDate(
                            System.currentTimeMillis(),
                            SimpleDateFormat("yyyy-MM-dd"),
                            SimpleDateFormat("yyyy-MM-dd").format(lastSignTime)
                        )
                    ) 2 else 0

            } else {
                it.status = 0
            }
        }
    }

    /**
     * Index into signDataList is currentWeek - 1, so refreshPage needs this week value to be
     * between 1 and 7.
     */
    @JvmField var currentWeek = PetLevelUtils.getWeekSinceFirstUse()
    /**
     * Score last shown on the bar; refreshPage compares it with the stored score to decide whether
     * to animate, and updates it only when that animation ends.
     */
    private var currentScore = PetLevelUtils.getCurrentScore()
    /**
     * Level seen at the last refreshPage; a stored level above it, with playAnimation true,
     * triggers the new-pet dialog.
     */
    @JvmField var petLevel = PetLevelUtils.getScoreLevel()
    private var contentObserver: ContentObserver? = null

    /**
     * Task status 2 means claimed today, so nothing happens. Status 0 sends the user to the home
     * tab to drink. Any other status adds the task's points, records today as the claim time and
     * plays the collect animation before refreshing.
     */
    fun completeTask(position: Int, data: TaskData) {
        if (data.status == 2)
            return
        when (data.status) {
            0 -> {
                activity.selectTab("TAB_HOME")
            }

            else -> {
                // Reads the current score and writes it back with the task's points added, e.g. 45
                // plus task 2's 15 stores 60.
                MMKV.mmkvWithID(
                    "hbmmkv_file_default",
                    MMKV.MULTI_PROCESS_MODE
                ).putInt(
                    "MMKV_PET_CURRENT_SCORE",
                    MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
                        .getInt("MMKV_PET_CURRENT_SCORE", 0) + data.score
                )
                UserManager.isLoggedIn()
                // This time is what the taskDataList initializer compares with today to start the
                // task at status 2 on later launches.
                MMKV.mmkvWithID(
                    "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE
                ).putLong(
                    "MMKV_PET_LAST_GET_SCORE_TIME_TASK${data.taskId}",
                    System.currentTimeMillis()
                )

                // Marked claimed in memory before the refresh so refreshTaskProgress never moves
                // it back to 0 or 1.
                data.status = 2
                // Clears every pending callback on the shared handler, including any queued
                // observer dispatch, so only one delayed level runnable is waiting.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(PetSelectedLevelRunnable(this), 400)
                // The refresh runs in the animation's completion callback, so the score bar and
                // any level-up dialog appear after the droplet has been collected.
                requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).playCollectAnimation(
                    position
                ) {
                    refreshPage(true)

                }
            }
        }

    }


    /**
     * week is 1-based and indexes signDataList at week - 1, so values outside 1 to 7 throw. Only
     * an entry at status 0 can be claimed; the score is written before the status and the claim
     * time are saved.
     */
    fun claimSignReward(week: Int) {
        if (signDataList[week - 1].status != 0) {
            return
        }

        // Adds the week's reward, e.g. week 4 adds 16, to the score PetLevelUtils reports.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt(
            "MMKV_PET_CURRENT_SCORE",
            PetLevelUtils.getCurrentScore() + signDataList[week - 1].score
        )
        UserManager.isLoggedIn()
        signDataList[week - 1].status = 2

        // Same key that the signDataList initializer reads, so a claim for the current week is
        // still shown as taken if the fragment is rebuilt the same day.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putLong(
            "MMKV_PET_LAST_GET_SCORE_TIME_WEEK$week", System.currentTimeMillis()
        )

        // The current week's reward sits in droplet slot 0 of the water view, so it is animated
        // before the refresh; any other week is refreshed at once and gets the reissue toast.
        if (week == currentWeek) {
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).playCollectAnimation(
                0
            ) {
                refreshPage(true)
            }

            Toast.makeText(
                activity,
                activity.resources.getString(R.string.sign_in_successfully),
                Toast.LENGTH_LONG
            )
                .show()

        } else {
            refreshPage(true)
            Toast.makeText(
                activity,
                activity.resources.getString(R.string.reissue_successfully),
                Toast.LENGTH_LONG
            )
                .show()

        }

    }

    /**
     * Compares the stored level with petLevel to show the new-pet dialog, fills the pet list on
     * its first run, then updates the score bar, the task states and the sign buttons.
     * playAnimation is false on the first call from onViewCreated, so pets is filled before any
     * call that indexes it for the dialog.
     */
    fun refreshPage(playAnimation: Boolean) {

        if (PetLevelUtils.getScoreLevel() > petLevel && playAnimation) {
            var showLevel = PetLevelUtils.getScoreLevel()
            // The dialog shows the unlock score of the new level, e.g. level 3 shows 200 from
            // pets[2].
            var showScore = pets[PetLevelUtils.getScoreLevel() - 1].score
            activity.showDialog(
                NewPetDialog(
                    activity,
                    showLevel,
                    showScore
                ).apply {
                    this.ownerActivity = activity
                }
            )
            requireView().findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).smoothScrollToPosition(
                PetLevelUtils.getScoreLevel() - 1
            )

            requireView().findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).visibility = View.VISIBLE
        }
        // Saved before the pet list is built, so PetAdapter's lock checks use the current level.
        petLevel = PetLevelUtils.getScoreLevel()

        if (pets.isEmpty()) {
            // Clamps a saved selection above the unlocked level down to it, so the initial scroll
            // never lands on a locked pet.
            if (PetLevelUtils.getSelectedLevel() > petLevel) {
                PetLevelUtils.setSelectedLevel(petLevel)
            }
            // Levels 1 to 5 unlock at 0, 60, 200, 600 and 1200 points; these thresholds match the
            // totalScore values below.
            pets.addAll(
                arrayListOf<PetData>().apply {
                    this.add(
                        PetData(
                            1,
                            0,
                            AppContextHolder.context.resources.getString(R.string.fish_level1_name),
                            AppContextHolder.context.resources.getString(R.string.fish_level1_desc)
                        )
                    )

                    this.add(
                        PetData(
                            2,
                            60,
                            AppContextHolder.context.resources.getString(R.string.fish_level2_name),
                            AppContextHolder.context.resources.getString(R.string.fish_level2_desc)
                        )
                    )
                    this.add(
                        PetData(
                            3,
                            200,
                            AppContextHolder.context.resources.getString(R.string.fish_level3_name),
                            AppContextHolder.context.resources.getString(R.string.fish_level3_desc)
                        )
                    )
                    this.add(
                        PetData(
                            4,
                            600,
                            AppContextHolder.context.resources.getString(R.string.fish_level4_name),
                            AppContextHolder.context.resources.getString(R.string.fish_level4_desc)
                        )
                    )
                    this.add(
                        PetData(
                            5,
                            1200,
                            AppContextHolder.context.resources.getString(R.string.fish_level5_name),
                            AppContextHolder.context.resources.getString(R.string.fish_level5_desc)
                        )
                    )
                }
            )

            // Adapter and layout manager are set in onViewCreated before this call, so the refresh
            // and scroll act on the populated list.
            requireView().findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).adapter?.notifyDataSetChanged()
            requireView().findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView)
                .scrollToPosition(PetLevelUtils.getSelectedLevelIndex())
            // At the first pet there is nothing to the left, so the left arrow is hidden.
            if (PetLevelUtils.getSelectedLevelIndex() == 0) {
                requireView().findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).visibility = View.INVISIBLE
            }
            requireView().findViewById<Group>(R.id.unlockedPetDescGroup).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.unlockPetDescGroup).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.unlockedPetTextView).text =
                pets[PetLevelUtils.getSelectedLevelIndex()].name
        }
        // Score needed to reach the next pet level
        val totalScore = when (PetLevelUtils.getScoreLevel()) {
            // Level 1 shows progress toward level 2's 60 points; at level 2 with 130 points the
            // bar shows 130/200 and 0.65 progress.
            1 -> {
                60
            }

            2 -> {
                200
            }

            3 -> {
                600
            }

            else -> {
                // Level 4 and anything higher use 1200, the top threshold.
                1200
            }
        }
        // No change since the last display, so the text and bar are set directly without
        // animating.
        if (currentScore == PetLevelUtils.getCurrentScore()) {
            requireView().findViewById<AppCompatTextView>(R.id.scoreTextView)?.text = "$currentScore/${totalScore}"
            requireView().findViewById<PetScoreProgressView>(R.id.scoreProgressView)?.setProgress(currentScore.toFloat() / totalScore)
        } else {
            // Counts from the last shown score to the stored score over 300 ms;
            // PetScoreAnimatorListener updates the view on each frame with totalScore as the
            // denominator.
            ValueAnimator.ofInt(
                currentScore,
                PetLevelUtils.getCurrentScore()
            ).apply {
                this.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // currentScore is re-read from storage only when the animation ends; a
                        // refresh started before then animates again from the old value.
                        currentScore = MMKV.mmkvWithID(
                            "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE
                        ).getInt("MMKV_PET_CURRENT_SCORE", 0)

                        requireView().findViewById<AppCompatTextView>(R.id.scoreTextView)?.text =
                            "$currentScore/${totalScore}"
                        requireView().findViewById<PetScoreProgressView>(R.id.scoreProgressView)?.setProgress(
                            currentScore.toFloat() / totalScore
                        )
                    }
                })
                this.addUpdateListener(PetScoreAnimatorListener(this@PetFragment, totalScore))
                this.duration = 300
                this.start()
            }
        }

        // Runs before the sign check, because it sets the red dot from visible droplets and the
        // sign branch may then force it on.
        refreshTaskProgress()

        currentWeek = PetLevelUtils.getWeekSinceFirstUse()
        // A claimable current week shows the sign button, puts its reward in droplet slot 0 and
        // turns on the red dot; otherwise the done button replaces it.
        if (signDataList[currentWeek - 1].status == 0) {
            requireView().findViewById<AppCompatButton>(R.id.signButton).visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.signDoneButton).visibility = View.INVISIBLE
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).showAddScore(
                0,
                signDataList[currentWeek - 1].score,
                WeekSignClickListener(this@PetFragment)
            )

            activity.setPetRedDot(true)

        } else {
            requireView().findViewById<AppCompatButton>(R.id.signButton).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatButton>(R.id.signDoneButton).visibility = View.VISIBLE
        }
        requireView().findViewById<RecyclerView>(R.id.signRecyclerView).adapter?.notifyDataSetChanged()


    }

    /**
     * Counts today's drink records and compares today's volume with the target to move each task
     * between status 0 and 1, showing or hiding its droplet slot (1 to 3). Status 2 is never
     * changed here, so a claimed task stays claimed. Also called by the drink-data content
     * observer.
     */
    fun refreshTaskProgress() {

        if (taskDataList.isEmpty())
            return

        // Counts rows whose DrinkTime is after local midnight of today in milliseconds.
        val drinkCount = DrinkDataManager.database.query(
            "select count(*) as DrinkCount from DrinkRecords where DrinkTime > ${Calendar.getInstance()
                .apply {
                    this[Calendar.HOUR_OF_DAY] = 0
                    this[Calendar.MINUTE] = 0
                    this[Calendar.SECOND] = 0
                    this[Calendar.MILLISECOND] = 0
                }.timeInMillis}", null
        ).use {
            // Keeps the value of the last row read; with no rows the count stays 0.
            var count = 0
            while (it.moveToNext()) {
                count = it.getInt(it.getColumnIndex("DrinkCount"))
            }
            count
        }

        // For example, 3 drinks today makes task 1 claimable, while task 2 needs drinkCount >= 4
        // and stays at 0.
        if (drinkCount > 0 && taskDataList[0].status == 0) {
            taskDataList[0].status = 1
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).showAddScore(
                1,
                taskDataList[0].score,
                TaskDoneClickListener2(this@PetFragment)
            )

        } else if (drinkCount <= 0 && taskDataList[0].status == 1) {
            taskDataList[0].status = 0
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).hideAddScore(1)

        }

        if (drinkCount >= 4 && taskDataList[1].status == 0) {
            taskDataList[1].status = 1
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).showAddScore(
                2,
                taskDataList[1].score,
                WaterDropTaskTwoClickListener(this@PetFragment)
            )

        } else if (drinkCount < 4 && taskDataList[1].status == 1) {
            taskDataList[1].status = 0
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).hideAddScore(2)
        }

        // Compares today's total volume with the stored target; reaching or passing it makes task
        // 3 claimable.
        if (DrinkDataManager.INSTANCE.getTodayTotalVolume() >= DrinkStorage.INSTANCE.target && taskDataList[2].status == 0) {
            taskDataList[2].status = 1
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).showAddScore(
                3,
                taskDataList[2].score,
                WaterDropTaskThreeClickListener(this@PetFragment)
            )

        } else if (DrinkDataManager.INSTANCE.getTodayTotalVolume() < DrinkStorage.INSTANCE.target && taskDataList[2].status == 1) {
            taskDataList[2].status = 0
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).hideAddScore(3)
        }

        requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).adapter?.notifyDataSetChanged()

        // The red dot stays on while any droplet animation view in the water view is visible.
        activity.setPetRedDot(
            requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).lottieViews.find {
                it.visibility == View.VISIBLE
            } != null
        )
    }

    /**
     * Casting here throws ClassCastException if the host is not MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pet, null)
    }

    /**
     * Cancels all running animations and undoes the EventBus and content observer registrations
     * made in onViewCreated. contentObserver is asserted non-null, so this relies on onViewCreated
     * having registered it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).cancelAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).cancelAnimation()
        requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).animators.forEach {
            it.cancel()
        }
        petAnimator?.cancel()
        EventBus.getDefault().unregister(this)

        activity.contentResolver.unregisterContentObserver(contentObserver!!)
        // Cleared so the next onViewCreated passes its null check and registers a new observer.
        contentObserver = null
    }

    /**
     * Pauses the arrow, droplet and bob animations while the page is not in the foreground;
     * onResume resumes them.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).pauseAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).pauseAnimation()
        requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).animators.forEach {
            it.pause()
        }
        petAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).resumeAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).resumeAnimation()
        requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView).animators.forEach {
            it.resume()
        }

        // Compares the saved selected level, default 1, with the unlocked level; the bob animation
        // runs only while a pet that is already unlocked is selected.
        if (AppUtils.getIntPref(
                "MMKV_PET_SELECTED_LEVEL",
                "key",
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                "MMKV_PET_SELECTED_LEVEL",
                1
            ) <= petLevel
        ) {
            petAnimator?.resume()
        } else {
            petAnimator?.pause()
        }
        // Rebinds the selected pet item, at index level - 1, with payload 100; PetAdapter's
        // payload bind then posts SignHolderRefreshRunnable for it if that level is unlocked.
        requireView().findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).adapter!!.notifyItemChanged(
            MMKV.mmkvWithID(
                "hbmmkv_file_default",
                MMKV.MULTI_PROCESS_MODE
            )
                .getInt(
                    "MMKV_PET_SELECTED_LEVEL",
                    1
                ) - 1, 100
        )

        // Records a page-view event each time the page resumes.
        AppUtils.trackEvent(
            activity,
            "context",
            "pet_page_viewed",

            "eventId",
            "pet_page_viewed",

            "eventValue",
            activity,
            "pet_page_viewed",
            "pet_page_viewed"
        )
    }

    /**
     * Sets up views and listeners, starts the bob animation and registers for user-change events
     * and drink-data changes. It ends with refreshPage(false), which must run after the adapters
     * are attached because it refreshes and scrolls them.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Pushes the header image down by the status-bar height, which adds to the margin set in
        // the layout.
        requireView().findViewById<AppCompatImageView>(R.id.topBgImageView).layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            this.topMargin += com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity)
            requireView().findViewById<AppCompatImageView>(R.id.topBgImageView).layoutParams = this
        }

        // Goes from 0 to 5 dp and back every 2 seconds and repeats forever; at density 3 the peak
        // is 15 px. PetRecyclerFragmentAnimatorListener applies each value.
        petAnimator = ValueAnimator.ofFloat(
            0f,
            5 * activity.resources.displayMetrics.density,
            0f
        ).apply {
            this.duration = 2000
            this.interpolator = LinearInterpolator()
            this.addUpdateListener(PetRecyclerFragmentAnimatorListener(this@PetFragment))
            this.repeatCount = ValueAnimator.INFINITE
            this.start()
        }

        requireView().findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView).apply {
            this.adapter = PetAdapter()
            // One-row horizontal grid; the snap listener reports which pet level settles in view.
            this.layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
            this.setSnapListener(
                PetLevelSelectListener(this@PetFragment)
            )
        }

        requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView)
            .setOnClickListener(
                PetRefreshClickListener(this@PetFragment)
            )

        requireView().findViewById<LottieAnimationView>(R.id.petLeftArrowLottieView).setOnClickListener(
            PetLeftArrowClickListener(
                this@PetFragment
            )
        )
        requireView().findViewById<LottieAnimationView>(R.id.petRightArrowLottieView).setOnClickListener(
            PetRightArrowClickListener(this@PetFragment)
        )

        // Seven sign entries laid out horizontally; SignAdapter sizes each one to a seventh of the
        // screen width.
        requireView().findViewById<RecyclerView>(R.id.signRecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.signRecyclerView).adapter = SignAdapter()

        requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.taskRecyclerView).adapter = TaskAdapter()

        requireView().findViewById<AppCompatImageView>(R.id.illustratedBookEntranceImageView).layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            this.topMargin += com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(activity)
            requireView().findViewById<AppCompatImageView>(R.id.illustratedBookEntranceImageView).layoutParams =
                this
        }
        requireView().findViewById<AppCompatImageView>(R.id.illustratedBookEntranceImageView).setOnClickListener(
            PetIllustratedBookClickListener(
                this@PetFragment
            )
        )

        requireView().findViewById<AppCompatButton>(R.id.signButton).setOnTouchListener(
            SignTouchListener(
                this@PetFragment
            )
        )

        // The null check keeps a single observer registered; onDestroyView clears the field so a
        // recreated view registers again.
        if (contentObserver == null) {
            activity.contentResolver.registerContentObserver(
                DrinkDataProvider.NORMAL_CHANGE_URI, false,
                object : ContentObserver(handler) {
                    // Each change to the drink data re-checks task progress, delivered through the
                    // fragment's handler.
                    override fun onChange(selfChange: Boolean) {
                        refreshTaskProgress()
                    }
                }.apply {
                    this@PetFragment.contentObserver = this
                })
        }

        refreshPage(false)
    }

    /**
     * Scales target from 1 to 0.85 and back over 200 ms as press feedback.
     */
    fun playPressAnimation(target: View) {
        ValueAnimator.ofFloat(1f, 0.85f, 1f).apply {
            this.addUpdateListener(ViewScaleAnimatorListener(target))
            this.duration = 200
            this.start()
        }
    }

    /**
     * Runs on the main thread after a user change and refreshes without the level-up dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserChangedEvent) {
        refreshPage(false)
    }

    /**
     * Shows one item per pet level plus one trailing item that is always locked. Unlocked levels
     * play their Lottie animation and locked ones show a mask image.
     */
    inner class PetAdapter : RecyclerView.Adapter<PetAdapter.PetViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetViewHolder {
            val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_pet_lottie, parent, false)
            // Items are 83% of the screen width and 56% of that tall: 1080 px gives 896 by 501.
            val size = (activity.resources.displayMetrics.widthPixels * 0.83f).toInt()
            itemView.layoutParams = ConstraintLayout.LayoutParams(
                size, (size * 0.56f).toInt()
            )

            return PetViewHolder(itemView).apply {
                // Every pet animation view in this list is set to hardware rendering.
                this.animationView.setRenderMode(RenderMode.HARDWARE)
            }
        }

        override fun getItemCount(): Int {
            // The extra item is the trailing locked slot beyond the last defined pet.
            return pets.size + 1
        }

        override fun onBindViewHolder(holder: PetViewHolder, position: Int) {
            val level = position + 1
            // Levels above the unlocked one are masked; the extra trailing slot, level 6 with five
            // pets, uses the level 6 mask shifted up 10 dp.
            if (level > petLevel) {
                if (level > pets.size) {
                    holder.maskView.translationY = -10 * activity.resources.displayMetrics.density
                    holder.maskView.setImageResource(R.drawable.fish_level6_mask)
                } else {
                    // Looks up the mask drawable by name, e.g. fish_level3_mask for level 3.
                    val resId = activity.resources.getIdentifier(
                        "fish_level${level}_mask",
                        "drawable",
                        activity.packageName
                    )
                    holder.maskView.setImageResource(resId)
                    holder.maskView.translationY = 0f
                }
                holder.maskView.visibility = View.VISIBLE
                holder.animationView.visibility = View.INVISIBLE
            } else {
                holder.maskView.visibility = View.INVISIBLE
                holder.animationView.visibility = View.VISIBLE
                holder.animationView.apply {
                    // The animation is loaded only when the view's asset folder differs, so
                    // rebinding the same level does not reload the composition.
                    if (this.imageAssetsFolder != "lottie/fish_level$level/images") {
                        this.setAnimation("lottie/fish_level$level/fish_level$level.json")
                        this.imageAssetsFolder = "lottie/fish_level$level/images"
                    }
                }
            }
        }

        override fun onBindViewHolder(
            holder: PetViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // The default implementation performs the full bind, so the payload check below runs
            // after it.
            super.onBindViewHolder(holder, position, payloads)
            // Only the payload 100 sent from onResume, on an unlocked level, posts the refresh
            // runnable.
            if (payloads.isNotEmpty() && position + 1 <= petLevel && payloads[DEFAULT_INDEX] == 100) {
                handler.post(SignHolderRefreshRunnable(holder))
            }
        }


        inner class PetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            @JvmField val animationView: LottieAnimationView = itemView.findViewById(R.id.petLottieView)
            val maskView: ImageView = itemView.findViewById(R.id.petMaskImageView)

        }
    }


    /**
     * Renders the seven weekly entries with connecting bars, a background, a reward or done icon
     * and the score, based on each entry's status and whether it is the current week.
     */
    inner class SignAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(requireContext())
                .inflate(R.layout.item_pet_sign, parent, false)
            itemView.layoutParams.let {
                // A seventh of the screen width, so all seven entries fit in one row: 1080 px
                // gives 154 px each.
                it.width = activity.resources.displayMetrics.widthPixels / 7
                itemView.layoutParams = it
            }
            return SignViewHolder(itemView)

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = signDataList[position]
            // The click listener is set on every bind and gets that entry's data.
            holder.itemView.setOnClickListener(
                SignItemClickListener(
                    data,
                    this@PetFragment
                )
            )
            if (holder is SignViewHolder) {
                holder.signAddTextView.text = "+${data.score}"
                // The first entry has no left bar and the last has no right bar, so the chain of
                // bars ends at both sides.
                if (position == 0) {
                    holder.leftBar.visibility = View.INVISIBLE
                    holder.rightBar.visibility = View.VISIBLE
                } else if (position == itemCount - 1) {
                    holder.leftBar.visibility = View.VISIBLE
                    holder.rightBar.visibility = View.INVISIBLE
                } else {
                    holder.leftBar.visibility = View.VISIBLE
                    holder.rightBar.visibility = View.VISIBLE
                }

                when (data.status) {
                    // Status 1 uses the reissue style; each bar's image depends on whether the
                    // neighbor is also at status 1.
                    1 -> {
                        holder.backgroundView.setImageResource(R.drawable.shape_sign_bg_reissue)
                        if (position - 1 >= 0) {
                            if (signDataList[position - 1].status == 1)
                                holder.leftBar.setImageResource(R.drawable.line_half_reissue)
                            else
                                holder.leftBar.setImageResource(R.drawable.line_half_current)
                        }
                        // The right bar image is set only when the next entry is not the last: for
                        // index 5, 6 < 6 fails and the right bar's image is left as it was.
                        if (position + 1 < itemCount - 1) {
                            if (signDataList[position + 1].status == 1)
                                holder.rightBar.setImageResource(R.drawable.line_half_reissue)
                            else
                                holder.rightBar.setImageResource(R.drawable.line_half_current_1)
                        }
                        holder.reissueTextView.text = "\u8865"
                        holder.reissueTextView.visibility = View.VISIBLE
                        holder.iconView.visibility = View.INVISIBLE
                        holder.signAddTextView.setTextColor(activity.resources.getColor(R.color.colorTaskGreen))
                    }

                    // Claimable and taken weeks share one style; the current week's score is
                    // white, and the icon shows a reward for 0 and a check for 2.
                    0, 2 -> {
                        if (data.week == currentWeek) {
                            holder.signAddTextView.setTextColor(activity.resources.getColor(R.color.colorWhite))

                        } else {
                            holder.signAddTextView.setTextColor(activity.resources.getColor(R.color.color8))
                        }
                        holder.leftBar.setImageResource(R.drawable.line_sign_done)
                        holder.rightBar.setImageResource(R.drawable.line_sign_done)
                        holder.backgroundView.setImageResource(R.drawable.shape_sign_bg_current)
                        holder.reissueTextView.visibility = View.INVISIBLE
                        holder.iconView.visibility = View.VISIBLE
                        holder.iconView.setImageResource(if (data.status == 0) R.drawable.ic_sign_reward else R.drawable.ic_sign_done)
                    }
                }

            }

        }

        override fun getItemViewType(position: Int): Int {
            // The last entry gets view type 1 when the member flag is false; every other case is
            // type 0.
            return if (position == itemCount - 1 && !UserManager.readMemberFlag()) 1 else 0
        }

        override fun getItemCount(): Int {
            return signDataList.size
        }

        inner class SignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val leftBar: ImageView = itemView.findViewById(R.id.leftBarImageView)
            val rightBar: ImageView = itemView.findViewById(R.id.rightBarImageView)
            val backgroundView: ImageView = itemView.findViewById(R.id.bgImageView)
            val iconView: ImageView = itemView.findViewById(R.id.iconImageView)
            val reissueTextView: TextView = itemView.findViewById(R.id.reissueTextView)
            val signAddTextView: TextView = itemView.findViewById(R.id.signAddTextView)
        }
    }


    /**
     * Lists the three daily tasks with a button whose text, colors and click action follow the
     * task's status.
     */
    inner class TaskAdapter : RecyclerView.Adapter<TaskAdapter.TaskViewHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TaskViewHolder {
            val itemView = LayoutInflater.from(requireContext()).inflate(
                R.layout.item_pet_task, parent, false
            )
            return TaskViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return taskDataList.size
        }

        override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
            val data = taskDataList[position]
            holder.titleTextView.text = data.title
            holder.addTextView.text = "+${data.score}"
            when (data.status) {

                // Status 1 is ready to claim; the click goes through TaskDoneClickListener with
                // this row's position and data.
                1 -> {
                    holder.confirmTextView.text = activity.getString(R.string.do_do_it)
                    holder.confirmTextView.setTextColor(activity.resources.getColor(R.color.colorTaskButtonText))
                    holder.confirmTextView.setBackgroundResource(R.drawable.shape_btn_clair)
                    holder.itemView.setOnClickListener(
                        TaskDoneClickListener(
                            this@PetFragment,
                            position,
                            data
                        )
                    )
                }
                // Status 0 is not yet met; the click opens the home tab, the same action
                // completeTask takes for status 0.
                0 -> {
                    holder.confirmTextView.text = activity.getString(R.string.go_to_complete)
                    holder.confirmTextView.setTextColor(activity.resources.getColor(R.color.color3))
                    holder.confirmTextView.setBackgroundResource(R.drawable.shape_btn_white)
                    holder.itemView.setOnClickListener(HomeTabClickListener(this@PetFragment))
                }
                else -> {
                    holder.confirmTextView.text = activity.getString(R.string.completed)
                    holder.confirmTextView.setTextColor(activity.resources.getColor(R.color.colorTaskCompletedText))
                    holder.confirmTextView.setBackgroundResource(R.drawable.shape_btn_disabled)
                    // Claimed rows drop the listener, so a recycled holder keeps no click action
                    // from an earlier status.
                    holder.itemView.setOnClickListener(null)

                }
            }

        }

        inner class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleTextView: TextView = itemView.findViewById(R.id.title)
            val addTextView: TextView = itemView.findViewById(R.id.addTextView)
            val confirmTextView: TextView = itemView.findViewById(R.id.confirmTextView)
        }

    }


}
