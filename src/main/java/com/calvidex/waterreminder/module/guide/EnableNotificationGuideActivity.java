/*
 * Guides the user to turn on calendar-based reminders. The skip and next buttons hand this
 * activity to their listeners. When the permission result for request code 1000 arrives, the
 * calendar permissions are checked again. If they are held, the enable flag is stored as true,
 * reminders are scheduled and a success toast shows; if not, a failure toast shows. Both paths go
 * back to MainActivity and log a "calendar" analytics event with "opened" or "failed". Back
 * presses are ignored, so the buttons or the permission result are the only ways forward.
 */
package com.calvidex.waterreminder.module.guide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.AppUtils;
import app.core.AppContextHolder;
import app.dialog.ImmersionActivity;
import app.dialog.NewTaskIntent;
import app.calendar.CalendarReminder;
import app.guide.listener.CalendarEnableClickListener;
import app.guide.listener.SkipNotificationClickListener;
import com.gyf.immersionbar.ImmersionBar;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class EnableNotificationGuideActivity extends ImmersionActivity {
    
    public static final int DEFAULT_REQUEST_CODE = 0;
    
    @Override
    public void setupStatusBar() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        boolean darkColor = true;
        float alpha = 0.2f;
        statusBarHelper.statusBarDarkFont(darkColor, alpha);
        statusBarHelper.init();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_notification_guide);
        
        ((AppCompatTextView) findViewById(R.id.skipTextView)).setOnClickListener(new SkipNotificationClickListener(this));
        ((AppCompatTextView) findViewById(R.id.nextStepButton)).setOnClickListener(new CalendarEnableClickListener(this));
    }
    
    @Override
    public void onBackPressed() {
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results with code 1000 are handled; the permission request must use this same code
        // or its result is ignored here.
        if (requestCode == 1000) {
            CalendarReminder calendarReminder = CalendarReminder.INSTANCE;
            // The permission state is read from CalendarReminder rather than from grantResults, so
            // the outcome follows what is actually granted now.
            boolean isGranted = calendarReminder.hasCalendarPermissions();
            String value;
            if (isGranted) {
                String mmkvDescription = "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)";
                String reminderEnableKey = "MMKV_CALENDAR_REMINDER_ENABLE";
                // Reads the stored flag, defaulting to false when it has never been written.
                boolean reminderEnabled = AppUtils.getBooleanPref(reminderEnableKey, "key", "hbmmkv_file_default", 2, mmkvDescription, reminderEnableKey, false);
                boolean needsEnable = !reminderEnabled;
                // The preference is written and its change reported only when the flag was false;
                // if it was already true, nothing is written or reported.
                if (needsEnable) {
                    AppUtils.putBooleanPref(reminderEnableKey, "key", "hbmmkv_file_default", 2, mmkvDescription, reminderEnableKey, true);
                    String keyName = "key";
                    
                    Context appContext = AppUtils.requireContext(AppContextHolder.Companion, "context", reminderEnableKey, keyName);
                    ContentResolver contentResolver = appContext.getContentResolver();
                    AppUtils.notifyUriChange(appContext, new StringBuilder(), "/hbmmkv_file_default/", reminderEnableKey, contentResolver, null);
                }
                
                // Scheduling runs whether or not the flag was just written, so granting the
                // permission always schedules reminders.
                calendarReminder.scheduleReminders();
                Toast.makeText(this, getString(R.string.open_calendar_aid_reminder_successful), Toast.LENGTH_SHORT).show();
                // finish() does not stop this method, so value is still set and the event below is
                // still logged after the screen starts to close.
                returnToMain();
                value = "opened";
                
            } else {
                Toast.makeText(this, getString(R.string.open_calendar_aid_reminder_failed), Toast.LENGTH_SHORT).show();
                returnToMain();
                value = "failed";
                
            }
            Intrinsics.checkNotNullParameter(this, "context");
            Intrinsics.checkNotNullParameter("calendar", "eventId");
            Intrinsics.checkNotNullParameter(value, "eventValue");
            MobclickAgent.onEvent(this, "calendar", value);
        }
    }
    
    /**
     * Starts MainActivity with an extra that marks the start as coming from the guide, sets the
     * transition animations, and finishes this activity so it leaves the back stack.
     */
    public final void returnToMain() {
        Intent intent = new NewTaskIntent(this, MainActivity.class);
        intent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE");
        startActivity(intent);
        // overridePendingTransition must follow the startActivity call for it to apply to this
        // transition.
        super.overridePendingTransition(17432576, 17432577);
        finish();
    }
}
