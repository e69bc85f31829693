/*
 * Gson type token for a DrinkType list, used for the bundled asset on the fallback path.
 */
package app.health.settings;

import com.google.gson.reflect.TypeToken;
import com.calvidex.waterreminder.data.bean.DrinkType;

import java.util.List;

public final class DrinkTypeListTokenB extends TypeToken<List<? extends DrinkType>> {
}
