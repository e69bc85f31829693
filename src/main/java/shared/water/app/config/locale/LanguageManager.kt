/*
 * The app language chosen in the other version's language screens, kept under A's keys
 * (MMKV_LANGUAGE_LOCALE, MMKV_LANGUAGE_COUNTRY) and announced on the country key as A's language
 * screen does; with nothing stored, the device language.
 */
package shared.water.app.config.locale

import app.core.AppContextHolder
import app.util.AppUtils
import com.tencent.mmkv.MMKV
import java.util.Locale

object LanguageManager {
    private fun store(): MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)

    @JvmStatic
    fun getLanguage(): String = store().getString("MMKV_LANGUAGE_LOCALE", "").orEmpty().ifEmpty { Locale.getDefault().language }

    @JvmStatic
    fun getCountry(): String = store().getString("MMKV_LANGUAGE_COUNTRY", "").orEmpty().ifEmpty { Locale.getDefault().country }

    @JvmStatic
    @JvmOverloads
    fun setLanguage(language: String, country: String = "") {
        store().putString("MMKV_LANGUAGE_LOCALE", language)
        store().putString("MMKV_LANGUAGE_COUNTRY", country)
        val context = AppContextHolder.getContext()
        AppUtils.notifyUriChange(context, StringBuilder(), "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", context.contentResolver, null)
    }
}
