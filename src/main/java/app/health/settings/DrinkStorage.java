/*
 * Reads and writes the drink settings kept in MMKV. The mode, sound, volume and target live in the
 * multi-process file "hbmmkv_file_default", and the drink-type list lives as JSON in the
 * "drink_type" file. The static drinkTypes list is an in-memory cache shared by every caller:
 * loadDrinkTypes fills it once, from storage or the bundled asset, and saveDrinkTypes replaces and
 * persists it. getSelectedDrinkType only reads the cache. The setters for mode, volume and target
 * write only when the value changes and then send a change notification. setTarget also queues
 * DailyTargetUpdater on DrinkDataManager's work handler. The default target is computed from
 * BodyProfile.
 */
package app.health.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import app.animation.CompositionUtils;
import app.core.AppContextHolder;
import kotlin.io.CloseableKt;
import kotlin.math.MathKt;
import app.drink.data.DailyTargetUpdater;
import app.drink.data.DrinkDataManager;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.tencent.mmkv.MMKV;

import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import com.calvidex.waterreminder.R;

public final class DrinkStorage {
    /**
     * A single shared instance, reached through INSTANCE everywhere.
     */
    public static final DrinkStorage INSTANCE = new DrinkStorage();
    /**
     * The cache of drink types, where an empty list means not loaded yet. loadDrinkTypes returns
     * this same list object, so a caller that changes the returned list changes the cache.
     */
    public static final List<DrinkType> drinkTypes = new ArrayList();

