/* Asks the account server for backup credentials and hands them to the backup consumer. */
package app.account;

import kotlin.jvm.functions.Function1;

public final class BackupRequest implements Runnable {
    public final Function1<? super StsToken, ?> consumer;

    public BackupRequest(Function1<? super StsToken, ?> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void run() {
        UserManager.getService().stsToken().enqueue(new StsTokenCallback(consumer));
    }
}
