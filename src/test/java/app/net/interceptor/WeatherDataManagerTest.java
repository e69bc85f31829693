/*
 * Tests that WeatherDataManager, once a location is found, calls a local weather server and stores
 * the answer in the shared MMKV file. Each test starts its own server and sets the weather URL,
 * the coordinates and the city as system properties, then clears them all afterwards. locateIn
 * starts a location client as the home tab would, idles the main and weather loopers, and waits
 * for OkHttp's dispatcher to empty. The tests check either the stored weather fields or that
 * nothing is stored and the paid key stays chosen after a 404.
 */
package app.net.interceptor;

import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.tencent.mmkv.MMKV;

import localserver.WeatherServer;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataManagerTest {
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test; the retrofit reset below makes sure requests go to this
        // server's address.
        server = WeatherServer.start();
        System.setProperty("weather.url", server.url());
        System.setProperty("amap.latitude", "30.27");
        System.setProperty("amap.longitude", "120.15");
        RetrofitHolder.retrofit = null; // built once per process; each test has its own server
        // Sets the paid key before each test, so the fallback test can tell whether an error
        // switched keys.
        WeatherDataManager.instance.setUsingFreeWeatherKey(false);
    }

    @After
    public void stopServer() {
        server.stop();
        for (String key : new String[] {"weather.url", "amap.latitude", "amap.longitude", "amap.city"}) {
            System.clearProperty(key);
        }
    }

    /** Locates as the home tab does on resume, then waits until every weather call has been answered. */
    private static void locateIn(String city) throws InterruptedException {
        System.setProperty("amap.city", city);
        // The client is made a static listener of WeatherDataManager, so that class can reach the
        // same location client.
        AMapLocationClient client = new AMapLocationClient(RuntimeEnvironment.getApplication());
        WeatherDataManager.updateListener = client;
        // Uses the manager's own location options, so the location request matches the app's.
        client.setLocationOption(WeatherDataManager.config);
        client.setLocationListener(WeatherTaskDispatcher.INSTANCE);
        client.startLocation();
        // Main looper first for the location callback, then the weather looper for the work it
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(WeatherDataManager.workHandler.getLooper()).idle();
        Dispatcher calls = ((OkHttpClient) RetrofitHolder.retrofit.callFactory()).dispatcher();
        // Polls up to 500 times, 10 ms apart, about 5 seconds, until OkHttp has no running or
        // queued calls; this happens outside the shadow loopers.
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * The same file id and multi-process mode the manager writes with.
     */
    private static MMKV store() {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }

    @Test
    public void paidKeyFetchesNowDailyLifeAndAirOfTheLocation() throws Exception {
        locateIn("Hangzhou");

        // Defaults such as 99, 999 and null cannot come from the server's answer, so each match
        // proves the value was written.
        assertEquals(4, store().getInt("MMKV_CURRENT_WEATHER_CODE", 99));
        assertEquals("Cloudy", store().getString("MMKV_CURRENT_WEATHER_TEXT", null));
        assertEquals(24, store().getInt("MMKV_CURRENT_TEMPERATURE", 999));
        assertEquals("18~26℃", store().getString("MMKV_TODAY_TEMPERATURE_RANGE", null));
        assertEquals("Light rain", store().getString("MMKV_NEXT_ONE_DAYS_WEATHER_TEXT", null));
        assertEquals("Comfortable", store().getString("MMKV_TODAY_DRESSING_BRIEF", null));
        assertEquals("Good", store().getString("MMKV_CURRENT_AIR_QUALITY", null));
    }

    @Test
    public void serverErrorKeepsThePaidKey() throws Exception {
        locateIn("Atlantis"); // the server answers 404 for a location it does not know

        assertFalse(WeatherDataManager.instance.isUsingFreeWeatherKey());
        // The weather code keeps its default of 99, so a 404 stores no weather.
        assertEquals(99, store().getInt("MMKV_CURRENT_WEATHER_CODE", 99));
    }
}
