/*
 * Shows a full-width dialog that lets the user browse pet levels in two synchronised horizontal
 * lists: a snapping card carousel with a large animated pet and a thumbnail strip. Both lists have
 * pets.size + 1 items, and the extra last item stands for a level beyond every pet. selectedIndex
 * is the zero-based shared position, and a position's level is selectedIndex + 1, compared against
 * unlockedLevel to decide between locked and unlocked visuals. Every change of position goes
 * through selectLevel, which recolours the background, shows or hides the navigation buttons and
 * the card, refreshes the thumbnails and rewrites the title, description and score through
 * updateLevelInfo.
 */
package com.calvidex.waterreminder.main.pet

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import app.core.BaseDialog
import com.calvidex.waterreminder.R
import com.tencent.mmkv.MMKV

/**
 * Dialog whose two adapters are inner classes reading pets, unlockedLevel and selectedIndex
 * directly, so a change to selectedIndex shows up only after the lists are rebound.
 */
class PetIllustratedBookAlert(context: Context,
                              val pets: List<PetData>,
                              val unlockedLevel: Int) : BaseDialog(context) {
    /**
     * Infinite bobbing animation of the big card; it stays null until onCreate, so every use of it
     * is null-safe.
     */
    var pulseAnimator: ValueAnimator? = null
    /**
     * Created with no explicit looper, so posted work runs on the looper of the thread that
     * constructs the dialog.
     */
    val handler = Handler()
    /**
     * Zero-based position shared by both lists and the text fields.
     */
    var selectedIndex : Int

    init {
        // Reads the stored one-based selected level from the multi-process MMKV store and converts
        // it to an index, so a missing value (default 1) opens on index 0.
        selectedIndex = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_PET_SELECTED_LEVEL", 1) - 1
    }

    /**
     * Moves the selection to the zero-based position level; the prev and next buttons, the
     * carousel snap listener and the thumbnail clicks all call it.
     */
    fun selectLevel(level: Int) {
        // Levels above the unlocked one share the locked color
        val currentColor = context.resources.getColor(
                    if (selectedIndex + 1 <= unlockedLevel) when (selectedIndex + 1) {
                        1 -> {
                            R.color.pet_illustrated_book_gradient_start_1
                        }
                        2 -> {
                            R.color.pet_illustrated_book_gradient_start_2
                        }
                        3 -> {
                            R.color.pet_illustrated_book_gradient_start_3
                        }
                        4 -> {
                            R.color.pet_illustrated_book_gradient_start_4
                        }
                        5 -> {
                            R.color.pet_illustrated_book_gradient_start_5
                        }
                        else -> {
                            R.color.pet_illustrated_book_gradient_start_locked
                        }
                    } else R.color.pet_illustrated_book_gradient_start_locked
                )
        // The colour of the old position must be read before this assignment, because the
        // animation runs from the old colour to the new one. For example, with unlockedLevel 3,
        // moving from index 1 to index 3 fades from gradient_start_2 to the locked colour, since
        // level 4 is above 3.
        selectedIndex = level
        // Same lookup as above, applied to the new index: levels 1 to 5 have their own start
        // colour, and any higher level uses the locked colour even when it is unlocked.
        val colorAnimator = ValueAnimator.ofArgb(currentColor, context.resources.getColor(
            if (selectedIndex + 1 <= unlockedLevel) when (selectedIndex + 1) {
                1 -> {
                    R.color.pet_illustrated_book_gradient_start_1
                }
                2 -> {
                    R.color.pet_illustrated_book_gradient_start_2
                }
                3 -> {
                    R.color.pet_illustrated_book_gradient_start_3
                }
                4 -> {
                    R.color.pet_illustrated_book_gradient_start_4
                }
                5 -> {
                    R.color.pet_illustrated_book_gradient_start_5
                }
                else -> {
                    R.color.pet_illustrated_book_gradient_start_locked
                }
            } else R.color.pet_illustrated_book_gradient_start_locked
        ))
        colorAnimator.addUpdateListener { animator ->
            val color = animator.animatedValue as Int
            findViewById<View>(R.id.pet_illustrated_book_alert_root_view).setBackgroundColor(color)
        }
        // A short 100 ms fade, so fast snapping still ends on the right colour.
        colorAnimator.duration = 100
        colorAnimator.start()

        when {
            // The first position has no predecessor, so the prev button is hidden there.
            selectedIndex == 0 -> {
                findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_prev_button).visibility = View.INVISIBLE
            }
            else -> {
                findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_prev_button).visibility = View.VISIBLE
            }
        }

        when {
            // Only the extra last position (index pets.size, e.g. 20 when there are 20 pets) hides
            // the next button.
            selectedIndex > pets.size - 1 -> {

                findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_next_button).visibility = View.INVISIBLE
            }
            else -> {
                findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_next_button).visibility = View.VISIBLE
            }
        }

        when {
            // A locked level hides the big card and its background and stops the bobbing. start()
            // on the else branch restarts it from the beginning on each unlocked selection.
            selectedIndex > unlockedLevel - 1 -> {

                findViewById<AppCompatImageView>(R.id.pet_illustrated_book_alert_card).visibility = View.INVISIBLE
                findViewById<AppCompatImageView>(R.id.pet_illustrated_book_alert_card_bg).visibility = View.INVISIBLE
                pulseAnimator?.cancel()

            }
            else -> {

                findViewById<AppCompatImageView>(R.id.pet_illustrated_book_alert_card).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.pet_illustrated_book_alert_card_bg).visibility = View.VISIBLE
                pulseAnimator?.start()

            }
        }

        // Rebinds every thumbnail so the highlighted card background follows the new
        // selectedIndex.
        findViewById<RecyclerView>(R.id.pet_illustrated_book_alert_recycler_view).adapter?.notifyDataSetChanged()
        updateLevelInfo()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stretches the dialog window to the full screen width in pixels.
        val params = window?.attributes
        params?.width = context.resources.displayMetrics.widthPixels
        window?.attributes = params
        // Must run before any findViewById below, which would otherwise find no views.
        setContentView(R.layout.pet_illustrated_book_alert)
        findViewById<AppCompatImageView>(R.id.pet_illustrated_book_exit_button).setOnClickListener {
            dismiss()
        }

        // Moves the card down by 5 dp and back within one cycle. For example, at density 3 the
        // peak offset is 15 px.
        pulseAnimator = ValueAnimator.ofFloat(0f, 5f * context.resources.displayMetrics.density, 0f)

        pulseAnimator?.apply {
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator: ValueAnimator ->

                val value = animator.animatedValue as Float

                findViewById<AppCompatImageView>(R.id.pet_illustrated_book_alert_card).translationY = value
            }

            // Repeats until cancelled in selectLevel or in the dismiss listener.
            repeatCount = ValueAnimator.INFINITE

        }
        // Bobs only if the opening selection is unlocked, matching the rule in selectLevel.
        if (selectedIndex <= unlockedLevel - 1) pulseAnimator?.start()

        val adapter = PetAdapter()
        findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).adapter = adapter
        // A one-span horizontal grid, so the cards form a single row.
        findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        // The snap helper reports the snapped adapter position, which is used as the new index.
        findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).setSnapListener { selectLevel(it) }
        // Opens the carousel on the stored selection without animating.
        findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).scrollToPosition(selectedIndex)
        // selectLevel has not run yet, so the initial prev visibility is set here; the next button
        // and the card keep their layout state until the first selectLevel call.
        if (selectedIndex == 0) {
            findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_prev_button).visibility = View.INVISIBLE
        }
        // Each button bounces, jumps the carousel by one position, then applies the new index
        // through selectLevel.
        findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_prev_button).setOnClickListener {
            playPulseAnimation(it)
            findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).scrollToPosition(selectedIndex - 1)
            selectLevel(selectedIndex - 1)
        }
        findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_prev_button).playAnimation()
        findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_next_button).setOnClickListener {

            playPulseAnimation(it)

            findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).scrollToPosition(selectedIndex + 1)

            selectLevel(selectedIndex + 1)

        }
        findViewById<LottieAnimationView>(R.id.pet_illustrated_book_alert_next_button).playAnimation()

        val petIllustratedBookAdapter = PetIllustratedBookAdapter()
        // The thumbnail strip gets a plain horizontal linear layout with no snapping.
        findViewById<RecyclerView>(R.id.pet_illustrated_book_alert_recycler_view).adapter = petIllustratedBookAdapter
        findViewById<RecyclerView>(R.id.pet_illustrated_book_alert_recycler_view).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.pet_illustrated_book_alert_recycler_view).scrollToPosition(selectedIndex)
        // Fills the title, description and score for the opening selection.
        updateLevelInfo()


        // Stops the infinite animator so it no longer updates the card after the dialog closes.
        setOnDismissListener {
            pulseAnimator?.cancel()
        }

    }

    /**
     * Press feedback: shrinks the view to 85% and back over 200 ms.
     */
    fun playPulseAnimation(view: View) {
        val scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.85f, 1.0f)
        scaleAnimator.addUpdateListener { animator: ValueAnimator ->
            val scale = animator.animatedValue as Float
            view.scaleX = scale
            view.scaleY = scale
        }
        scaleAnimator.duration = 200
        scaleAnimator.start()
    }

    /**
     * Rewrites the title, description and score for selectedIndex; it does not check
     * unlockedLevel, so locked levels that have a pet still show their name and description.
     */
    fun updateLevelInfo() {
        when {
            // The extra last position has no pet, so it uses fixed strings and passes "?" as the
            // score.
            selectedIndex >= pets.size -> {
                findViewById<AppCompatTextView>(R.id.pet_illustrated_book_alert_title).text = context.getString(R.string.pet_illustrated_book_citizen)
                findViewById<AppCompatTextView>(R.id.pet_illustrated_book_alert_description).text = context.getString(R.string.pet_illustrated_book_citizen_description)
                findViewById<AppCompatTextView>(R.id.pet_illustrated_book_floating_schedule_drink_reminder_success_text_view).text = context.getString(R.string.score_unknown, "?")
            }
            else -> {
                // The resource is looked up by name, so index 2 reads fish_level3_name and
                // fish_level3_desc.
                val levelNameId=context.resources.getIdentifier("fish_level${selectedIndex+1}_name", "string", context.packageName)
                findViewById<AppCompatTextView>(R.id.pet_illustrated_book_alert_title).text = context.getString(levelNameId)
                val levelDescId=context.resources.getIdentifier("fish_level${selectedIndex+1}_desc", "string", context.packageName)
                findViewById<AppCompatTextView>(R.id.pet_illustrated_book_alert_description).text = context.getString(levelDescId)
                when {
                    // A score of zero shows the no-XP text instead of a formatted 0.
                    pets[selectedIndex].score==0 -> findViewById<AppCompatTextView>(R.id.pet_illustrated_book_floating_schedule_drink_reminder_success_text_view).text = context.getString(R.string.statistics_xp_detail_no_xp)
                    else -> findViewById<AppCompatTextView>(R.id.pet_illustrated_book_floating_schedule_drink_reminder_success_text_view).text = context.getString(R.string.score_unknown, pets[selectedIndex].score.toString())
                }

            }
        }

    }

    /**
     * Adapter for the large snapping cards; locked levels show a mask image and unlocked levels
     * show a Lottie animation.
     */
    inner class PetAdapter : RecyclerView.Adapter<PetAdapter.PetViewHolder>() {



        /**
         * One item per pet plus the extra last position.
         */
        override fun getItemCount(): Int = pets.size + 1



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetViewHolder {

            val view = LayoutInflater.from(context).inflate(R.layout.pet_illustrated_book_alert_card_recycler_view_item, parent, false)
            // Each card is the screen width minus 48 dp, and its height is 56% of that width. For
            // example, 1080 px at density 3 gives 1080 - 144 = 936 px wide and 524 px tall.
            val itemWidth = context.resources.displayMetrics.widthPixels - (48f * context.resources.displayMetrics.density).toInt()
            view.layoutParams = ConstraintLayout.LayoutParams(itemWidth, (itemWidth * 0.56f).toInt())

            return PetViewHolder(view)

        }



        override fun onBindViewHolder(holder: PetViewHolder, position: Int) {

            val level = position + 1

            // level > unlockedLevel means locked; position 0 is level 1.
            if (level > unlockedLevel) {

                when {
                    level > pets.size -> {
                        // The position after the last pet uses a shared mask raised by 15 dp.
                        holder.maskView.translationY = -15f * context.resources.displayMetrics.density
                        holder.maskView.setImageResource(R.drawable.ic_level_21_mask)
                    }
                    else -> {
                        holder.maskView.setImageResource(context.resources.getIdentifier("fish_level${level}_mask", "drawable", context.packageName))
                        // Resets the offset that a recycled holder may carry from the extra
                        // position.
                        holder.maskView.translationY = 0f
                    }
                }

                holder.maskView.visibility = View.VISIBLE

                holder.lottieView.visibility = View.INVISIBLE

            } else {

                holder.maskView.visibility = View.INVISIBLE

                holder.lottieView.visibility = View.VISIBLE

                // Skips reloading the animation when this recycled holder already shows the same
                // level, using the assets folder as the marker.
                if (holder.lottieView.imageAssetsFolder != "lottie/fish_level${level}/images") {

                    holder.lottieView.setAnimation("lottie/fish_level${level}/fish_level${level}.json")

                    holder.lottieView.imageAssetsFolder = "lottie/fish_level${level}/images"

                }

            }

        }
        /**
         * Always does a full bind first, then acts on the first payload only.
         */
        override fun onBindViewHolder(holder: PetViewHolder, position: Int, payloads: MutableList<Any>) {
            onBindViewHolder(holder, position)
            // Payload 100 replays the pet animation of an unlocked level
            if (payloads.isNotEmpty() && position + 1 <= unlockedLevel) when (payloads[0] as Int) {
                100 -> {
                    // Posted so that playback starts after the current bind pass; repeatCount 0
                    // plays the animation once.
                    handler.post {
                        holder.lottieView.repeatCount = 0
                        holder.lottieView.playAnimation()
                    }
                }
            }
        }

        /**
         * Holds the two overlapping views of a card: the animation and the mask.
         */
        inner class PetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val lottieView: LottieAnimationView = itemView.findViewById<LottieAnimationView>(R.id.petLottieView)

            val maskView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.petMaskImageView)

        }

    }

    /**
     * Adapter for the thumbnail strip, whose card backgrounds depend on both the lock state and
     * whether the item is the selected one.
     */
    inner class PetIllustratedBookAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



        override fun getItemCount(): Int = pets.size + 1



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = LayoutInflater.from(context).inflate(R.layout.pet_illustrated_book_alert_recycler_view_item, parent, false)

            return PetIllustratedBookViewHolder(view)

        }



        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val petIllustratedBookViewHolder = holder as PetIllustratedBookViewHolder

            // The listener is reattached on every bind, so it uses the position of the latest bind
            // to jump the carousel and select that level.
            petIllustratedBookViewHolder.itemView.setOnClickListener {

                findViewById<GravitySnapRecyclerView>(R.id.pet_illustrated_book_alert_card_recycler_view).scrollToPosition(position)
                selectLevel(position)

            }

            val level = position + 1

            if (level > unlockedLevel) {

                when {
                    // The extra last position shows no pet, only a locked background, with a
                    // separate variant when it is selected.
                    level > pets.size -> {
                        petIllustratedBookViewHolder.petImageView.visibility = View.INVISIBLE
                        when {
                            selectedIndex == position -> petIllustratedBookViewHolder.cardBgImageView.setImageResource(R.drawable.ic_locked_pet_illustrated_book_selected_card_bg)
                            else -> petIllustratedBookViewHolder.cardBgImageView.setImageResource(R.drawable.ic_locked_pet_illustrated_book_card_bg)
                        }
                    }
                    else -> {

                        // A locked level that has a pet shows its mask on a mystery background.
                        petIllustratedBookViewHolder.petImageView.setImageResource(context.resources.getIdentifier("fish_level${level}_mask", "drawable", context.packageName))
                        petIllustratedBookViewHolder.petImageView.visibility = View.VISIBLE

                        when {
                            selectedIndex == position -> petIllustratedBookViewHolder.cardBgImageView.setImageResource(R.drawable.ic_mystery_pet_illustrated_book_selected_card_bg)
                            else -> petIllustratedBookViewHolder.cardBgImageView.setImageResource(R.drawable.ic_mystery_pet_illustrated_book_card_bg)
                        }
                    }
                }

            } else {

                // An unlocked level shows its large image. Only the selected thumbnail gets the
                // per-level background, for example ic_level3_pet_illustrated_book_card_bg for
                // position 2.
                petIllustratedBookViewHolder.petImageView.setImageResource(context.resources.getIdentifier("fish_level${level}_big", "drawable", context.packageName))

                petIllustratedBookViewHolder.petImageView.visibility = View.VISIBLE

                if (selectedIndex == position) {

                    petIllustratedBookViewHolder.cardBgImageView.setImageResource(context.resources.getIdentifier("ic_level${level}_pet_illustrated_book_card_bg", "drawable", context.packageName))

                } else {

                    // Unselected unlocked thumbnails share the mystery background with locked
                    // ones.
                    petIllustratedBookViewHolder.cardBgImageView.setImageResource(R.drawable.ic_mystery_pet_illustrated_book_card_bg)

                }

            }

        }



        /**
         * Holds the thumbnail's pet image and the card background behind it.
         */
        inner class PetIllustratedBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val petImageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.petImageView)

            val cardBgImageView: ImageView = itemView.findViewById<AppCompatImageView>(R.id.cardBgImageView)

        }

    }

}
