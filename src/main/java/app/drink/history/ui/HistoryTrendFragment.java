/*
 * Shows today's drinking totals above a wave animation and a bubble Lottie animation, with a
 * horizontal row of day, week and month tabs that switches which trend view is visible.
 * onViewCreated gets a DrinkDataViewModel scoped to this fragment, registers observers on its
 * histories and records LiveData against the view lifecycle, builds the tab adapter and configures
 * the wave animators. onResume starts the Lottie and wave animations and queues an idle handler,
 * and onPause cancels both animations, so they run only while the fragment is resumed. The click
 * listener and the tab adapter share selectedTabIndex: a click writes it, and the rebind that
 * follows reads it to highlight the chosen tab.
 */
package app.drink.history.ui;

import app.common.TimeUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextHolder;
import app.dialog.OnItemClickListener;
import app.drink.main.data.record.DrinkRecord;
import app.drink.main.data.record.ScheduleEntry;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;
import com.calvidex.waterreminder.common.view.WaveView;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.home.history.view.day.DayHistoryTrendView;
import com.calvidex.waterreminder.main.home.history.view.month.MonthHistoryTrendView;
import com.calvidex.waterreminder.main.home.history.view.week.WeekHistoryTrendView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

/**
 * HistoryTrendFragment 负责主页“统计”相关。
 *
 * 页面说明：
 * 下方直接切换“日 / 周 / 月”三种统计视图，并保留当前选中标签。
 */
 public final class HistoryTrendFragment extends Fragment {

    /**
     * Plays the wave shift and amplitude animators together; it is built in onViewCreated, started
     * in onResume and cancelled in onPause.
     */
    public AnimatorSet animatorSet;
    /**
     * Host activity, used for resources, the tab layout manager and event tracking.
     */
    public MainActivity activity;
    //tab 类型
    public final ArrayList<String> tabTitles = new ArrayList<>();
    //显示tab类型
    public final static int DAY_TAB = 0;
    //当前选中的tab类型
    public int selectedTabIndex = DAY_TAB;

    /**
     * Obtained with this fragment as the ViewModelStoreOwner, so it lives as long as the fragment
     * instance rather than the activity.
     */
    public DrinkDataViewModel drinkDataViewModel;

    public LiveData<List<ScheduleEntry>> drinkHistoriesLiveData;
    public LiveData<List<DrinkRecord>> drinkRecordsLiveData;
    public final ArrayList<ScheduleEntry> drinkHistories = new ArrayList<>();
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means the fragment must be attached to a MainActivity, otherwise onAttach
        // throws ClassCastException.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_trend, null);
    }

    /**
     * onViewCreated() 中执行 ViewModel 订阅、tab 列表初始化和波浪动画配置。
     */
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        drinkDataViewModel = new ViewModelProvider(this).get(DrinkDataViewModel.class);
        drinkHistoriesLiveData = drinkDataViewModel.historiesLiveData;
        // Both observer objects receive this fragment and are tied to getViewLifecycleOwner, so
        // LiveData delivers to them only while the view is at least started and removes them when
        // the view is destroyed.
        drinkHistoriesLiveData.observe(getViewLifecycleOwner(), new MonthStatsObserver(this));

        drinkRecordsLiveData = drinkDataViewModel.recordsLiveData;
        drinkRecordsLiveData.observe(getViewLifecycleOwner(), new TrendRecordsObserver(this));
        // Recomputes today's totals from the full record list on every change, rather than adding
        // only new records.
        drinkRecordsLiveData.observe(getViewLifecycleOwner(), drinkRecords -> {
            int totalVolume = 0;
            int totalCount = 0;

            //计算今日数据
            if (null != drinkRecords)
                for (DrinkRecord drinkRecord : drinkRecords) {
                    // Records outside today are skipped; e.g. 200 ml and 300 ml today plus 400 ml
                    // yesterday give totalVolume 500 and totalCount 2, shown as "500" followed by
                    // "ml" at 20sp.
                    if (!TimeUtils.isToday(drinkRecord.drinkTime)) continue;
                    totalVolume += drinkRecord.drinkVolume;
                    totalCount++;
                }


            //更新显示数据
            View view1 = getView();
            assert view1 != null;
            TextView textView = view1.findViewById(R.id.recordVolumeTextView);
            textView.setText(buildVolumeSpan(String.valueOf(totalVolume), "ml", 20));
            textView = view1.findViewById(R.id.recordCountTextView);
            textView.setText(String.valueOf(totalCount));
        });

        //添加 tab 标题
        tabTitles.clear();
        tabTitles.add(activity.getResources().getString(R.string.day));
        tabTitles.add(activity.getResources().getString(R.string.week));
        tabTitles.add(activity.getResources().getString(R.string.month));

        //添加tab
        TypeAdapter typeAdapter = new TypeAdapter();
        typeAdapter.listener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Stored before the switch and the rebind, because onBindViewHolder compares each
                // position with this field to pick colors.
                selectedTabIndex = position;
                // Each case shows one of the three trend views and hides the other two.
                switch (position) {
                    case 0: {
                        View view1 = getView();
                        assert view1 != null;
                        DayHistoryTrendView dayHistoryTrendView = view1.findViewById(R.id.dayHistoryTrendView);
                        dayHistoryTrendView.setVisibility(View.VISIBLE);

                        view1 = getView();
                        assert view1 != null;
                        WeekHistoryTrendView weekHistoryTrendView = view1.findViewById(R.id.weekHistoryTrendView);
                        weekHistoryTrendView.setVisibility(View.GONE);

                        view1 = getView();
                        assert view1 != null;
                        MonthHistoryTrendView monthHistoryTrendView = view1.findViewById(R.id.monthHistoryTrendView);
                        monthHistoryTrendView.setVisibility(View.GONE);
                    }
                    break;

                    case 1: {

                        View view1 = getView();
                        assert view1 != null;
                        DayHistoryTrendView dayHistoryTrendView = view1.findViewById(R.id.dayHistoryTrendView);
                        dayHistoryTrendView.setVisibility(View.GONE);

                        view1 = getView();
                        assert view1 != null;
                        WeekHistoryTrendView weekHistoryTrendView = view1.findViewById(R.id.weekHistoryTrendView);
                        weekHistoryTrendView.setVisibility(View.VISIBLE);

                        view1 = getView();
                        assert view1 != null;
                        MonthHistoryTrendView monthHistoryTrendView = view1.findViewById(R.id.monthHistoryTrendView);
                        monthHistoryTrendView.setVisibility(View.GONE);

                    }
                    break;

                    case 2: {

                        View view1 = getView();
                        assert view1 != null;
                        DayHistoryTrendView dayHistoryTrendView = view1.findViewById(R.id.dayHistoryTrendView);
                        dayHistoryTrendView.setVisibility(View.GONE);

                        view1 = getView();
                        assert view1 != null;
                        WeekHistoryTrendView weekHistoryTrendView = view1.findViewById(R.id.weekHistoryTrendView);
                        weekHistoryTrendView.setVisibility(View.GONE);

                        view1 = getView();
                        assert view1 != null;
                        MonthHistoryTrendView monthHistoryTrendView = view1.findViewById(R.id.monthHistoryTrendView);
                        monthHistoryTrendView.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                View view2 = getView();
                assert view2 != null;

                RecyclerView recyclerView = view2.findViewById(R.id.historyTrendTypeRecyclerView);
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    // A full rebind is used because both the previously selected tab and the new
                    // one change color and background.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        View view2 = getView();
        assert view2 != null;
        RecyclerView recyclerView = view2.findViewById(R.id.historyTrendTypeRecyclerView);
        recyclerView.setAdapter(typeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);


        
        view2 = getView();
        assert view2 != null;
        WaveView waveView = view2.findViewById(R.id.waveView);
        // Sets the wave level to a quarter of the view.
        waveView.setWaveLevelRatio(0.25f);

        waveView = getView().findViewById(R.id.waveView);
        int waveColor = getResources().getColor(R.color.global_primary_200);
        int subWaveColor = getResources().getColor(R.color.global_surface_200);
        waveView.primaryColor = waveColor;
        waveView.secondaryColor = subWaveColor;
        // 已完成布局时清掉缓存并按当前尺寸重建波浪
        if (waveView.getWidth() > 0 && waveView.getHeight() > 0) {
            // Clearing the cached shader and rebuilding it at the current size makes the colors
            // set above take effect; before layout the width or height is 0 and this step is
            // skipped.
            waveView.waveShader = null;
            waveView.buildShader(waveView.getWidth(), waveView.getHeight());
            waveView.invalidate();
        }

        animatorSet = new AnimatorSet();
        // ObjectAnimator drives waveShiftRatio through its setter from 0 to 1 every 3000 ms with a
        // linear interpolator, repeating forever, so the wave scrolls at constant speed.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(getView().findViewById(R.id.waveView), "waveShiftRatio", 0f, 1f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());

        // Start and end are both 0.1, so amplitudeRatio stays 0.1 through each 5000 ms cycle while
        // REVERSE alternates direction between cycles.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(getView().findViewById(R.id.waveView), "amplitudeRatio", 0.1f, 0.1f);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator1.setDuration(5000);
        objectAnimator1.setInterpolator(new LinearInterpolator());

        // Only configured here; nothing plays until onResume.
        animatorSet.playTogether(objectAnimator, objectAnimator1);

        //lottie
        LottieView lottieView = getView().findViewById(R.id.bubbleLottieView);
        // Only the asset path is set here; playback starts in onResume.
        lottieView.setLottiePath("lottie/drink_report_bubble.json");

    }

    @Override
    public void onResume() {
        super.onResume();

        long time = System.currentTimeMillis();
        // Adds an IdleLoadHandler for this fragment to the current thread's message queue on every
        // resume; MessageQueue runs it once the queue is idle and keeps it only if its queueIdle
        // returns true.
        Looper.myQueue().addIdleHandler(new IdleLoadHandler(this));

        LottieView lottieView = getView().findViewById(R.id.bubbleLottieView);
        // Uses ValueAnimator.INFINITE as the repeat count, so the bubble plays until onPause
        // cancels it.
        lottieView.playAnimation(ValueAnimator.INFINITE);

        if (null != animatorSet)
            animatorSet.start();

        // Logs a page-view event each time the fragment resumes.
        AppUtils.trackEvent(activity, "context", "history_page_viewed", "eventId", "history_page_viewed", "eventValue",
                activity, "history_page_viewed", "history_page_viewed");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops what onResume started so neither animation runs while the fragment is paused.
        LottieView lottieView = getView().findViewById(R.id.bubbleLottieView);
        lottieView.cancelAnimation();
        if (null != animatorSet)
            animatorSet.cancel();
    }

    /**
     * TypeAdapter 对应顶部 tab 选择器，负责三项统计维度的渲染。
     */
    public final class TypeAdapter extends RecyclerView.Adapter {

        /**
         * Set in onViewCreated; clicks are dropped while it is null.
         */
        public OnItemClickListener listener;

        @Override
        public int getItemCount() {
            // The count follows tabTitles, so three tabs after onViewCreated.
            return tabTitles.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TypeViewHolder viewHolder = (TypeViewHolder) holder;
            viewHolder.titleView.setText(tabTitles.get(position));

            // Only the selected tab gets the chart color and the white rounded background; the
            // rest get the word color and no background.
            if (position == selectedTabIndex) {
                viewHolder.titleView.setTextColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.chart_primary));
                viewHolder.contentView.setBackground(activity.getResources().getDrawable(R.drawable.bg_rect_round_corner_6dp_white));
            } else {
                viewHolder.titleView.setTextColor(AppContextHolder.Companion.getContext().getResources().getColor(R.color.global_word_200));
                viewHolder.contentView.setBackground(null);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_history_trend_type, parent, false);
            return new TypeViewHolder(view);
        }


        public final class TypeViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            public final TextView titleView;
            public final View contentView;


            public TypeViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.historyTrendTypeTextView);
                contentView = itemView.findViewById(R.id.contentView);

                // Clicks register on contentView, the same view whose background marks the
                // selection.
                contentView.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                // NO_POSITION is returned while the item is being removed or a layout is pending,
                // so such clicks are ignored.
                int position = getLayoutPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener receives itemView rather than the clicked contentView.
                if (null != listener)
                    listener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }
    /**
     * 把容量文本改成“数字 + 单位”样式：单位单独设置字号。
     */
    public final SpannableString buildPrefixedVolumeSpan(String volume, boolean useGrouping, String prefix, float prefixTextSize) {
        // Builds the number text followed by the unit text and applies a separate absolute size
        // only to the unit part; an empty volume yields just the unit.
        String decimalFormatVolume = "";
        // useGrouping only adds a leading space before the unit; the #,### pattern groups digits
        // either way.
        String volumeText = (useGrouping ? " " : "") + prefix;
        if (!TextUtils.isEmpty(volume)) {
            // The input is parsed with the default locale's NumberFormat and reformatted with
            // #,###, which drops fractions using DecimalFormat's default half-even rounding: e.g.
            // "1500" becomes "1,500" in an English locale, and "1500.6" becomes "1,501".
            NumberFormat numberFormat = NumberFormat.getInstance();
            try {
                decimalFormatVolume = new DecimalFormat("#,###").format(numberFormat.parse(volume));
            } catch (ParseException e) {
                // On a parse failure the number part stays empty and only the unit is shown.
                e.printStackTrace();
            }
        }
        String formattedVolumeText = decimalFormatVolume + volumeText;

        SpannableString spannableString = new SpannableString(formattedVolumeText);
        // Finds the first occurrence of the unit text; e.g. "1,500ml" with unit "ml" gives a start
        // index of 5.
        int prefixStartIndex = StringsKt.indexOf(formattedVolumeText, volumeText, 0, false);
        int prefixLength = 0;
        if (prefixStartIndex >= 0) {
            // prefixLength holds the end index, not a length: 5 plus 2 gives 7 in the example
            // above.
            prefixLength = prefixStartIndex + volumeText.length();
            // Converts the sp size to pixels with scaledDensity; 20 at a scaledDensity of 2 gives
            // 40 px, truncated to int.
            int absoluteSizeSpan = (int) (prefixTextSize * activity.getResources().getDisplayMetrics().scaledDensity);
            spannableString.setSpan(new AbsoluteSizeSpan(absoluteSizeSpan), prefixStartIndex, prefixLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public final SpannableString buildVolumeSpan(String volume, String unit, float unitTextSize) {
        // The unit follows the number with no space; e.g. buildVolumeSpan("500", "ml", 20) yields
        // "500ml" with "ml" at 20sp.
        return buildPrefixedVolumeSpan(volume, false, unit, unitTextSize);
    }


}
