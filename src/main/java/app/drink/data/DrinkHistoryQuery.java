/*
 * Builds per-day drinking summaries from the database and hands them to a listener. run assembles
 * SQL that sums each day's drink volume weighted by drink type, and joins those sums with the
 * daily sub-records that hold each day's target and wake-up time. Each row becomes a
 * ScheduleEntry. The list is posted through the caller's Handler or, when that is null, through
 * DrinkDataManager.mainHandler.
 */
package app.drink.data;

import android.database.Cursor;
import android.os.Handler;

import com.calvidex.waterreminder.data.bean.DrinkType;

import java.util.ArrayList;
import java.util.List;

import app.core.AppContextHolder;
import app.drink.main.data.record.ScheduleEntry;
import app.health.settings.DrinkStorage;
import kotlin.jvm.internal.Intrinsics;

public final class DrinkHistoryQuery implements Runnable {
    public final Handler handler;
    public final DrinkDataManager.OnDailyListLoadedListener listener;

    public DrinkHistoryQuery(Handler handler, DrinkDataManager.OnDailyListLoadedListener onDailyListLoadedListener) {
        this.handler = handler;
        this.listener = onDailyListLoadedListener;
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        DrinkDataManager.OnDailyListLoadedListener onDailyListLoadedListener = this.listener;
        Intrinsics.checkNotNullParameter(onDailyListLoadedListener, "$listener");
        List drinkSumList = new ArrayList();
        Cursor cursor = null;
        try {
            // weight each drink volume by the coefficient of its drink type
            StringBuilder typeCoefficientBuilder = new StringBuilder("(case DrinkType ");
            // Each stored drink type adds one when-branch. For type 1 with coefficient 0.8 and
            // type 2 with 1.2, the builder holds "(case DrinkType when 1 then 0.8 when 2 then 1.2
            // " before the else is appended.
            for (DrinkType type : DrinkStorage.INSTANCE.loadDrinkTypes(AppContextHolder.Companion.getContext())) {
                typeCoefficientBuilder.append("when " + type.getId() + " then " + type.getCoefficient() + " ");
            }
            // Types without a branch count at weight 1.0, so with the types above a day with 200
            // of type 1 and 300 of an unlisted type sums to 200*0.8 + 300 = 460. DrinkCount counts
            // the raw records, ignoring weights.
            String sqlSumByDate = "select sum(DrinkVolume * " + typeCoefficientBuilder.append("else 1.0 end)")
                    + ") as DrinkVolumeSum, count(DrinkVolume) as DrinkCount, DateId from DrinkRecords group by DateId";
            // The inner join leaves out dates that have records but no daily sub-record, as well
            // as sub-records with no drinks; rows come out oldest date first.
            String sqlSumByDateQuery = "select * from (" + sqlSumByDate
                    + ") as SumTable inner join DrinkDailySubRecords on SumTable.DateId = DrinkDailySubRecords.DateId order by DrinkDailySubRecords.Date asc";
            Intrinsics.stringPlus("drink history query sql: ", sqlSumByDateQuery);
            cursor = DrinkDataManager.database.query(
                    sqlSumByDateQuery,
                    (String[]) null
            );
            // checkNotNull throws if the query returned a null cursor, and any exception here
            // leaves run without posting anything once the finally block has closed the cursor.
            while (true) {
                Intrinsics.checkNotNull(cursor);
                if (!cursor.moveToNext()) {
                    break;
                }
                drinkSumList.add(new ScheduleEntry(cursor.getFloat(cursor.getColumnIndex("DrinkVolumeSum")), cursor.getFloat(cursor.getColumnIndex("DrinkTarget")), cursor.getLong(cursor.getColumnIndex("Date")), cursor.getLong(cursor.getColumnIndex("WakeUpTime")), cursor.getInt(cursor.getColumnIndex("DrinkCount"))));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Exactly one of the two deliveries is posted, chosen by whether a Handler was supplied.
        if (handler != null) {
            handler.post(new DrinkHistoryDelivery(onDailyListLoadedListener, drinkSumList));
        }
        if (handler == null) {
            DrinkDataManager.mainHandler.post(new DrinkHistoryPostDelivery(onDailyListLoadedListener, drinkSumList));
        }
    }
}
