/*
 * Builds and maintains the profile and settings screen hosted by MainActivity: a header with
 * avatar, pet-level border and membership card, a set of body-profile values, three reminder-mode
 * buttons, and three RecyclerViews of setting rows. Values come from the multi-process MMKV file
 * "hbmmkv_file_default", UserManager and ReminderSettings. refreshProfileViews redraws the header
 * and rebuilds all three row lists, while per-key ContentObservers redraw single fields when a
 * preference changes. onAttach must run first because nearly every method dereferences activity,
 * and onViewCreated registers EventBus and the observers that onDestroyView removes. Row clicks
 * are dispatched by each SettingItem's itemType string rather than by position, and each handled
 * click is reported to analytics.
 */
package app.main.settings;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.BackupRequest;
import app.account.UserChangedEvent;
import app.account.UserInfo;
import app.account.UserManager;
import app.calendar.CalendarReminder;
import app.common.TimeUtils;
import app.core.AppContextHolder;
import app.core.BaseDialog;
import app.home.drink.ConfirmDialog;
import app.dialog.EmptyHolder;
import app.guide.dialog.NotificationHintDialog;
import app.dialog.NewTaskIntent;
import app.dialog.OnItemClickListener;
import app.drink.data.QueryResultHandler;
import app.health.settings.BodyProfile;
import app.health.settings.DrinkStorage;
import app.health.settings.ReminderSettings;
import app.health.settings.VolumeUnit;
import app.main.dialog.PermissionHintDialog;
import app.home.drink.RateAlertDialog;
import app.pet.PetLevelUtils;
import app.setting.ui.ReminderDialog;
import app.setting.ui.SleepTimeDialog;
import app.storage.PreferenceStore;
import app.util.AppUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.me.FAQActivity;
import com.calvidex.waterreminder.main.me.setting.DrinkSoundSettingActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindSoundSettingActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State lives in fields so that observers, click handlers and EventBus callbacks, which all run
 * long after onViewCreated returns, can reach the lists, adapters and host activity. View lookups
 * go through getView(), which returns null before onCreateView and after onDestroyView, hence the
 * repeated null checks around findViewById.
 */
