/*
 * Reacts to each new list of daily schedule entries on the history screen: it refreshes the month
 * chart, copies the entries into the fragment, then fills four labels (total volume, daily
 * average, days meeting their own target, days recorded) and chooses one advice text. The advice
 * depends on calendar days since install, whether yesterday has an entry, today's progress and how
 * the average compares to the stored daily target. The fragment's view and activity must both
 * exist when a change arrives.
 */
package app.drink.history.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.animation.CompositionUtils;
import app.drink.main.data.record.ScheduleEntry;
import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.month.MonthHistoryTrendView;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class MonthStatsObserver implements Observer<List<? extends ScheduleEntry>> {
    public final HistoryTrendFragment fragment;

    public MonthStatsObserver(HistoryTrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<? extends ScheduleEntry> histories) {
        HistoryTrendFragment historyTrendFragment = this.fragment;
        int dayTab = HistoryTrendFragment.DAY_TAB;
        Intrinsics.checkNotNullParameter(historyTrendFragment, "this$0");
        // The month chart gets its own copy of the entries and redraws from it before any stats
        // are computed.
        MonthHistoryTrendView monthHistoryTrendView = (MonthHistoryTrendView) historyTrendFragment.getView().findViewById(R.id.monthHistoryTrendView);
        Intrinsics.checkNotNullExpressionValue(histories, "drinkHistories");
        monthHistoryTrendView.scheduleEntries.clear();
        monthHistoryTrendView.scheduleEntries.addAll(histories);
        monthHistoryTrendView.refreshChart();
        historyTrendFragment.drinkHistories.clear();
        historyTrendFragment.drinkHistories.addAll(histories);
        // days is the number of entries, taken as the number of recorded days.
        int days = historyTrendFragment.drinkHistories.size();
        float volume = 0.0f;
        float target = 0.0f;
        int qualifiedDays = 0;
        // In this loop target sums every entry's volume, and qualifiedDays counts entries whose
        // volume reaches their own target; (2000 of 2000) and (1500 of 2000) give a sum of 3500
        // and 1 qualified day.
        for (ScheduleEntry history2 : historyTrendFragment.drinkHistories) {
            if (history2.volume >= history2.target) {
                qualifiedDays++;
            }
            target += (float) history2.volume;
        }
        TextView drinkVolumeTextView = (TextView) historyTrendFragment.getView().findViewById(R.id.totalDrinkVolumeTextView);
        String formatVolumeString = VolumeUnit.formatVolumeValue(target);
        String formatVolumeString2 = VolumeUnit.formatVolumeString(formatVolumeString);
        Activity activity = historyTrendFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String mlUnit = VolumeUnit.getVolumeUnitLabel(activity);
        drinkVolumeTextView.setText(historyTrendFragment.buildPrefixedVolumeSpan(formatVolumeString2, true, mlUnit, 21.0f));
        // The average stays 0 with no entries, avoiding division by zero; the example above gives
        // 3500 / 2 = 1750.
        if (days > 0) {
            volume = target / days;
        }
        TextView dayAverageLabel = (TextView) historyTrendFragment.getView().findViewById(R.id.dayAverageDrinkVolumeTextView);
        String formatVolumeString3 = VolumeUnit.formatVolumeValue(volume);
        String formatVolumeString4 = VolumeUnit.formatVolumeString(formatVolumeString3);
        activity = historyTrendFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String averageUnit = VolumeUnit.getVolumeUnitLabel(activity);
        dayAverageLabel.setText(historyTrendFragment.buildPrefixedVolumeSpan(formatVolumeString4, false, averageUnit, 12.0f));
        TextView qualifiedDaysLabel = (TextView) historyTrendFragment.getView().findViewById(R.id.qualifiedDaysTextView);
        String qualifiedDaysText = String.valueOf(qualifiedDays);
        activity = historyTrendFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String qualifiedDaysUnit = activity.getString(R.string.number_of_days);
        Intrinsics.checkNotNullExpressionValue(qualifiedDaysUnit, "activity.getString(R.string.number_of_days)");
        qualifiedDaysLabel.setText(historyTrendFragment.buildVolumeSpan(qualifiedDaysText, qualifiedDaysUnit, 12.0f));
        TextView accumulatedDaysLabel = (TextView) historyTrendFragment.getView().findViewById(R.id.accumulatedDaysTextView);
        // This label shows the entry count, not the days since install.
        String accumulatedDaysText = String.valueOf(days);
        activity = historyTrendFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String accumulatedDaysUnit = activity.getString(R.string.number_of_days);
        Intrinsics.checkNotNullExpressionValue(accumulatedDaysUnit, "activity.getString(R.string.number_of_days)");
        accumulatedDaysLabel.setText(historyTrendFragment.buildVolumeSpan(accumulatedDaysText, accumulatedDaysUnit, 12.0f));
        Context context = historyTrendFragment.activity;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        Intrinsics.checkNotNullParameter(context, "context");

        // firstInstallTime comes from the package info; if the lookup fails the error is reported
        // and the start falls back to 0, the epoch, so the day count then spans every year since
        // 1970.
        long installStartTimestamp;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            installStartTimestamp = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            CompositionUtils.reportException(e);
            installStartTimestamp = 0;
        }

        long installEndTimestamp = System.currentTimeMillis();
        Calendar installStartCal = Calendar.getInstance();
        Calendar installEndCal = Calendar.getInstance();
        installStartCal.setTimeInMillis(installStartTimestamp);
        installEndCal.setTimeInMillis(installEndTimestamp);

        // Make installStartCal the later of the two dates
        if (!installStartCal.after(installEndCal)) {
            Calendar tmp = installStartCal;
            installStartCal = installEndCal;
            installEndCal = tmp;
        }

        // Day-of-year difference between the later and earlier date; when the years differ, the
        // loop adds the full length of each year from the earlier one up to the later. From day
        // 364 of a 365-day year to day 2 of the next: 2 - 364 + 365 = 3.
        int installDays = installStartCal.get(Calendar.DAY_OF_YEAR) - installEndCal.get(Calendar.DAY_OF_YEAR);
        int y2 = installStartCal.get(Calendar.YEAR);
        if (installEndCal.get(Calendar.YEAR) != y2) {
            int maxDays = 0;
            installEndCal = (Calendar) installEndCal.clone();
            do {
                maxDays += installEndCal.getActualMaximum(Calendar.DAY_OF_YEAR);
                installEndCal.add(Calendar.YEAR, 1);
            } while (installEndCal.get(Calendar.YEAR) != y2);
            installDays += maxDays;
        }
        // Adding 1 makes the count inclusive: installing today gives 1, yesterday gives 2, and the
        // example above gives 4.
        installDays += 1;

        Calendar yesterdayCal = Calendar.getInstance();
        // One calendar day before now, at the current time of day.
        yesterdayCal.add(Calendar.DATE, -1);
        float todayProgress = 0.0f;
        boolean isYesterday = false;
        // Every entry is checked: todayProgress keeps the last entry matching today, as volume
        // over target capped at 1, and isYesterday turns true if any entry matches yesterday.
        for (ScheduleEntry history : historyTrendFragment.drinkHistories) {
            long timestamp = history.timestamp;
            long now = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (AppUtils.matchesDate(now, dateFormat, dateFormat.format(Long.valueOf(timestamp)))) {
                todayProgress = Math.min(history.volume / history.target, 1.0f);
            }
            long yesterdayTime = yesterdayCal.getTimeInMillis();
            long recordTime = history.timestamp;
            SimpleDateFormat yesterdayFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The roles swap here: the entry's time is matched against yesterday's formatted date.
            if (AppUtils.matchesDate(recordTime, yesterdayFormat, yesterdayFormat.format(Long.valueOf(yesterdayTime)))) {
                isYesterday = true;
            }
        }

        // Order of advice: a first-day tip when installDays is 1; else a missed-yesterday hint
        // when installed two or more days, no entry for yesterday and today under 30%; else the
        // qualified text when the average reaches 80% of the stored target; else the normal text
        // with the reminder link shown and wired to RemindSettingClickListener.
        if (installDays != 1) {
            if (installDays >= 2 && !isYesterday && todayProgress < 0.3f) {
                activity = historyTrendFragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                ((TextView) historyTrendFragment.getView().findViewById(R.id.drinkTipsTextView)).setText(activity.getString(R.string.drink_report_advice_no_record_yesterday));
                ((TextView) historyTrendFragment.getView().findViewById(R.id.settingReminderTextView)).setVisibility(View.GONE);
            } else {
                // A stored target of 2000 sets the bar at 1600, so the 1750 average above
                // qualifies.
                if (volume >= DrinkStorage.INSTANCE.getTarget() * 0.8f) {
                    activity = historyTrendFragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    ((TextView) historyTrendFragment.getView().findViewById(R.id.drinkTipsTextView)).setText(activity.getString(R.string.drink_report_advice_qualified));
                    ((TextView) historyTrendFragment.getView().findViewById(R.id.settingReminderTextView)).setVisibility(View.GONE);
                } else {
                    activity = historyTrendFragment.activity;
                    if (activity == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                    ((TextView) historyTrendFragment.getView().findViewById(R.id.drinkTipsTextView)).setText(activity.getString(R.string.drink_report_normal));
                    ((TextView) historyTrendFragment.getView().findViewById(R.id.settingReminderTextView)).setVisibility(View.VISIBLE);
                    ((TextView) historyTrendFragment.getView().findViewById(R.id.settingReminderTextView)).setOnClickListener(new RemindSettingClickListener(historyTrendFragment));
                }
            }
        } else {
            activity = historyTrendFragment.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            ((TextView) historyTrendFragment.getView().findViewById(R.id.drinkTipsTextView)).setText(activity.getString(R.string.drink_report_first_tips));
            ((TextView) historyTrendFragment.getView().findViewById(R.id.settingReminderTextView)).setVisibility(View.GONE);
        }
    }
}
