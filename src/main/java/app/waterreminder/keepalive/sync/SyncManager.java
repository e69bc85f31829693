/*
 * Starts the keep-alive account sync (the keep-alive library is not in the tree): adds the app's account of
 * type sync_account_type, whose periodic sync wakes the process. A system that refuses the account (no
 * authenticator for the type) leaves the sync off.
 */
package app.waterreminder.keepalive.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import app.core.AppContextHolder;
import app.keepalive.sync.SyncState;

import com.calvidex.waterreminder.R;

public final class SyncManager {
    public static void init() {
        if (!SyncState.syncEnabled) {
            return;
        }
        Context context = AppContextHolder.getContext();
        Account account = new Account(context.getString(R.string.app_name), context.getString(R.string.sync_account_type));
        try {
            AccountManager.get(context).addAccountExplicitly(account, null, null);
        } catch (SecurityException e) {
            SyncState.syncEnabled = false;
        }
    }
}
