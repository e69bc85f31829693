/*
 * Lets the user pick the app language from a list. The current language is turned into its display
 * name, and the list marks the row with that name. Tapping a row maps the row's text back to a
 * language code, stores it through LanguageManager and closes the screen. getLanguageDisplayName
 * and onLanguageSelected are inverse tables keyed by the same display strings, so a name added to
 * the string array needs an entry in both.
 */
package com.calvidex.waterreminder.main2.settings.custom

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.calvidex.waterreminder.R
import app.core.BaseActivity
import shared.water.app.config.locale.LanguageManager

class LanguageSettingNewUIActivity : BaseActivity() {
    /**
     * Display name of the chosen language; LanguageAdapter compares each row's title against it to
     * pick the colour and check mark.
     */
    public var selectedLanguage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before the adapter is attached, so the first layout pass already highlights the
        // current language.
        selectedLanguage = getLanguageDisplayName()
        setContentView(R.layout.aty_language_setting_new)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        toolbar.navigationIcon = VectorDrawableCompat.create(resources,
                R.drawable.ic_chevron_left_black_24dp, null)

        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        val languageList = findViewById<View>(R.id.list_view) as ListView
        val languageAdapter = resources.getStringArray(R.array.settings_language_list)
        // The adapter receives the activity itself, so it can read selectedLanguage and resources
        // for every row.
        languageList.adapter = LanguageAdapter(languageAdapter, this)
        languageList.setOnItemClickListener(
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onLanguageSelected(parent, view, position, id)
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow coming through the options menu also just closes the screen; other
            // items go to the default handling.
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    private fun onLanguageSelected(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // The row's own text, read through its ViewHolder tag, is the lookup key, not the position
        // in the array.
        val holder = view.tag as ViewHolder
        selectedLanguage = holder.titleView!!.text.toString()
        // Display names map to codes; a name with no branch here leaves the language unchanged,
        // yet the screen still closes. For example "繁體中文" stores zh with country HK.
        when (selectedLanguage) {
            "English" -> LanguageManager.setLanguage("en")
            "简体中文" -> LanguageManager.setLanguage("zh", "CN")
            "繁體中文" -> LanguageManager.setLanguage("zh", "HK")
            "Español" -> LanguageManager.setLanguage("es", "")
            "Deutsch" -> LanguageManager.setLanguage("de")
            "Français" -> LanguageManager.setLanguage("fr")
            "Português" -> LanguageManager.setLanguage("pt")
            "Italiano" -> LanguageManager.setLanguage("it")
            "ไทย" -> LanguageManager.setLanguage("th")
            "日本語" -> LanguageManager.setLanguage("ja")
            "Dutch" -> LanguageManager.setLanguage("nl")
            "한국어" -> LanguageManager.setLanguage("ko")
            "Türkçe" -> LanguageManager.setLanguage("tr")
            "Tiếng Việt" -> LanguageManager.setLanguage("vi")
            "русский" -> LanguageManager.setLanguage("ru")
            "Indonesia" -> LanguageManager.setLanguage("id")
            "العربية" -> LanguageManager.setLanguage("ar")
            "हिंदी" -> LanguageManager.setLanguage("hi")
        }
        finish()
    }

    /**
     * Row references stored in each list row's tag; LanguageAdapter and onLanguageSelected both
     * read it.
     */
    inner class ViewHolder {
        var checkView: ImageView? = null
        var titleView: TextView? = null
    }

    fun getLanguageDisplayName(): String {
        // Reverse of onLanguageSelected, except that both in and id give Indonesia; any code not
        // listed, including en, falls to English.
        return when (LanguageManager.getLanguage()) {
            "zh" -> {
                // Country decides the script: zh with CN gives 简体中文, while zh with HK, TW or any
                // other country gives 繁體中文.
                if (TextUtils.equals(LanguageManager.getCountry(), "CN")) "简体中文" else "繁體中文"
            }
            "es" -> {
                "Español"
            }
            "de" -> {
                "Deutsch"
            }
            "fr" -> {
                "Français"
            }
            "pt" -> {
                "Português"
            }
            "it" -> {
                "Italiano"
            }
            "th" -> {
                "ไทย"
            }
            "ja" -> {
                "日本語"
            }
            "nl" -> {
                "Dutch"
            }
            "ko" -> {
                "한국어"
            }
            "tr" -> {
                "Türkçe"
            }
            "vi" -> {
                "Tiếng Việt"
            }
            "ru" -> {
                "русский"
            }
            "in", "id" -> {
                "Indonesia"
            }
            "ar" -> {
                "العربية"
            }
            "hi" -> {
                "हिंदी"
            }
            else -> {
                "English"
            }
        }
    }
}
