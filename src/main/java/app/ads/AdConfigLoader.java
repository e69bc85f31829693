/*
 * Refreshes a per-version JSON ad config cached under the app's files directory from a remote
 * copy, using one shared Runnable instance. run reads the app version, checks that any cached file
 * parses as JSON, then downloads the remote file for the same product and version. If the remote
 * file is non-empty and parses, it overwrites the cache. Any exception ends the run early and is
 * only printed, so a cached file that fails to parse also stops the remote refresh.
 */
package app.ads;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONObject;

import app.core.AppContextHolder.AppContext;
import app.core.AppContextHolder;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

public final class AdConfigLoader implements Runnable {
    public static final AdConfigLoader instance = new AdConfigLoader();

    @Override
    public final void run() {
        try {
            AppContext appContext = AppContextHolder.Companion;
            // The version name keys both the local path and the remote path, so each app version
            // keeps its own config.
            String versionName = appContext.getContext().getPackageManager().getPackageInfo(appContext.getContext().getPackageName(), 0).versionName;
            File localConfigFile = new File(appContext.getContext().getFilesDir().getAbsolutePath() + "/ad_config/" + versionName + "/ad_config.json");
            if (localConfigFile.exists()) {
                Charset localCharset = Charsets.UTF_8;
                InputStreamReader reader = new InputStreamReader(new FileInputStream(localConfigFile), localCharset);
                String localContent;
                try {
                    localContent = TextStreamsKt.readText(reader);
                } catch (Throwable t) {
                    // closeFinally closes the reader while the read error is in flight, attaching
                    // any close error to it, and the original error is then rethrown.
                    CloseableKt.closeFinally(reader, t);
                    throw t;
                }
                CloseableKt.closeFinally(reader, null);
                new StringBuilder().append("local ad_config.json content ").append(localContent);
                // Only checks that the cached config parses as JSON.
                if (localContent.length() > 0) {
                    new JSONObject(localContent);
                }
            }
            // The base comes from the system property adconfig.url, with a fallback. Product name
            // "p" and version "1.2" give base + "p/ad_config/1.2/ad_config.json".
            URL remoteUrl = new URL(System.getProperty("adconfig.url", "https://ad-config-bucket.example/") + appContext.getConfig().getProductName() + "/ad_config/" + versionName + "/ad_config.json");
            Charset charset = Charsets.UTF_8;
            InputStream stream = remoteUrl.openStream();
            byte[] remoteBytes;
            try {
                remoteBytes = ByteStreamsKt.readBytes(stream);
            } catch (Throwable t) {
                CloseableKt.closeFinally(stream, t);
                throw t;
            }
            CloseableKt.closeFinally(stream, null);
            String remoteContent = new String(remoteBytes, charset);
            new StringBuilder().append("remote ad_config.json content ").append(remoteContent);
            // A non-empty remote config that parses as JSON replaces the cached copy.
            if (remoteContent.length() > 0) {
                // An invalid body throws here, before the delete and write below, so the existing
                // cached copy is left in place.
                new JSONObject(remoteContent);
                // The old file is removed first so that createNewFile makes a fresh one. Missing
                // parent directories are created, which happens on the first save for a version.
                localConfigFile.delete();
                File parent = localConfigFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    File grandParent = localConfigFile.getParentFile();
                    if (grandParent != null) {
                        grandParent.mkdirs();
                    }
                }
                localConfigFile.createNewFile();
                // Replaces the file contents with the UTF-8 bytes of the downloaded text.
                FilesKt.writeBytes(localConfigFile, remoteContent.getBytes(charset));
            }
        } catch (Exception e) {
            // Network, IO and parse errors are all swallowed here; the caller sees no result.
            e.printStackTrace();
        }
    }
}
