/*
 * Shows the drink history screen: a wave header with an endlessly looping animation, a bubble
 * animation, a horizontal Day/Week/Month selector and three trend views, only one of which is
 * visible at a time. onViewCreated builds everything, wiring the view model's two live data
 * streams to observers and preparing the animator set and the selector adapter. onResume and
 * onPause then start and stop the animations and bubble on each visit. The selected trend lives in
 * trendType, which both the click listener and the adapter's binding read, so a click changes it
 * first and then rebinds the list. buildVolumeSpan formats a volume string with thousands grouping
 * and sizes its unit.
 */
package com.calvidex.waterreminder.main.home.history

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.analytics.event.EventTracker
import app.core.AppContextHolder
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.listener.TrendItemClickListener
import com.calvidex.waterreminder.ui.home.history.DrinkHistoriesObserver
import com.calvidex.waterreminder.ui.home.history.DrinkRecordsObserver
import com.calvidex.waterreminder.ui.home.history.HistoryIdleHandler

import com.calvidex.waterreminder.common.view.LottieView
import com.calvidex.waterreminder.common.view.WaveView
import com.calvidex.waterreminder.data.bean.DrinkHistory
import com.calvidex.waterreminder.data.bean.DrinkRecord
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView
import com.calvidex.waterreminder.main.home.history.view.month.MonthHistoryTrendView
import com.calvidex.waterreminder.main.home.history.view.week.WeekHistoryTrendView

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException

/**
 * Fragment to display drink records.
 *
 */
class HistoryFragment : Fragment() {

    /**
     * Set in onAttach by casting the host context; any host that is not a MainActivity throws
     * ClassCastException there.
     */
    lateinit var activity: MainActivity
    lateinit var drinkDataViewModel: DrinkDataViewModel

    lateinit var drinkHistoriesLiveData: LiveData<List<DrinkHistory>>
    lateinit var drinkRecordsLiveData: LiveData<List<DrinkRecord>>

    val drinkHistories = ArrayList<DrinkHistory>()

    var animatorSet: AnimatorSet? = null

