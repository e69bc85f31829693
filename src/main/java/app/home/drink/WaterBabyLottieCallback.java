/*
 * Receives the result of a Lottie composition load for the pet dialog. If a composition arrived,
 * it is installed on the water baby view, the progress is rewound to the start, the image folder
 * is pointed at the matching assets, and e() is called last.
 */
package app.home.drink;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class WaterBabyLottieCallback implements LottieListener<LottieComposition> {
    public final CongratsDialog dialog;
    /**
     * Folder name placed between "lottie/" and "/images" to form the image assets path; for
     * example, a value of x gives lottie/x/images.
     */
    public final String lottiePath;

    public WaterBabyLottieCallback(CongratsDialog petAlertDialog, String str) {
        this.dialog = petAlertDialog;
        this.lottiePath = str;
    }

    @Override
    public final void onResult(LottieComposition obj) {
        CongratsDialog petAlertDialog = this.dialog;
        String str = this.lottiePath;
        LottieComposition composition = (LottieComposition) obj;
        Intrinsics.checkNotNullParameter(petAlertDialog, "this$0");
        Intrinsics.checkNotNullParameter(str, "$randomLottieViewPath");
        // A null result leaves the view as it was. Otherwise the order is kept: the composition is
        // set before the progress is reset to 0, and playAnimation() follows the folder change.
        if (composition != null) {
            ((LottieAnimationView) petAlertDialog.findViewById(R.id.waterBabyAnimView)).setComposition(composition);
            ((LottieAnimationView) petAlertDialog.findViewById(R.id.waterBabyAnimView)).setProgress(0.0f);
            ((LottieAnimationView) petAlertDialog.findViewById(R.id.waterBabyAnimView)).setImageAssetsFolder("lottie/" + str + "/images");
            ((LottieAnimationView) petAlertDialog.findViewById(R.id.waterBabyAnimView)).playAnimation();
        }
    }
}