    public final int getDrinkMode() {
        Intrinsics.checkNotNullParameter("MMKV_DRINK_MODE", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // An unset mode reads as 700.
        return mmkvWithID.getInt("MMKV_DRINK_MODE", 700);
    }

    public final boolean isSoundEnabled() {
        Intrinsics.checkNotNullParameter("MMKV_DRINK_SOUND_ENABLED", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Sound counts as enabled until it is explicitly turned off.
        return mmkvWithID.getBoolean("MMKV_DRINK_SOUND_ENABLED", true);
    }

    public final String getSoundUri() {
        String defaultUri = AppUtils.newBuilder("android.resource://").append(AppContextHolder.Companion.getContext().getPackageName())
                .append("/" + R.raw.reminder_line_wave).toString();
        Intrinsics.checkNotNullParameter("MMKV_DRINK_SOUND_URI", "key");
        Intrinsics.checkNotNullParameter(defaultUri, "defValue");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        String string = mmkvWithID.getString("MMKV_DRINK_SOUND_URI", defaultUri);
        // A null from MMKV becomes an empty string, so callers never get null.
        return string == null ? "" : string;
    }

    public final boolean isUseCustomSound() {
        Intrinsics.checkNotNullParameter("MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getBoolean("MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO", false);
    }

    public final float getDefaultTarget() {
        float weight = BodyProfile.getWeight();
        // Weight sets a base in three bands: 126 or more gives 3800, under 45 gives 1200, and in
        // between 5798.8·log10(weight) − 8375.5 is used. For weight 60, log10 is about 1.778,
        // giving about 1935.6. The formula meets the flat values near both edges (about 1211 at 45
        // and 3804 at 126).
        float target = weight >= 126.0f ? 3800.0f : weight >= 45.0f ? (((float) Math.log10(weight)) * 5798.8f) - 8375.5f : 1200.0f;
        // Gender code 200 lowers the base by 10%.
        if (BodyProfile.getGender() == 200) {
            target *= 0.9f;
        }
        int exerciseLevel = BodyProfile.getExerciseLevel();
        // Exercise levels 501, 502 and 503 map to factors 1.0, 1.2 and 1.4; any other level uses
        // 0.8333333.
        float activityFactor = 0.8333333f;
        if (exerciseLevel == 501) {
            activityFactor = 1.0f;
        } else if (exerciseLevel == 502) {
            activityFactor = 1.2f;
        } else if (exerciseLevel == 503) {
            activityFactor = 1.4f;
        }
        // Rounds to the nearest 10. For example, 1935.6 × 1.2 = 2322.7, which scales to 232.27,
        // rounds to 232 and becomes 2320.0.
        return MathKt.roundToInt(target * activityFactor * 0.1f) * 10.0f;
    }

    public final float getDrinkVolume() {
        Intrinsics.checkNotNullParameter("MMKV_DRINK_VOLUME", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // The volume falls back to 200 when unset.
        return mmkvWithID.getFloat("MMKV_DRINK_VOLUME", 200.0f);
    }

    public final float getTarget() {
        // The default is computed on every call, even when a stored target exists, because it is
        // passed as the getFloat fallback.
        float defaultTarget = getDefaultTarget();
        Intrinsics.checkNotNullParameter("MMKV_DRINK_TARGET", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return mmkvWithID.getFloat("MMKV_DRINK_TARGET", defaultTarget);
    }

    public final DrinkType getSelectedDrinkType() {
        DrinkType obj;
        // Returns the first cached type marked selected. It does not load the cache, so before
        // loadDrinkTypes runs it always gives DrinkType.default_.
        Iterator<DrinkType> it = drinkTypes.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (obj.isSelected()) {
                break;
            }
        }
        DrinkType drinkType = obj;
        if (drinkType == null) {
            Objects.requireNonNull(DrinkType.Companion);
            drinkType = DrinkType.default_;
        }
        return drinkType;
    }

    public final List<DrinkType> loadDrinkTypes(Context context) {
        BufferedReader bufferedReader;
        Intrinsics.checkNotNullParameter(context, "context");
        List<DrinkType> drinkTypeList = drinkTypes;
        // When the cache is already filled it is returned at once, so storage is read at most once
        // until saveDrinkTypes replaces the contents.
        if (!drinkTypeList.isEmpty()) {
            return drinkTypeList;
        }
        try {
            Intrinsics.checkNotNullParameter("drink_type", "fileName");
            MMKV mmkvWithID = MMKV.mmkvWithID("drink_type", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)");
            // A missing or empty stored list skips to the asset read below.
            String string = mmkvWithID.getString("MMKV_KEY_DRINK_TYPE_LIST", "");
            if (!(string == null || string.length() <= 0)) {
                Intrinsics.checkNotNullParameter("drink_type", "fileName");
                MMKV mmkvWithID2 = MMKV.mmkvWithID("drink_type", MMKV.MULTI_PROCESS_MODE);
                Intrinsics.checkNotNullExpressionValue(mmkvWithID2, "mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)");
                // A missing version reads as 31, so a list saved without a version counts as
                // current and is not merged.
                int storedVersion = mmkvWithID2.getInt("MMKV_KEY_DRINK_TYPE_LIST_VERSION", 31);
                Object storedTypes = new Gson().fromJson(string, new DrinkTypeListTokenA().getType());
                Intrinsics.checkNotNullExpressionValue(storedTypes, "Gson().fromJson(mmkvJsonString, object : TypeToken<List<DrinkType>>() {}.type)");
                // The stored entries go into the cache before the version check. If anything after
                // this throws, the catch below falls through to the asset read, which appends to
                // whatever the cache already holds.
                drinkTypeList.addAll((Collection) storedTypes);
                // The stored list is older than the bundled asset: merge the asset's types into it
                if (31 > storedVersion) {
                    InputStream open = context.getAssets().open("drink/drink_type.json");
                    Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(\"drink/drink_type.json\")");
                    Charset charset = Charsets.UTF_8;
                    InputStreamReader inputStreamReader = new InputStreamReader(open, charset);
                    // An InputStreamReader is never a BufferedReader, so the else branch runs and
                    // wraps it in an 8192-char buffer.
                    if ((Object) inputStreamReader instanceof BufferedReader) {
                        bufferedReader = (BufferedReader) (Object) inputStreamReader;
                    } else {
                        bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    }
                    String assetJson;
                    try {
                        assetJson = TextStreamsKt.readText(bufferedReader);
                    } catch (Throwable th) {
                        // closeFinally closes the reader, attaches any close failure to the read
                        // failure, and then the read failure is rethrown.
                        CloseableKt.closeFinally(bufferedReader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                    Object assetTypes = new Gson().fromJson(assetJson, new DrinkTypeListTokenC().getType());
                    Intrinsics.checkNotNullExpressionValue(assetTypes, "Gson().fromJson(assetJsonString, object : TypeToken<List<DrinkType>>() {}.type)");
                    // Merges by id. An asset entry whose id is already stored replaces it in the
                    // same position but keeps the stored selectable and selected flags, and new
                    // ids go to the end. For example, stored [1 (selected), 2] merged with asset
                    // [1, 3] gives [asset 1 marked selected, 2, 3]. Stored ids missing from the
                    // asset stay.
                    for (DrinkType drinkType : (List<DrinkType>) assetTypes) {
                        Iterator<DrinkType> it2 = drinkTypes.iterator();
                        DrinkType existing;
                        while (true) {
                            if (!it2.hasNext()) {
                                existing = null;
                                break;
                            }
                            existing = it2.next();
                            if (drinkType.getId() == existing.getId()) {
                                break;
                            }
                        }
                        Unit replaced;
                        if (existing == null) {
                            replaced = null;
                        } else {
                            drinkType.setSelectable(existing.isSelectable());
                            drinkType.setSelected(existing.isSelected());
                            List<DrinkType> list = drinkTypes;
                            list.set(list.indexOf(existing), drinkType);
                            replaced = Unit.INSTANCE;
                        }
                        if (replaced == null) {
                            drinkTypes.add(drinkType);
                        }
                    }
                    Intrinsics.checkNotNullParameter("drink_type", "fileName");
                    MMKV mmkvWithID3 = MMKV.mmkvWithID("drink_type", MMKV.MULTI_PROCESS_MODE);
                    Intrinsics.checkNotNullExpressionValue(mmkvWithID3, "mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)");
                    // saveDrinkTypes writes this version again along with the list. Because it
                    // receives the cache itself, its clear-and-copy step is skipped.
                    mmkvWithID3.putInt("MMKV_KEY_DRINK_TYPE_LIST_VERSION", 31);
                    saveDrinkTypes(context, drinkTypes);
                }
                return drinkTypes;
            }
        } catch (Exception e) {
            // The failure is reported and not rethrown, and control continues into the asset read.
            CompositionUtils.reportException(e);
        }
        // Reached when nothing is stored or the stored path failed. The asset list is cached but
        // not saved, so MMKV stays empty until saveDrinkTypes is called.
        try {
            InputStream open2 = context.getAssets().open("drink/drink_type.json");
            Intrinsics.checkNotNullExpressionValue(open2, "context.assets.open(\"drink/drink_type.json\")");
            Charset charset2 = Charsets.UTF_8;
            InputStreamReader inputStreamReader2 = new InputStreamReader(open2, charset2);
            if ((Object) inputStreamReader2 instanceof BufferedReader) {
                bufferedReader = (BufferedReader) (Object) inputStreamReader2;
            } else {
                bufferedReader = new BufferedReader(inputStreamReader2, 8192);
            }
            String assetJson2;
            try {
                assetJson2 = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            CloseableKt.closeFinally(bufferedReader, null);
            List<DrinkType> list2 = drinkTypes;
            Object bundledTypes = new Gson().fromJson(assetJson2, new DrinkTypeListTokenB().getType());
            Intrinsics.checkNotNullExpressionValue(bundledTypes, "Gson().fromJson(assetJsonString, object : TypeToken<List<DrinkType>>() {}.type)");
            // If the asset read or parse fails, the cache keeps its contents, and the list
            // returned below may be empty.
            list2.addAll((Collection) bundledTypes);
        } catch (Exception e) {
            CompositionUtils.reportException(e);
        }
        return drinkTypes;
    }

    public final void setDrinkMode(int mode) {
        // Writes only when the new mode differs from the stored one (default 700), then passes the
        // file segment and key to notifyUriChange so listeners can react.
        if (mode != AppUtils.getIntPref("MMKV_DRINK_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_DRINK_MODE", 700)) {
            AppUtils.putIntPref("MMKV_DRINK_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_DRINK_MODE", mode);
            Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_DRINK_MODE", "key");
            ContentResolver contentResolver = context.getContentResolver();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_DRINK_MODE", contentResolver, null);
        }
    }

    public final void setSoundUri(String reminderSoundUriString) {
        Intrinsics.checkNotNullParameter(reminderSoundUriString, "reminderSoundUriString");
        Intrinsics.checkNotNullParameter("MMKV_DRINK_SOUND_URI", "key");
        Intrinsics.checkNotNullParameter(reminderSoundUriString, "value");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Written on every call and, unlike mode, volume and target, no change notification is
        // sent.
        mmkvWithID.putString("MMKV_DRINK_SOUND_URI", reminderSoundUriString);
    }

    public final void setUseCustomSound(boolean enabled) {
        Intrinsics.checkNotNullParameter("MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Also written on every call with no change notification.
        mmkvWithID.putBoolean("MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO", enabled);
    }

    public final void setDrinkVolume(float volume) {
        // Uses float inequality: setting the current value does nothing, while NaN never equals
        // itself and so is always written.
        if (volume != AppUtils.getFloatPref("MMKV_DRINK_VOLUME", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_DRINK_VOLUME", 200.0f)) {
            Intrinsics.checkNotNullParameter("MMKV_DRINK_VOLUME", "key");
            MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            mmkvWithID.putFloat("MMKV_DRINK_VOLUME", volume);
            Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_DRINK_VOLUME", "key");
            ContentResolver contentResolver = context.getContentResolver();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_DRINK_VOLUME", contentResolver, null);
        }
    }

    public final void setTarget(float target) {
        float storedTarget;
        float defaultTarget = getDefaultTarget();
        // The stored value is read with the computed default as fallback. So when nothing is
        // stored, passing exactly the computed default counts as no change, and nothing is
        // persisted or queued.
        storedTarget = AppUtils.getFloatPref("MMKV_DRINK_TARGET", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_DRINK_TARGET", defaultTarget);
        if (target != storedTarget) {
            Intrinsics.checkNotNullParameter("MMKV_DRINK_TARGET", "key");
            MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            mmkvWithID.putFloat("MMKV_DRINK_TARGET", target);
            Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_DRINK_TARGET", "key");
            ContentResolver contentResolver = context.getContentResolver();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_DRINK_TARGET", contentResolver, null);
            DrinkDataManager drinkDataManager = DrinkDataManager.INSTANCE;
            // DailyTargetUpdater runs later on the work handler's thread, after the new target is
            // already in MMKV.
            DrinkDataManager.workHandler.post(DailyTargetUpdater.instance);
        }
    }

    public final void saveDrinkTypes(Context context, List<DrinkType> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "list");
        List<DrinkType> drinkTypeList = drinkTypes;
        // When the caller passes the cache itself, clear() would empty the source before addAll
        // could copy it, so the copy is skipped.
        if (drinkTypeList != list) {
            drinkTypeList.clear();
            drinkTypeList.addAll(list);
        }
        Intrinsics.checkNotNullParameter("drink_type", "fileName");
        MMKV mmkvWithID = MMKV.mmkvWithID("drink_type", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)");
        // Stamps version 31, the value loadDrinkTypes compares against, so the saved list is not
        // merged with the asset again.
        mmkvWithID.putInt("MMKV_KEY_DRINK_TYPE_LIST_VERSION", 31);
        Intrinsics.checkNotNullParameter("drink_type", "fileName");
        MMKV mmkvWithID2 = MMKV.mmkvWithID("drink_type", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID2, "mmkvWithID(fileName, MMKV.MULTI_PROCESS_MODE)");
        Gson gson = new Gson();
        // The list's runtime class is used as the serialization type, the same type
        // gson.toJson(Object) would pick.
        Class<?> listClass = list.getClass();
        StringWriter writer = new StringWriter();
        try {
            gson.toJson(list, listClass, gson.newJsonWriter(writer));
        } catch (IOException e) {
            // An IOException from the writer is rethrown wrapped in Gson's unchecked
            // JsonIOException.
            throw new JsonIOException(e);
        }
        mmkvWithID2.putString("MMKV_KEY_DRINK_TYPE_LIST", writer.toString());
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("drink_type", "fileName");
        Intrinsics.checkNotNullParameter("MMKV_KEY_DRINK_TYPE_LIST", "key");
        // Notifies observers on the provider URI followed by
        // "/drink_type/MMKV_KEY_DRINK_TYPE_LIST", so other components can reload the list.
        context.getContentResolver()
                .notifyChange(Uri.parse(HBMMKVProvider.Companion.getProviderUri(context) + "/drink_type/MMKV_KEY_DRINK_TYPE_LIST"), null);
    }
}
