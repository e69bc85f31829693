/*
 * Handles the week sign-in tap. It claims the sign-in reward for the fragment's currentWeek, then
 * logs "week_sign_clicked" with source "float_water_drop".
 */
package app.pet;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 周签到点击监听器
 */
public final class WeekSignClickListener implements View.OnClickListener {
    
    public final PetFragment signFragment;
    
    public WeekSignClickListener(PetFragment signFragment) {
        this.signFragment = signFragment;
    }
    
    @Override
    public final void onClick(View view) {
        PetFragment signFragment = this.signFragment;
        int defaultIndex = PetFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(signFragment, "this$0");
        // The reward is claimed before the activity check, so a null activity throws only after
        // the claim.
        signFragment.claimSignReward(signFragment.currentWeek);
        MainActivity activity = signFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("week_sign_clicked", "eventId");
        Intrinsics.checkNotNullParameter("from", "eventKey");
        Intrinsics.checkNotNullParameter("float_water_drop", "eventValue");
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "float_water_drop");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("week_sign_clicked", "eventId");
        Intrinsics.checkNotNullParameter(map, "eventMap");
        MobclickAgent.onEvent(activity, "week_sign_clicked", map);
    }
}
