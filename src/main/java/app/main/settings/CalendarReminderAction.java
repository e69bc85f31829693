/*
 * Zero-argument action whose behaviour is chosen by kind. Kind 0 turns calendar reminders off: it
 * posts CalendarEventCleaner, clears the MMKV_CALENDAR_REMINDER_ENABLE flag and notifies observers
 * of that key, unchecks the MeFragment row with a toast, and reports a "calendar"/"closed" event.
 * Kind 1 opens the system overlay-permission screen for this package. The fragment is held as
 * Object and cast to MeFragment on each use.
 */
package app.main.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.core.AppContextHolder;
import app.calendar.CalendarEventCleaner;
import app.calendar.CalendarReminder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.calvidex.waterreminder.R;

/**
 * 实现设置重要日期提醒的事件监听
 */
@SuppressWarnings("all")
public final class CalendarReminderAction extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke; only 0 and 1 are handled, and any other value ends in a thrown
     * NullPointerException.
     */
    public final int kind;
    public final Object fragment;

    public CalendarReminderAction(int i2, Object meFragment) {
        super(0);
        this.kind = i2;
        this.fragment = meFragment;
    }


    @Override
    public final Object invoke() {
        int i2 = this.kind;
        if (i2 == 0) {
            // 执行关闭重要日期提醒的事件绑定
            Handler handler = CalendarReminder.handler;
            // With no handler on CalendarReminder the cleanup is skipped, but the flag and the
            // list row below are still cleared.
            if (handler != null) {
                handler.post(CalendarEventCleaner.INSTANCE);
            }

            // 停用已启用的配置项
            String key = "MMKV_CALENDAR_REMINDER_ENABLE";
            Intrinsics.checkNotNullParameter(key, "key");
            // Multi-process mode shares the store across the app's processes. The flag is written
            // only while it is true, so turning off a reminder that is already off sends no change
            // notification.
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            String key2 = "MMKV_CALENDAR_REMINDER_ENABLE";
            if (mmkv.getBoolean(key2, false)) {
                Intrinsics.checkNotNullParameter(key2, "key");
                MMKV mmkvForWrite = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                Intrinsics.checkNotNullExpressionValue(mmkvForWrite, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
                mmkvForWrite.putBoolean("MMKV_CALENDAR_REMINDER_ENABLE", false);

                AppContextHolder.AppContext appContext = AppContextHolder.Companion;
                Context context = appContext.getContext();
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter("MMKV_CALENDAR_REMINDER_ENABLE", "key");
                // The URI is the provider URI plus
                // "/hbmmkv_file_default/MMKV_CALENDAR_REMINDER_ENABLE", so observers registered
                // for that file and key learn that the value changed.
                context.getContentResolver().notifyChange(Uri.parse(HBMMKVProvider.Companion.getProviderUri(context) + "/hbmmkv_file_default/MMKV_CALENDAR_REMINDER_ENABLE"), null);
            }


            // 更新列表项状态
            Number idx = (Integer) ((MeFragment) this.fragment).itemPositions.get("ITEM_TYPE_CALENDAR_REMINDER");
            // itemPositions maps item type names to row indices; with no calendar entry, the row
            // update and the toast are both skipped.
            if (idx != null) {
                MeFragment myFragment = (MeFragment) this.fragment;
                int intValue = idx.intValue();
                myFragment.reminderItems.get(intValue).switchChecked = false;
                myFragment.reminderAdapter.notifyItemChanged(intValue);
                Activity activity = myFragment.activity;
                if (activity == null) {
                    // Throws when the fragment's activity was never set; the throw null after it
                    // is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_cancel), Toast.LENGTH_SHORT).show();
            }

            // 上报事件
            MainActivity context = ((MeFragment) this.fragment).activity;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter("calendar", "eventId");
            Intrinsics.checkNotNullParameter("closed", "eventValue");
            MobclickAgent.onEvent(context, "calendar", "closed");

            return Unit.INSTANCE;
        } else if (i2 == 1) {
            // 打开悬浮窗权限设置页
            Context context = ((MeFragment) this.fragment).activity;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            Intrinsics.checkNotNullParameter(context, "context");
            try {
                // Opens the settings page in a new task, and the data package:<packageName>
                // targets this app; any failure to start it is only printed.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return Unit.INSTANCE;
        }
        throw null;
    }
}
