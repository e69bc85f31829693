/*
 * Turns a loaded list of daily totals into the weekly paging state of the day trend view. It sets
 * the start and anchor dates from the earliest and latest entries. It counts one page per
 * Monday-based week that holds entries, plus one for today's week when needed. It then places the
 * today position and pager on the last page and regroups the view's drink records into pages of
 * seven day lists before asking the view to redraw. All results are written into the view's public
 * fields.
 */
package app.history.chart.day;

import androidx.recyclerview.widget.RecyclerView;

import app.drink.data.DrinkDataManager;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日趋势图单日数据加载反馈接口实现类
 */
public final class DayTrendDataListener implements DrinkDataManager.OnDailyListLoadedListener {

    // 日趋势图组件引用
    public final DayHistoryTrendView trendView;

    // 构造函数注入日趋势图组件对象
    public DayTrendDataListener(DayHistoryTrendView trendView) {
        this.trendView = trendView;
    }

    /**
     * The steps run in a fixed order. The dates must be set before week starts are derived from
     * selectedDate, and pageCount must be final before todayPosition and currentPage are computed
     * from it. dailyTotals drive the page count and records drive pageRecords, and the two are
     * computed independently.
     */
    @Override
    public void onLoaded(List<ScheduleEntry> drinkHistories) {
        // 填充数据源
        trendView.dailyTotals.clear();
        // The view's list is replaced rather than appended to, so a repeated load does not
        // duplicate entries.
        trendView.dailyTotals.addAll(drinkHistories);

        // 设置第一天为周一
        trendView.selectedDate = Calendar.getInstance();
        if (trendView.selectedDate != null) {
            trendView.selectedDate.setFirstDayOfWeek(Calendar.MONDAY);
        }
        trendView.anchorDate = Calendar.getInstance();
        if (trendView.anchorDate != null) {
            trendView.anchorDate.setFirstDayOfWeek(Calendar.MONDAY);
        }

        // 起始日期设置为最早记录的时间，截止日期设置为最新记录的时间(若没有记录则都设置为今天零点)
        if (trendView.dailyTotals.size() == 0) {
            if (trendView.selectedDate != null) {
                trendView.selectedDate.setTimeInMillis(AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
            }
            if (trendView.anchorDate != null) {
                trendView.anchorDate.setTimeInMillis(AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
            }
        } else {
            // Every entry is scanned instead of relying on list order, so min and max hold even
            // for an unsorted list. The empty case was handled above, so get(0) cannot fail here.
            long min = trendView.dailyTotals.get(0).timestamp;
            long max = trendView.dailyTotals.get(0).timestamp;
            for (int i = 0; i < trendView.dailyTotals.size(); i++) {
                long now = trendView.dailyTotals.get(i).timestamp;
                min = Math.min(min, now);
                max = Math.max(max, now);
            }
            if (trendView.selectedDate != null) {
                trendView.selectedDate.setTimeInMillis(min);
            }
            if (trendView.anchorDate != null) {
                // 若最新记录早于今天零点，则以今天零点为准
                if (AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0) > max) {
                    max = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
                }
                trendView.anchorDate.setTimeInMillis(max);
            }
        }

        // 类似于迭代对象iterator
        Calendar nextCal = Calendar.getInstance();

        // 首页应该是从第一天为周一的那一天开始，从最早期开始滑
        nextCal.setFirstDayOfWeek(Calendar.MONDAY);

        // 定位到起始日所在自然周的周一零点
        long startMS = trendView.selectedDate.getTimeInMillis();
        Calendar startWeekCal = Calendar.getInstance();
        startWeekCal.setTimeInMillis(startMS);
        // A Sunday is first moved back one day so it counts as the end of the week that began the
        // previous Monday, not the start of a new one. The shift and the zeroed minute, second and
        // millisecond then give the week start that nextCal begins from.
        if (Calendar.SUNDAY == startWeekCal.get(Calendar.DAY_OF_WEEK)) {
            startWeekCal.add(Calendar.DATE, -1);
        }
        startWeekCal.setFirstDayOfWeek(Calendar.MONDAY);
        AppUtils.shiftCalendar(startWeekCal, startWeekCal.get(Calendar.DAY_OF_WEEK), Calendar.DATE, Calendar.HOUR_OF_DAY, 0);
        startWeekCal.set(Calendar.MINUTE, 0);
        nextCal.setTimeInMillis(AppUtils.calendarMillis(startWeekCal, Calendar.SECOND, 0, Calendar.MILLISECOND, 0));

        // selectedDate就是起始日，属于第0页
        trendView.pageCount = 1;

        // 若有元素才判断
        if (!trendView.dailyTotals.isEmpty()) {

            // 找到最新的一条记录所在自然周和today所在自然周是否在同一个自然周---pageCount数量+1
            long latestMS = kotlin.collections.CollectionsKt.last(trendView.dailyTotals).timestamp;
            long todayMS = System.currentTimeMillis();
            Calendar calLatest = AppUtils.createCalendarAt(Calendar.MONDAY, latestMS);
            // A page is added when the latest entry falls in a different Monday-based week than
            // today. The latest entry is taken as the last element, not the maximum. The 8-day
            // test catches equal WEEK_OF_YEAR numbers in different years, because two times in one
            // week can never be 8 days (691,200,000 ms) apart.
            if (AppUtils.getCalendarField(Calendar.MONDAY, todayMS, Calendar.WEEK_OF_YEAR) != calLatest.get(Calendar.WEEK_OF_YEAR)
                    || Math.abs(todayMS - latestMS) >= 8L * 24 * 60 * 60 * 1000) {
                trendView.pageCount++;
            }
        }

        for (ScheduleEntry daily : trendView.dailyTotals) {
            long dailyMS = daily.timestamp;
            long nextMS = nextCal.getTimeInMillis();
            Calendar calCurItem = AppUtils.createCalendarAt(Calendar.MONDAY, dailyMS);

            // 当前数据和上一页不在同一个自然周
            if (AppUtils.getCalendarField(Calendar.MONDAY, nextMS, Calendar.WEEK_OF_YEAR) != calCurItem.get(Calendar.WEEK_OF_YEAR)
                    || Math.abs(dailyMS - nextMS) >= 8L * 24 * 60 * 60 * 1000) {
                long dailyWeekMS = daily.timestamp;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dailyWeekMS);
                if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
                    cal.add(Calendar.DATE, -1);
                }
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                AppUtils.shiftCalendar(cal, cal.get(Calendar.DAY_OF_WEEK), Calendar.DATE, Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                nextCal.setTimeInMillis(AppUtils.calendarMillis(cal, Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
                trendView.pageCount++;
            }
        }

        // 将当前页面和选中位置定位到今天
        // 首页应该是从第一天为周一的那一天开始，从最早期开始滑
        Calendar todayCal = Calendar.getInstance();
        todayCal.setFirstDayOfWeek(Calendar.MONDAY);
        // Puts today on the last page. (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1)
        // to 6. Example: 3 pages and a Wednesday (4) give 2 * 7 + 2 = 16, so currentPage is 16 / 7
        // = 2.
        trendView.todayPosition = (trendView.pageCount - 1) * 7 + (todayCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        trendView.selectedPosition = trendView.todayPosition;
        trendView.currentPage = trendView.todayPosition / 7;
        trendView.pagerSnapHelper.setPage((RecyclerView) trendView.findViewById(R.id.dayDrinkProgressRecyclerView), trendView.currentPage + 1);

        // 横轴日视图根据状态变化更新视图
        RecyclerView.Adapter daysOfWeekAdapter = ((RecyclerView) trendView.findViewById(R.id.daysOfWeekRecyclerView)).getAdapter();
        // Either list may have no adapter attached yet, in which case there is nothing to notify.
        if (daysOfWeekAdapter != null) {
            daysOfWeekAdapter.notifyDataSetChanged();
        }
        // 柱状图根据状态变化更新视图
        RecyclerView.Adapter dayProgressAdapter = ((RecyclerView) trendView.findViewById(R.id.dayDrinkProgressRecyclerView)).getAdapter();
        if (dayProgressAdapter != null) {
            dayProgressAdapter.notifyDataSetChanged();
        }

        // 重新为pageRecords分配记录
        // 当前页面所在自然周
        Calendar pageWeekCal = Calendar.getInstance();

        // 首页应该是从第一天为周一的那一天开始，从最早期开始滑
        pageWeekCal.setFirstDayOfWeek(Calendar.MONDAY);
        // pageRecords is rebuilt from the records list, starting from the same selectedDate week
        // start that the page count used.
        long pageStartMS = trendView.selectedDate.getTimeInMillis();
        Calendar pageStartCal = Calendar.getInstance();
        pageStartCal.setTimeInMillis(pageStartMS);
        if (Calendar.SUNDAY == pageStartCal.get(Calendar.DAY_OF_WEEK)) {
            pageStartCal.add(Calendar.DATE, -1);
        }
        pageStartCal.setFirstDayOfWeek(Calendar.MONDAY);
        AppUtils.shiftCalendar(pageStartCal, pageStartCal.get(Calendar.DAY_OF_WEEK), Calendar.DATE, Calendar.HOUR_OF_DAY, 0);
        pageStartCal.set(Calendar.MINUTE, 0);
        pageWeekCal.setTimeInMillis(AppUtils.calendarMillis(pageStartCal, Calendar.SECOND, 0, Calendar.MILLISECOND, 0));

        // 当前记录的时间
        Calendar itemCal = Calendar.getInstance();
        itemCal.setFirstDayOfWeek(Calendar.MONDAY);

        // selectedDate就是起始日，属于第0页
        trendView.pageRecords.clear();
        List pageList = new ArrayList<ArrayList<DrinkRecord>>();
        int i = 0;

        // Builds exactly seven empty day lists, index 0 for Monday through 6 for Sunday, as page
        // 0.
        do {
            ++i;
            pageList.add(new ArrayList<DrinkRecord>());
        } while (i < 7);

        trendView.pageRecords.add(pageList);

        int pageIndex = 0;

        // pageIndex only moves forward, so records are expected in ascending time order. A record
        // outside the current page's week always opens a new page, even if an earlier page covers
        // that week. As with the page count, a run of weeks without records produces no empty
        // pages.
        for (DrinkRecord record : trendView.records) {
            itemCal.setTimeInMillis(record.drinkTime);
            // 获取星期一对应的0下标，获取星期天对应的6下标
            int weekDayIndex = (itemCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            long pageWeekMS = pageWeekCal.getTimeInMillis();
            long itemMS = itemCal.getTimeInMillis();
            Calendar calPageWeek = AppUtils.createCalendarAt(Calendar.MONDAY, pageWeekMS);

            // 当前记录和当前页面不在同一个自然周
            if (AppUtils.getCalendarField(Calendar.MONDAY, itemMS, Calendar.WEEK_OF_YEAR) != calPageWeek.get(Calendar.WEEK_OF_YEAR)
                    || Math.abs(itemMS - pageWeekMS) >= 8L * 24 * 60 * 60 * 1000) {
                long itemWeekMS = itemCal.getTimeInMillis();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(itemWeekMS);
                if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
                    cal.add(Calendar.DATE, -1);
                }
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                AppUtils.shiftCalendar(cal, cal.get(Calendar.DAY_OF_WEEK), Calendar.DATE, Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                pageWeekCal.setTimeInMillis(AppUtils.calendarMillis(cal, Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
                ++pageIndex;
                List dayList = new ArrayList<ArrayList<DrinkRecord>>();
                i = 0;

                do {
                    ++i;
                    dayList.add(new ArrayList<DrinkRecord>());
                } while (i < 7);

                trendView.pageRecords.add(dayList);
                // Pages are only appended, so pageIndex now points at the page just added, and the
                // record goes into its weekday slot there.
                trendView.pageRecords.get(pageIndex).get(weekDayIndex).add(record);
            } else {
                // 指定新增的记录需要落到对应的pageRecords中具体的那个日
                trendView.pageRecords.get(pageIndex).get(weekDayIndex).add(record);
            }
        }

        // 若有元素才判断
        if (!trendView.records.isEmpty()) {
            // 找到最新的一条记录所在自然周和today所在自然周是否在同一个自然周---不在则追加一个空页
            long latestMS = kotlin.collections.CollectionsKt.last(trendView.records).drinkTime;
            long todayMS = System.currentTimeMillis();
            Calendar calLatest = AppUtils.createCalendarAt(Calendar.MONDAY, latestMS);
            // Mirrors the extra page counted for today's week: an empty seven-day page is appended
            // so that pageRecords has the page holding todayPosition.
            if (AppUtils.getCalendarField(Calendar.MONDAY, todayMS, Calendar.WEEK_OF_YEAR) != calLatest.get(Calendar.WEEK_OF_YEAR)
                    || Math.abs(todayMS - latestMS) >= 8L * 24 * 60 * 60 * 1000) {
                List emptyPage = new ArrayList<Object>();
                i = 0;

                do {
                    ++i;
                    emptyPage.add(new ArrayList());
                } while (i < 7);
                trendView.pageRecords.add(emptyPage);
            }
        }
        // 刷新UI
        trendView.refreshViews();
    }
}
