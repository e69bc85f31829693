/*
 * Shows the seven days of the week as a fixed, non-scrolling row of circular cells, and paints
 * each cell as selected or not from a WeekdayMask. The view inflates its layout, builds a
 * DaysAdapter and gives the adapter a DayClickListener built from this view, so a tap on a cell
 * reaches that listener with the cell's position. setWeekInfo stores the mask and rebinds every
 * cell. Binding reads the mask without a null check, so the mask must be set before the row is
 * first laid out. The outer listener is only stored here, and nothing in this class calls
 * onDayToggled.
 */
package com.calvidex.waterreminder.module.remind.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.dialog.OnItemClickListener;

import app.remind.days.DayClickListener;

import app.reminder.schedule.WeekdayMask;

import com.calvidex.waterreminder.R;

import java.util.Set;

public final class DaysOfWeekSettingView extends FrameLayout {

    public interface OnDaysOfWeekSettingChangedListener {

        void onDayToggled(int day);
    }

    public OnDaysOfWeekSettingChangedListener listener;
    /**
     * Current selection. It is read on every bind and is replaced as a whole by setWeekInfo, never
     * changed in place here.
     */
    public WeekdayMask weekInfo;
    public DaysAdapter adapter;

    public DaysOfWeekSettingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        View.inflate(context, R.layout.view_item_days_of_week_setting, this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new DaysAdapter();
        adapter.clickListener = new DayClickListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // All seven days in a single, non-scrolling row
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    public final void setOnDaysOfWeekSettingChangedListener(OnDaysOfWeekSettingChangedListener listener) {
        this.listener = listener;
    }

    public final void setWeekInfo(WeekdayMask weekInfo) {
        this.weekInfo = weekInfo;
        // Rebinds all seven cells, because any subset of days may differ in the new mask.
        adapter.notifyDataSetChanged();
    }

    public final class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.DayViewHolder> {

        public OnItemClickListener clickListener;

        @Override
        public int getItemCount() {
            // One cell per weekday, matching the seven grid columns and the short day-name array
            // indexed by position.
            return 7;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {

            if (position < 0 || position > 7) {
                return;
            }

            Set<Integer> days = weekInfo.getDays();
            // A cell is selected when the mask's day set holds the bit for that column. Position 0
            // looks up dayBits[0] and position 6 looks up dayBits[6], so the column order follows
            // the order of dayBits.
            if (days.contains(WeekdayMask.dayBits[position])) {
                holder.backgroundView.setImageResource(R.drawable.shape_oval_blue);
                holder.dayTextView.setTextColor(getContext().getResources().getColor(R.color.text_on_accent));
            } else {
                holder.backgroundView.setImageResource(R.drawable.shape_oval_white);
                holder.dayTextView.setTextColor(getContext().getResources().getColor(R.color.global_word_200));
            }

            // The label uses the same position index, so day_of_week_short must list the days in
            // dayBits order for each label to match its selection state.
            holder.dayTextView.setText(getContext().getResources().getStringArray(R.array.day_of_week_short)[position]);
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_item_days_of_week, parent, false);
            return new DayViewHolder(view);
        }

        public final class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ViewGroup contentView;
            public final ImageView backgroundView;
            public final TextView dayTextView;

            public DayViewHolder(View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.content_view);
                backgroundView = itemView.findViewById(R.id.background);
                dayTextView = itemView.findViewById(R.id.days_of_week_text);

                // Clicks are taken on the inner content view, but the listener receives itemView.
                contentView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Skips taps on a holder that has no layout position, such as one being removed
                // during a rebind, so the listener is never given NO_POSITION.
                if (clickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION)
                    clickListener.onItemClick(itemView, getLayoutPosition());
            }
        }

    }

}
