/*
 * Restores the local drink database from the OSS object named by the STS token and replaces the
 * database file on disk. run builds an OSSClient, checks that the object exists, and downloads it
 * fully into memory, sending progress through DownloadProgressCallback. It then closes the
 * database and writes the bytes to the database path. The outcome reaches the listener through
 * RestoreFailureNotifier, RestoreMissingNotifier, RestoreSuccessNotifier or
 * RestoreExceptionNotifier, posted to DrinkDataManager.mainHandler.
 */
package app.drink.data;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.InputStream;

import app.account.StsToken;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

public final class RestoreDownloadTask implements Runnable {
    public final StsToken config;
    public final Context context;
    public final DrinkDataManager.ProgressListener listener;

    public RestoreDownloadTask(StsToken stsToken, Context context, DrinkDataManager.ProgressListener progressListener) {
        this.config = stsToken;
        this.context = context;
        this.listener = progressListener;
    }

    @Override
    public final void run() {
        String bucketName = "example-backup-bucket";
        String endpoint = System.getProperty("oss.endpoint", "https://oss-cn-beijing.aliyuncs.com");
        StsToken config = this.config;
        Context context = this.context;
        DrinkDataManager.ProgressListener listener = this.listener;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        try {
            // an endpoint given as an IP address is sent this Host header
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
            OSSClient client = new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(config.accessKeyId, config.secretKeyId, config.securityToken), conf);
            // A missing object ends the run with the plain restore-failure message, before any
            // local data is touched.
            if (!client.doesObjectExist(bucketName, config.objectName)) {
                RestoreFailureNotifier restoreFailureNotifier = new RestoreFailureNotifier(context, listener);
                DrinkDataManager.mainHandler.post(restoreFailureNotifier);
                return;
            }
            GetObjectRequest request = new GetObjectRequest(bucketName, config.objectName);
            request.setProgressListener(new DownloadProgressCallback(listener));
            GetObjectResult result = client.getObject(request);
            // content stays null when the SDK returns no result or no content stream, and the
            // stream is closed even if reading fails.
            byte[] content = null;
            if (result != null) {
                InputStream inputStream = result.getObjectContent();
                if (inputStream != null) {
                    try {
                        content = kotlin.io.ByteStreamsKt.readBytes(inputStream);
                    } finally {
                        inputStream.close();
                    }
                }
            }
            byte[] bytesRead = content;
            // A null body also returns before the local database is touched. An empty but non-null
            // body passes this check and is written as a zero-byte file.
            if (bytesRead == null) {
                RestoreMissingNotifier restoreMissingNotifier = new RestoreMissingNotifier(context, listener);
                DrinkDataManager.mainHandler.post(restoreMissingNotifier);
                return;
            }
            // replace the local database file with the downloaded one
            DrinkDataManager.database.close();
            context.deleteDatabase("WaterReminder.db");
            File baseDir = context.getDatabasePath("WaterReminder.db").getParentFile();
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
            // This is the same location that getDatabasePath returned. Any file still there after
            // deleteDatabase is removed, so createNewFile starts from an empty file.
            File targetFile = new File(baseDir.getAbsolutePath() + "/WaterReminder.db");
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();
            FilesKt.writeBytes(targetFile, bytesRead);
            RestoreSuccessNotifier restoreSuccessNotifier = new RestoreSuccessNotifier(context, listener);
            DrinkDataManager.mainHandler.post(restoreSuccessNotifier);
        } catch (Exception e) {
            e.printStackTrace();
            RestoreExceptionNotifier restoreExceptionNotifier = new RestoreExceptionNotifier(context, listener);
            DrinkDataManager.mainHandler.post(restoreExceptionNotifier);
        }
    }
}
