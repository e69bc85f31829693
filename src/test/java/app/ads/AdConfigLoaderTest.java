/*
 * Checks the ad-config loader against a local file server that serves a temporary folder. The file
 * served lives under the product, ad_config and the app version. The loader's copy is read back
 * from ad_config and the version under filesDir. One test shows a JSON body saved byte for byte;
 * the other shows a body that isn't JSON leaving a cached copy untouched. The server's address
 * reaches the loader through the adconfig.url property, which is set before each test and cleared
 * after it.
 */
package app.ads;

import localserver.AdConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();
    private AdConfigServer server;
    private File served;
    private File cached;

    @Before
    public void startServer() throws Exception {
        // The host keeps one file per product and app version (the manifest's versionName).
        served = new File(bucket.getRoot(), "waterreminder/ad_config/1.0/ad_config.json");
        served.getParentFile().mkdirs();
        // The loader's copy keeps the version folder but has no product folder above it.
        cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ad_config/1.0/ad_config.json");
        server = AdConfigServer.start(bucket.getRoot());
        System.setProperty("adconfig.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("adconfig.url");
    }

    /** Runs the loader on its own thread, as the application does at start. */
    private static void load() throws InterruptedException {
        // Running the loader as a Runnable and joining it lets the whole download finish before
        // the file is read.
        Thread thread = new Thread(AdConfigLoader.instance);
        thread.start();
        thread.join();
    }

    @Test
    public void downloadsTheConfigOfThisVersionIntoFilesDir() throws Exception {
        Files.write(served.toPath(), "{\"splash\":{\"timeout\":3000}}".getBytes(StandardCharsets.UTF_8));

        load();

        assertEquals("{\"splash\":{\"timeout\":3000}}", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void configThatIsNotJsonKeepsTheCachedCopy() throws Exception {
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "{\"old\":true}".getBytes(StandardCharsets.UTF_8));
        // An HTML error page in place of the config must not overwrite the cached copy.
        Files.write(served.toPath(), "<html>bucket error</html>".getBytes(StandardCharsets.UTF_8));

        load();

        assertEquals("{\"old\":true}", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
    }
}
