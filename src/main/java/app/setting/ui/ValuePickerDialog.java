/*
 * Lets the user pick a number with one decimal digit, such as a weight or a height, on two wheel
 * pickers: one for the whole part and one for the tenths. The constructor stores the unit code,
 * start value, title and callback. onCreate fills the pickers from them, and the save button
 * rebuilds the float and passes it to the listener before closing. Only unit codes 102 (kg label,
 * 1 to 400) and 106 (cm label, 1 to 300) get a whole-number range; any other code saves the tenths
 * alone.
 */
package app.setting.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.core.AppContextHolder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.waterreminder.R;

import java.util.ArrayList;

public class ValuePickerDialog extends AlertDialog {
    public OnValueSelectedListener listener;
    public String title;
    public int unitType;
    public float value;

    /**
     * Receives the chosen value once, when save is pressed; dismissing never calls it.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(float value);
    }

    public ValuePickerDialog(@NonNull Context context, int unitType, float value, String title, @NonNull OnValueSelectedListener listener) {
        super(context);
        this.unitType = unitType;
        this.value = value;
        this.title = title;
        this.listener = listener;
        // The dialog closes only through its two buttons.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_value_picker);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        final NumberPickerView numberPickerView = (NumberPickerView) findViewById(R.id.decimal_part);
        // Both pickers are held as final locals, so the save listener reads their values at click
        // time.
        final NumberPickerView numberPickerView2 = (NumberPickerView) findViewById(R.id.integer_part);
        ((TextView) findViewById(androidx.media.R.id.title)).setText(this.title);
        ((Button) findViewById(R.id.dialog_dismiss_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValuePickerDialog.this.dismiss();
            }
        });
        ((Button) findViewById(R.id.dialog_save_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = ValuePickerDialog.this.unitType;
                // The whole-number labels start at 1, so index 71 means 72. Other unit codes
                // contribute 0.
                int value = (i == 102 || i == 106) ? numberPickerView2.getValue() + 1 : 0;
                // Adds the tenths digit divided by 10: index 71 and digit 5 give 72 + 0.5 = 72.5.
                ValuePickerDialog.this.listener.onValueSelected(value + ((numberPickerView.getValue() + 0) / 10.0f));
                ValuePickerDialog.this.dismiss();
            }
        });
        Typeface font = ResourcesCompat.getFont(AppContextHolder.Companion.getContext(), R.font.lato_regular);
        numberPickerView2.setContentTextTypeface(font);
        numberPickerView2.setWrapSelectorWheel(false);
        TextView textView = (TextView) findViewById(R.id.integer_name);
        int i = this.unitType;
        if (i == 102) {
            ArrayList arrayList = new ArrayList();
            for (int i2 = 1; i2 <= 400; i2++) {
                arrayList.add(String.valueOf(i2));
            }
            String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
            numberPickerView2.setDisplayedValues(strArr);
            numberPickerView2.setMinValue(0);
            numberPickerView2.setMaxValue(strArr.length - 1);
            // Inverse of the save step: 72.5 gives floor(71.5) = 71, the index that shows "72".
            numberPickerView2.setValue((int) Math.floor(this.value - 1.0f));
            textView.setText(getContext().getString(R.string.kg));
        } else if (i == 106) {
            ArrayList arrayList2 = new ArrayList();
            for (int i3 = 1; i3 <= 300; i3++) {
                arrayList2.add(String.valueOf(i3));
            }
            String[] strArr2 = (String[]) arrayList2.toArray(new String[arrayList2.size()]);
            numberPickerView2.setDisplayedValues(strArr2);
            numberPickerView2.setMinValue(0);
            numberPickerView2.setMaxValue(strArr2.length - 1);
            // Same mapping as the kg case, over labels 1 to 300.
            numberPickerView2.setValue((int) Math.floor(this.value - 1.0f));
            textView.setText(getContext().getString(R.string.cm));
        }
        numberPickerView.setContentTextTypeface(font);
        numberPickerView.setWrapSelectorWheel(false);
        ArrayList arrayList3 = new ArrayList();
        for (int i4 = 0; i4 <= 9; i4++) {
            arrayList3.add(String.valueOf(i4));
        }
        String[] strArr3 = (String[]) arrayList3.toArray(new String[arrayList3.size()]);
        numberPickerView.setDisplayedValues(strArr3);
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(strArr3.length - 1);
        // Tenths digit of the start value: 72.5 * 10 = 725, floor gives 725, and 725 % 10 = 5.
        numberPickerView.setValue((int) (Math.floor(this.value * 10.0f) % 10));
    }
}
