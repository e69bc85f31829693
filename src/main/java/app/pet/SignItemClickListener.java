/*
 * Handles a click on one week's entry in the sign-in list. If that week has arrived and its status
 * is still 0, it claims the reward through the PetFragment. It then logs a week_sign_clicked
 * analytics event with from set to sign_list_normal. Clicks on later weeks, or on entries with any
 * other status, do nothing.
 */
package app.pet;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.pet.SignData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SignItemClickListener implements View.OnClickListener {
    public final SignData signData;
    public final PetFragment controller;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignData signData = this.signData;
        PetFragment petFragment = this.controller;
        Intrinsics.checkNotNullParameter(signData, "$signData");
        Intrinsics.checkNotNullParameter(petFragment, "this$0");
        // Both conditions must hold: week 3 with currentWeek 4 and status 0 claims, while week 5,
        // or any non-zero status, is ignored.
        if (signData.getWeek() <= petFragment.currentWeek && signData.getStatus() == 0) {
            // The claim happens before the activity check, so an unset activity throws only after
            // the reward has been claimed, and no event is logged.
            petFragment.claimSignReward(signData.getWeek());
            MainActivity mainActivity = petFragment.activity;
            if (mainActivity != null) {
                Intrinsics.checkNotNullParameter(mainActivity, "context");
                Intrinsics.checkNotNullParameter("week_sign_clicked", "eventId");
                Intrinsics.checkNotNullParameter("from", "eventKey");
                Intrinsics.checkNotNullParameter("sign_list_normal", "eventValue");
                // MobclickAgent takes extra event attributes as a map; this one carries a single
                // from entry naming the list as the source.
                HashMap hashMap = new HashMap();
                hashMap.put("from", "sign_list_normal");
                Intrinsics.checkNotNullParameter(mainActivity, "context");
                Intrinsics.checkNotNullParameter("week_sign_clicked", "eventId");
                Intrinsics.checkNotNullParameter(hashMap, "eventMap");
                MobclickAgent.onEvent(mainActivity, "week_sign_clicked", hashMap);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    public SignItemClickListener(SignData signData, PetFragment petFragment) {
        this.signData = signData;
        this.controller = petFragment;
    }
}
