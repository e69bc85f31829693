/*
 * A Kotlin no-argument function that claims the sign-in reward for the fragment's current week. It
 * then logs a week_sign_clicked event with from set to sign_button, which keeps it apart from list
 * clicks. It returns Unit once the event is sent.
 */
package app.pet;

import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WeekSignLambda extends Lambda implements Function0 {
    public final PetFragment controller;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        PetFragment petFragment = this.controller;
        // currentWeek is read when the function runs, not when it is created. Unlike
        // SignItemClickListener, no week or status check happens here.
        petFragment.claimSignReward(petFragment.currentWeek);
        MainActivity mainActivity = petFragment.activity;
        if (mainActivity != null) {
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter("week_sign_clicked", "eventId");
            Intrinsics.checkNotNullParameter("from", "eventKey");
            Intrinsics.checkNotNullParameter("sign_button", "eventValue");
            HashMap hashMap = new HashMap();
            hashMap.put("from", "sign_button");
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter("week_sign_clicked", "eventId");
            Intrinsics.checkNotNullParameter(hashMap, "eventMap");
            MobclickAgent.onEvent(mainActivity, "week_sign_clicked", hashMap);
            return Unit.INSTANCE;
        }
        // Reached only when the fragment's activity is null; by then the reward has already been
        // claimed.
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }

    public WeekSignLambda(PetFragment petFragment) {
        // Arity 0 tells the Kotlin Lambda base class that this function takes no arguments.
        super(0);
        this.controller = petFragment;
    }
}
