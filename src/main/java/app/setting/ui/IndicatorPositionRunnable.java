/*
 * Places the default-goal marker and its label over the volume dialog's seek bar, at the spot that
 * matches the stored intake goal. The goal becomes a fraction of the bar's range, then a pixel
 * offset inside the bar's padding, and that offset is clamped. The label is then centred on the
 * marker and clamped as well. It reads view widths, so the result only makes sense once the seek
 * bar and label are laid out.
 */
package app.setting.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.health.settings.DrinkStorage;
import app.keepalive.sync.UnitConverter;
import app.util.AppUtils;
import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

public final class IndicatorPositionRunnable implements Runnable {
    public final VolumeUnitDialog dialog;

    public IndicatorPositionRunnable(VolumeUnitDialog volumeUnitDialog) {
        this.dialog = volumeUnitDialog;
    }

    @Override
    public final void run() {
        VolumeUnitDialog dialog = this.dialog;
        float goalMl = DrinkStorage.INSTANCE.getTarget();
        Context context = dialog.getContext();
        float density = context.getResources().getDisplayMetrics().density * 1.0F;
        View seekBar = dialog.seekBar;
        float leftBound = seekBar.getPaddingLeft() - density;
        float offset;
        float range;
        // For unit type 104 the goal is measured from 800 across a span of 3700; e.g. a 2000 goal
        // gives 1200 / 3700 ≈ 0.32 of the bar.
        if (dialog.unitType == 104) {
            offset = goalMl - 800;
            range = 3700;
        } else {
            // Otherwise the goal is scaled by 0.033814 when the stored unit pref is not 104, then
            // rounded, then measured from 27 across a span of 125.
            offset = UnitConverter.round(AppUtils.getIntPref("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) != 104
                    ? goalMl * 0.033814F : goalMl) - 27.0F;
            range = 125.0F;
        }
        float fraction = offset / range;
        int trackWidth = dialog.seekBar.getWidth() - dialog.seekBar.getPaddingLeft();
        float thumbOffset = fraction * (trackWidth - dialog.seekBar.getPaddingRight());
        // Negative offsets snap to the left edge. E.g. with width 1000, paddings 50 and density 2:
        // 0.32 × 900 ≈ 292, plus 48 gives x ≈ 340. The next check caps x at 948.
        float indicatorX = (thumbOffset < 0.0F ? 0.0F : thumbOffset) + leftBound;
        if (indicatorX > dialog.seekBar.getWidth() - dialog.seekBar.getPaddingRight() - density) {
            indicatorX = dialog.seekBar.getWidth() - dialog.seekBar.getPaddingRight() - density;
        }
        ImageView indicatorView = (ImageView) dialog.findViewById(R.id.default_value_indicator);
        indicatorView.setTranslationX(indicatorX);
        indicatorView.setVisibility(View.VISIBLE);
        TextView labelView = (TextView) dialog.findViewById(R.id.default_value_label);
        // Center the label over the indicator, kept within the seek bar bounds
        float labelX = indicatorX - labelView.getWidth() / 2.0F + density;
        // The label's left edge never goes left of the bar's start, and it never goes so far right
        // that the label runs past the right padding.
        if (!(labelX < leftBound)) {
            leftBound = labelX;
        }
        if (leftBound > dialog.seekBar.getWidth() - dialog.seekBar.getPaddingRight() - labelView.getWidth() + density) {
            leftBound = dialog.seekBar.getWidth() - dialog.seekBar.getPaddingRight() - labelView.getWidth() + density;
        }
        labelView.setTranslationX(leftBound);
        labelView.setVisibility(View.VISIBLE);
    }
}
