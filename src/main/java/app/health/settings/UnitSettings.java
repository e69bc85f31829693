/*
 * The unit choices under A's keys (weight 102 kg / 103 lb, height 106 cm / 107 ft, volume 104 ml /
 * 105 fl oz) and whether the cup volume is one the user typed in, for the other version's settings
 * screens. Each write is announced on the key's URI as A's stores announce theirs.
 */
package app.health.settings;

import android.content.Context;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;

import com.tencent.mmkv.MMKV;

public final class UnitSettings {

    private static MMKV store() {
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }

    private static void putInt(String key, int value) {
        store().putInt(key, value);
        Context context = AppContextHolder.Companion.getContext();
        AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", key, context.getContentResolver(), null);
    }

    public static int getWeightUnit() {
        return store().getInt("MMKV_WEIGHT_UNIT", 102);
    }

    public static void setWeightUnit(int unit) {
        putInt("MMKV_WEIGHT_UNIT", unit);
    }

    /** The weight unit's label: kg for 102, lbs otherwise. */
    public static String getWeightUnitName(Context context) {
        return context.getString(getWeightUnit() == 102 ? R.string.kg : R.string.lbs);
    }

    /** A weight stored in kg, shown whole in the chosen unit (1 kg = 2.2046225 lb) with its label. */
    public static String formatWeight(Context context, float kg) {
        return Math.round(getWeightUnit() == 102 ? kg : kg * 2.2046225F) + " " + getWeightUnitName(context);
    }

    public static int getHeightUnit() {
        return store().getInt("MMKV_HEIGHT_UNIT", 106);
    }

    public static void setHeightUnit(int unit) {
        putInt("MMKV_HEIGHT_UNIT", unit);
    }

    public static int getVolumeUnit() {
        return VolumeUnit.getVolumeUnit();
    }

    public static void setVolumeUnit(int unit) {
        putInt("MMKV_VOLUME_UNIT", unit);
    }

    public static boolean isCustomCupVolume() {
        return store().getBoolean("MMKV_DRINK_VOLUME_CUSTOM", false);
    }

    public static void setCustomCupVolume(boolean custom) {
        store().putBoolean("MMKV_DRINK_VOLUME_CUSTOM", custom);
        Context context = AppContextHolder.Companion.getContext();
        AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_DRINK_VOLUME_CUSTOM", context.getContentResolver(), null);
    }

    public static float getCupVolume() {
        return DrinkStorage.INSTANCE.getDrinkVolume();
    }

    public static void setCupVolume(float volume) {
        DrinkStorage.INSTANCE.setDrinkVolume(volume);
    }

    /** The cups the user added to the home screen's gallery, in ml, in the order added. */
    public static java.util.List<Float> getCustomCupVolumes() {
        java.util.List<Float> volumes = new java.util.ArrayList<>();
        for (String volume : store().getString("MMKV_CUSTOM_CUP_VOLUMES", "").split(",")) {
            if (!volume.isEmpty()) {
                volumes.add(Float.parseFloat(volume));
            }
        }
        return volumes;
    }

    public static boolean containsCustomCupVolume(float volume) {
        return getCustomCupVolumes().contains(volume);
    }

    public static void addCustomCupVolume(float volume) {
        java.util.List<Float> volumes = getCustomCupVolumes();
        volumes.add(volume);
        putCustomCupVolumes(volumes);
    }

    public static void removeCustomCupVolume(float volume) {
        java.util.List<Float> volumes = getCustomCupVolumes();
        volumes.remove(volume);
        putCustomCupVolumes(volumes);
    }

    private static void putCustomCupVolumes(java.util.List<Float> volumes) {
        StringBuilder joined = new StringBuilder();
        for (Float volume : volumes) {
            joined.append(joined.length() == 0 ? "" : ",").append(volume);
        }
        store().putString("MMKV_CUSTOM_CUP_VOLUMES", joined.toString());
        Context context = AppContextHolder.Companion.getContext();
        AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_CUSTOM_CUP_VOLUMES", context.getContentResolver(), null);
    }
}
