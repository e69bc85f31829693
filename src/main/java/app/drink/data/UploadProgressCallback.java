/*
 * Bridges OSS upload progress to the app listener. Each onProgress call from the SDK wraps the
 * byte counts in an UploadProgressRunnable and posts it to DrinkDataManager.mainHandler, so the
 * listener receives every update on that handler's thread rather than on the caller's thread.
 */
package app.drink.data;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import kotlin.jvm.internal.Intrinsics;

public final class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {
    public final DrinkDataManager.ProgressListener listener;

    public UploadProgressCallback(DrinkDataManager.ProgressListener progressListener) {
        this.listener = progressListener;
    }

    @Override
    public final void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        DrinkDataManager.ProgressListener listener = this.listener;
        Intrinsics.checkNotNullParameter(listener, "$listener");
        DrinkDataManager.mainHandler.post(new UploadProgressRunnable(listener, currentSize, totalSize));
    }
}
