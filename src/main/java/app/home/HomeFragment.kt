/*
 * Shows the home screen: a weather strip read from MMKV and a two-page pager holding the drink and
 * history fragments. onViewCreated registers two ContentObservers, one for the weather code and
 * one for the free-key flag, refreshes the weather, then builds the pager. A weather-code change
 * calls refreshWeather again. onDestroyView unregisters both observers and clears their fields so
 * the next view registers fresh ones. Every callback after onAttach relies on activity having been
 * set there.
 */
package app.home

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import app.core.AppContextHolder
import app.drink.history.ui.HistoryTrendFragment
import app.home.drink.DrinkHomeFragment
import app.net.interceptor.WeatherDataManager
import app.net.interceptor.WeatherTaskDispatcher
import app.util.AppUtils

import com.amap.api.location.AMapLocationClient
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.view.ScrollableScrollView
import com.calvidex.waterreminder.main.view.ScrollableViewPager
import com.tencent.mmkv.MMKV

class HomeFragment : Fragment() {
    private lateinit var activity: MainActivity
    private val handler = Handler()
    private var weatherObserver: ContentObserver? = null
    private var freeWeatherObserver: ContentObserver? = null
    /**
     * Maps tab names to pager positions, filled in the same order the pages are added to
     * tabFragments; getTabIndex reads it.
     */
    private val tabIndexes: MutableMap<String, Int> = LinkedHashMap<String, Int>()
    /**
     * Pager pages keyed by position, cleared and refilled on each onViewCreated; the adapter reads
     * its count and pages straight from here.
     */
    val tabFragments = SparseArray<Fragment>()

    companion object {
        const val ZERO = 0
    }

    /**
     * Reads the weather code, which is 99 when unset. Any other value shows the strip with an icon
     * and a text, while 99 hides it. Clickability is then set from the free-key flag. Runs on view
     * creation and on each weather-code change, and every view lookup allows the view to be
     * missing.
     */
    fun refreshWeather() {
        val weatherDataManager = WeatherDataManager
        val weatherCode = AppUtils.getIntPref("MMKV_CURRENT_WEATHER_CODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_CURRENT_WEATHER_CODE", 99)
        if (weatherCode != 99) {
            val weatherInfoLayout = view?.findViewById<LinearLayout>(R.id.weatherInfoLayout)
            if (weatherInfoLayout != null) {
                weatherInfoLayout.setVisibility(View.VISIBLE)
            }
            val weatherIcon = view?.findViewById<AppCompatImageView>(R.id.currentWeatherIcon)
            if (weatherIcon != null) {
                val resources = getResources()
                // The resource name is built from the code, so code 7 looks up drawable
                // ic_weather_7; getIdentifier returns 0 when no such drawable exists, and
                // water_logo is used instead.
                val identifier = resources.getIdentifier("ic_weather_" + weatherCode, "drawable", activity.getPackageName())
                weatherIcon.setImageResource(if (identifier == 0) R.drawable.water_logo else identifier)
            }
            val temperatureTextView = view?.findViewById<AppCompatTextView>(R.id.temperatureTextView)
            if (temperatureTextView != null) {
                // 直接从MMKV获取温度和文本
                val weatherText = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getString("MMKV_CURRENT_WEATHER_TEXT", "N/A") ?: ""
                // Unset keys show as "N/A" and 999; a null string becomes empty.
                val temperature = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).getInt("MMKV_CURRENT_TEMPERATURE", 999)
                temperatureTextView.setText(getString(R.string.locationTemperature, weatherText, temperature))
            }
        } else {
            val weatherInfoLayout = view?.findViewById<LinearLayout>(R.id.weatherInfoLayout)
            if (weatherInfoLayout != null) {
                weatherInfoLayout.setVisibility(View.INVISIBLE)
            }
        }
        // Done after either branch so clickability follows the flag even while the strip is
        // hidden.
        val weatherInfoLayout = view?.findViewById<LinearLayout>(R.id.weatherInfoLayout)
        if (weatherInfoLayout != null) {
            weatherInfoLayout.setClickable(!weatherDataManager.isUsingFreeWeatherKey)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both observers are unregistered and nulled so the null checks in onViewCreated register
        // new ones for the next view instead of leaving the old ones firing.
        activity.getContentResolver().unregisterContentObserver(freeWeatherObserver!!)
        activity.getContentResolver().unregisterContentObserver(weatherObserver!!)
        freeWeatherObserver = null
        weatherObserver = null
    }

