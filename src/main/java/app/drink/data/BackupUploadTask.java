/*
 * Uploads the local drink database file to an OSS bucket using temporary STS credentials, and
 * reports progress and the final outcome through DrinkDataManager.mainHandler. run builds an
 * OSSClient from the token and checkpoints the database so the file on disk holds every committed
 * write. It then sends the file with a blocking putObject, whose progress flows through
 * UploadProgressCallback and UploadProgressRunnable. BackupSuccessNotifier is posted when the
 * upload returns, and BackupExceptionNotifier when any step inside the try throws.
 */
package app.drink.data;

import android.content.Context;
import android.net.Uri;
import android.database.Cursor;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import app.account.StsToken;
import kotlin.jvm.internal.Intrinsics;

public final class BackupUploadTask implements Runnable {
    /**
     * Holds the credentials and the object key; RestoreDownloadTask reads the object back from the
     * same objectName field of its token.
     */
    public final StsToken config;
    public final Context context;
    public final DrinkDataManager.ProgressListener listener;

    public BackupUploadTask(StsToken stsToken, Context context, DrinkDataManager.ProgressListener progressListener) {
        this.config = stsToken;
        this.context = context;
        this.listener = progressListener;
    }

    @Override
    public final void run() {
        StsToken config = this.config;
        Context context = this.context;
        DrinkDataManager.ProgressListener listener = this.listener;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        try {
            // The oss.endpoint system property can override the endpoint; otherwise the built-in
            // default endpoint is used.
            String endpoint = System.getProperty("oss.endpoint", "https://oss-cn-beijing.aliyuncs.com");
            // an endpoint given as an IP address is sent this Host header
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
            OSSClient client = new OSSClient(context, endpoint, new OSSStsTokenCredentialProvider(config.accessKeyId, config.secretKeyId, config.securityToken), conf);
            // flush the write-ahead log into the database file before uploading it
            Cursor cursor = DrinkDataManager.database.getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(full)", (String[]) null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getInt(0);
                cursor.getInt(1);
                cursor.getInt(2);
            }
            if (cursor != null) {
                cursor.close();
            }
            // The request uploads the file at the database path directly, so the checkpoint above
            // has to finish first.
            PutObjectRequest request = new PutObjectRequest("example-backup-bucket", config.objectName, context.getDatabasePath("WaterReminder.db").getAbsolutePath());
            request.setProgressCallback(new UploadProgressCallback(listener));
            PutObjectResult result = client.putObject(request);
            Intrinsics.stringPlus("backup return body: ", result.getETag());
            BackupSuccessNotifier backupSuccessNotifier = new BackupSuccessNotifier(context, listener);
            DrinkDataManager.mainHandler.post(backupSuccessNotifier);
        } catch (Exception e) {
            e.printStackTrace();
            BackupExceptionNotifier backupExceptionNotifier = new BackupExceptionNotifier(context, listener);
            DrinkDataManager.mainHandler.post(backupExceptionNotifier);
        }
    }
}
