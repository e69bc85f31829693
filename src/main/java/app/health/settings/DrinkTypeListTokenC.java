/*
 * Gson type token for a DrinkType list, used for the bundled asset during a merge.
 */
package app.health.settings;

import com.google.gson.reflect.TypeToken;
import com.calvidex.waterreminder.data.bean.DrinkType;

import java.util.List;

public final class DrinkTypeListTokenC extends TypeToken<List<? extends DrinkType>> {
}
