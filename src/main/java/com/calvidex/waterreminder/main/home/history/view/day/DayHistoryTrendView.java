/*
 * Shows a weekday header, a horizontally paged row of daily progress rings and an hourly bar chart
 * for the selected day, all drawn from the public fields that outside listeners fill before
 * calling refreshViews. Positions are absolute day indexes, page × 7 + weekday, with page a
 * 0-based index into pageRecords; position 16, for example, is page 2, weekday 2. Item clicks,
 * page changes, chart gestures and the back-to-today button each go to a listener object that is
 * given this view, and the two static helpers answer questions about the current page for them.
 */
package com.calvidex.waterreminder.main.home.history.view.day;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.R;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;

import app.common.TimeUtils;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.history.chart.day.DayItemClickListener;
import app.history.chart.day.DayItemSelectListener;
import app.history.chart.day.DayPageChangeListener;
import app.history.chart.day.HourFormatter;
import app.history.chart.day.HourOffsetFormatter;
import app.history.chart.day.TrendGestureListener;
import app.history.chart.day.TrendNavClickListener;
import app.history.chart.day.ZoomResetRunnable;
import app.history.chart.day.ZoomRunnable;
import app.widget.pager.PageSnapHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 日视图：按周分页的每日完成度圆环（从最早记录所在周到本周），下方是所选那天每小时的饮水柱状图。
 * 数据由 DayTrendDataListener 填入，位置 = 页 × 7 + 星期（周一为 0）。
 */
public final class DayHistoryTrendView extends FrameLayout {
    public final List<DrinkRecord> records = new ArrayList<>();
    public final List<ScheduleEntry> dailyTotals = new ArrayList<>();
    // 最早记录日与最新记录日（或今天）
    public Calendar selectedDate;
    public Calendar anchorDate;
    /**
     * Sets the ring list to pageCount × 7 items, so starting at 1 gives one week of empty rings
     * before any data arrives.
     */
    public int pageCount = 1;
    /**
     * An absolute position; refreshViews hides the back-to-today button only while this equals
     * selectedPosition.
     */
    public int todayPosition;
    public int selectedPosition;
    /**
     * Used as a 0-based page index by the header, the static helpers and dayRecordsAt.
     */
    public int currentPage;
    // 页 → 星期 → 当天的记录
    public final List<List<List<DrinkRecord>>> pageRecords = new ArrayList<>();
    /**
     * The snap helper numbers pages from 1 and reports page changes to the listener, whereas
     * currentPage here counts from 0.
     */
    public final PageSnapHelper pagerSnapHelper = new PageSnapHelper(new DayPageChangeListener(this));

