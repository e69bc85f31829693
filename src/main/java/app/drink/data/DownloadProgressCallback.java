/*
 * Bridges OSS download progress to the app listener. Each onProgress call from the SDK wraps the
 * byte counts in a DownloadProgressRunnable and posts it to DrinkDataManager.mainHandler, so the
 * listener receives every update on that handler's thread rather than on the caller's thread.
 */
package app.drink.data;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressCallback implements OSSProgressCallback<GetObjectRequest> {
    public final DrinkDataManager.ProgressListener listener;

    public DownloadProgressCallback(DrinkDataManager.ProgressListener progressListener) {
        this.listener = progressListener;
    }

    @Override
    public final void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
        DrinkDataManager.ProgressListener listener = this.listener;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        DrinkDataManager.mainHandler.post(new DownloadProgressRunnable(listener, currentSize, totalSize));
    }
}
