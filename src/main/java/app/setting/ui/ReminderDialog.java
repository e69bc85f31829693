/*
 * Shows a two-button dialog about the calendar reminder, with a description that includes the app
 * name. The decline button runs the supplied callback before closing; the open-now button only
 * closes. Each button logs its own analytics event.
 */
package app.setting.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.waterreminder.R;

import app.core.BaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReminderDialog extends BaseDialog {
    /**
     * Run only by the decline button's listener, during its click on the main thread.
     */
    public final Function0<Unit> closeListener;

    public ReminderDialog(Context context, Function0<Unit> closeListener) {
        super(context);
        this.closeListener = closeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        AppCompatTextView descTextView = findViewById(R.id.descTextView);
        // The description string takes the app name as its format argument.
        descTextView.setText(getContext().getString(R.string.close_calendar_aid_reminder_desc,
                getContext().getString(R.string.app_name)));

        AppCompatButton notOpenButton = findViewById(R.id.notOpenButton);
        notOpenButton.setOnClickListener(new ReminderDeclineClickListener(this));

        AppCompatButton openNowButton = findViewById(R.id.openNowButton);
        openNowButton.setOnClickListener(new ReminderOpenClickListener(this));
    }
}
