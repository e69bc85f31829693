/*
 * Reports a download that produced no content. When run, it shows the same
 * restore-failed-try-again toast as RestoreExceptionNotifier and calls onFailure.
 * RestoreDownloadTask posts it when the get result or its content stream is null.
 */
package app.drink.data;

import android.content.Context;
import android.widget.Toast;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreMissingNotifier implements Runnable {
    public final Context context;
    public final DrinkDataManager.ProgressListener listener;

    public RestoreMissingNotifier(Context context, DrinkDataManager.ProgressListener progressListener) {
        this.context = context;
        this.listener = progressListener;
    }

    @Override
    public final void run() {
        Context context = this.context;
        DrinkDataManager.ProgressListener progressListener = this.listener;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(progressListener, "$listener");
        Toast.makeText(context, (int) R.string.data_restore_fail_and_try, Toast.LENGTH_SHORT).show();
        progressListener.onFailure();
    }
}
