/*
 * Gesture listener that closes the drink type panel on a fling that moves far enough downward. Any
 * other fling falls back to the default handling.
 */
package app.drink.switchview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

public final class DrinkViewFlingListener extends GestureDetector.SimpleOnGestureListener {

    public final SwitchDrinkView drinkView;

    public DrinkViewFlingListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event may arrive null. The distance can't be measured then, so the default result
        // is returned.
        if (e1 == null || e2 == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // a downward fling of more than 120px hides the view
        float deltaY = e2.getY() - e1.getY();
        // Upward or short flings are not consumed, e.g. moving from y=300 to y=380 gives a deltaY
        // of 80.
        if (deltaY > 120.0F) {
            drinkView.hideDrinkTypePanel(null);
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
