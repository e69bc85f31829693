/*
 * Closes the language settings screen when the attached view is clicked, by finishing the activity
 * given to the constructor; it keeps no other state.
 */
package app.setting.ui;

import android.app.Activity;
import android.view.View;

import com.calvidex.waterreminder.main.me.setting.LanguageSettingActivity;

public final class BackClickListener implements View.OnClickListener {
    public final LanguageSettingActivity activity;

    public BackClickListener(LanguageSettingActivity languageSettingActivity) {
        this.activity = languageSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
    }
}
