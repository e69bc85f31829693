/*
 * Single shared click handler that does nothing. Setting it on a view makes the view take taps
 * without any effect.
 */
package app.drink.switchview;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

public final class NoOpClickListener implements View.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View it) {
        int viewId = SwitchDrinkView.DEFAULT_VALUE;
    }
}
