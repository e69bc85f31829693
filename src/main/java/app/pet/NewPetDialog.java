/*
 * Shows the full-width new-pet popup for a given level and score. onCreate sizes and dims the
 * window and wires the button. It builds an endless fish animator, loads the level's Lottie files,
 * name and background colour, and posts the Lottie start. It also logs the show event with the
 * level. The fish animator is started in onStart and cancelled in onStop, so it runs only while
 * the dialog is visible.
 */
package app.pet;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.BaseDialog;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

/**
 * 新宠物弹窗
 */
public final class NewPetDialog extends BaseDialog {
    
    public final int level;
    public final int score;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog.
     */
    public final Handler handler;
    /**
     * Stays null until onCreate runs, so onStart and onStop guard against null.
     */
    public ValueAnimator fishAnimator;
    
    public NewPetDialog(Context context, int level, int score) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.level = level;
        this.score = score;
        this.handler = new Handler();
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window == null ? null : window.getAttributes();
        if (attributes != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Intrinsics.checkNotNullParameter(context, "context");
            // Sets the width to the full screen width in pixels. setAttributes below applies it.
            attributes.width = context.getResources().getDisplayMetrics().widthPixels;
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setAttributes(attributes);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            window3.setDimAmount(0.5f);
        }
        setContentView(R.layout.dialog_new_pet);
        AppCompatButton greatButton = (AppCompatButton) findViewById(R.id.greatButton);
        PetTabClickListener lambda = new PetTabClickListener(this);
        greatButton.setOnClickListener(lambda);
        // The animator goes from 0 to 5 dp and back to 0. For density 3.0 that is 0 to 15 px and
        // back, over 2000 ms.
        float[] fArr = new float[3];
        fArr[0] = 0.0f;
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        Intrinsics.checkNotNullParameter(context2, "context");
        fArr[1] = context2.getResources().getDisplayMetrics().density * 5.0f;
        fArr[2] = 0.0f;
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(fArr);
        this.fishAnimator = valueAnimatorOfFloat;
        if (valueAnimatorOfFloat != null) {
            valueAnimatorOfFloat.setDuration(2000L);
        }
        ValueAnimator valueAnimator = this.fishAnimator;
        if (valueAnimator != null) {
            valueAnimator.setInterpolator(new LinearInterpolator());
        }
        ValueAnimator valueAnimator2 = this.fishAnimator;
        if (valueAnimator2 != null) {
            PetLottieAnimatorListener listener = new PetLottieAnimatorListener(this);
            valueAnimator2.addUpdateListener(listener);
        }
        ValueAnimator valueAnimator3 = this.fishAnimator;
        if (valueAnimator3 != null) {
            // -1 is ValueAnimator.INFINITE, so the animator only stops when onStop cancels it.
            valueAnimator3.setRepeatCount(-1);
        }
        LottieView bindingView = (LottieView) findViewById(R.id.petLottieView);
        // Each level has its own asset folder. For level 2 the images folder is
        // "lottie/fish_level2/images", and the JSON path is built by AppUtils.appendIntAndString
        // from the same prefix.
        bindingView.loadAnimation(AppUtils.appendIntAndString(AppUtils.newBuilder("lottie/fish_level")
                .append(this.level)
                .append("/fish_level"), this.level, ".json"),
                AppUtils.newBuilder("lottie/fish_level")
                        .append(this.level)
                        .append("/images")
                        .toString());
        String strConcatIntString = AppUtils.concatIntString("fish_level", this.level, "_name");
        // getIdentifier returns 0 when no string resource has this name, so each level needs a
        // matching name string for getString to succeed.
        int identifier = getContext().getResources().getIdentifier(strConcatIntString, "string", getContext().getPackageName());
        AppCompatTextView petNameTextView = (AppCompatTextView) findViewById(R.id.petNameTextView);
        petNameTextView.setText(getContext().getString(identifier));
        // A score of 0 shows a fixed text. Any other score is passed as an argument to a format
        // string.
        if (this.score == 0) {
            AppCompatTextView petScoreTextView = (AppCompatTextView) findViewById(R.id.petScoreTextView);
            String string2 = getContext().getString(R.string.first_pet);
            petScoreTextView.setText(string2);
        } else {
            ((AppCompatTextView) findViewById(R.id.petScoreTextView)).setText(getContext().getString(R.string.get_fish_score,
                    String.valueOf(this.score)));
        }
        View petBgView = findViewById(R.id.petBgView);
        Resources resources3 = getContext().getResources();
        // 背景色按宠物等级选取
        int fishLevel = this.level;
        int i = R.color.pet_level_locked;
        if (fishLevel <= fishLevel) {
            // Levels 1 to 5 each pick their own colour. Level 3, for example, gives index 2 and
            // the third case. Any other level keeps the default that i starts with.
            switch (fishLevel - 1) {
                case 0:
                    i = R.color.pet_level1;
                    break;
                case 1:
                    i = R.color.pet_level2;
                    break;
                case 2:
                    i = R.color.pet_level3;
                    break;
                case 3:
                    i = R.color.pet_level4;
                    break;
                case 4:
                    i = R.color.pet_level5;
                    break;
            }
        }
        petBgView.setBackgroundColor(resources3.getColor(i));
        // Posting defers the Lottie start until onCreate has returned and the layout is in place.
        this.handler.post(new PetLottieStartRunnable(this));
        Context context3 = getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        String strValueOf = String.valueOf(this.level);
        Intrinsics.checkNotNullParameter(context3, "context");
        Intrinsics.checkNotNullParameter("get_new_pet_alert_show", "eventId");
        Intrinsics.checkNotNullParameter("level", "eventKey");
        Intrinsics.checkNotNullParameter(strValueOf, "eventValue");
        Map<String, String> mapE = new HashMap<>();
        // The analytics event carries the level as a string under the key "level".
        mapE.put("level", strValueOf);
        Intrinsics.checkNotNullParameter(context3, "context");
        Intrinsics.checkNotNullParameter("get_new_pet_alert_show", "eventId");
        Intrinsics.checkNotNullParameter(mapE, "eventMap");
        MobclickAgent.onEvent(context3, "get_new_pet_alert_show", mapE);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        ValueAnimator valueAnimator = this.fishAnimator;
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        ValueAnimator valueAnimator = this.fishAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
