/*
 * Shows a list of language labels, ticks the one for the saved or device language, and on a tap
 * saves the matching language code and country to a shared MMKV store before closing. The
 * constructor reads the stored locale, or the device locale when none is stored, and turns it into
 * a display label held in selectedLanguage. onCreate loads the labels from a string array into
 * languages and wires up a LanguageAdapter whose rows compare their text against selectedLanguage.
 * A tap goes from LanguageViewHolder.onClick through the adapter's listener, which maps the label
 * back to codes, writes both keys and sends a change notification. The label strings are the
 * shared key between the array, the constructor and the click switch.
 */
package com.calvidex.waterreminder.main.me.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.core.AppContextHolder;
import app.dialog.ImmersionActivity;
import app.dialog.OnItemClickListener;
import app.setting.ui.BackClickListener;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WaterApplication;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

public final class LanguageSettingActivity extends ImmersionActivity {
    /**
     * Holds the display label of the current language, not a code. It starts as the label derived
     * in the constructor and is overwritten with the tapped row's text. It must match an entry of
     * languages character for character for a tick to show.
     */
    public String selectedLanguage;
    /**
     * Row labels loaded in onCreate. The field is null until then, so getItemCount and the click
     * handler depend on onCreate having run first.
     */
    public String[] languages;
    public static final int DEFAULT_POSITION = 0;

