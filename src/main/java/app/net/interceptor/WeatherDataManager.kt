/*
 * Parses weather API responses and caches selected fields in the multi-process MMKV store
 * "hbmmkv_file_default", so other components and processes can read them. Each update method reads
 * only the first element of the response's JSON array. After each value is written, it fires a
 * content-resolver notification for that key, so observers read the value that was just written.
 * Each update method also stamps lastQueryTime, but only when the array is non-empty. Separately,
 * the object holds a background Handler, AMap location settings and a location-client slot for
 * callers, and it computes HMAC-SHA1 request signatures.
 */
package app.net.interceptor

import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.Base64
import app.core.AppContextHolder
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.tencent.mmkv.MMKV
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

object WeatherDataManager {
    /**
     * Exposes the object as a static field, so Java callers can write WeatherDataManager.instance.
     */
    @JvmField val instance = this

    @JvmField
    val workHandler: Handler

    init {
        // The Looper exists only after start(), so the thread must be started before the Handler
        // is built from it. This runs once, the first time the object is accessed.
        val workTh = HandlerThread(
            "weather_data_manager_work_thread"
        )
        workTh.start()
        workHandler = Handler(workTh.looper)
    }

    @JvmField
    var config: AMapLocationClientOption = AMapLocationClientOption().apply {
        isNeedAddress = true
        geoLanguage = AMapLocationClientOption.GeoLanguage.EN
    }

    @JvmField
    var updateListener: AMapLocationClient? = null

