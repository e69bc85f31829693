/*
 * Loads a font from the app's assets once and hands out the same Typeface afterwards.
 */
package app.core.base.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public final class FontHelper {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = CACHE.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            CACHE.put(assetPath, typeface);
        }
        return typeface;
    }
}
