/*
 * Delivers one download progress update by calling onProgress on the listener with currentSize
 * divided by totalSize.
 */
package app.drink.data;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressRunnable implements Runnable {
    public final long currentSize;
    public final DrinkDataManager.ProgressListener listener;
    public final long totalSize;

    public DownloadProgressRunnable(DrinkDataManager.ProgressListener progressListener, long currentSize, long totalSize) {
        this.listener = progressListener;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        DrinkDataManager.ProgressListener progressListener = this.listener;
        long currentSize = this.currentSize;
        long totalSize = this.totalSize;
        Intrinsics.checkNotNullParameter(progressListener, "$listener");
        // The division is in float, so 512 of 2048 bytes gives 0.25; a totalSize of 0 gives NaN or
        // Infinity instead of throwing.
        progressListener.onProgress(((float) currentSize) / ((float) totalSize));
    }
}
