/*
 * Opens this app's store page for rating. It picks a store package from the release channel or
 * from the installed stores, pins the market intent to that package when it resolves, then starts
 * the intent or shows a no-market toast. The dialog is then dismissed and an analytics event is
 * logged, whatever the outcome.
 */
package app.home.drink;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.common.ProcessUtils;
import app.core.AppContextHolder;

import com.calvidex.waterreminder.R;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RateStarClickListener implements View.OnClickListener {
    public final RateAlertDialog rateDialog;

    public RateStarClickListener(RateAlertDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public final void onClick(View v) {
        RateAlertDialog dialog = rateDialog;
        // Used as a flag, set to 1 once some activity can handle the market intent.
        int i = 0;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        AppContextHolder.AppContext instance = AppContextHolder.Companion;
        // Channel name of this build, which selects the preferred store below.
        String channelId = instance.getChannelName();
        String string = dialog.getContext().getString(R.string.no_market);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_market)");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(string, "noMarketFoundText");
        // Store of the release channel, else the first installed known store
        String pkgName = "com.heytap.market";
        switch (channelId) {
            case "oppo":
                break;
            case "vivo":
                pkgName = "com.bbk.appstore";
                break;
            case "360":
                pkgName = "com.qihoo.appstore";
                break;
            case "xiaomi":
                pkgName = "com.xiaomi.market";
                break;
            case "huawei":
                pkgName = "com.huawei.appmarket";
                break;
            // Unknown channels probe installed stores in a fixed order. The third probe is
            // negated, so if its store is installed the initial value is kept. For example, with
            // only the fourth package installed, probes one and two fail, the negated check is
            // entered, and pkgName becomes the fourth package. With no store installed, pkgName
            // ends up null.
            default:
                 if (ProcessUtils.hasLaunchActivity("com.huawei.appmarket")) {
            pkgName = "com.huawei.appmarket";
                } else if (ProcessUtils.hasLaunchActivity("com.bbk.appstore")) {
            pkgName = "com.bbk.appstore";
        } else if (!ProcessUtils.hasLaunchActivity("com.heytap.market")) {
            if (ProcessUtils.hasLaunchActivity("com.xiaomi.market")) {
                pkgName = "com.xiaomi.market";
            } else if (ProcessUtils.hasLaunchActivity("com.qihoo.appstore")) {
                pkgName = "com.qihoo.appstore";
            } else {
                pkgName = null;
            }
        }
        }
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", uri);
        // Starts true and drops to false when the chosen package has no matching activities.
        boolean z = true;
        if (pkgName != null) {
            String pkgName1 = pkgName;
            Intrinsics.checkNotNullParameter(pkgName1, "packageName");
            PackageManager packageManager = instance.getContext().getPackageManager();
            Intent intent = new Intent().setPackage(pkgName1);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent().setPackage(packageName)");
            // Pinning to a store that resolves nothing would leave the intent unable to start, so
            // the package is set only when at least one entry comes back.
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 32);
            Intrinsics.checkNotNullExpressionValue(resolveInfoList, "manager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS)");
            if (resolveInfoList.size() < 1) {
                z = false;
            }
            if (z) {
                marketIntent.setPackage(pkgName);
            }
        }
        // NEW_TASK lets the activity start even when the context is not an activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Intrinsics.checkNotNullParameter(marketIntent, "intent");
            PackageManager packageManager2 = instance.getContext().getPackageManager();
            List<ResolveInfo> resolveInfoList2 = packageManager2.queryIntentActivities(marketIntent, 1);
            Intrinsics.checkNotNullExpressionValue(resolveInfoList2, "packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)");
            // Starting only when something resolves avoids an ActivityNotFoundException, and any
            // other failure is caught and reported with the same toast.
            if (resolveInfoList2.size() > 0) {
                i = 1;
            }
            if (i != 0) {
                context.startActivity(marketIntent);
            } else {
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception unused) {
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
        // The dismiss and the give_5_star_clicked event happen on every path, including failures.
        dialog.dismiss();
        Context context2 = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter("rate_alert", "eventId");
        Intrinsics.checkNotNullParameter("give_5_star_clicked", "eventValue");
        MobclickAgent.onEvent(context2, "rate_alert", "give_5_star_clicked");
    }
}