    private fun mmkvDefault(): MMKV =
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)

    private fun putStringPref(key: String, value: String) {
        mmkvDefault().putString(key, value)
    }

    private fun putIntPref(key: String, value: Int) {
        mmkvDefault().putInt(key, value)
    }

    private fun putBooleanPref(key: String, value: Boolean) {
        mmkvDefault().putBoolean(key, value)
    }

    // Tells observers of the shared MMKV provider that the given key has changed
    private fun notifyChange(key: String) {
        val context = AppContextHolder.context
        // For example, key MMKV_CURRENT_TEMPERATURE yields "<provider
        // uri>/hbmmkv_file_default/MMKV_CURRENT_TEMPERATURE", so observers can register per key.
        context.contentResolver.notifyChange(
            Uri.parse(HBMMKVProvider.getProviderUri(context).toString() + "/hbmmkv_file_default/" + key), null
        )
    }

    /**
     * Reads data[0].air.city.quality. response.data must be a JSONArray, or the cast throws
     * ClassCastException. A missing object or key makes org.json throw JSONException, which leaves
     * the method before anything is stored or stamped.
     */
    fun updateAirQuality(response: WeatherResultData) {
        val jsData: JSONArray = response.data as JSONArray
        if (jsData.length() > 0) {
            val jsObjContainer: JSONObject = jsData.get(0) as JSONObject
            val jsAirObj = jsObjContainer.getJSONObject("air")
            val jsCityObj: JSONObject = jsAirObj.getJSONObject("city")

            var airQuality: String? = jsCityObj.getString("quality")
            if (airQuality == null) airQuality = "N/A"
            putStringPref("MMKV_CURRENT_AIR_QUALITY", airQuality)
            notifyChange("MMKV_CURRENT_AIR_QUALITY")
            // Reached only when the array has at least one element; an empty array leaves both the
            // cached value and the timestamp unchanged.
            lastQueryTime = System.currentTimeMillis()
        }
    }

    /**
     * Stores brief and details for each of the dressing, flu and uv sections under
     * data[0].suggestion: six keys, each notified right after its write. A missing section throws
     * partway through, so the keys written before it keep their new values.
     */
    fun updateSuggestions(response: WeatherResultData) {
        val jsData: JSONArray = response.data as JSONArray
        if (jsData.length() > 0) {
            val jsObjContainer: JSONObject = jsData.get(0) as JSONObject
            val jsObj = jsObjContainer.getJSONObject("suggestion")

            val jsObjDressing: JSONObject = jsObj.getJSONObject("dressing")
            var dressingBrief: String? = jsObjDressing.getString("brief")
            if (dressingBrief == null) dressingBrief = "N/A"
            putStringPref("MMKV_TODAY_DRESSING_BRIEF", dressingBrief)
            notifyChange("MMKV_TODAY_DRESSING_BRIEF")

            var dressingDetails: String? = jsObjDressing.getString("details")
            if (dressingDetails == null) dressingDetails = "N/A"
            putStringPref("MMKV_TODAY_DRESSING_DETAILS", dressingDetails)
            notifyChange("MMKV_TODAY_DRESSING_DETAILS")

            val jsObjFlu: JSONObject = jsObj.getJSONObject("flu")
            var fluBrief: String? = jsObjFlu.getString("brief")
            if (fluBrief == null) fluBrief = "N/A"
            putStringPref("MMKV_TODAY_FLU_BRIEF", fluBrief)
            notifyChange("MMKV_TODAY_FLU_BRIEF")

            var fluDetails: String? = jsObjFlu.getString("details")
            if (fluDetails == null) fluDetails = "N/A"
            putStringPref("MMKV_TODAY_FLU_DETAILS", fluDetails)
            notifyChange("MMKV_TODAY_FLU_DETAILS")

            val jsObjUv: JSONObject = jsObj.getJSONObject("uv")
            var uvBrief: String? = jsObjUv.getString("brief")
            if (uvBrief == null) uvBrief = "N/A"
            putStringPref("MMKV_TODAY_UV_BRIEF", uvBrief)
            notifyChange("MMKV_TODAY_UV_BRIEF")

            var uvDetails: String? = jsObjUv.getString("details")
            if (uvDetails == null) uvDetails = "N/A"
            putStringPref("MMKV_TODAY_UV_DETAILS", uvDetails)
            notifyChange("MMKV_TODAY_UV_DETAILS")

            lastQueryTime = System.currentTimeMillis()
        }
    }

    fun updateDailyForecast(response: WeatherResultData) {
        val jsData: JSONArray = response.data as JSONArray
        if (jsData.length() > 0) {
            val jsObjContainer: JSONObject = jsData.get(0) as JSONObject
            // getJSONArray throws if "daily" is absent, so a response without it updates nothing,
            // not even lastQueryTime.
            val jsDailies = jsObjContainer.getJSONArray("daily")
            val length = jsDailies.length()
            if (length > 0) {
                // today plus at most the next three days
                for (i in 0 until minOf(length, 4)) {
                    // With only two entries, for example, the loop runs for i = 0 and 1, and the
                    // NEXT_TWO and NEXT_THREE keys keep whatever they held before.
                    val jsObjDaily: JSONObject = jsDailies.get(i) as JSONObject

                    val dayWeatherCode = jsObjDaily.getInt("code_day")
                    var dayWeatherText: String? = jsObjDaily.getString("text_day")
                    // For example, low "12" and high "20" give "12~20℃".
                    var lowTemper = jsObjDaily.getString("low") + "~" + jsObjDaily.getString("high")
                    lowTemper += "℃"

                    // Index 0 stores only today's temperature range; its code_day and text_day are
                    // read but not cached. Indexes 1 to 3 each store a code, a text and a range
                    // under their own keys.
                    when (i) {
                        0 -> {
                            if (lowTemper == null) lowTemper = "N/A"
                            putStringPref("MMKV_TODAY_TEMPERATURE_RANGE", lowTemper)
                            notifyChange("MMKV_TODAY_TEMPERATURE_RANGE")
                        }
                        1 -> {
                            putIntPref("MMKV_NEXT_ONE_DAYS_WEATHER_CODE", dayWeatherCode)
                            notifyChange("MMKV_NEXT_ONE_DAYS_WEATHER_CODE")
                            if (dayWeatherText == null) dayWeatherText = "N/A"
                            putStringPref(
                                "MMKV_NEXT_ONE_DAYS_WEATHER_TEXT",
                                dayWeatherText
                            )
                            notifyChange("MMKV_NEXT_ONE_DAYS_WEATHER_TEXT")
                            if (lowTemper == null) lowTemper = "N/A"
                            putStringPref(
                                "MMKV_NEXT_ONE_DAYS_TEMPERATURE_RANGE",
                                lowTemper
                            )
                            notifyChange("MMKV_NEXT_ONE_DAYS_TEMPERATURE_RANGE")
                        }
                        2 -> {
                            putIntPref("MMKV_NEXT_TWO_DAYS_WEATHER_CODE", dayWeatherCode)
                            notifyChange("MMKV_NEXT_TWO_DAYS_WEATHER_CODE")
                            if (dayWeatherText == null) dayWeatherText = "N/A"
                            putStringPref(
                                "MMKV_NEXT_TWO_DAYS_WEATHER_TEXT",
                                dayWeatherText
                            )
                            notifyChange("MMKV_NEXT_TWO_DAYS_WEATHER_TEXT")
                            if (lowTemper == null) lowTemper = "N/A"
                            putStringPref(
                                "MMKV_NEXT_TWO_DAYS_TEMPERATURE_RANGE",
                                lowTemper
                            )
                            notifyChange("MMKV_NEXT_TWO_DAYS_TEMPERATURE_RANGE")
                        }
                        3 -> {
                            putIntPref("MMKV_NEXT_THREE_DAYS_WEATHER_CODE", dayWeatherCode)
                            notifyChange("MMKV_NEXT_THREE_DAYS_WEATHER_CODE")
                            if (dayWeatherText == null) dayWeatherText = "N/A"
                            putStringPref(
                                "MMKV_NEXT_THREE_DAYS_WEATHER_TEXT",
                                dayWeatherText
                            )
                            notifyChange("MMKV_NEXT_THREE_DAYS_WEATHER_TEXT")
                            if (lowTemper == null) lowTemper = "N/A"
                            putStringPref(
                                "MMKV_NEXT_THREE_DAYS_TEMPERATURE_RANGE",
                                lowTemper
                            )
                            notifyChange("MMKV_NEXT_THREE_DAYS_TEMPERATURE_RANGE")
                        }
                    }
                }
            }

            // Stamped whenever data has an element, even if "daily" is an empty array.
            lastQueryTime = System.currentTimeMillis()
        }
    }

    /**
     * Reads data[0].location.name and data[0].now, storing the location name, code, text and
     * temperature.
     */
    fun updateCurrentConditions(response: WeatherResultData) {
        val jsData: JSONArray = response.data as JSONArray
        if (jsData.length() > 0) {
            val jsObjContainer: JSONObject = jsData.get(0) as JSONObject
            // parse location name
            jsObjContainer.getJSONObject("location").getString("name").let {
                putStringPref("MMKV_LOCATION_NAME", it ?: "N/A")
                    .also { _ ->
                        notifyChange("MMKV_LOCATION_NAME")
                    }
            }
            // Reads the same first element again as jsObjContainer, so location and now come from
            // one object.
            val jsObjNow: JSONObject = jsData.get(0) as JSONObject
            val jsObj: JSONObject = jsObjNow.getJSONObject("now")
            // Both setters write their key and then notify.
            setCurrentWeatherCode(jsObj.getInt("code"))
            setCurrentWeatherText(jsObj.getString("text"))
            val temperature = jsObj.getInt("temperature")
            // Written directly rather than through putIntPref; the effect on the store is the
            // same, and the notify follows.
            mmkvDefault().putInt("MMKV_CURRENT_TEMPERATURE", temperature)
            notifyChange("MMKV_CURRENT_TEMPERATURE")

            lastQueryTime = System.currentTimeMillis()
        }
    }

    /**
     * Returns 0 when no query has ever been stored. Unlike most setters here, this one writes
     * without notifying observers.
     */
    var lastQueryTime: Long
        get() = mmkvDefault().getLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", 0)
        set(value) {
            mmkvDefault().putLong("MMKV_LAST_QUERY_WEATHER_INFO_TIME", value)
        }

    /**
     * HMAC-SHA1 signature of "ts=...&uid=..." with the given secret, Base64 without line wrapping.
     * Returns an empty string when signing fails.
     */
    fun signRequest(
        ts: String?,
        uid: String?,
        secret: String?
    ): String {
        // For example, ts "123" and uid "u1" give "ts=123&uid=u1". A null ts or uid is
        // concatenated as the text "null".
        val message = "ts=" + ts + "&uid=" + uid
        var signature = ""
        try {
            val mac: Mac = Mac.getInstance("HmacSHA1")
            val signingKey =
                SecretKeySpec(secret!!.toByteArray(Charsets.UTF_8), mac.algorithm)
            mac.init(signingKey)
            val rawHmac: ByteArray = mac.doFinal(message.toByteArray(Charsets.UTF_8))
            // HMAC-SHA1 yields 20 bytes, which encode to 28 Base64 characters; NO_WRAP keeps a
            // trailing newline out of the value.
            signature = String(Base64.encode(rawHmac, Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Empty if any step above threw; otherwise the encoded signature.
        return signature
    }

    fun setCurrentWeatherCode(code: Int) {
        // Stored as an int, then observers of this key are notified.
        putIntPref("MMKV_CURRENT_WEATHER_CODE", code)
        notifyChange("MMKV_CURRENT_WEATHER_CODE")
    }

    var isUsingFreeWeatherKey: Boolean
        get() = mmkvDefault().getBoolean("MMKV_IS_USING_FREE_WEATHER_KEY", true)
        set(value) {
            putBooleanPref("MMKV_IS_USING_FREE_WEATHER_KEY", value)
            notifyChange("MMKV_IS_USING_FREE_WEATHER_KEY")
        }

    fun setCurrentWeatherText(text: String?) {
        // A null text is cached as "N/A", so readers always find a string under this key once it
        // has been set.
        val cacheStr: String = text ?: "N/A"
        putStringPref("MMKV_CURRENT_WEATHER_TEXT", cacheStr)
        notifyChange("MMKV_CURRENT_WEATHER_TEXT")
    }
}