    /**
     * Runs at construction, before onCreate, so it uses only the MMKV store and the default
     * Locale, not the activity's resources. It resolves a language code in two steps: first the
     * saved MMKV_LANGUAGE_LOCALE value, then the device language when that value is null or empty.
     */
    public LanguageSettingActivity() {
        // Uses the same store id and mode that the click handler writes to, so this reads back
        // what an earlier choice saved.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        String string = mmkv.getString("MMKV_LANGUAGE_LOCALE", "");
        // str serves as the empty fallback here and as the country holder in the zh branch below,
        // where it must still be empty when the stored country is null.
        String str = "";
        if (string == null) {
            string = str;
        }
        // An empty stored value means no explicit choice was saved, so the device language, such
        // as "fr", is used instead.
        if (TextUtils.isEmpty(string)) {
          string = Locale.getDefault().getLanguage();
        }
        String language = string;
        // A hand-written string switch: each case value is the hashCode of the code compared
        // inside it. For example, "ar" gives 97*31+114 = 3121. The equals check rules out other
        // strings with the same hash. Every unmatched path, including the default, falls back to
        // English.
        switch (language.hashCode()) {
            case 3121:
                if (language.equals("ar")) {
                    selectedLanguage = "العربية";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3201:
                if (language.equals("de")) {
                    selectedLanguage = "Deutsch";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3241:
                // The equals result is not used, so this case yields English whatever the code is,
                // which is the same label as the fallback.
                language.equals("en");
                    selectedLanguage = "English";
                break;
            case 3246:
                if (language.equals("es")) {
                    selectedLanguage = "Español";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3276:
                if (language.equals("fr")) {
                    selectedLanguage = "Français";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3329:
                if (language.equals("hi")) {
                    selectedLanguage = "हिंदी";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3355:
                if (language.equals("id")) {
                    selectedLanguage = "Indonesia";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            // Both "id" and "in" give the same label, so either form of the Indonesian code,
            // whether stored or reported by Locale, ticks the same row.
            case 3365:
                if (language.equals("in")) {
                    selectedLanguage = "Indonesia";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3371:
                if (language.equals("it")) {
                    selectedLanguage = "Italiano";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3383:
                if (language.equals("ja")) {
                    selectedLanguage = "日本語";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3428:
                if (language.equals("ko")) {
                    selectedLanguage = "한국어";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3518:
                if (language.equals("nl")) {
                    selectedLanguage = "Dutch";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3588:
                if (language.equals("pt")) {
                    selectedLanguage = "Português";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3651:
                if (language.equals("ru")) {
                    selectedLanguage = "русский";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3700:
                if (language.equals("th")) {
                    selectedLanguage = "ไทย";
                    break;
                } else
                   selectedLanguage = "English";
                break;
            case 3710:
                if (language.equals("tr")) {
                    selectedLanguage = "Türkçe";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            case 3763:
                if (language.equals("vi")) {
                    selectedLanguage = "Tiếng Việt";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            // Chinese also needs the country, because one language code covers two labels.
            case 3886:
                if (language.equals("zh")) {
                    MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                    String storedCountry = countryMmkv.getString("MMKV_LANGUAGE_COUNTRY", "");
                    // A null country leaves str as the empty string set above, which then falls
                    // through to the device country.
                    if (storedCountry != null) {
                        str = storedCountry;
                    }
                    if (TextUtils.isEmpty(str)) {
                        str = Locale.getDefault().getCountry();
                    }
                    // Only exactly "CN" gives the simplified label. Any other country, including
                    // "HK" as written by the click handler, gives the traditional one. For
                    // example, a stored "" with device country "CN" yields 简体中文.
                    selectedLanguage = TextUtils.equals(str, "CN") ? "简体中文" : "繁體中文";
                    break;
                } else
                    selectedLanguage = "English";
                break;
            default:
                selectedLanguage = "English";
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_setting);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar first, so the getSupportActionBar calls that
        // follow configure this toolbar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is hidden because the title is shown in the separate toolbarTitle
            // view set below.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        Resources resources = getResources();
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(resources, R.drawable.svg_white_back_arrow, null);
        // The navigation icon and BackClickListener handle the back arrow directly on the toolbar;
        // the listener is given this activity.
        toolbar.setNavigationIcon(vectorDrawableCompat);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        final AppCompatTextView title = findViewById(R.id.toolbarTitle);
        title.setText("语言设置");
        // Loaded before the adapter is attached, because both getItemCount and onBindViewHolder
        // index into this array.
        languages = getResources().getStringArray(R.array.settings_language_list);
        LanguageAdapter adapter = new LanguageAdapter();
        // The listener is set before setAdapter. LanguageViewHolder reads it only at click time
        // and skips the call when it is null.
        adapter.listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from getLayoutPosition and was already checked against -1 by the
                // view holder, so it indexes a row of languages.
                selectedLanguage = languages[position];

                Context context;
                ContentResolver resolver;
                StringBuilder append;
                // Store the chosen language and country, then publish the country change
                switch (selectedLanguage) {
                    // Each non-Chinese branch writes its own code and an empty country. This
                    // clears any CN or HK left by an earlier Chinese choice, so the country key
                    // only ever holds a value alongside zh.
                    case "English": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "en");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        // The context comes from the app-wide holder rather than from this
                        // activity. The change is announced with the store path and the country
                        // key, using that context's ContentResolver.
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Español": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "es");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Dutch": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "nl");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "한국어": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "ko");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Português": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "pt");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "русский": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "ru");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "हिंदी": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "hi");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Türkçe": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "tr");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Français": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "fr");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Italiano": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "it");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "日本語": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "ja");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Deutsch": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "de");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    // The label is written with Unicode escapes but is the same string the
                    // constructor assigns, so a row carrying that text matches this case.
                    case "Ti\u1ebfng Vi\u1ec7t": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "vi");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "ไทย": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "th");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "العربية": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "ar");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "Indonesia": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "id");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    // Both Chinese labels store zh and differ only in the country, CN or HK. The
                    // constructor reads this country back to decide which label to tick.
                    case "简体中文": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "zh");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "CN");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                    case "繁體中文": {
                        MMKV localeMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        localeMmkv.putString("MMKV_LANGUAGE_LOCALE", "zh");
                        MMKV countryMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        countryMmkv.putString("MMKV_LANGUAGE_COUNTRY", "HK");
                        context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_LANGUAGE_COUNTRY", "key");
                        resolver = context.getContentResolver();
                        append = new StringBuilder();
                        AppUtils.notifyUriChange(context, append, "/hbmmkv_file_default/", "MMKV_LANGUAGE_COUNTRY", resolver, null);
                        break;
                    }
                }
                // Runs after every tap, even when the label matches no case and nothing was
                // written. The application applies the stored language to its resources.
                WaterApplication.getInstance().onConfigurationChanged(getResources().getConfiguration());
                finish();
            }
        };
        // A vertical LinearLayoutManager gives one full-width row per label.
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
 /**
  * Binds each entry of languages to a row and forwards taps to listener. It reads the outer
  * activity's fields directly, so each row reflects their values at the moment it is bound.
  */
 public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        public OnItemClickListener listener;

        public final class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         /**
          * Both views are looked up once per holder, so binding does not search the row view
          * again.
          */
         public final TextView languageText;

         public final ImageView tickImage;

         public LanguageViewHolder(View itemView) {
             super(itemView);
             View findViewById = itemView.findViewById(R.id.languageTextView);
             languageText = (TextView) findViewById;
             View findViewById2 = itemView.findViewById(R.id.tickImageView);
             tickImage = (ImageView) findViewById2;
             // The whole row is the click target, with the holder itself as the handler.
             itemView.setOnClickListener(this);
         }

         @Override
         public void onClick(View v) {
             // -1 is RecyclerView's no-position value, returned while a row is being removed or is
             // not yet laid out. Skipping it keeps -1 from reaching the listener as an index into
             // languages.
             if (getLayoutPosition() != -1 && listener != null) {
                 View view = itemView;
                 listener.onItemClick(view, getLayoutPosition());
             }
         }
     }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with parent but not attached to it, so it gets the
            // RecyclerView's layout params while the RecyclerView adds it itself.
            View view = LayoutInflater.from(LanguageSettingActivity.this).inflate(R.layout.item_setting_language, parent, false);
            return new LanguageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LanguageViewHolder holder, int position) {
            // The text is set first and then read back for the comparison, so the tick test uses
            // exactly the label taken from languages.
            holder.languageText.setText(languages[position]);
            // Set tick visibility based on selection state
            if (TextUtils.equals(holder.languageText.getText(), selectedLanguage)) {
                // A selected row gets one color and a visible tick. Other rows get another color
                // and an INVISIBLE tick, which still takes up its layout space.
                holder.languageText.setTextColor(getResources().getColor(R.color.accent));
                holder.tickImage.setVisibility(View.VISIBLE);
            } else {
                holder.languageText.setTextColor(getResources().getColor(R.color.text_primary));
                holder.tickImage.setVisibility(View.INVISIBLE);
            }
        }
        @Override
        public int getItemCount() {
            // The row count follows the array, so it depends on onCreate having loaded languages
            // before the RecyclerView asks for items.
            return languages.length;
        }
    }
}
