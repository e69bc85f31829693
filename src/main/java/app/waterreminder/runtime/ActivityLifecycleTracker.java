/*
 * Tracks activity lifecycles for the app. Created activities are added to and destroyed ones
 * removed from WaterApplication's activities list. On each start it refreshes the logged-in
 * member's info when MainActivity appears after membership expiry. It refreshes drink state when
 * the app goes from no started activities to one.
 */
package app.waterreminder.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.account.UserManager;
import app.remind.alarm.DrinkStateManager;

import com.calvidex.waterreminder.WaterApplication;
import com.calvidex.waterreminder.main.MainActivity;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final WaterApplication application;
    /**
     * Starts minus stops; 0 means no activity is currently started.
     */
    public int startedActivityCount;

    public ActivityLifecycleTracker(WaterApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        application.activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        application.activities.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        UserManager userManager = UserManager.INSTANCE;
        // The refresh only runs for MainActivity, with a logged-in member whose expireTime is
        // already past the current time.
        if (UserManager.isLoggedIn() && (activity instanceof MainActivity) && UserManager.readMemberFlag() && System.currentTimeMillis() > UserManager.userInfo.memberExpiredDate) {
            UserManager.refreshUserInfo();
        }
        // Only the transition from 0 to 1 triggers the refresh, for example on returning to the
        // app, not switches between its activities.
        if (startedActivityCount == 0) {
            DrinkStateManager.INSTANCE.refreshDrinkState();
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }
}
