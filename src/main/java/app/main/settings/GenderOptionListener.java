/*
 * Handles the confirm click of the gender dialog. The radio button's checked state picks the
 * branch: checked means female (200), unchecked means male (201). The chosen code goes into the
 * shared MMKV file, then the gender label is updated and a "setting" analytics event is sent.
 * Last, the drinking-target label and avatar are refreshed and the dialog is dismissed. The
 * preference write and its change notice happen only when the stored code differs from the choice,
 * so confirming the gender already stored leaves storage untouched.
 */
package app.main.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import app.core.AppContextHolder;
import app.health.settings.DrinkStorage;
import app.health.settings.VolumeUnit;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * The button, fragment and dialog are fixed at construction; the button's checked state is read at
 * click time, not when the listener is built.
 */
public final class GenderOptionListener implements View.OnClickListener {
    public final RadioButton radioButton;
    public final MeFragment fragment;
    public final MeFragment.GenderDialog dialog;

    public GenderOptionListener(RadioButton radioButton, MeFragment fragment, MeFragment.GenderDialog dialog) {
        super();
        this.radioButton = radioButton;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        String selectedGender;
        MainActivity eventContext;
        // Unset storage reads as 200. So on fresh storage, choosing female skips the write, while
        // choosing male compares 201 against 200 and writes.
        if (radioButton.isChecked()) {
            // 200 is stored for female, 201 for male
            if (200 != AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200)) {
                AppUtils.putIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_USER_GENDER", "key");
                ContentResolver contentResolver = context.getContentResolver();
                // After the write, the app context's content resolver is passed with the file path
                // and key to AppUtils.notifyUriChange, so the change notice always follows a
                // changed stored value.
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER",
                        contentResolver, null);
            }
            View view = fragment.getView();
            // getView returns null when the fragment has no view; then the label update is
            // skipped, but the event, target refresh and dismissal still run.
            TextView genderTextView = (AppCompatTextView) (view == null ? null : view.findViewById(R.id.userGenderTextView));
            if (genderTextView != null) {
                Activity activity = fragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                genderTextView.setText(activity.getString(R.string.option_gender_female));
            }
            eventContext = fragment.activity;
            if (eventContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            selectedGender = "female";
        } else {
            if (201 != AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200)) {
                AppUtils.putIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 201);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_USER_GENDER", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER",
                        contentResolver, null);
            }
            View view = fragment.getView();
            TextView genderTextView = (AppCompatTextView) (view == null ? null : view.findViewById(R.id.userGenderTextView));
            if (genderTextView != null) {
                Activity activity = fragment.activity;
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                genderTextView.setText(activity.getString(R.string.option_gender_male));
            }
            eventContext = fragment.activity;
            if (eventContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            selectedGender = "male";
        }

        // The same gender string goes into the parameter map built here and is also put under
        // "gender_changed" before the map is sent as a "setting" event.
        Map eventMap = AppUtils.buildParamMap(eventContext, "context", "setting", "eventId", "gender_changed", "eventKey",
                selectedGender, "eventValue");
        eventMap.put("gender_changed", selectedGender);
        MobclickAgent.onEvent(eventContext, "setting", eventMap);
        View view = fragment.getView();
        // The target label is refreshed after the new gender is stored, by formatting
        // DrinkStorage's current target with the activity's volume unit.
        TextView targetTextView = (AppCompatTextView) (view == null ? null : view.findViewById(R.id.userDrinkTargetTextView));
        if (targetTextView != null) {
            MainActivity activity = fragment.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            targetTextView.setText(VolumeUnit.formatVolumeWithUnit(activity, DrinkStorage.INSTANCE.getTarget()));
        }
        int defaultIndex = MeFragment.DEFAULT_INDEX;
        // Avatar reload and dismissal come last, once storage and both labels are updated.
        fragment.loadUserAvatar();
        dialog.dismiss();
    }
}
