/*
 * Deletes every drink record whose DrinkTime equals the given millisecond value, then notifies
 * content observers of changeType's uri. The notification is sent even when no row matched, and
 * the day's DrinkDailySubRecords row is kept even if it no longer has any records.
 */
package app.drink.data;

import app.core.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class DrinkRecordDelete implements Runnable {
    public final DrinkDataManager.ChangeType changeType;
    public final long drinkTime;

    public DrinkRecordDelete(long drinkTime, DrinkDataManager.ChangeType changeType) {
        this.drinkTime = drinkTime;
        this.changeType = changeType;
    }

    @Override
    public final void run() {
        long drinkTime = this.drinkTime;
        DrinkDataManager.ChangeType changeType = this.changeType;
        Intrinsics.checkNotNullParameter(changeType, "$changeType");
        DrinkDataManager.database.delete("DrinkRecords", "DrinkTime = ?", new String[]{String.valueOf(drinkTime)});
        AppContextHolder.Companion.getContext().getContentResolver().notifyChange(changeType.uri, null);
    }
}
