/*
 * Click handler for the weight reminder entry. If the reminder setting panel reports HIDED, it
 * fills the panel from stored settings and slides it in; a remind_clicked event is logged in both
 * cases. The reminder time is one long of milliseconds since midnight, split into the hour and
 * minute pickers, and the enabled flag sets the switch. The card first moves down one screen
 * height with a transparent backdrop. A 300 ms animator from 0 to 1 then drives
 * SettingCardShowListener, which gets that height, and ReminderShowAnimationListener.
 */
package app.weight.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;
import app.weight.ui2.ReminderShowAnimationListener;
import app.weight.ui2.SettingCardShowListener;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class RemindClickListener implements View.OnClickListener {
    public final WeightFragment fragment;

    public RemindClickListener(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override
    public final void onClick(View view) {
        WeightFragment weightFragment = this.fragment;
        int initialIndex = WeightFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(weightFragment, "this$0");
        AppCompatActivity appCompatActivity = weightFragment.activity;
        if (appCompatActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        WeightReminderSettingView weightReminderSettingView = (WeightReminderSettingView) appCompatActivity.findViewById(R.id.weightReminderSettingView);
        // Only a panel in the HIDED state is filled and animated; in any other state this block is
        // skipped, but the event below is still logged.
        if (weightReminderSettingView.visibility == WeightReminderSettingView.Visibility.HIDED) {
            weightReminderSettingView.setVisibility(View.VISIBLE);
            // reminder time is kept in milliseconds of the day, 08:00 by default
            Intrinsics.checkNotNullParameter("MMKV_WEIGHT_REMINDER_TIME", "key");
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            // Integer division gives whole hours: a stored 30600000 (08:30) gives 30600000 /
            // 3600000 = 8, and the default 28800000 also gives 8.
            int hours = (int) (mmkv.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L) / 3600000);
            Intrinsics.checkNotNullParameter("MMKV_WEIGHT_REMINDER_TIME", "key");
            MMKV minuteMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(minuteMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            // The remainder after whole hours, in minutes: 30600000 % 3600000 = 1800000, and
            // 1800000 / 60000 = 30; the default gives 0.
            int minutes = (int) ((minuteMmkv.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L) % 3600000) / 60000);
            ((NumberPickerView) weightReminderSettingView.findViewById(R.id.hourNumberPicker)).setValue(hours);
            ((NumberPickerView) weightReminderSettingView.findViewById(R.id.minuteNumberPicker)).setValue(minutes);
            SwitchCompat switchCompat = (SwitchCompat) weightReminderSettingView.findViewById(R.id.switchButton);
            Intrinsics.checkNotNullParameter("MMKV_WEIGHT_REMINDER_ENABLED", "key");
            MMKV enabledMmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(enabledMmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            // A reminder that was never saved shows the switch as off.
            switchCompat.setChecked(enabledMmkv.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false));
            Context context = weightReminderSettingView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullParameter(context, "context");
            // The screen height in pixels is the starting offset, so the card begins fully below
            // the visible area on any screen size.
            float screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            ((ConstraintLayout) weightReminderSettingView.findViewById(R.id.editWeightCardLayout)).setTranslationY(screenHeight);
            weightReminderSettingView.findViewById(R.id.backgroundView).setAlpha(0.0f);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(300);
            // The update listener is given the same screenHeight that was used as the card's
            // starting offset.
            animator.addUpdateListener(new SettingCardShowListener(weightReminderSettingView, screenHeight));
            animator.addListener(new ReminderShowAnimationListener(weightReminderSettingView));
            animator.start();
        }
        MainActivity mainActivity = weightFragment.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // This is logged on every click, whether or not the panel opened.
        AppUtils.trackEvent(mainActivity, "context", "weight_page_action", "eventId", "remind_clicked", "eventValue", mainActivity, "weight_page_action", "remind_clicked");
    }
}
