/*
 * Builds the back-confirmation dialog. It plays a Lottie animation loaded from assets and wires
 * its two buttons and its dismiss hook to listener classes in this package, which run the caller's
 * callbacks, close the dialog and stop the animation.
 */
package app.removead.anim;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final public class BackAlertDialog extends BaseDialog {

    public final Function0<Unit> leaveListener;

    public final Function0<Unit> confirmListener;

	public BackAlertDialog(Context context, Function0<Unit> leaveListener, Function0<Unit> confirmListener) {
        super(context);
        this.leaveListener = leaveListener;
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or the lookups find no views.
        this.setContentView(R.layout.dialog_back_alert);
        ((LottieView) this.findViewById(R.id.babyLottieView)).loadAnimation("lottie/waterbaby_cry/waterbaby_cry.json", "lottie/waterbaby_cry/images");
        ((LottieView) this.findViewById(R.id.babyLottieView)).useHardwareRender();
        ((LottieView) this.findViewById(R.id.babyLottieView)).playAnimation(-1);
        ((TextView) this.findViewById(R.id.leaveButton)).setOnClickListener(new LeaveClickListener(this));
        ((AppCompatButton) this.findViewById(R.id.continueButton)).setOnClickListener(new ContinueClickListener(this));
        // Registered last, so any dismissal, whether from either button or from elsewhere, runs
        // BabyLottieDismissListener and cancels the animation.
        this.setOnDismissListener(new BabyLottieDismissListener(this));
    }
}
