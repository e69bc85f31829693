/*
 * Sums the volumes of the loaded drink records into today's total and stores it in MMKV under
 * MMKV_TOGGLE_TODAY_DRINK. It then asks the keep-alive PermanentService to refresh its
 * notification. Each volume is converted by the volume unit setting and rounded before it is
 * added, and the sum is rounded again. If starting the service throws on API 26 and later with
 * service binding enabled, it falls back to the shared PermanentServiceConnector.
 */
package app.remind.alarm;

import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;

import app.core.AppContextHolder;
import app.drink.data.DrinkDataManager;
import app.drink.main.data.record.DrinkRecord;
import app.keepalive.task.KeepAliveHelper;
import app.keepalive.task.KeepAliveSettings;
import app.keepalive.task.PermanentServiceApi;
import app.keepalive.task.PermanentServiceConnector;
import app.util.AppUtils;

import com.calvidex.keepalive.PermanentService;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DrinkTotalsCallback implements DrinkDataManager.OnRecordsLoadedListener {
    @Override
    public void onLoaded(List<DrinkRecord> list) {
        Intrinsics.checkNotNullParameter(list, "drinkRecords");
        float todayDrink = 0.0f;
        float f = 0.0f;
        for (DrinkRecord drinkRecord : list) {
            float actualVolume = drinkRecord.getActualVolume();
            // 按单位换算
            if (AppUtils.getIntPref("MMKV_VOLUME_UNIT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_VOLUME_UNIT", 104) != 104) {
                // Any unit setting other than 104 scales the volume by 0.033814, so 500 becomes
                // 16.907 before rounding.
                actualVolume *= 0.033814f;
            }
            double d = actualVolume;
            float rounded;
            // A NaN volume throws only in test mode; otherwise it adds 0 to the total.
            if (Double.isNaN(d)) {
                if (AppContextHolder.Companion.getConfig().isTestMode()) {
                    throw new NumberFormatException("Infinity or NaN: NaN");
                }
                rounded = 0.0f;
            } else {
                rounded = AppUtils.roundToFloat(d, 1, 4);
            }
            f += rounded;
        }
        double d2 = f;
        // If the sum is NaN outside test mode, todayDrink keeps its starting value of 0.
        if (Double.isNaN(d2)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
        } else {
            todayDrink = AppUtils.roundToFloat(d2, 1, 4);
        }
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putFloat("MMKV_TOGGLE_TODAY_DRINK", todayDrink);
        // The stored total is written either way; the service refresh is tried only after
        // KeepAliveHelper has been initialized.
        if (KeepAliveHelper.State.initialized) {
            Intent intent = new Intent(KeepAliveHelper.State.context, PermanentService.class);
            intent.setAction("ACTION_REFRESH_NOTIFICATION");
            try {
                // API 26 and later restrict startService from the background, so
                // startForegroundService is used there.
                if (Build.VERSION.SDK_INT >= 26) {
                    KeepAliveHelper.State.context.startForegroundService(intent);
                } else {
                    KeepAliveHelper.State.context.startService(intent);
                }
            } catch (Exception e) {
                // Below API 26, or with binding turned off, the failure is dropped and no refresh
                // happens.
                if (Build.VERSION.SDK_INT >= 26 && KeepAliveSettings.useServiceBinding) {
                    e.printStackTrace();
                    PermanentServiceConnector connector = PermanentServiceConnector.Holder.INSTANCE;
                    // Locking the connector keeps the service check and the pending flag
                    // consistent with other threads that use it.
                    synchronized (connector) {
                        PermanentServiceApi service = connector.service;
                        if (service != null) {
                            try {
                                service.refreshNotification();
                            } catch (RemoteException e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            // With no bound service yet, the refresh is marked as pending and
                            // binding starts.
                            connector.pendingRefresh = true;
                            connector.bind();
                        }
                    }
                }
            }
        }
    }
}
