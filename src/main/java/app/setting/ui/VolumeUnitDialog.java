/*
 * Lets the user set the daily drinking target with a seek bar, showing the chosen amount and its
 * unit label as the bar moves. onCreate reads the current target from DrinkStorage and the unit
 * code from VolumeUnit, then sets the bar's range and start position for that unit. Code 104 (the
 * ml label) uses steps 0 to 74 of 50 ml, starting at 800; any other code uses 27 to 152 directly.
 * The progress listener writes the chosen amount into volume and refreshes both texts.
 * Positioning, reset, dismiss and save are handed to runnable and listener objects built around
 * this dialog.
 */
package app.setting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.BaseDialog;
import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;
import app.keepalive.sync.UnitConverter;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;
import com.warkiz.widget.IndicatorSeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeUnitDialog extends BaseDialog {
    /**
     * Final and checked non-null in the constructor.
     */
    public final OnSaveClickListener saveListener;
    /**
     * Amount picked on the bar: in ml for code 104, otherwise the raw progress. It holds 0 until
     * onProgressChanged first runs.
     */
    public float volume;
    public TextView valueText;
    public TextView unitText;
    public IndicatorSeekBar seekBar;
    /**
     * Unit code read once in onCreate. The listener branches on this copy, while the texts re-read
     * the stored preference.
     */
    public int unitType;

    public VolumeUnitDialog(Context context, OnSaveClickListener onSaveClickListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onSaveClickListener, "onSaveButtonClickListener");
        this.saveListener = onSaveClickListener;
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_volume_unit);
        this.seekBar = (IndicatorSeekBar) findViewById(R.id.seek_bar);
        this.valueText = (TextView) findViewById(R.id.volume_value);
        this.unitText = (TextView) findViewById(R.id.volume_unit);
        
        TextView textView = this.valueText;
        Intrinsics.checkNotNull(textView);
        DrinkStorage storage = DrinkStorage.INSTANCE;
        // Shows the stored target before the bar is moved.
        textView.setText(VolumeUnit.formatVolumeValue(storage.getTarget()));
        
        TextView textView2 = this.unitText;
        Intrinsics.checkNotNull(textView2);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        textView2.setText(VolumeUnit.getVolumeUnitLabel(context));
        
        this.unitType = VolumeUnit.getVolumeUnit();
        
        if (this.unitType == 104) {
            IndicatorSeekBar indicatorSeekBar = this.seekBar;
            Intrinsics.checkNotNull(indicatorSeekBar);
            indicatorSeekBar.setMin(0.0f);
            IndicatorSeekBar indicatorSeekBar2 = this.seekBar;
            Intrinsics.checkNotNull(indicatorSeekBar2);
            indicatorSeekBar2.setMax(74.0f);
            IndicatorSeekBar indicatorSeekBar3 = this.seekBar;
            Intrinsics.checkNotNull(indicatorSeekBar3);
            // Maps ml to a step index: a 2000 ml target gives (2000 - 800) / 50 = 24, and the top
            // index 74 stands for 800 + 74 * 50 = 4500 ml.
            indicatorSeekBar3.setProgress((storage.getTarget() - 800.0f) / 50.0f);
        } else {
            IndicatorSeekBar indicatorSeekBar4 = this.seekBar;
            Intrinsics.checkNotNull(indicatorSeekBar4);
            indicatorSeekBar4.setMin(27.0f);
            IndicatorSeekBar indicatorSeekBar5 = this.seekBar;
            Intrinsics.checkNotNull(indicatorSeekBar5);
            indicatorSeekBar5.setMax(152.0f);
            IndicatorSeekBar indicatorSeekBar6 = this.seekBar;
            Intrinsics.checkNotNull(indicatorSeekBar6);
            // The target, converted by VolumeUnit.convertFromMl, is used as the progress itself,
            // so the bar position and the amount are the same number.
            indicatorSeekBar6.setProgress(VolumeUnit.convertFromMl(storage.getTarget()));
        }
        
        IndicatorSeekBar indicatorSeekBar7 = this.seekBar;
        Intrinsics.checkNotNull(indicatorSeekBar7);
        // The listener is attached after setProgress, so the initial positioning above does not
        // run onProgressChanged.
        indicatorSeekBar7.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                // No work happens on touch start or stop; the display reacts only in
                // onProgressChanged.
                Intrinsics.checkNotNullParameter(indicatorSeekBar, "seekBar");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar, int progress) {
                Intrinsics.checkNotNullParameter(indicatorSeekBar, "seekBar");
            }

            @Override
            public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float position, boolean fromUser) {
                float f;
                Intrinsics.checkNotNullParameter(indicatorSeekBar, "seekBar");
                TextView textView3;
                String value;
                if (VolumeUnitDialog.this.unitType == 104) {
                    // Inverse of the start mapping: progress 24 gives 800 + 24 * 50 = 2000, which
                    // then passes through UnitConverter.roundValue.
                    VolumeUnitDialog.this.volume = UnitConverter.roundValue(800 + (progress * 50.0f));
                } else {
                    VolumeUnitDialog.this.volume = progress;
                }
                if (VolumeUnitDialog.this.unitType == 104) {
                    textView3 = VolumeUnitDialog.this.valueText;
                    Intrinsics.checkNotNull(textView3);
                    f = VolumeUnitDialog.this.volume;
                    // The unit is re-read here from the stored preference, and the amount is
                    // scaled by 0.033814 only when that stored code is not 104.
                    if (AppUtils.getIntPref("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                            "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) != 104) {
                        f *= 0.033814f;
                    }
                } else {
                    textView3 = VolumeUnitDialog.this.valueText;
                    Intrinsics.checkNotNull(textView3);
                    f = VolumeUnitDialog.this.volume;
                    // The amount is divided by the factor, then multiplied by the same factor when
                    // the stored code is still not 104. The two cancel up to float rounding, so
                    // progress 68 comes back as about 68.
                    f /= 0.033814f;
                    if (AppUtils.getIntPref("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                            "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) != 104) {
                        f *= 0.033814f;
                    }
                }
                textView3.setText(String.valueOf(UnitConverter.roundValue(f)));
                
                TextView textView5 = VolumeUnitDialog.this.unitText;
                Intrinsics.checkNotNull(textView5);
                Context context3 = VolumeUnitDialog.this.getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "context");
                Intrinsics.checkNotNullParameter(context3, "context");
                Intrinsics.checkNotNullParameter("MMKV_VOLUME_UNIT", "key");
                MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
                // The label follows the stored code: 104 shows the ml string, and anything else
                // shows the fl oz string.
                value = context3.getString(mmkvWithID.getInt("MMKV_VOLUME_UNIT", 104) == 104 ? R.string.ml : R.string.fl_oz);
                Intrinsics.checkNotNullExpressionValue(value, "context.getString(if (volumeUnit == UNIT_ML) R.string.ml else R.string.fl_oz)");
                textView5.setText(value);
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar indicatorSeekBar, int progress, String textBelowTick, boolean fromUser) {
                Intrinsics.checkNotNullParameter(indicatorSeekBar, "seekBar");
                Intrinsics.checkNotNullParameter(textBelowTick, "textBelowTick");
            }
        });
        
        View view = this.seekBar;
        Intrinsics.checkNotNull(view);
        // Queued with post, so it runs after onCreate returns rather than while the layout is
        // still being set up.
        view.post(new IndicatorPositionRunnable(this));
        
        ImageView imageView = (ImageView) findViewById(R.id.seek_bar_progress_reset);
        Intrinsics.checkNotNull(imageView);
        imageView.setOnClickListener(new ProgressResetClickListener(this));
        
        Button dismissButton = (Button) findViewById(R.id.dialog_dismiss_button);
        Intrinsics.checkNotNull(dismissButton);
        dismissButton.setOnClickListener(new DismissClickListener(this));
        
        Button saveButton = (Button) findViewById(R.id.dialog_save_button);
        Intrinsics.checkNotNull(saveButton);
        saveButton.setOnClickListener(new IntakeGoalSaveClickListener(this));
    }

    /**
     * No-argument callback held in saveListener and supplied by whoever opens the dialog.
     */
    public interface OnSaveClickListener {
        void onClick();
    }
}
