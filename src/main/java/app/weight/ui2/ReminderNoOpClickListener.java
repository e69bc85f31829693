/*
 * Stateless click listener that does nothing, shared through one static instance since it holds no
 * per-view data.
 */
package app.weight.ui2;

import android.view.View;

public final class ReminderNoOpClickListener implements View.OnClickListener {
    public static final ReminderNoOpClickListener instance = new ReminderNoOpClickListener();

    @Override
    public final void onClick(View view) {
        // Intentionally empty: only consumes the click.
    }
}
