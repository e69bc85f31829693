package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.interceptor.RetrofitHolder;
import app.net.interceptor.WeatherDataManager;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;

import localserver.WeatherServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The weather bar of the home tab: on resume the app locates, fetches the weather and shows it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentWeatherTest {
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        server = WeatherServer.start();
        System.setProperty("weather.url", server.url());
        System.setProperty("amap.latitude", "45.75");
        System.setProperty("amap.longitude", "126.63");
        RetrofitHolder.retrofit = null; // built once per process; each test has its own server
        WeatherDataManager.updateListener = null; // a location left from an earlier test's start
    }

    @After
    public void stopServer() {
        server.stop();
        for (String key : new String[] {"weather.url", "amap.latitude", "amap.longitude", "amap.city"}) {
            System.clearProperty(key);
        }
    }

    /** Starts the main screen (home tab first) in the given city and waits until the weather call has been answered. */
    private static MainActivity startIn(String city) throws InterruptedException {
        System.setProperty("amap.city", city);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(WeatherDataManager.workHandler.getLooper()).idle();
        Dispatcher calls = ((OkHttpClient) RetrofitHolder.retrofit.callFactory()).dispatcher();
        for (int i = 0; i < 3000 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void barShowsTheWeatherTheServerHoldsForTheLocation() throws Exception {
        MainActivity activity = startIn("Harbin");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.weatherInfoLayout).getVisibility());
        assertEquals("Snow -8°C", ((TextView) activity.findViewById(R.id.temperatureTextView)).getText().toString());
        ImageView icon = activity.findViewById(R.id.currentWeatherIcon);
        assertEquals(R.drawable.ic_weather_22, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unknownLocationHidesTheBar() throws Exception {
        // Weather kept from an earlier day shows the bar until the new call answers.
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putInt("MMKV_CURRENT_WEATHER_CODE", 4);

        MainActivity activity = startIn("Atlantis");

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.weatherInfoLayout).getVisibility());
    }
}
