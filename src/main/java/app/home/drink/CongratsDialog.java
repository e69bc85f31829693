/*
 * Full-width congratulation dialog that picks one of two Lottie animations at random, sets a
 * description based on the alert type, and shows a random tip from a string array. The chosen
 * animation is loaded from assets asynchronously and handed to a callback. Separate listeners
 * handle the button and the dismissal.
 */
package app.home.drink;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.BaseDialog;
import app.keepalive.sync.UnitConverter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class CongratsDialog extends BaseDialog {
    /**
     * Alert type string. Only an exact match with the weight-record type selects the weight
     * message, and any other value gets the hydration message.
     */
    public final String congratsAlertType;

    public CongratsDialog(Context context, String congratsAlertType) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(congratsAlertType, "congratsAlertType");
        this.congratsAlertType = congratsAlertType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretch the dialog to the full screen width
        Window window = getWindow();
        // When the dialog has no window, no width is set and setAttributes is skipped.
        WindowManager.LayoutParams layoutParams = window == null ? null : window.getAttributes();
        if (layoutParams != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullParameter(context, "context");
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(layoutParams);
        }
        setContentView(R.layout.dialog_congrats);
        String[] animations = {"punch_in", "punch_in_2"};
        Random.Default randomDefault = Random.Default;
        // nextInt excludes its upper bound, so the index is either 0 or 1.
        int animationIndex = randomDefault.nextInt(0, animations.length);
        // The background animation plays only for the first choice, index 0.
        if (animationIndex == 0) {
            ((LottieAnimationView)findViewById(R.id.backgroundAnimView)).playAnimation();
        }
        String animationRes = animations[animationIndex];
        // The asset path uses the name as both folder and file: for example, punch_in gives
        // lottie/punch_in/punch_in.json. The callback also receives the name.
        LottieCompositionFactory.fromAsset(getContext(), "lottie/" + animationRes + "/" + animationRes + ".json").addListener(new WaterBabyLottieCallback(this, animationRes));
        TextView decsView = (TextView)(TextUtils.equals(congratsAlertType, "CONGRATS_ALERT_TYPE_RECORD_WEIGHT") ?
                (AppCompatTextView)findViewById(R.id.desc) : (AppCompatTextView)findViewById(R.id.desc));
        decsView.setText(TextUtils.equals(congratsAlertType, "CONGRATS_ALERT_TYPE_RECORD_WEIGHT") ?
                getContext().getString(R.string.well_done_stay_record_weight) : getContext().getString(R.string.well_done_stay_hydrated));
        TextView tipsView = (TextView)findViewById(R.id.congratsTips);
        String[] tipsArray = getContext().getResources().getStringArray(R.array.congrats_tips_array);
        Intrinsics.checkNotNullExpressionValue(tipsArray, "context.resources.getStringArray(R.array.congrats_tips_array)");
        // ArraysKt.random throws if the tips array is empty, so the resource must hold at least
        // one entry.
        tipsView.setText(kotlin.collections.ArraysKt.random(tipsArray, randomDefault));
        ((AppCompatButton)findViewById(R.id.gotItButton)).setOnClickListener(new PetAlertClickListener(this));
        setOnDismissListener(new WaterBabyDismissListener(this));
    }
}
