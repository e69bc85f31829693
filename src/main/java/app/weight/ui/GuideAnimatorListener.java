/*
 * When a press-release animation ends, reads the weight-guide flag from the default MMKV file in
 * multi-process mode and takes one of two paths. If the guide is unfinished, it reveals the guide
 * view inside the fragment's layout and stops there. Otherwise it opens the main activity's weight
 * editor in record mode, passing a RecordWeightCallback bound to the same fragment for the editor
 * to run later. The only state is the fragment reference given at construction.
 */
package app.weight.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.view.WeightEditView;
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class GuideAnimatorListener extends AnimatorListenerAdapter {
    public final WeightFragment fragment;

    public GuideAnimatorListener(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        Intrinsics.checkNotNullParameter("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // A missing key reads as false, so on a fresh store the guide view is shown instead of the
        // editor.
        boolean hasFinishedGuide = mmkv.getBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", false);
        View view = null;
        if (!hasFinishedGuide) {
            WeightFragment weightFragment = this.fragment;
            View fragmentView = weightFragment.getView();
            if (fragmentView != null) {
                view = fragmentView.findViewById(R.id.weightSettingGuideView);
            }
            ((WeightSettingGuideView) view).setVisibility(View.VISIBLE);
            // Returning here keeps the editor closed while the guide is on screen.
            return;
        }
        WeightFragment weightFragment = this.fragment;
        MainActivity mainActivity = weightFragment.activity;
        if (mainActivity != null) {
            // mask 2: the second argument takes its default
            MainActivity.showWeightEdit(mainActivity, WeightEditView.WeightEditMode.ENTER_WEIGHT_RECORD, null, new RecordWeightCallback(weightFragment));
        } else {
            // This is Kotlin's lateinit check: an unset activity throws
            // UninitializedPropertyAccessException, so the following throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