    val trendTitles = ArrayList<String>()
    /**
     * Index into trendTitles of the selected trend: 0 day, 1 week, 2 month, matching the branches
     * of the click listener.
     */
    var trendType: Int = defaultTrendType

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onViewCreated, so the resources and tracker calls below can use activity.
        activity = context as MainActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history, null)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<LottieView>(R.id.history_bubble).stopLottie()
        // Cancelling here pairs with start() in onResume, so the wave animation runs only while
        // the fragment is resumed.
        animatorSet?.cancel()
    }

    override fun onResume() {
        super.onResume()
        System.currentTimeMillis()

        //add idle handler
        Looper.myQueue().addIdleHandler(HistoryIdleHandler(this))
        // Restarts the bubble animation on every resume, since onPause stops it.
        requireView().findViewById<LottieView>(R.id.history_bubble).playLottie(-1);

        // Null only before onViewCreated builds the set; onViewCreated always runs before the
        // first onResume.
        animatorSet?.start()

        // Log the page view event.
        EventTracker.logEvent(
            activity, "context", "history_page_viewed", "eventId", "history_page_viewed", "eventValue",
            activity, "history_page_viewed", "history_page_viewed"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model and its data outlive view re-creation for as
        // long as the fragment lives.
        drinkDataViewModel = ViewModelProvider(this).get(DrinkDataViewModel::class.java)

        // Observe the live data.
        drinkHistoriesLiveData = drinkDataViewModel.drinkHistoriesLiveData
        // Observing with viewLifecycleOwner removes the observers when the view is destroyed and
        // avoids duplicates after it is re-created.
        drinkHistoriesLiveData.observe(viewLifecycleOwner, DrinkHistoriesObserver(this))
        drinkRecordsLiveData = drinkDataViewModel.drinkRecordsLiveData
        drinkRecordsLiveData.observe(viewLifecycleOwner, DrinkRecordsObserver(this))

        // Initialize trend titles.
        trendTitles.clear()
        // The order of the titles must match the 0, 1 and 2 branches of the listener below.
        trendTitles.add(activity.resources.getString(R.string.common_word_day))
        trendTitles.add(activity.resources.getString(R.string.common_word_week))
        trendTitles.add(activity.resources.getString(R.string.common_word_month))
        val adapter = HistoryTrendTypeAdapter()
        adapter.listener = object : TrendItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Stored before the branch because onBindViewHolder reads trendType to pick the
                // highlighted title.
                trendType = position
                when (trendType) {
                    0 -> {
                        requireView().findViewById<DayHistoryTrendView>(R.id.day_trend).visibility = View.VISIBLE
                        requireView().findViewById<WeekHistoryTrendView>(R.id.week_trend).visibility = View.GONE
                        requireView().findViewById<MonthHistoryTrendView>(R.id.month_trend).visibility = View.GONE
                    }
                    1 -> {
                        requireView().findViewById<DayHistoryTrendView>(R.id.day_trend).visibility = View.GONE
                        requireView().findViewById<WeekHistoryTrendView>(R.id.week_trend).visibility = View.VISIBLE
                        requireView().findViewById<MonthHistoryTrendView>(R.id.month_trend).visibility = View.GONE
                    }
                    2 -> {
                        requireView().findViewById<DayHistoryTrendView>(R.id.day_trend).visibility = View.GONE
                        requireView().findViewById<WeekHistoryTrendView>(R.id.week_trend).visibility = View.GONE
                        requireView().findViewById<MonthHistoryTrendView>(R.id.month_trend).visibility = View.VISIBLE
                    }
                }
                // Rebinds every title so the highlight moves from the old selection to the new
                // one. A position outside 0 to 2 changes trendType but leaves the trend views as
                // they were.
                requireView().findViewById<RecyclerView>(R.id.trend_type_list).adapter?.notifyDataSetChanged()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.trend_type_list).adapter = adapter
        val layoutManager1 = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.trend_type_list).layoutManager =
            layoutManager1

        // Initialize the wave view.
        requireView().findViewById<WaveView>(R.id.wave_view).setWaveLevelRatio(0.25f)
        val color = resources.getColor(R.color.global_primary_200)
        val color1 = resources.getColor(R.color.global_surface_200)
        requireView().findViewById<WaveView>(R.id.wave_view).setColorResource(color, color1)

        // Initialize animation of the wave view.
        animatorSet = AnimatorSet()
        // Animates waveShiftRatio from 0 to 1 over 3000 ms at a constant speed, repeating forever,
        // through the property setter ObjectAnimator finds by name.
        val objectAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById<WaveView>(R.id.wave_view), "waveShiftRatio", 0F, 1F
        )
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.setDuration(3000L)
        objectAnimator.interpolator = LinearInterpolator()
        val objectAnimator1 = ObjectAnimator.ofFloat(
            requireView().findViewById<WaveView>(R.id.wave_view), "amplitudeRatio", 0.1F, 0.1F
        )
        objectAnimator1.repeatCount = ValueAnimator.INFINITE
        objectAnimator1.repeatMode = ValueAnimator.REVERSE
        objectAnimator1.duration = 5000L
        objectAnimator1.interpolator = LinearInterpolator()
        // The set is only built here; onResume starts it.
        animatorSet?.playTogether(objectAnimator, objectAnimator1)
        requireView().findViewById<LottieView>(R.id.history_bubble)
            .setLottiePath("lottie/drink_report_bubble.json")
    }

    /**
     * Same as buildVolumeSpan with no space between number and unit.
     */
    fun buildVolumeText(str: String, str2: String, f: Float): SpannableString {
        return buildVolumeSpan(str, false, str2, f)
    }

    /**
     * Output the volume grouped by thousands followed by its unit, the unit drawn at the given size.
     */
    fun buildVolumeSpan(
        str: String,
        withSpace: Boolean,
        str2: String, f: Float
    ): SpannableString {
        // Stays empty when str is empty or cannot be parsed, so the result is the unit alone and
        // is still fully sized.
        var str3 = ""
        var str4 = ""
        if (withSpace) {
            str4 = " "
        }
        val unit = str4 + str2
        if (!TextUtils.isEmpty(str)) {
            try {
                // Parses the leading number using the default locale. For example, "1500" with
                // unit "ml", withSpace true and f 12 gives "1,500 ml".
                val number = NumberFormat.getInstance().parse(str)
                str3 = DecimalFormat("#,###").format(number)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        val result = str3 + unit
        val valueOf = SpannableString(result)
        // Continuing the example, unit is " ml" and is found at index 5, so the span covers 5 to
        // 8. With scaledDensity 2.0 the unit is drawn at 24 px.
        val indexOf = result.indexOf(unit)
        if (indexOf >= 0) {
            valueOf.setSpan(
                AbsoluteSizeSpan(
                    (activity.resources.displayMetrics.scaledDensity * f).toInt()
                ), indexOf, unit.length + indexOf, 33
            )
        }
        return valueOf
    }

    /**
     * The adapter of trend type.
     *
     */
    inner class HistoryTrendTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Set by the fragment after the adapter is created; clicks are ignored while it is null.
         */
        var listener: TrendItemClickListener? = null

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.list_item_history_trend_type, parent, false
            )
            return HistoryTrendTypeViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder2 = holder as HistoryTrendTypeViewHolder
            holder2.titleView.text = trendTitles[position]
            // Only the title at trendType gets the white text and the selected background. The
            // others are reset, because recycled holders may carry the old selection.
            if (position == trendType) {
                holder2.titleView.setTextColor(
                    AppContextHolder.Companion.context.resources.getColor(R.color.global_white_100)
                )
                holder2.contentView.background = activity.resources.getDrawable(
                    R.drawable.bg_history_header_trend_type_item_selected
                )
            } else {
                holder2.titleView.setTextColor(
                    AppContextHolder.Companion.context.resources.getColor(R.color.global_word_200)
                )
                holder2.contentView.background = null
            }
        }

        override fun getItemCount(): Int {
            return trendTitles.size
        }

        /**
         * The ViewHolder of trend type view.
         *
         */
        inner class HistoryTrendTypeViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            val titleView: TextView = itemView.findViewById(R.id.historyTrendTypeTextView)
            val contentView: View = itemView.findViewById<RelativeLayout>(R.id.contentView)
            override fun onClick(view: View) {
                // layoutPosition can be NO_POSITION while the list is relaying out, so such clicks
                // are dropped rather than passed on with an invalid index.
                if (layoutPosition != RecyclerView.NO_POSITION && listener != null) {
                    listener!!.onItemClick(itemView, layoutPosition)
                }
            }

            init {
                // The click target is contentView, not the whole item view.
                contentView.setOnClickListener(this)
            }
        }
    }

    companion object {
        const val defaultTrendType = 0
    }
}