    public DayHistoryTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_day_history_trend, this);

        RecyclerView daysOfWeek = findViewById(R.id.daysOfWeekRecyclerView);
        daysOfWeek.setLayoutManager(new GridLayoutManager(context, 7));
        daysOfWeek.setAdapter(new DayAdapter(false, new DayItemClickListener(this)));

        RecyclerView progressList = findViewById(R.id.dayDrinkProgressRecyclerView);
        progressList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        progressList.setAdapter(new DayAdapter(true, new DayItemSelectListener(this)));
        // The ring list pages one week at a time, because each ring cell is a seventh of the
        // list's width.
        pagerSnapHelper.attachToRecyclerView(progressList);

        findViewById(R.id.backToTodayTextView).setOnClickListener(new TrendNavClickListener(this));

        // Only horizontal dragging stays on, for hours past the first screen; pinch zoom, vertical
        // drag and tap highlights are off.
        DayBarChart chart = findViewById(R.id.historyBarChart);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getXAxis().setTextColor(ContextCompat.getColor(context, R.color.chart_axis_text));
        chart.setScaleEnabled(false);
        chart.setDragYEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setOnChartGestureListener(new TrendGestureListener(this));
    }

    /* 当前页第 index 天（index 取模 7）是否有记录 */
    public static boolean hasRecordOnDay(DayHistoryTrendView view, int index) {
        return !view.dayRecordsAt(view.currentPage * 7 + index % 7).isEmpty();
    }

    /* 当前页第一个有记录的位置；没有时为今天（本周）或当前页的周一 */
    public static int firstRecordPosition(DayHistoryTrendView view) {
        for (int day = 0; day < 7; day++) {
            if (!view.dayRecordsAt(view.currentPage * 7 + day).isEmpty()) {
                return view.currentPage * 7 + day;
            }
        }
        // When no day has records: with todayPosition 23, page 3 (23 / 7) returns 23, while page 1
        // returns 7, its Monday.
        return view.currentPage == view.todayPosition / 7 ? view.todayPosition : view.currentPage * 7;
    }

    /**
     * Must run after the data fields change: both adapters rebind every item, the button is
     * toggled and the chart is rebuilt from scratch.
     */
    public void refreshViews() {
        ((RecyclerView) findViewById(R.id.daysOfWeekRecyclerView)).getAdapter().notifyDataSetChanged();
        ((RecyclerView) findViewById(R.id.dayDrinkProgressRecyclerView)).getAdapter().notifyDataSetChanged();
        findViewById(R.id.backToTodayTextView).setVisibility(selectedPosition == todayPosition ? GONE : VISIBLE);

        // 所选那天每小时的饮水量，从第一条记录的小时开始
        List<DrinkRecord> dayRecords = dayRecordsAt(selectedPosition);
        // The chart starts at the hour of the first record in list order, or at hour 0 on an empty
        // day.
        int startHour = 0;
        if (!dayRecords.isEmpty()) {
            Calendar first = Calendar.getInstance();
            first.setTimeInMillis(dayRecords.get(0).drinkTime);
            startHour = first.get(Calendar.HOUR_OF_DAY);
        }
        // One slot per hour from startHour to 23: a first record at 14:20 gives 10 slots, and an
        // empty day gives 24.
        float[] hourly = new float[24 - startHour];
        Calendar calendar = Calendar.getInstance();
        for (DrinkRecord record : dayRecords) {
            calendar.setTimeInMillis(record.drinkTime);
            // Records in the same hour add up: 200 at 14:05 and 300 at 14:50 both land in slot 0
            // as 500.
            hourly[calendar.get(Calendar.HOUR_OF_DAY) - startHour] += record.getActualVolume();
        }
        ArrayList<BarEntry> entries = new ArrayList<>();
        // The x values are offsets from startHour, not hours; the formatter turns them back into
        // labels.
        for (int i = 0; i < hourly.length; i++) {
            entries.add(new BarEntry(i, hourly[i]));
        }
        BarDataSet set = new BarDataSet(entries, "");
        set.setColor(ContextCompat.getColor(getContext(), R.color.global_primary_200));
        set.setValueTextSize(9f);
        set.setValueTextColor(ContextCompat.getColor(getContext(), R.color.global_word_200));
        BarData data = new BarData(Collections.singletonList(set));
        data.setBarWidth(0.5f);
        DayBarChart chart = findViewById(R.id.historyBarChart);
        // 一屏最多 8 个小时：每小时一个标签
        chart.getXAxis().setLabelCount(Math.min(hourly.length, 8), false);
        // An empty day starts at hour 0, so there offsets equal hours; otherwise the formatter is
        // given startHour to label the offsets.
        chart.getXAxis().setValueFormatter(dayRecords.isEmpty() ? HourFormatter.INSTANCE : new HourOffsetFormatter(startHour));
        // The data is set before the zoom runnable is posted, so the zoom runs on a later
        // UI-thread pass with this data already in the chart.
        chart.setData(data);
        // 一屏 8 个小时，其余向右滑动查看
        chart.post(dayRecords.isEmpty() ? new ZoomResetRunnable(this) : new ZoomRunnable(hourly.length, this));
    }

    /**
     * page = position / 7 and weekday = position % 7. A negative position, a page past pageRecords
     * or a short page gives a new empty list, so callers need no bounds checks. A valid position
     * returns the stored list itself.
     */
    private List<DrinkRecord> dayRecordsAt(int position) {
        int page = position / 7;
        if (position < 0 || page >= pageRecords.size() || pageRecords.get(page).size() <= position % 7) {
            return new ArrayList<>();
        }
        return pageRecords.get(page).get(position % 7);
    }

    /* 位置对应的日期：页按有记录的周依次排列，最后一页是本周 */
    private Calendar dateAt(int position) {
        // Week starts are taken in dailyTotals order, adding one only when it differs from the
        // last one added, so page order follows the order of the entries.
        List<Long> weekStarts = new ArrayList<>();
        for (ScheduleEntry entry : dailyTotals) {
            long start = TimeUtils.getStartOfWeek(entry.timestamp);
            if (weekStarts.isEmpty() || weekStarts.get(weekStarts.size() - 1) != start) {
                weekStarts.add(start);
            }
        }
        // This week is appended unless it is already last, so the final page is always this week,
        // even with no drink this week.
        long thisWeek = TimeUtils.getStartOfWeek(System.currentTimeMillis());
        if (weekStarts.isEmpty() || weekStarts.get(weekStarts.size() - 1) != thisWeek) {
            weekStarts.add(thisWeek);
        }
        Calendar date = Calendar.getInstance();
        // Pages past the list reuse the last week start: with 3 weeks, position 30 (page 4) falls
        // back to index 2 and adds 2 days.
        date.setTimeInMillis(weekStarts.get(Math.min(position / 7, weekStarts.size() - 1)));
        date.add(Calendar.DATE, position % 7);
        return date;
    }

    /**
     * Scans dailyTotals on each bind and returns the first entry on the same calendar day with a
     * positive target; with no such entry the result is 0.
     */
    private float progressAt(Calendar date) {
        for (ScheduleEntry entry : dailyTotals) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(entry.timestamp);
            if (day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) && entry.target > 0) {
                return entry.volume / entry.target;
            }
        }
        return 0f;
    }

    /* 星期标签（一行 7 个，当前页）或完成度圆环（全部页） */
    private final class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * True for the ring list and false for the weekday header; it picks the item count, the
         * layout and the binding.
         */
        private final boolean progress;
        private final app.dialog.OnItemClickListener listener;

        DayAdapter(boolean progress, app.dialog.OnItemClickListener listener) {
            this.progress = progress;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // The ring list holds every day of every page, and the header only the current week.
            return progress ? pageCount * 7 : 7;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            // 列表测量时自身宽度还是 0，按布局管理器的宽度分成 7 份
            int width = progress ? ((RecyclerView) parent).getLayoutManager().getWidth() / 7 : ViewGroup.LayoutParams.MATCH_PARENT;
            item.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (progress) {
                int size = (int) Utils.convertDpToPixel(30f);
                item.addView(new DayDrinkProgress(parent.getContext(), null), new LinearLayout.LayoutParams(size, size));
            }
            // The text is added last in both layouts, so binding finds it as the last child.
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            item.addView(text);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout item = (LinearLayout) holder.itemView;
            TextView text = (TextView) item.getChildAt(item.getChildCount() - 1);
            // Ring positions are already absolute; header positions are offset by the current
            // page's Monday.
            int absolute = progress ? position : currentPage * 7 + position;
            Calendar date = dateAt(absolute);
            if (progress) {
                ((DayDrinkProgress) item.getChildAt(0)).setProgress(progressAt(date));
                text.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            } else {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array is indexed from Sunday.
                text.setText(getResources().getStringArray(R.array.days_of_week_short)[date.get(Calendar.DAY_OF_WEEK) - 1]);
            }
            // The comparison uses absolute positions, so the header highlights a weekday only when
            // the selection lies in the current page.
            text.setTextColor(absolute == selectedPosition
                    ? ContextCompat.getColor(getContext(), R.color.global_primary_200) : Color.GRAY);
            // The listener gets the adapter position: absolute for rings, and 0 to 6 for the
            // header.
            item.setOnClickListener(v -> listener.onItemClick(v, position));
        }
    }
}
