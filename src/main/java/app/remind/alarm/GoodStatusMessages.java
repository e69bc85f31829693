/*
 * Picks the text for a good-status full-screen alert from string resources by time of day,
 * measured as an offset from TimeUtils.getDefaultTimeMillis(). The windows are checked in order
 * and the first match wins. A time outside every window uses the all-day array. The static player
 * field holds a MediaPlayer shared with ReleasePlayerListener, which releases it and clears the
 * field.
 */
package app.remind.alarm;

import android.content.Context;
import android.media.MediaPlayer;

import app.common.TimeUtils;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class GoodStatusMessages {
    /**
     * ReleasePlayerListener sets this to null after releasing it.
     */
    public static MediaPlayer player;

    public static final String pickGoodStatusText(Context context) {
        String text;
        String message;
        Intrinsics.checkNotNullParameter(context, "context");
        long currentTimeMillis = System.currentTimeMillis();
        // 21600000 and 36000000 ms are 6 and 10 hours, so this window covers offsets from 6h to
        // 10h inclusive; an offset of 7h picks a random morning text. Each bound reads the clock
        // again, so the two comparisons may see slightly different instants.
        if (currentTimeMillis >= TimeUtils.getDefaultTimeMillis() + 21600000 && System.currentTimeMillis() <= TimeUtils.getDefaultTimeMillis() + 36000000) {
            String[] goodHealthStateMorningTextArray = context.getResources().getStringArray(R.array.good_status_morning_fullscreen_alert_text);
            Intrinsics.checkNotNullExpressionValue(goodHealthStateMorningTextArray, "context.resources.getStringArray(R.array.good_status_morning_fullscreen_alert_text)");
            // nextInt(length) can reach every index, and it throws if the array is empty.
            text = goodHealthStateMorningTextArray[new Random().nextInt(goodHealthStateMorningTextArray.length)];
            message = "{\n            val goodHealthStateMorningTextArray = context.resources.getStringArray(R.array.good_status_morning_fullscreen_alert_text)\n            goodHealthStateMorningTextArray[Random().nextInt(goodHealthStateMorningTextArray.size - 1)]\n        }";
        } else if (System.currentTimeMillis() >= TimeUtils.getDefaultTimeMillis() + 4.23E7 && System.currentTimeMillis() <= TimeUtils.getDefaultTimeMillis() + 4.41E7) {
            text = context.getString(R.string.good_status_lunch_fullscreen_alert_text);
            message = "{\n            context.getString(R.string.good_status_lunch_fullscreen_alert_text)\n        }";
        } else if (System.currentTimeMillis() >= TimeUtils.getDefaultTimeMillis() + 50400000 && System.currentTimeMillis() <= TimeUtils.getDefaultTimeMillis() + 64800000) {
            String[] goodHealthStateAfternoonTextArray = context.getResources().getStringArray(R.array.good_status_afternoon_fullscreen_alert_text);
            Intrinsics.checkNotNullExpressionValue(goodHealthStateAfternoonTextArray, "context.resources.getStringArray(R.array.good_status_afternoon_fullscreen_alert_text)");
            text = goodHealthStateAfternoonTextArray[new Random().nextInt(goodHealthStateAfternoonTextArray.length)];
            message = "{\n            val goodHealthStateAfternoonTextArray = context.resources.getStringArray(R.array.good_status_afternoon_fullscreen_alert_text)\n            goodHealthStateAfternoonTextArray[Random().nextInt(goodHealthStateAfternoonTextArray.size - 1)]\n        }";
        } else {
            String[] goodHealthStateAllDayTextArray = context.getResources().getStringArray(R.array.good_status_all_day_fullscreen_alert_text);
            Intrinsics.checkNotNullExpressionValue(goodHealthStateAllDayTextArray, "context.resources.getStringArray(R.array.good_status_all_day_fullscreen_alert_text)");
            text = goodHealthStateAllDayTextArray[new Random().nextInt(goodHealthStateAllDayTextArray.length)];
            message = "{\n            val goodHealthStateAllDayTextArray = context.resources.getStringArray(R.array.good_status_all_day_fullscreen_alert_text)\n            goodHealthStateAllDayTextArray[Random().nextInt(goodHealthStateAllDayTextArray.size - 1)]\n        }";
        }
        // message only labels this null check; it does not affect which text is returned.
        Intrinsics.checkNotNullExpressionValue(text, message);
        return text;
    }
}
