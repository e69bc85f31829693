/*
 * Shows a list of language names and switches the app locale to the one tapped. onCreate records
 * the current language's display name in selectedLanguage, and LanguageAdapter reads it to mark
 * the matching row. A tap reads the row's text back from its view holder, maps that label to a
 * language and country for LanguageManager.setLanguage, and closes the screen.
 * getLanguageDisplayName does the reverse mapping from LanguageManager's codes. The labels in both
 * mappings must match the entries of settings_language_list exactly, or a row is never marked and
 * tapping it changes nothing.
 */
package com.calvidex.waterreminder.modules.water.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.core.BaseActivity
import shared.water.app.config.locale.LanguageManager
import com.calvidex.waterreminder.R

class SettingLanguageActivity : BaseActivity() {
    /**
     * Label of the current or just-tapped language. The adapter compares every row's text to it
     * with TextUtils.equals, so it must be set before the list binds.
     */
    var selectedLanguage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
        // This runs before the adapter exists, so the first layout pass already marks the active
        // language.
        selectedLanguage = getLanguageDisplayName()
        // 设置布局
        setContentView(R.layout.activity_setting_language)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        val listView = findViewById<View>(R.id.languageList) as ListView
        val languageList = resources.getStringArray(R.array.settings_language_list)
        val adapter =
            LanguageAdapter(languageList, this)
        listView.adapter = adapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view1: View, position: Int, id: Long ->
                val viewHolder = view1.tag as LanguageViewHolder
                selectedLanguage = viewHolder.textView!!.text.toString()
                // A label not listed here leaves the locale unchanged, but the screen still
                // closes. Chinese is split by country, for example "繁體中文" sets zh with HK.
                when (selectedLanguage) {
                    "简体中文" -> LanguageManager.setLanguage("zh", "CN")
                    "繁體中文" -> LanguageManager.setLanguage("zh", "HK")
                    "English" -> LanguageManager.setLanguage("en")
                    "Español" -> LanguageManager.setLanguage("es", "")
                    "Français" -> LanguageManager.setLanguage("fr")
                    "Português" -> LanguageManager.setLanguage("pt")
                    "Deutsch" -> LanguageManager.setLanguage("de")
                    "日本語" -> LanguageManager.setLanguage("ja")
                    "한국어" -> LanguageManager.setLanguage("ko")
                    "Türkçe" -> LanguageManager.setLanguage("tr")
                    "हिंदी" -> LanguageManager.setLanguage("hi")
                    "العربية" -> LanguageManager.setLanguage("ar")
                    "Italiano" -> LanguageManager.setLanguage("it")
                    "Dutch" -> LanguageManager.setLanguage("nl")
                    "ไทย" -> LanguageManager.setLanguage("th")
                    "Indonesia" -> LanguageManager.setLanguage("id")
                    "Tiếng Việt" -> LanguageManager.setLanguage("vi")
                    "русский" -> LanguageManager.setLanguage("ru")
                }
                finish()
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unknown codes, and a null language, fall back to "English". For zh only the country CN gives
     * the simplified label, so zh with TW gives "繁體中文". Both "id" and the legacy Java code "in"
     * give "Indonesia".
     */
    fun getLanguageDisplayName(): String {
        val language = LanguageManager.getLanguage()
        val displayName = when (language) {
            "en" -> "English"
            "zh" ->                 // 中文语言小写字母 zh 包括简体和繁体
                if (TextUtils.equals(LanguageManager.getCountry(), "CN")) {
                    "简体中文"
                } else {
                    "繁體中文"
                }
            "es" -> "Español"
            "fr" -> "Français"
            "pt" -> "Português"
            "de" -> "Deutsch"
            "ja" -> "日本語"
            "ko" -> "한국어"
            "tr" -> "Türkçe"
            "hi" -> "हिंदी"
            "ar" -> "العربية"
            "it" -> "Italiano"
            "nl" -> "Dutch"
            "th" -> "ไทย"
            "id", "in" -> "Indonesia"
            "vi" -> "Tiếng Việt"
            "ru" -> "русский"
            else -> "English"
        }
        return displayName
    }

    /**
     * Holds a row's views. LanguageAdapter creates and tags it, and the item click listener reads
     * textView from it.
     */
    inner class LanguageViewHolder {
        var imageView: ImageView? = null
        var textView: TextView? = null
    }
}