public final class MeFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Tint for the two reminder-mode icons that are not selected; it is parsed once when the class
     * loads rather than on every redraw.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#BDBAB9");
    /**
     * Assigned in onAttach and used for every string, resource, dialog and activity launch below,
     * so nothing here may run before the fragment is attached.
     */
    public MainActivity activity;
    /**
     * Each observer field doubles as a registered flag: onViewCreated registers an observer only
     * while its field is null, and onDestroyView unregisters it and sets the field back to null,
     * so a recreated view holds exactly one registration per key.
     */
    public ContentObserver exerciseLevelObserver;
    public ContentObserver targetWeightObserver;
    public ContentObserver drinkTargetObserver;
    public ContentObserver dailyScheduleObserver;
    public ContentObserver sleepTimeObserver;
    public ContentObserver heightObserver;
    public ContentObserver weightObserver;
    public ContentObserver genderObserver;
    public ContentObserver backupObserver;
    /**
     * Maps a reminder row's itemType to its index in reminderItems. refreshProfileViews writes
     * each entry just before adding the row, so updateDailyScheduleItem and the calendar handlers
     * can reach one row directly; the indices stay correct only as long as the rebuild order does.
     */
    public final Map<String, Integer> itemPositions = new HashMap<>();
    /**
     * Row lists owned by the fragment. setItems hands the same list object to the matching
     * adapter, so clearing or refilling one of these changes what the adapter shows, and a notify
     * call must follow.
     */
    public final List<SettingItem> reminderItems = new ArrayList<>();
    public final List<SettingItem> backupItems = new ArrayList<>();
    public final List<SettingItem> othersItems = new ArrayList<>();
    public SettingAdapter reminderAdapter = new SettingAdapter();
    public SettingAdapter backupAdapter = new SettingAdapter();
    public SettingAdapter othersAdapter = new SettingAdapter();
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Every ContentObserver below posts onChange through it, which is
     * what lets those callbacks touch views directly.
     */
    public final Handler handler = new Handler();

    /**
     * Static so the exercise-level observer can call it with the outer instance. It redraws only
     * the exercise label, using the same mapping as refreshProfileViews: 501, 502 and 503 each
     * pick their own string, while 500 and any unknown stored value share one. Nothing happens
     * when the view is already gone.
     */
    public static final void updateExerciseLevelText(MeFragment fragment) {
        View root = fragment.getView();
        TextView userExerciseLevelTextView = (TextView) (root == null ? null
                : root.findViewById(R.id.userExerciseLevelTextView));
        if (userExerciseLevelTextView != null) {
            int resId;
            // MMKV_EXERCISE_LEVEL is read from the shared multi-process file and falls back to 500
            // when the key is unset.
            switch (AppUtils.getIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500)) {
                case 500:
                    resId = R.string.hardly_exercise;
                    break;
                case 501:
                    resId = R.string.seldom_exercise;
                    break;
                case 502:
                    resId = R.string.moderate_exercise;
                    break;
                case 503:
                    resId = R.string.heavy_exercise;
                    break;
                default:
                    resId = R.string.hardly_exercise;
                    break;
            }
            // Goes through fragment.activity, so the fragment must still be attached when an
            // observer fires.
            userExerciseLevelTextView.setText(fragment.activity.getString(resId));
        }
    }

    /**
     * Renders a number, a space and a unit, with only the unit shrunk to a fixed 14 sp. The
     * weight, height and target-weight texts and their observers all go through this method, so a
     * change here alters all of them at once.
     */
    public final SpannableString formatValueWithUnit(float value, String unit) {
        StringBuilder builder = new StringBuilder();
        double doubleValue = value;
        float rounded;
        // NaN is the one input kept away from roundToFloat: debug builds fail fast with
        // NumberFormatException, while release builds show 0.0 instead.
        if (Double.isNaN(doubleValue)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
            rounded = 0.0F;
        } else {
            rounded = AppUtils.roundToFloat(doubleValue, 1, 4);
        }
        // StringBuilder.append(float) uses Float.toString, so a whole number keeps one decimal
        // place: a stored 60 is shown as "60.0 kg", not "60 kg".
        String text = builder.append(rounded).append(' ').append(unit).toString();
        SpannableString spannableString = new SpannableString(text);
        // The size span is set only when the unit is found in the text; indexOf returns the first
        // match, which for a unit made of letters is the one after the number and space.
        int index = text.indexOf(unit);
        if (index >= 0) {
            int end = unit.length() + index;
            // scaledDensity converts 14 sp to pixels and follows the user's font scale, so at a
            // scaledDensity of 3.0 the unit is drawn at 42 px. Flag 33 is
            // Spannable.SPAN_EXCLUSIVE_INCLUSIVE.
            int size = (int) (activity.getResources().getDisplayMetrics().scaledDensity * 14.0F);
            spannableString.setSpan(new AbsoluteSizeSpan(size), index, end, 33);
        }
        return spannableString;
    }

    /**
     * Redraws the header for the current login state and finishes with refreshProfileViews, so one
     * call refreshes the whole screen. onViewCreated and the UserChangedEvent handler both rely on
     * that.
     */
    public final void refreshUserInfo() {
        Resources resources;
        String borderName;
        // The avatar border follows the selected pet level but never goes above the level earned
        // by score. For example, with a selected level of 5 and a score level of 3, the border is
        // built for level 3.
        if (PetLevelUtils.getSelectedLevel() <= PetLevelUtils.getScoreLevel()) {
            resources = activity.getResources();
            borderName = AppUtils.newBuilder("fish_level").append(PetLevelUtils.getSelectedLevel())
                    .append("_avatar_border").toString();
        } else {
            resources = activity.getResources();
            borderName = AppUtils.newBuilder("fish_level").append(PetLevelUtils.getScoreLevel())
                    .append("_avatar_border").toString();
        }
        // getIdentifier looks the drawable up by name at runtime and returns 0 when the package
        // has no drawable with that name.
        int resId = resources.getIdentifier(borderName, "drawable", activity.getPackageName());
        View root = getView();
        ((ImageView) (root == null ? null : root.findViewById(R.id.petMaskImageView))).setImageResource(resId);
        // Logged-in path: the avatar is loaded from UserManager.userInfo.avatarUrl, the nickname
        // is shown, and the early return skips the guest defaults below.
        if (UserManager.isLoggedIn()) {
            loadUserAvatar();
            root = getView();
            TextView userNameTextView = (TextView) (root == null ? null : root.findViewById(R.id.userNameTextView));
            if (userNameTextView != null) {
                userNameTextView.setText(UserManager.userInfo.nickname);
            }
            root = getView();
            TextView userDrinkDescTextView = (TextView) (root == null ? null
                    : root.findViewById(R.id.userDrinkDescTextView));
            if (userDrinkDescTextView != null) {
                userDrinkDescTextView.setText(activity.getString(R.string.keep_track_keep_fit));
            }
            refreshProfileViews();
            return;
        }
        // Logged-out path. A stored backup flag is forced back to false, and only when it was
        // true, so the write and its change notification happen at most once. notifyPrefChanged
        // gets the same path piece and key that onViewCreated passes to buildPrefUri for
        // MMKV_BACKUP_ENABLED, which is how backupObserver hears about the change and updates the
        // backup row.
        if (AppUtils.getBooleanPref("MMKV_BACKUP_ENABLED", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_BACKUP_ENABLED", false)) {
            AppUtils.putBooleanPref("MMKV_BACKUP_ENABLED", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_BACKUP_ENABLED", false);
            Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_BACKUP_ENABLED", "key");
            ContentResolver contentResolver = context.getContentResolver();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_BACKUP_ENABLED",
                    contentResolver, null);
        }
        root = getView();
        ImageView userImageView = (ImageView) (root == null ? null : root.findViewById(R.id.userImageView));
        // Without an account the avatar is a packaged drawable picked by stored gender: 201
        // selects one image, and 200 or any other value selects the other. loadUserAvatar uses the
        // same pair as its placeholder.
        if (userImageView != null) {
            userImageView.setImageResource(AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 201
                    ? R.drawable.svg_male_selected : R.drawable.svg_female_selected);
        }
        root = getView();
        TextView userNameTextView = (TextView) (root == null ? null : root.findViewById(R.id.userNameTextView));
        if (userNameTextView != null) {
            userNameTextView.setText(activity.getString(R.string.click_to_login));
        }
        root = getView();
        TextView userDrinkDescTextView = (TextView) (root == null ? null
                : root.findViewById(R.id.userDrinkDescTextView));
        if (userDrinkDescTextView != null) {
            userDrinkDescTextView.setText(activity.getString(R.string.keep_track_keep_fit));
        }
        refreshProfileViews();
    }

    /** Shows a hint dialog and returns true when notifications are disabled. */
    public final boolean requestNotificationPermissionIfNeeded() {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return false;
        }
        // Reached only when notifications are blocked; the message and the settings action below
        // are handed to a PermissionHintDialog.
        String message = activity.getString(R.string.remind_need_open_notification_permission);
        // Runs when the user accepts the hint. It first tries the per-app notification settings
        // screen, putting the package and uid under both the android.provider extra keys and the
        // plain app_package and app_uid keys.
        Function0<Unit> openNotificationSettings = () -> {
            Context context = activity;
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } catch (Exception e) {
                // If starting that screen throws, for example because no activity handles the
                // action, it falls back to the general application-details screen for this
                // package. FLAG_ACTIVITY_NEW_TASK is set on both intents.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.putExtra("package", context.getPackageName());
                context.startActivity(intent);
            }
            return Unit.INSTANCE;
        };
        // The dialog is shown through the host's showDialog, and the method returns true so
        // callers can abandon the click that needed notifications.
        PermissionHintDialog dialog = new PermissionHintDialog(activity, message, openNotificationSettings);
        activity.showDialog(dialog);
        return true;
    }

    /**
     * Redraws every profile value, the drink target, the reminder-mode buttons and the membership
     * card, then rebuilds all three row lists from scratch. refreshUserInfo calls it on both of
     * its paths, so the lists are always built by the time onViewCreated attaches the adapters.
     */
    public final void refreshProfileViews() {
        View root = getView();
        TextView userGenderTextView = (TextView) (root == null ? null : root.findViewById(R.id.userGenderTextView));
        if (userGenderTextView != null) {
            int resId;
            // Gender 200, which is also the value assumed for an unset key, picks one label; every
            // other stored value picks the second.
            if (AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 200) {
                resId = R.string.female;
            } else {
                resId = R.string.male;
            }
            userGenderTextView.setText(activity.getString(resId));
        }
        root = getView();
        TextView userExerciseLevelTextView = (TextView) (root == null ? null
                : root.findViewById(R.id.userExerciseLevelTextView));
        if (userExerciseLevelTextView != null) {
            int exerciseLevel = AppUtils.getIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 500);
            int resId = R.string.hardly_exercise;
            switch (exerciseLevel) {
                case 500:
                    break;
                case 501:
                    resId = R.string.seldom_exercise;
                    break;
                case 502:
                    resId = R.string.moderate_exercise;
                    break;
                case 503:
                    resId = R.string.heavy_exercise;
                    break;
                default:
                    break;
            }
            userExerciseLevelTextView.setText(activity.getString(resId));
        }
        root = getView();
        TextView userWeightTextView = (TextView) (root == null ? null : root.findViewById(R.id.userWeightTextView));
        if (userWeightTextView != null) {
            // The fallback weight when nothing is stored depends on gender: 60 for gender 201,
            // otherwise 50. MMKV_WEIGHT_UNIT picks only the label, where 102 (also the unset
            // default) shows kg and anything else lbs; the number is displayed as stored.
            float weight = AppUtils.getFloatPref("MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                    AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 201 ? 60.0F
                    : 50.0F);
            // The unit key is read straight from MMKV with mode 2 (MMKV.MULTI_PROCESS_MODE), the
            // same file that the AppUtils helpers read.
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            String unitLabel = activity.getString(mmkv.getInt("MMKV_WEIGHT_UNIT", 102) == 102 ? R.string.kg : R.string.lbs);
            userWeightTextView.setText(formatValueWithUnit(weight, unitLabel));
        }
        root = getView();
        TextView userHeightTextView = (TextView) (root == null ? null : root.findViewById(R.id.userHeightTextView));
        if (userHeightTextView != null) {
            // Height follows the same pattern: the fallback is 170 for gender 201 and 160
            // otherwise, and MMKV_HEIGHT_UNIT 106 (the unset default) shows cm while any other
            // value shows ft/in.
            float height = AppUtils.getFloatPref("MMKV_USER_HEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_HEIGHT",
                    AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 201 ? 170.0F
                    : 160.0F);
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            String unitLabel = activity.getString(mmkv.getInt("MMKV_HEIGHT_UNIT", 106) == 106 ? R.string.cm : R.string.ft_in);
            userHeightTextView.setText(formatValueWithUnit(height, unitLabel));
        }
        root = getView();
        TextView userWeightTargetTextView = (TextView) (root == null ? null
                : root.findViewById(R.id.userWeightTargetTextView));
        if (userWeightTargetTextView != null) {
            // Default target weight: BMI 21 for the stored height
            float scaledHeight = BodyProfile.getHeight() * 21.0F;
            // Worked example: a height of 160 gives 160 * 21 = 3360, then 160 * 3360 / 10000 =
            // 53.76 before roundToFloat. Dividing by 10000 is the same as squaring height / 100.
            double targetValue = BodyProfile.getHeight() * scaledHeight / 10000;
            float rounded;
            if (Double.isNaN(targetValue)) {
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    throw new NumberFormatException("Infinity or NaN: NaN");
                }
                rounded = 0.0F;
            } else {
                rounded = AppUtils.roundToFloat(targetValue, 1, 4);
            }
            // The computed value is only a default; a stored MMKV_USER_TARGET_WEIGHT takes
            // precedence. The default is clamped to at least 1, so a zero height, or a NaN that
            // release builds turn into 0, still yields 1.
            float targetWeight = AppUtils.getFloatPref("MMKV_USER_TARGET_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_TARGET_WEIGHT",
                    rounded < 1.0F ? 1.0F : rounded);
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            String unitLabel = activity.getString(mmkv.getInt("MMKV_WEIGHT_UNIT", 102) == 102 ? R.string.kg : R.string.lbs);
            userWeightTargetTextView.setText(formatValueWithUnit(targetWeight, unitLabel));
        }
        // These header sections have their own update methods because observers, the
        // UserChangedEvent handler and refreshUserInfo also call them separately.
        updateDrinkTarget();
        updateReminderModeColors();
        updatePlusCard();
        // The rebuild always starts from an empty list. Each itemPositions entry is written before
        // its add, so it equals the new row's index: the daily schedule is 0 and the reminder
        // toggle is 6.
        this.reminderItems.clear();
        itemPositions.put("ITEM_TYPE_DAILY_SCHEDULE", this.reminderItems.size());
        String string = activity.getString(R.string.daily_schedule);
        // The schedule summary runs from wake-up time to sleep time. Each is stored as an offset
        // that is added to the base from TimeUtils.getDefaultTimeMillis, and unset keys default to
        // 28800000 ms (8 h) and 79200000 ms (22 h). updateDailyScheduleItem repeats this
        // calculation and must stay in step with it.
        long dayStart = TimeUtils.getDefaultTimeMillis();
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        String wakeUpTime = TimeUtils.formatTime(mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000L) + dayStart);
        long dayStart2 = TimeUtils.getDefaultTimeMillis();
        MMKV mmkv2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        String schedule = wakeUpTime + " - " + TimeUtils.formatTime(mmkv2.getLong("MMKV_SLEEP_TIME", 79200000L) + dayStart2);
        reminderItems.add(new SettingItem(string, "", schedule, "ITEM_TYPE_DAILY_SCHEDULE"));
        itemPositions.put("ITEM_TYPE_REMINDER_SOUND", this.reminderItems.size());
        String string2 = activity.getString(R.string.reminder_sound);
        // This constructor ignores its boolean argument, so the row has no switch and shows the
        // arrow.
        reminderItems.add(new SettingItem(string2, "", false, "ITEM_TYPE_REMINDER_SOUND"));
        itemPositions.put("ITEM_TYPE_REMINDER_TIME", this.reminderItems.size());
        String string3 = activity.getString(R.string.reminder_schedule);
        reminderItems.add(new SettingItem(string3, "", false, "ITEM_TYPE_REMINDER_TIME"));
        itemPositions.put("ITEM_TYPE_CALENDAR_REMINDER", this.reminderItems.size());
        String string4 = activity.getString(R.string.calendar_reminder);
        boolean calendarReminderEnabled = ReminderSettings.getCalendarReminderEnabled();
        // Switch rows take their initial state from ReminderSettings; later clicks flip
        // switchChecked on the same SettingItem before saving.
        reminderItems.add(new SettingItem(string4, "", true, calendarReminderEnabled, "ITEM_TYPE_CALENDAR_REMINDER"));
        itemPositions.put("ITEM_TYPE_UNLOCK_ALERT", this.reminderItems.size());
        String string5 = activity.getString(R.string.reminder_alert);
        String string6 = activity.getString(R.string.reminder_alert_desc);
        boolean unlockAlertReminderEnabled = ReminderSettings.getUnlockAlertReminderEnabled();
        reminderItems.add(new SettingItem(string5, string6, true, unlockAlertReminderEnabled, "ITEM_TYPE_UNLOCK_ALERT"));
        itemPositions.put("ITEM_TYPE_FURTHER_REMINDER", this.reminderItems.size());
        String string7 = activity.getString(R.string.further_reminder);
        String string8 = activity.getString(R.string.further_reminder_desc);
        boolean furtherReminderEnabled = ReminderSettings.getFurtherReminderEnabled();
        reminderItems.add(new SettingItem(string7, string8, true, furtherReminderEnabled, "ITEM_TYPE_FURTHER_REMINDER"));
        itemPositions.put("ITEM_TYPE_REMINDER_TOGGLE", this.reminderItems.size());
        String string9 = activity.getString(R.string.reminder_toggle);
        String string10 = activity.getString(R.string.reminder_toggle_desc);
        boolean notificationToggleEnabled = ReminderSettings.getNotificationToggleEnabled();
        reminderItems.add(new SettingItem(string9, string10, true, notificationToggleEnabled, "ITEM_TYPE_REMINDER_TOGGLE"));
        // setItems passes the very list that was just cleared and refilled, so the adapter cannot
        // detect the change itself and notifyDataSetChanged is required.
        reminderAdapter.setItems(this.reminderItems);
        reminderAdapter.notifyDataSetChanged();
        backupItems.clear();
        String string11 = activity.getString(R.string.data_backup_desc);
        // Backup comes first and restore second, and backupObserver relies on the backup row being
        // at index 0. Both rows are built with showIcon true and hasSwitch false.
        backupItems.add(new SettingItem(string11, "", true, false, false, "ITEM_TYPE_BACKUP"));
        String string12 = activity.getString(R.string.data_restore_desc);
        backupItems.add(new SettingItem(string12, "", true, false, false, "ITEM_TYPE_RESTORE"));
        backupAdapter.setItems(backupItems);
        backupAdapter.notifyDataSetChanged();
        // The order of these rows affects display only, because the click handler dispatches on
        // itemType.
        othersItems.clear();
        String string13 = activity.getString(R.string.drink_sound);
        othersItems.add(new SettingItem(string13, "", false, "ITEM_TYPE_PUNCH_IN_SOUND"));
        String string14 = activity.getString(R.string.faq);
        othersItems.add(new SettingItem(string14, "", false, "ITEM_TYPE_RATE_FAQ"));
        String string15 = activity.getString(R.string.feedback);
        othersItems.add(new SettingItem(string15, "", false, "ITEM_TYPE_FEEDBACK"));
        String string16 = activity.getString(R.string.rate);
        othersItems.add(new SettingItem(string16, "", false, "ITEM_TYPE_RATE"));
        othersAdapter.setItems(othersItems);
        othersAdapter.notifyDataSetChanged();
    }

    /**
     * Formats DrinkStorage's target with the unit label from VolumeUnit and shrinks the label to
     * 14 sp the same way formatValueWithUnit does, but with no space and no NaN handling. The
     * weight, gender, exercise-level and drink-target observers all end by calling it.
     */
    public final void updateDrinkTarget() {
        String targetLabel = VolumeUnit.getVolumeUnitLabel(activity);
        // The text is assembled before the view lookup, so the string work is done even when the
        // view no longer exists.
        String text = VolumeUnit.formatVolumeValue(DrinkStorage.INSTANCE.getTarget()) + targetLabel;
        SpannableString result = new SpannableString(text);
        int index = text.indexOf(targetLabel);
        if (index >= 0) {
            int end = targetLabel.length() + index;
            int size = (int) (activity.getResources().getDisplayMetrics().scaledDensity * 14.0F);
            result.setSpan(new AbsoluteSizeSpan(size), index, end, 33);
        }
        View root = getView();
        TextView userDrinkTargetTextView = (TextView) (root != null ? root.findViewById(R.id.userDrinkTargetTextView)
                : null);
        if (userDrinkTargetTextView != null) {
            userDrinkTargetTextView.setText(result);
        }
    }

    /**
     * Members see the plus group and have the purchase card hidden; non-members see the card,
     * which gets a click listener. Visibility 0 is View.VISIBLE and 8 is View.GONE.
     */
    @SuppressLint("ResourceType")
    public final void updatePlusCard() {
        if (UserManager.isMember()) {
            View root = getView();
            Group userInfoPlusGroup = (Group) (root == null ? null : root.findViewById(R.id.userInfoPlusGroup));
            if (userInfoPlusGroup != null) {
                userInfoPlusGroup.setVisibility(View.VISIBLE);
            }
            root = getView();
            ViewGroup iapCardLayout = (ConstraintLayout) (root == null ? null : root.findViewById(R.id.iapCardLayout));
            if (iapCardLayout != null) {
                iapCardLayout.setVisibility(View.GONE);
            }
            UserInfo userInfo = UserManager.userInfo;
            // memberType 1 shows a fixed string and clears any click listener on the background.
            // Every other member type shows a day count and makes the background clickable.
            if (userInfo.memberType == 1) {
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.plusExpireDayTextView)))
                        .setText(getString(R.string.permanent_member));
                root = getView();
                ImageView userInfoPlusBackgroundImageView = (ImageView) (root == null ? null
                        : root.findViewById(R.id.userInfoPlusBackgroundImageView));
                if (userInfoPlusBackgroundImageView != null) {
                    userInfoPlusBackgroundImageView.setOnClickListener(null);
                }
            } else {
                // The day count is truncated toward zero and then increased by one. Example: an
                // expiry 36 h away gives 129600000 / 86400000 = 1, shown as 2, and an expiry 12 h
                // in the past gives -43200000 / 86400000 = 0 under Java integer division, shown as
                // 1.
                long remainDays = (userInfo.memberExpiredDate - System.currentTimeMillis()) / 86400000;
                root = getView();
                ((TextView) (root == null ? null : root.findViewById(R.id.plusExpireDayTextView)))
                        .setText(remainDays + 1L + "\u5929");
                root = getView();
                ImageView userInfoPlusBackgroundImageView = (ImageView) (root != null
                        ? root.findViewById(R.id.userInfoPlusBackgroundImageView) : null);
                if (userInfoPlusBackgroundImageView != null) {
                    userInfoPlusBackgroundImageView.setOnClickListener(new MePageTopRemoveAdsClickListener(this));
                }
            }
            return;
        }
        // Non-member path: both visibilities are set on every call because membership can change
        // while the view exists, through UserChangedEvent.
        View root = getView();
        Group userInfoPlusGroup = (Group) (root == null ? null : root.findViewById(R.id.userInfoPlusGroup));
        if (userInfoPlusGroup != null) {
            userInfoPlusGroup.setVisibility(View.GONE);
        }
        root = getView();
        ViewGroup iapCardLayout = (ConstraintLayout) (root == null ? null : root.findViewById(R.id.iapCardLayout));
        if (iapCardLayout != null) {
            iapCardLayout.setVisibility(View.VISIBLE);
        }
        root = getView();
        ViewGroup iapCardLayout2 = (ConstraintLayout) (root != null ? root.findViewById(R.id.iapCardLayout) : null);
        if (iapCardLayout2 != null) {
            iapCardLayout2.setOnClickListener(new MePageRemoveAdsClickListener(this));
        }
    }

    /**
     * Highlights one of three reminder-mode buttons. The selected icon and label use one color
     * resource, the other icons use DEFAULT_COLOR, and the other labels use a second color
     * resource.
     */
    public final void updateReminderModeColors() {
        // While system notifications are blocked, the off button is shown as selected whatever
        // MMKV_REMINDER_MODE holds.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            View root = getView();
            ImageView turnOffImageView = (ImageView) (root == null ? null
                    : root.findViewById(R.id.turnOffReminderModeImageView));
            turnOffImageView.setColorFilter(activity.getResources().getColor(R.color.accent));
            root = getView();
            ((ImageView) (root == null ? null : root.findViewById(R.id.autoReminderModeImageView)))
                    .setColorFilter(DEFAULT_COLOR);
            root = getView();
            ((ImageView) (root == null ? null : root.findViewById(R.id.muteReminderModeImageView)))
                    .setColorFilter(DEFAULT_COLOR);
            root = getView();
            TextView autoReminderModeTextView = (TextView) (root == null ? null
                    : root.findViewById(R.id.autoReminderModeTextView));
            if (autoReminderModeTextView != null) {
                autoReminderModeTextView.setTextColor(getResources().getColor(R.color.mode_off_text));
            }
            root = getView();
            TextView muteReminderModeTextView = (TextView) (root == null ? null
                    : root.findViewById(R.id.muteReminderModeTextView));
            if (muteReminderModeTextView != null) {
                muteReminderModeTextView.setTextColor(getResources().getColor(R.color.mode_off_text));
            }
            root = getView();
            TextView turnOffReminderModeTextView = (TextView) (root != null
                    ? root.findViewById(R.id.turnOffReminderModeTextView) : null);
            if (turnOffReminderModeTextView != null) {
                turnOffReminderModeTextView.setTextColor(getResources().getColor(R.color.accent));
            }
            return;
        }
        TextView turnOffTextView;
        int color;
        // Stored modes: 300 selects the off button, 301 the mute button, and 302 (also the default
        // when unset) the auto button.
        switch (AppUtils.getIntPref("MMKV_REMINDER_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_MODE", 302)) {
            case 300: {
                View root = getView();
                ImageView selectedImageView = (ImageView) (root == null ? null
                        : root.findViewById(R.id.turnOffReminderModeImageView));
                selectedImageView.setColorFilter(activity.getResources().getColor(R.color.accent));
                root = getView();
                ((ImageView) (root == null ? null : root.findViewById(R.id.autoReminderModeImageView)))
                        .setColorFilter(DEFAULT_COLOR);
                root = getView();
                ((ImageView) (root == null ? null : root.findViewById(R.id.muteReminderModeImageView)))
                        .setColorFilter(DEFAULT_COLOR);
                root = getView();
                TextView autoReminderModeTextView = (TextView) (root == null ? null
                        : root.findViewById(R.id.autoReminderModeTextView));
                if (autoReminderModeTextView != null) {
                    autoReminderModeTextView.setTextColor(activity.getResources().getColor(R.color.mode_off_text));
                }
                root = getView();
                TextView muteReminderModeTextView = (TextView) (root == null ? null
                        : root.findViewById(R.id.muteReminderModeTextView));
                if (muteReminderModeTextView != null) {
                    muteReminderModeTextView.setTextColor(activity.getResources().getColor(R.color.mode_off_text));
                }
                root = getView();
                // The off label's color is applied after the switch through turnOffTextView and
                // color; if that view is missing the method returns without styling it.
                turnOffTextView = (TextView) (root == null ? null : root.findViewById(R.id.turnOffReminderModeTextView));
                if (turnOffTextView == null) {
                    return;
                }
                color = activity.getResources().getColor(R.color.accent);
                break;
            }
            case 301: {
                View root = getView();
                ImageView selectedImageView = (ImageView) (root == null ? null
                        : root.findViewById(R.id.muteReminderModeImageView));
                selectedImageView.setColorFilter(activity.getResources().getColor(R.color.accent));
                root = getView();
                ((ImageView) (root == null ? null : root.findViewById(R.id.autoReminderModeImageView)))
                        .setColorFilter(DEFAULT_COLOR);
                root = getView();
                ((ImageView) (root == null ? null : root.findViewById(R.id.turnOffReminderModeImageView)))
                        .setColorFilter(DEFAULT_COLOR);
                root = getView();
                TextView autoReminderModeTextView = (TextView) (root == null ? null
                        : root.findViewById(R.id.autoReminderModeTextView));
                if (autoReminderModeTextView != null) {
                    autoReminderModeTextView.setTextColor(activity.getResources().getColor(R.color.mode_off_text));
                }
                root = getView();
                TextView muteReminderModeTextView = (TextView) (root == null ? null
                        : root.findViewById(R.id.muteReminderModeTextView));
                if (muteReminderModeTextView != null) {
                    muteReminderModeTextView.setTextColor(activity.getResources().getColor(R.color.accent));
                }
                root = getView();
                turnOffTextView = (TextView) (root == null ? null : root.findViewById(R.id.turnOffReminderModeTextView));
                if (turnOffTextView == null) {
                    return;
                }
                color = activity.getResources().getColor(R.color.mode_off_text);
                break;
            }
            case 302: {
                View root = getView();
                ImageView selectedImageView = (ImageView) (root == null ? null
                        : root.findViewById(R.id.autoReminderModeImageView));
                selectedImageView.setColorFilter(activity.getResources().getColor(R.color.accent));
                root = getView();
                ((ImageView) (root == null ? null : root.findViewById(R.id.muteReminderModeImageView)))
                        .setColorFilter(DEFAULT_COLOR);
                root = getView();
                ((ImageView) (root == null ? null : root.findViewById(R.id.turnOffReminderModeImageView)))
                        .setColorFilter(DEFAULT_COLOR);
                root = getView();
                TextView autoReminderModeTextView = (TextView) (root == null ? null
                        : root.findViewById(R.id.autoReminderModeTextView));
                if (autoReminderModeTextView != null) {
                    autoReminderModeTextView.setTextColor(activity.getResources().getColor(R.color.accent));
                }
                root = getView();
                TextView muteReminderModeTextView = (TextView) (root == null ? null
                        : root.findViewById(R.id.muteReminderModeTextView));
                if (muteReminderModeTextView != null) {
                    muteReminderModeTextView.setTextColor(activity.getResources().getColor(R.color.mode_off_text));
                }
                root = getView();
                turnOffTextView = (TextView) (root == null ? null : root.findViewById(R.id.turnOffReminderModeTextView));
                if (turnOffTextView == null) {
                    return;
                }
                color = activity.getResources().getColor(R.color.mode_off_text);
                break;
            }
            // Any other stored mode returns early and leaves the colors from the previous call on
            // screen.
            default:
                return;
        }
        turnOffTextView.setTextColor(color);
    }

    /**
     * Called only on the logged-in path. It returns early when the view is gone, so Glide is never
     * started without a target.
     */
    public final void loadUserAvatar() {
        View root = getView();
        if ((root == null ? null : root.findViewById(R.id.userImageView)) == null) {
            return;
        }
        // The corner radius is 30 dp converted to pixels; at a density of 2.75 that is 82 px after
        // the int cast. Glide applies it as a bitmap transform.
        int radius = (int) (activity.getResources().getDisplayMetrics().density * 30.0F);
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        RequestManager requestManager = Glide.get(activity).getRequestManagerRetriever().get(activity);
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // The request manager comes from the activity, so loading follows the activity's
        // lifecycle. The gender-based drawable shows until the URL loads, and
        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed image on disk.
        RequestBuilder<Drawable> request = requestManager.load(UserManager.userInfo.avatarUrl).apply(options)
                .placeholder(mmkv.getInt("MMKV_USER_GENDER", 200) == 201 ? R.drawable.svg_male_selected : R.drawable.svg_female_selected)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        root = getView();
        request.into((ImageView) (root != null ? root.findViewById(R.id.userImageView) : null));
    }

    /**
     * Handles request code 10, which the calendar row uses when it asks for
     * CalendarReminder.PERMISSIONS. The result is decided by calling hasCalendarPermissions again,
     * not by reading grantResults. Either way a calendar event is logged with opened or failed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            CalendarReminder calendarReminder = CalendarReminder.INSTANCE;
            String eventValue;
            if (calendarReminder.hasCalendarPermissions()) {
                calendarReminder.scheduleReminders();
                ReminderSettings.setCalendarReminderEnabled(true);
                // On success it does the same work as a click when permission is already granted:
                // it finds the row through itemPositions, copies the saved state into the row, and
                // rebinds only that row.
                Integer index = itemPositions.get("ITEM_TYPE_CALENDAR_REMINDER");
                if (index != null) {
                    int position = index.intValue();
                    reminderItems.get(position).switchChecked = ReminderSettings.getCalendarReminderEnabled();
                    reminderAdapter.notifyItemChanged(position);
                }
                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_successful), Toast.LENGTH_SHORT).show();
                eventValue = "opened";
            } else {
                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_failed), Toast.LENGTH_SHORT).show();
                eventValue = "failed";
            }
            AppUtils.trackEvent(activity, "context", "calendar", "eventId", eventValue, "eventValue", activity, "calendar",
                    eventValue);
        }
    }

    /**
     * On every resume the feedback SDK is asked for unread replies, and a page-view event is
     * logged. Errors from the SDK are ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                // When the count is positive, a toast with the count is shown.
                if (count > 0) {
                    Toast.makeText(activity, "\u60a8\u6709" + count + "\u6761\u5ba2\u670d\u56de\u590d\u5f85\u67e5\u770b", Toast.LENGTH_SHORT)
                            .show();
                    // The list is then walked, and each feedback row found triggers a full
                    // notifyDataSetChanged that rebinds the whole others list.
                    Iterator<SettingItem> iterator = othersItems.iterator();
                    while (iterator.hasNext()) {
                        if ("ITEM_TYPE_FEEDBACK".equals(iterator.next().itemType)) {
                            othersAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {}
        });
        AppUtils.trackEvent(activity, "context", "me_page_viewed", "eventId", "me_page_viewed", "eventValue", activity,
                "me_page_viewed", "me_page_viewed");
    }

    /**
     * The order of steps matters: refreshUserInfo fills the lists before the adapters are
     * attached, so the RecyclerViews bind populated lists on their first layout. After that come
     * the click handlers, the profile-row listeners and finally the preference observers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so a second onViewCreated depends on that unregister having run.
        EventBus.getDefault().register(this);
        refreshUserInfo();
        View root = getView();
        ViewGroup userInfoLayout = (ConstraintLayout) (root == null ? null : root.findViewById(R.id.userInfoLayout));
        if (userInfoLayout != null) {
            userInfoLayout.setOnClickListener(new MoreOrLoginListener(this));
        }
        root = getView();
        RecyclerView reminderSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.reminderSettingRecyclerView));
        if (reminderSettingRecyclerView != null) {
            // setHasFixedSize tells RecyclerView that changes to the items do not change the
            // list's own size, so notifyItemChanged can avoid a full relayout.
            reminderSettingRecyclerView.setHasFixedSize(true);
        }
        root = getView();
        reminderSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.reminderSettingRecyclerView));
        if (reminderSettingRecyclerView != null) {
            reminderSettingRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        // Dispatches on the clicked row's itemType. Switch rows flip and save their state, then
        // break out of the logToggleEvent label to log eventValue. Navigation rows break only out
        // of the switch and log clickValue through newEventMap. Early returns either skip logging
        // or log on their own.
        reminderAdapter.onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // position is the layout position passed by SettingViewHolder and indexes the
                // adapter's items, which is the same list as reminderItems.
                String itemType = reminderAdapter.items.get(position).itemType;
                MainActivity context;
                Map<String, String> eventMap;
                String eventValue;
                logToggleEvent: {
                    String clickValue;
                    switch (itemType) {
                        case "ITEM_TYPE_UNLOCK_ALERT": {
                            // The overlay permission check exists only on API 23 and above.
                            // Without the permission, the click opens a hint dialog whose action
                            // is SettingItemAction(1, ...) and leaves the switch unchanged.
                            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
                                String message = activity.getString(R.string.remind_need_open_draw_overlays_permission);
                                PermissionHintDialog dialog = new PermissionHintDialog(activity, message,
                                        new CalendarReminderAction(1, MeFragment.this));
                                activity.showDialog(dialog);
                                return;
                            }
                            // The new state is the inverse of the row's in-memory switch, not of
                            // the stored preference. The preference is written, and observers
                            // notified, only when the new state differs from the stored value,
                            // which reads as true when unset.
                            boolean enabled = !reminderAdapter.items.get(position).switchChecked;
                            reminderAdapter.items.get(position).switchChecked = enabled;
                            if (enabled != AppUtils.getBooleanPref("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", "key",
                                    "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                    "MMKV_UNLOCK_ALERT_REMINDER_ENABLE", true)) {
                                AppUtils.putBooleanPref("MMKV_UNLOCK_ALERT_REMINDER_ENABLE", "key", "hbmmkv_file_default",
                                        MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                        "MMKV_UNLOCK_ALERT_REMINDER_ENABLE", enabled);
                                Context appContext = AppUtils.requireContext(AppContextHolder.Companion, "context",
                                        "MMKV_UNLOCK_ALERT_REMINDER_ENABLE", "key");
                                ContentResolver contentResolver = appContext.getContentResolver();
                                AppUtils.notifyUriChange(appContext, new StringBuilder(), "/hbmmkv_file_default/",
                                        "MMKV_UNLOCK_ALERT_REMINDER_ENABLE", contentResolver, null);
                            }
                            reminderAdapter.notifyItemChanged(position);
                            context = activity;
                            // This case logs directly to MobclickAgent with a plain HashMap under
                            // the reminder key and returns, bypassing the shared logging at the
                            // end.
                            String alertValue = "reminder_alert_" + (enabled ? "enable" : "disable");
                            HashMap<String, String> alertMap = new HashMap<>();
                            alertMap.put("reminder", alertValue);
                            MobclickAgent.onEvent(context, "setting", alertMap);
                            return;
                        }
                        case "ITEM_TYPE_FURTHER_REMINDER": {
                            // Further reminders need notifications. If they are blocked, the hint
                            // dialog is shown and the click does nothing else, not even logging.
                            if (requestNotificationPermissionIfNeeded()) {
                                return;
                            }
                            boolean enabled = !reminderAdapter.items.get(position).switchChecked;
                            reminderAdapter.items.get(position).switchChecked = enabled;
                            if (enabled != AppUtils.getBooleanPref("MMKV_FURTHER_REMINDER_ENABLE", "key",
                                    "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                    "MMKV_FURTHER_REMINDER_ENABLE", true)) {
                                AppUtils.putBooleanPref("MMKV_FURTHER_REMINDER_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                        "MMKV_FURTHER_REMINDER_ENABLE", enabled);
                                Context appContext = AppUtils.requireContext(AppContextHolder.Companion, "context",
                                        "MMKV_FURTHER_REMINDER_ENABLE", "key");
                                ContentResolver contentResolver = appContext.getContentResolver();
                                AppUtils.notifyUriChange(appContext, new StringBuilder(), "/hbmmkv_file_default/",
                                        "MMKV_FURTHER_REMINDER_ENABLE", contentResolver, null);
                            }
                            reminderAdapter.notifyItemChanged(position);
                            context = activity;
                            eventValue = "further_reminder_" + (enabled ? "enable" : "disable");
                            eventMap = new HashMap<>();
                            break logToggleEvent;
                        }
                        case "ITEM_TYPE_CALENDAR_REMINDER": {
                            // An enabled calendar reminder is not switched off here; the click
                            // only opens CloseCalendarReminderDialog with SettingItemAction(0,
                            // ...) and returns.
                            if (ReminderSettings.getCalendarReminderEnabled()) {
                                ReminderDialog dialog = new ReminderDialog(activity,
                                        new CalendarReminderAction(0, MeFragment.this));
                                activity.showDialog(dialog);
                                return;
                            }
                            CalendarReminder calendarReminder = CalendarReminder.INSTANCE;
                            String calendarValue;
                            // With permission already granted, reminders are scheduled and enabled
                            // at once. Otherwise a permission request with code 10 is started, and
                            // onRequestPermissionsResult finishes the work.
                            if (calendarReminder.hasCalendarPermissions()) {
                                calendarReminder.scheduleReminders();
                                ReminderSettings.setCalendarReminderEnabled(true);
                                Integer index = itemPositions.get("ITEM_TYPE_CALENDAR_REMINDER");
                                if (index != null) {
                                    int itemPosition = index.intValue();
                                    reminderItems.get(itemPosition).switchChecked =
                                            ReminderSettings.getCalendarReminderEnabled();
                                    reminderAdapter.notifyItemChanged(itemPosition);
                                }
                                Toast.makeText(activity, activity.getString(R.string.open_calendar_aid_reminder_successful), Toast.LENGTH_SHORT).show();
                                calendarValue = "opened";
                            } else {
                                requestPermissions(CalendarReminder.permissions, 10);
                                calendarValue = "request_permission";
                            }
                            // Two events are logged on this path: the outcome (opened or
                            // request_permission) and a try_open marker.
                            AppUtils.trackEvent(activity, "context", "calendar", "eventId", calendarValue, "eventValue",
                                    activity, "calendar", calendarValue);
                            AppUtils.trackEvent(activity, "context", "calendar", "eventId", "try_open", "eventValue",
                                    activity, "calendar", "try_open");
                            return;
                        }
                        case "ITEM_TYPE_REMINDER_TOGGLE": {
                            if (requestNotificationPermissionIfNeeded()) {
                                return;
                            }
                            boolean enabled = !reminderAdapter.items.get(position).switchChecked;
                            reminderAdapter.items.get(position).switchChecked = enabled;
                            if (enabled != AppUtils.getBooleanPref("MMKV_NOTIFICATION_TOGGLE_ENABLE", "key",
                                    "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                    "MMKV_NOTIFICATION_TOGGLE_ENABLE", true)) {
                                AppUtils.putBooleanPref("MMKV_NOTIFICATION_TOGGLE_ENABLE", "key", "hbmmkv_file_default",
                                        MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                        "MMKV_NOTIFICATION_TOGGLE_ENABLE", enabled);
                                Context appContext = AppUtils.requireContext(AppContextHolder.Companion, "context",
                                        "MMKV_NOTIFICATION_TOGGLE_ENABLE", "key");
                                ContentResolver contentResolver = appContext.getContentResolver();
                                AppUtils.notifyUriChange(appContext, new StringBuilder(), "/hbmmkv_file_default/",
                                        "MMKV_NOTIFICATION_TOGGLE_ENABLE", contentResolver, null);
                            }
                            reminderAdapter.notifyItemChanged(position);
                            context = activity;
                            eventValue = "reminder_toggle_" + (enabled ? "enable" : "disable");
                            eventMap = new HashMap<>();
                            break logToggleEvent;
                        }
                        case "ITEM_TYPE_REMINDER_SOUND": {
                            startActivity(new NewTaskIntent(activity, RemindSoundSettingActivity.class));
                            context = activity;
                            clickValue = "sound_clicked";
                            break;
                        }
                        case "ITEM_TYPE_REMINDER_TIME": {
                            startActivity(new NewTaskIntent(activity, RemindTimeSettingActivity.class));
                            // Replaces the default activity transition with custom enter and exit
                            // animations for this screen only.
                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            context = activity;
                            clickValue = "time_clicked";
                            break;
                        }
                        case "ITEM_TYPE_DAILY_SCHEDULE": {
                            SleepTimeDialog dialog = new SleepTimeDialog(activity);
                            activity.showDialog(dialog);
                            context = activity;
                            clickValue = "daily_schedule_clicked";
                            break;
                        }
                        default:
                            return;
                    }
                    // Shared logging for navigation rows: the map from newEventMap gets reminder
                    // -> clickValue and is sent under the setting event.
                    eventMap = AppUtils.buildParamMap(context, "context", "setting", "eventId", "reminder", "eventKey",
                            clickValue, "eventValue");
                    eventMap.put("reminder", clickValue);
                    MobclickAgent.onEvent(context, "setting", eventMap);
                    return;
                }
                // Shared logging for the further-reminder and reminder-toggle switches, using the
                // fresh map and the enable or disable value set in the case.
                eventMap.put("reminder", eventValue);
                MobclickAgent.onEvent(context, "setting", eventMap);
            }
        };
        root = getView();
        reminderSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.reminderSettingRecyclerView));
        if (reminderSettingRecyclerView != null) {
            reminderSettingRecyclerView.setAdapter(reminderAdapter);
        }
        root = getView();
        RecyclerView backupSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.backupSettingRecyclerView));
        if (backupSettingRecyclerView != null) {
            backupSettingRecyclerView.setHasFixedSize(true);
        }
        root = getView();
        backupSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.backupSettingRecyclerView));
        if (backupSettingRecyclerView != null) {
            backupSettingRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        // Backup and restore are for members only; non-members are sent to RemoveAdsActivity with
        // the source string back_up or restore. Every handled click logs data -> clickValue
        // afterwards, whether or not the action ran.
        backupAdapter.onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String itemType = backupAdapter.items.get(position).itemType;
                MainActivity context;
                String clickValue;
                if ("ITEM_TYPE_BACKUP".equals(itemType)) {
                    if (UserManager.isMember()) {
                        // The loading dialog is shown first and handed to BackupResultListener,
                        // which the cloud callback receives, and the request is submitted to
                        // UserManager.backupExecutor. A member who is not logged in, or is a
                        // guest, sees the dialog dismissed at once, and no backup request is made.
                        NotificationHintDialog loadingDialog = new NotificationHintDialog(activity, true);
                        activity.showDialog(loadingDialog);
                        BackupHintDialogListener listener = new BackupHintDialogListener(loadingDialog);
                        if (UserManager.isLoggedIn() && !UserManager.isGuest()) {
                            QueryResultHandler callback = new QueryResultHandler(activity, listener);
                            UserManager.backupExecutor.getValue().execute(new BackupRequest(callback));
                        } else {
                            loadingDialog.dismiss();
                        }
                    } else {
                        RemoveAdsActivity.start(activity, "back_up");
                    }
                    context = activity;
                    clickValue = "backup_clicked";
                } else {
                    if (!"ITEM_TYPE_RESTORE".equals(itemType)) {
                        return;
                    }
                    if (UserManager.isMember()) {
                        // Restore asks for confirmation first, and RestoreConfirmListener runs
                        // only when the user confirms. This dialog is shown with show() directly
                        // rather than through activity.showDialog like the other dialogs.
                        ConfirmDialog dialog = new ConfirmDialog(activity,
                                "\u6062\u590d\u60a8\u5b58\u50a8\u5728\u4e91\u7aef\u7684\u5907\u4efd\u6570\u636e\uff0c\u5c06\u4f1a\u8986\u76d6\u60a8\u5b58\u50a8\u5728\u672c\u5730\u7684\u6570\u636e\uff0c\u8bf7\u60a8\u786e\u8ba4\uff0c\u4e14\u6062\u590d\u8fc7\u7a0b\u4e2d\u8bf7\u52ff\u9000\u51fa\u7a0b\u5e8f\u3002",
                                new RestoreAction(MeFragment.this));
                        dialog.show();
                    } else {
                        RemoveAdsActivity.start(activity, "restore");
                    }
                    context = activity;
                    clickValue = "restore_clicked";
                }
                // Runs for both backup and restore: newEventMap builds the map, which gets data ->
                // clickValue and is sent under the setting event.
                Map<String, String> eventMap = AppUtils.buildParamMap(context, "context", "setting", "eventId", "data",
                        "eventKey", clickValue, "eventValue");
                eventMap.put("data", clickValue);
                MobclickAgent.onEvent(context, "setting", eventMap);
            }
        };
        root = getView();
        backupSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.backupSettingRecyclerView));
        if (backupSettingRecyclerView != null) {
            backupSettingRecyclerView.setAdapter(backupAdapter);
        }
        root = getView();
        RecyclerView othersSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.othersSettingRecyclerView));
        if (othersSettingRecyclerView != null) {
            othersSettingRecyclerView.setHasFixedSize(true);
        }
        root = getView();
        othersSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.othersSettingRecyclerView));
        if (othersSettingRecyclerView != null) {
            othersSettingRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        // Dispatches on itemType; unknown types return without logging.
        othersAdapter.onItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String clickValue;
                MainActivity context;
                switch (othersAdapter.items.get(position).itemType) {
                    case "ITEM_TYPE_PUNCH_IN_SOUND": {
                        startActivity(new NewTaskIntent(activity, DrinkSoundSettingActivity.class));
                        context = activity;
                        clickValue = "drink_sound_setting_clicked";
                        break;
                    }
                    case "ITEM_TYPE_FEEDBACK":
                        // The back icon is configured before openFeedbackActivity so the feedback
                        // screen opens with it.
                        FeedbackAPI.setBackIcon(R.drawable.svg_white_back_arrow);
                        FeedbackAPI.openFeedbackActivity();
                        context = activity;
                        clickValue = "feedback_clicked";
                        break;
                    case "ITEM_TYPE_RATE_FAQ": {
                        // Rebinds the FAQ row before the FAQ screen is launched.
                        othersAdapter.notifyItemChanged(position);
                        startActivity(new NewTaskIntent(activity, FAQActivity.class));
                        context = activity;
                        clickValue = "faq_clicked";
                        break;
                    }
                    case "ITEM_TYPE_RATE": {
                        RateAlertDialog dialog = new RateAlertDialog(activity);
                        activity.showDialog(dialog);
                        context = activity;
                        clickValue = "rate_clicked";
                        break;
                    }
                    default:
                        return;
                }
                Map<String, String> eventMap = AppUtils.buildParamMap(context, "context", "setting", "eventId", "other",
                        "eventKey", clickValue, "eventValue");
                eventMap.put("other", clickValue);
                MobclickAgent.onEvent(context, "setting", eventMap);
            }
        };
        root = getView();
        othersSettingRecyclerView = (RecyclerView) (root == null ? null
                : root.findViewById(R.id.othersSettingRecyclerView));
        if (othersSettingRecyclerView != null) {
            othersSettingRecyclerView.setAdapter(othersAdapter);
        }
        // Each profile row and each reminder-mode button gets a listener object holding this
        // fragment. The observers registered below redraw the values when the underlying
        // preferences change.
        root = getView();
        RelativeLayout userGenderLayout = (RelativeLayout) (root == null ? null : root.findViewById(R.id.userGenderLayout));
        if (userGenderLayout != null) {
            userGenderLayout.setOnClickListener(new AboutDialogListener(this));
        }
        root = getView();
        RelativeLayout userExerciseLayout = (RelativeLayout) (root == null ? null
                : root.findViewById(R.id.userExerciseLayout));
        if (userExerciseLayout != null) {
            userExerciseLayout.setOnClickListener(new ReminderTimeDialogListener(this));
        }
        root = getView();
        RelativeLayout userWeightLayout = (RelativeLayout) (root == null ? null : root.findViewById(R.id.userWeightLayout));
        if (userWeightLayout != null) {
            userWeightLayout.setOnClickListener(new WeightPickerListener(this));
        }
        root = getView();
        RelativeLayout userDrinkTargetLayout = (RelativeLayout) (root == null ? null
                : root.findViewById(R.id.userDrinkTargetLayout));
        if (userDrinkTargetLayout != null) {
            userDrinkTargetLayout.setOnClickListener(new ReminderModeDialogListener(this));
        }
        root = getView();
        RelativeLayout userWeightTargetLayout = (RelativeLayout) (root == null ? null
                : root.findViewById(R.id.userWeightTargetLayout));
        if (userWeightTargetLayout != null) {
            userWeightTargetLayout.setOnClickListener(new TargetWeightClickListener(this));
        }
        root = getView();
        RelativeLayout userHeightLayout = (RelativeLayout) (root == null ? null : root.findViewById(R.id.userHeightLayout));
        if (userHeightLayout != null) {
            userHeightLayout.setOnClickListener(new HeightPickerListener(this));
        }
        root = getView();
        RelativeLayout autoReminderModeLayout = (RelativeLayout) (root == null ? null
                : root.findViewById(R.id.autoReminderModeLayout));
        if (autoReminderModeLayout != null) {
            autoReminderModeLayout.setOnClickListener(new ReminderAutoListener(this));
        }
        root = getView();
        RelativeLayout muteReminderModeLayout = (RelativeLayout) (root == null ? null
                : root.findViewById(R.id.muteReminderModeLayout));
        if (muteReminderModeLayout != null) {
            muteReminderModeLayout.setOnClickListener(new ReminderModeClickListener(this));
        }
        root = getView();
        RelativeLayout turnOffReminderModeLayout = (RelativeLayout) (root == null ? null
                : root.findViewById(R.id.turnOffReminderModeLayout));
        if (turnOffReminderModeLayout != null) {
            turnOffReminderModeLayout.setOnClickListener(new ReminderOffListener(this));
        }
        // Each observer watches a single key's URI, built from the MMKV file path piece and the
        // key. buildPrefUri and the notifyPrefChanged calls in this file take the same pieces, and
        // notifyForDescendants is false, so only a notification for that exact URI triggers
        // onChange.
        if (dailyScheduleObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    updateDailyScheduleItem();
                }
            };
            dailyScheduleObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_WAKE_UP_TIME"), false, observer);
        }
        // Wake-up time and sleep time each have their own observer, but both redraw the single
        // schedule row through updateDailyScheduleItem.
        if (sleepTimeObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    updateDailyScheduleItem();
                }
            };
            sleepTimeObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_SLEEP_TIME"), false, observer);
        }
        // A weight change redraws the weight text with the same gender-based fallback and unit
        // rule as refreshProfileViews, then redraws the drink target.
        if (weightObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    View root = getView();
                    TextView userWeightTextView = (TextView) (root == null ? null
                            : root.findViewById(R.id.userWeightTextView));
                    if (userWeightTextView != null) {
                        float weight = AppUtils.getFloatPref("MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                                AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200)
                                == 201 ? 60.0F : 50.0F);
                        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        String unitLabel = activity.getString(mmkv.getInt("MMKV_WEIGHT_UNIT", 102) == 102 ? R.string.kg
                                : R.string.lbs);
                        userWeightTextView.setText(formatValueWithUnit(weight, unitLabel));
                    }
                    updateDrinkTarget();
                }
            };
            weightObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_USER_WEIGHT"), false, observer);
        }
        // A height change redraws only the height text, with the same fallback and unit rule as
        // refreshProfileViews.
        if (heightObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    View root = getView();
                    TextView userHeightTextView = (TextView) (root == null ? null
                            : root.findViewById(R.id.userHeightTextView));
                    if (userHeightTextView != null) {
                        float height = AppUtils.getFloatPref("MMKV_USER_HEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_HEIGHT",
                                AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200)
                                == 201 ? 170.0F : 160.0F);
                        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        String unitLabel = activity.getString(mmkv.getInt("MMKV_HEIGHT_UNIT", 106) == 106 ? R.string.cm
                                : R.string.ft_in);
                        userHeightTextView.setText(formatValueWithUnit(height, unitLabel));
                    }
                }
            };
            heightObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_USER_HEIGHT"), false, observer);
        }
        // Recomputes the BMI-21 default exactly as refreshProfileViews does, because that default
        // is what shows when no target weight is stored.
        if (targetWeightObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    View root = getView();
                    TextView userWeightTargetTextView = (TextView) (root == null ? null
                            : root.findViewById(R.id.userWeightTargetTextView));
                    if (userWeightTargetTextView != null) {
                        float scaledHeight = BodyProfile.getHeight() * 21.0F;
                        double targetValue = BodyProfile.getHeight() * scaledHeight / 10000;
                        float rounded;
                        if (Double.isNaN(targetValue)) {
                            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                                throw new NumberFormatException("Infinity or NaN: NaN");
                            }
                            rounded = 0.0F;
                        } else {
                            rounded = AppUtils.roundToFloat(targetValue, 1, 4);
                        }
                        float targetWeight = AppUtils.getFloatPref("MMKV_USER_TARGET_WEIGHT", "key",
                                "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                                "MMKV_USER_TARGET_WEIGHT", rounded < 1.0F ? 1.0F : rounded);
                        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                        String unitLabel = activity.getString(mmkv.getInt("MMKV_WEIGHT_UNIT", 102) == 102 ? R.string.kg
                                : R.string.lbs);
                        userWeightTargetTextView.setText(formatValueWithUnit(targetWeight, unitLabel));
                    }
                }
            };
            targetWeightObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_USER_TARGET_WEIGHT"), false, observer);
        }
        // Copies MMKV_BACKUP_ENABLED (default false) into the first backup row and rebinds that
        // row. It needs backupItems to be populated already, which refreshUserInfo guarantees
        // before this observer is registered.
        if (backupObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    backupItems.get(0).switchChecked = AppUtils.getBooleanPref("MMKV_BACKUP_ENABLED", "key",
                            "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)",
                            "MMKV_BACKUP_ENABLED", false);
                    backupAdapter.notifyItemChanged(0);
                }
            };
            backupObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_BACKUP_ENABLED"), false, observer);
        }
        // A gender change redraws the gender label, using the same 200-versus-other rule as
        // refreshProfileViews, and then the drink target.
        if (genderObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    View root = getView();
                    TextView userGenderTextView = (TextView) (root == null ? null
                            : root.findViewById(R.id.userGenderTextView));
                    if (userGenderTextView != null) {
                        int resId;
                        if (AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200)
                                == 200) {
                            resId = R.string.female;
                        } else {
                            resId = R.string.male;
                        }
                        userGenderTextView.setText(activity.getString(resId));
                    }
                    updateDrinkTarget();
                }
            };
            genderObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_USER_GENDER"), false, observer);
        }
        // An exercise-level change reuses the static helper for the label, then redraws the drink
        // target.
        if (exerciseLevelObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    updateExerciseLevelText(MeFragment.this);
                    updateDrinkTarget();
                }
            };
            exerciseLevelObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL"), false, observer);
        }
        // A change to MMKV_DRINK_TARGET redraws only the drink target text.
        if (drinkTargetObserver == null) {
            ContentObserver observer = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {
                    updateDrinkTarget();
                }
            };
            drinkTargetObserver = observer;
            activity.getContentResolver().registerContentObserver(AppUtils.buildUri(activity, new StringBuilder(),
                    "/hbmmkv_file_default/", "MMKV_DRINK_TARGET"), false, observer);
        }
    }

    /**
     * Updates only the schedule row's summary, found through itemPositions, and rebinds that
     * single position. The string is built the same way as in refreshProfileViews. If the map has
     * no entry, the lists were never built and nothing happens.
     */
    private void updateDailyScheduleItem() {
        Integer index = itemPositions.get("ITEM_TYPE_DAILY_SCHEDULE");
        if (index != null) {
            int position = index.intValue();
            SettingItem item = reminderItems.get(position);
            long dayStart = TimeUtils.getDefaultTimeMillis();
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            String wakeUpTime = TimeUtils.formatTime(mmkv.getLong("MMKV_WAKE_UP_TIME", 28800000L) + dayStart);
            long dayStart2 = TimeUtils.getDefaultTimeMillis();
            MMKV mmkv2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            String schedule = wakeUpTime + " - " + TimeUtils.formatTime(mmkv2.getLong("MMKV_SLEEP_TIME", 79200000L) + dayStart2);
            item.summary = schedule;
            reminderAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The cast makes MainActivity the required host; attaching to any other context throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    /**
     * The layout is inflated with no parent, so the returned root is not attached here; the
     * fragment manager adds it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, null);
    }

    /**
     * Undoes onViewCreated: it leaves EventBus and removes all nine observers, then clears the
     * fields so the next onViewCreated registers fresh ones. requireNonNull throws
     * NullPointerException for a null field, so this expects onViewCreated to have completed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(exerciseLevelObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(targetWeightObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(drinkTargetObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(dailyScheduleObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(sleepTimeObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(heightObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(weightObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(genderObserver));
        PreferenceStore.unregisterObserver(activity, Objects.requireNonNull(backupObserver));
        this.exerciseLevelObserver = null;
        this.targetWeightObserver = null;
        this.drinkTargetObserver = null;
        this.dailyScheduleObserver = null;
        this.sleepTimeObserver = null;
        this.heightObserver = null;
        this.weightObserver = null;
        this.genderObserver = null;
        this.backupObserver = null;
    }

    /**
     * Redraws only the avatar border for an EmptyHolder post, using the same rule as
     * refreshUserInfo that caps the level at the score level. ThreadMode.MAIN delivers the event
     * on the main thread, so views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EmptyHolder event) {
        int selectedLevel = PetLevelUtils.getSelectedLevel();
        int scoreLevel = PetLevelUtils.getScoreLevel();
        Resources resources;
        String borderName;
        if (selectedLevel <= scoreLevel) {
            resources = activity.getResources();
            borderName = AppUtils.newBuilder("fish_level").append(PetLevelUtils.getSelectedLevel())
                    .append("_avatar_border").toString();
        } else {
            resources = activity.getResources();
            borderName = AppUtils.newBuilder("fish_level").append(PetLevelUtils.getScoreLevel())
                    .append("_avatar_border").toString();
        }
        int resId = resources.getIdentifier(borderName, "drawable", activity.getPackageName());
        View root = getView();
        ((ImageView) (root != null ? root.findViewById(R.id.petMaskImageView) : null)).setImageResource(resId);
    }

    /**
     * A user change redraws the membership card and then the whole header and lists.
     * refreshUserInfo reaches updatePlusCard a second time through refreshProfileViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UserChangedEvent event) {
        updatePlusCard();
        refreshUserInfo();
    }

    /**
     * Reuses the four-option layout dialog_option_select with only two buttons shown. It is an
     * inner class so it can read activity for its strings.
     */
    public final class GenderDialog extends BaseDialog {
        public GenderDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_option_select);
            // The radio buttons are looked up by raw ids that ExerciseLevelDialog also uses on the
            // same layout.
            RadioButton firstButton = (RadioButton) findViewById(R.id.radio_button1);
            RadioButton secondButton = (RadioButton) findViewById(R.id.radio_button2);
            RadioButton thirdButton = (RadioButton) findViewById(R.id.radio_button3);
            RadioButton fourthButton = (RadioButton) findViewById(R.id.radio_button4);
            TextView titleView = (TextView) findViewById(R.id.title);
            Objects.requireNonNull(titleView);
            titleView.setText(activity.getString(R.string.gender));
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            // The first button is checked when the stored gender is 200 or unset, and the second
            // for any other value, matching the label rule in refreshProfileViews.
            if (mmkv.getInt("MMKV_USER_GENDER", 200) == 200) {
                firstButton.setChecked(true);
            } else {
                secondButton.setChecked(true);
            }
            firstButton.setText(activity.getString(R.string.female));
            secondButton.setText(activity.getString(R.string.male));
            thirdButton.setVisibility(View.GONE);
            fourthButton.setVisibility(View.GONE);
            ((Button) findViewById(R.id.cancelButton)).setOnClickListener(new CancelDismissClickListener(this));
            // Confirm hands the first button, the fragment and the dialog to GenderOptionListener;
            // cancel uses CancelDismissClickListener.
            Button confirmButton = (Button) findViewById(R.id.okButton);
            confirmButton.setOnClickListener(new GenderOptionListener(firstButton, MeFragment.this, this));
        }
    }

    /**
     * Shows all four buttons of the shared option layout, with the checked button chosen from the
     * stored exercise level.
     */
    public final class ExerciseLevelDialog extends BaseDialog {
        public ExerciseLevelDialog(Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_option_select);
            RadioButton hardlyButton = (RadioButton) findViewById(R.id.radio_button1);
            RadioButton seldomButton = (RadioButton) findViewById(R.id.radio_button2);
            RadioButton moderateButton = (RadioButton) findViewById(R.id.radio_button3);
            RadioButton vigorousButton = (RadioButton) findViewById(R.id.radio_button4);
            TextView titleView = (TextView) findViewById(R.id.title);
            Objects.requireNonNull(titleView);
            titleView.setText(activity.getString(R.string.exercise_level));
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            // Read directly from MMKV rather than through AppUtils.getIntPref, from the same file
            // and mode. 501, 502 and 503 check the second, third and fourth buttons, while 500 and
            // any other value check the first.
            switch (mmkv.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                case 501:
                    seldomButton.setChecked(true);
                    break;
                case 502:
                    moderateButton.setChecked(true);
                    break;
                case 503:
                    vigorousButton.setChecked(true);
                    break;
                default:
                    hardlyButton.setChecked(true);
                    break;
            }
            hardlyButton.setText(activity.getString(R.string.hardly_exercise_detail));
            seldomButton.setText(activity.getString(R.string.seldom_exercise_detail));
            moderateButton.setText(activity.getString(R.string.moderate_exercise_detail));
            vigorousButton.setText(activity.getString(R.string.heavy_exercise_detail));
            moderateButton.setVisibility(View.VISIBLE);
            vigorousButton.setVisibility(View.VISIBLE);
            ((Button) findViewById(R.id.cancelButton)).setOnClickListener(new DialogDismissClickListener(this));
            Button confirmButton = (Button) findViewById(R.id.okButton);
            // The confirm listener receives the first three buttons, the fragment and the dialog;
            // cancel uses DialogDismissClickListener.
            confirmButton.setOnClickListener(new ExerciseLevelClickListener(hardlyButton, MeFragment.this, seldomButton,
                    moderateButton, this));
        }
    }

    /**
     * Data for one row. itemType is the key that every click handler and itemPositions use, and
     * switchChecked is the live switch state that click handlers and observers change in place
     * before rebinding.
     */
    public final class SettingItem {
        /**
         * summary starts empty, so rows built without a summary keep the content text hidden in
         * onBindViewHolder.
         */
        public String summary = "";
        public String itemType;
        public String title;
        public String subtitle;
        public boolean hasSwitch;
        public boolean switchChecked;
        public boolean showIcon;

        /**
         * Used for the schedule row: it has a summary and no switch, so the arrow is shown.
         */
        public SettingItem(String title, String subtitle, String summary, String itemType) {
            this.itemType = itemType;
            this.title = title;
            this.subtitle = subtitle;
            this.summary = summary;
        }

        /**
         * The boolean parameter is not stored, so rows built with this constructor have no switch
         * and no icon.
         */
        public SettingItem(String title, String subtitle, boolean ignored, String itemType) {
            this.itemType = itemType;
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Used for the reminder switch rows: the switch is shown and set from switchChecked, and
         * the icon is hidden.
         */
        public SettingItem(String title, String subtitle, boolean hasSwitch, boolean switchChecked, String itemType) {
            this.itemType = itemType;
            this.hasSwitch = hasSwitch;
            this.switchChecked = switchChecked;
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Used for the backup rows, where showIcon controls the leading image independently of the
         * switch.
         */
        public SettingItem(String title, String subtitle, boolean showIcon, boolean hasSwitch, boolean switchChecked,
                String itemType) {
            this.itemType = itemType;
            this.showIcon = showIcon;
            this.hasSwitch = hasSwitch;
            this.switchChecked = switchChecked;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * One adapter class serves all three lists. The click listener is set per instance in
     * onViewCreated and receives the layout position, which the listener uses to index items.
     */
    public final class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
        public OnItemClickListener onItemClickListener;
        public List<SettingItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(SettingViewHolder holder, int position) {
            SettingItem item = items.get(position);
            holder.titleText.setText(item.title);
            // TextUtils.isEmpty also treats null as empty, so a null subtitle or summary just
            // hides its view.
            boolean empty = TextUtils.isEmpty(item.subtitle);
            int gone = View.GONE;
            if (empty) {
                holder.subtitleText.setVisibility(View.GONE);
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(item.subtitle);
            }
            if (TextUtils.isEmpty(item.summary)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(item.summary);
            }
            // The switch and the arrow are mutually exclusive. Both visibilities are set on every
            // bind because holders are recycled between rows that differ.
            if (item.hasSwitch) {
                holder.switchButton.setChecked(item.switchChecked);
                holder.switchButton.setVisibility(View.VISIBLE);
                holder.arrowImage.setVisibility(View.GONE);
            } else {
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.switchButton.setVisibility(View.GONE);
            }
            // The icon visibility is likewise reset on every bind, for the same recycling reason.
            holder.iconImage.setVisibility(item.showIcon ? View.VISIBLE : gone);
        }

        @Override
        public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent with attachToRoot false, so it keeps its
            // layout params and the RecyclerView attaches it.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_reminder_setting, parent, false);
            return new SettingViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Stores the caller's list by reference, not a copy; the caller must notify the adapter
         * afterwards.
         */
        public final void setItems(List<SettingItem> list) {
            items = list;
        }

        /**
         * Caches the row's child views once per holder and forwards clicks to the adapter's
         * listener.
         */
        public final class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public SwitchCompat switchButton;
            public ImageView iconImage;
            public ImageView arrowImage;
            public TextView titleText;
            public TextView subtitleText;
            public TextView contentText;

            @Override
            public void onClick(View v) {
                // getLayoutPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no
                // position, such as during a layout pass after a data change, and such clicks are
                // dropped.
                if (getLayoutPosition() != -1) {
                    OnItemClickListener listener = SettingAdapter.this.onItemClickListener;
                    if (listener != null) {
                        View view = this.itemView;
                        listener.onItemClick(view, getLayoutPosition());
                    }
                }
            }

            public SettingViewHolder(View itemView) {
                super(itemView);
                switchButton = (SwitchCompat) itemView.findViewById(R.id.switch_button);
                iconImage = (ImageView) itemView.findViewById(R.id.imageView);
                arrowImage = (ImageView) itemView.findViewById(R.id.arrow_image);
                titleText = (TextView) itemView.findViewById(R.id.title);
                subtitleText = (TextView) itemView.findViewById(R.id.sub_title);
                contentText = (TextView) itemView.findViewById(R.id.contentTextView);
                // The click listener is attached to one child view found by id, not to itemView,
                // so only that view's area triggers onItemClick.
                itemView.findViewById(R.id.card_view).setOnClickListener(this);
            }
        }
    }
}