    override fun onResume() {
        super.onResume()
        // The location client lives in WeatherDataManager, so it is created, configured and
        // started only on a resume that finds none; later resumes, of this or any other instance,
        // reuse it.
        if (WeatherDataManager.updateListener == null) {
            val newClient = AMapLocationClient(AppContextHolder.Companion.context)
            WeatherDataManager.updateListener = newClient
            newClient.setLocationOption(WeatherDataManager.config)
            WeatherDataManager.updateListener?.setLocationListener(WeatherTaskDispatcher.INSTANCE)
            WeatherDataManager.updateListener?.startLocation()
        }
        AppUtils.trackEvent(activity, "context", "home_page_viewed", "eventId", "home_page_viewed", "eventValue", activity, "home_page_viewed", "home_page_viewed")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be MainActivity; any other host throws ClassCastException at this cast.
        activity = context as MainActivity
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_home, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Observer fields outlive the view, so each observer is registered at most once until
        // onDestroyView clears it.
        if (freeWeatherObserver == null) {
            val freeKeyObserver = object : ContentObserver(handler) {
                override fun onChange(z: Boolean) {
                    // The view is looked up at change time and is null once it is gone, in which
                    // case the update is skipped.
                    val weatherInfoLayout = this@HomeFragment.view?.findViewById<LinearLayout>(R.id.weatherInfoLayout)
                    if (weatherInfoLayout != null) {
                        weatherInfoLayout.setClickable(!WeatherDataManager.isUsingFreeWeatherKey)
                    }
                }
            }
            this.freeWeatherObserver = freeKeyObserver
            // 注册MMKV的监听器
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_IS_USING_FREE_WEATHER_KEY"), false, freeKeyObserver)
        }
        if (weatherObserver == null) {
            val weatherCodeObserver = object : ContentObserver(handler) {
                override fun onChange(z: Boolean) {
                    refreshWeather()
                }
            }
            this.weatherObserver = weatherCodeObserver
            // 注册MMKV的监听器
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, StringBuilder(), "/hbmmkv_file_default/", "MMKV_CURRENT_WEATHER_CODE"), false, weatherCodeObserver)
        }
        // The widget entrance is wired only on API 26 and above; below that it is removed from
        // layout with GONE.
        if (Build.VERSION.SDK_INT >= 26) {
            val linearLayout = requireView().findViewById<LinearLayout>(R.id.widgetEntranceLayout)
            linearLayout.setOnClickListener(WidgetGuideClickListener(this))
        } else {
            requireView().findViewById<LinearLayout>(R.id.widgetEntranceLayout).setVisibility(View.GONE)
        }
        refreshWeather()
        // Reuse fragments the pager adapter has already restored, if any
        tabFragments.clear()
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming,
        // so after recreation the fragment the manager restored at that position is reused instead
        // of a duplicate being added. The size before each insertion is the position, giving drink
        // 0 and history 1.
        val findFragmentByTag = childFragmentManager.findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":" + tabFragments.size())
        // A restored fragment of another type is ignored and a new one is made.
        val drinkFragment = findFragmentByTag as? DrinkHomeFragment ?: DrinkHomeFragment()
        tabIndexes.put("TAB_DRINK", tabFragments.size())
        tabFragments.put(tabFragments.size(), drinkFragment)
        val findFragmentByTag2 = childFragmentManager.findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":" + tabFragments.size())
        val historyFragment = findFragmentByTag2 as? HistoryTrendFragment ?: HistoryTrendFragment()
        tabIndexes.put("TAB_HISTORY", tabFragments.size())
        tabFragments.put(tabFragments.size(), historyFragment)
        // With two pages the limit is 1, so both pages stay attached.
        requireView().findViewById<ScrollableViewPager>(R.id.homeViewPager).setOffscreenPageLimit(tabFragments.size() - 1)
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page reaches
        // the resumed state.
        requireView().findViewById<ScrollableViewPager>(R.id.homeViewPager).setAdapter(object : FragmentPagerAdapter(childFragmentManager, 1) {
            override fun getCount(): Int = tabFragments.size()

            override fun getItem(i: Int): Fragment = tabFragments.get(i)
        })
        requireView().findViewById<ScrollableViewPager>(R.id.homeViewPager).setScrollable(false)
        requireView().findViewById<ScrollableViewPager>(R.id.homeViewPager).canScrollHorizontally(0)
        requireView().findViewById<ScrollableViewPager>(R.id.homeViewPager).canScrollVertically(0)
        requireView().findViewById<TextView>(R.id.punchInTextView).setOnClickListener(DrinkTabClickListener(this))
        val findViewById = requireView().findViewById<TextView>(R.id.drinkHistoryTextView)
        findViewById.setOnClickListener(HistoryTabClickListener(this))
    }

    /**
     * Unknown or null names yield 0, the drink tab's position.
     */
    fun getTabIndex(str: String?): Int = tabIndexes.get(str) ?: 0

    fun scrollDrinkToTop() {
        // Needs onViewCreated to have filled tabFragments; the cast fails if the page at that
        // position is not a DrinkHomeFragment.
        val drinkHomeFragment = tabFragments.get(getTabIndex("TAB_DRINK")) as DrinkHomeFragment
        // The drink fragment's view may not exist yet, and then both scroll calls are skipped.
        val scrollableScrollView = drinkHomeFragment.view?.findViewById<ScrollableScrollView>(R.id.scrollView)
        scrollableScrollView?.fling(0)
        val scrollableScrollView2 = drinkHomeFragment.view?.findViewById<ScrollableScrollView>(R.id.scrollView)
        scrollableScrollView2?.smoothScrollTo(0, 0)
    }
}
