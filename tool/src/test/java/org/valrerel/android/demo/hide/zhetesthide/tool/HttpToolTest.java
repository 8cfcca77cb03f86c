/*
 * Tests HttpTool and its listeners under Robolectric against a local server serving a version
 * record, a two-image list and plain text. Some tests feed JSON straight to a listener; others go
 * through the real queue and wait for the main-thread delivery. Results are checked in the shared
 * image list, the captured log and the activities the app started.
 */
package org.valrerel.android.demo.hide.zhetesthide.tool;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.valrerel.android.demo.hide.zhetesthide.MainActivity;
import org.valrerel.android.demo.hide.zhetesthide.bean.ImageInfo;
import org.valrerel.android.demo.hide.zhetesthide.item.ImageDataMock;

@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // version_code 2 counts as newer than the installed app here, so loading it opens the apk
        // URL.
        serve("/version.json", "{\"version_code\":2,\"apk_url\":\"http://127.0.0.1/new.apk\"}");
        serve("/images.json", "[{\"thumbnail_Url\":\"a.png\"},{\"thumbnail_Url\":\"b.png\"}]");
        serve("/text", "hello");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // ImageDataMock is static, so it is emptied before each test.
        ImageDataMock.setImage(Collections.emptyList());
        // The shared queue is created only on the first init; later tests reuse it.
        HttpTool.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each context answers 200 with a fixed body; paths without a context get the server's 404.
     */
    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] data = body.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
    }

    /**
     * Idles the paused main looper so queued deliveries run; gives up after about 10 seconds.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(msg));
    }

    private static Intent startedIntent() {
        // Returns and consumes the next started activity intent, or null if none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<ImageInfo> images(String json) throws Exception {
        // Feeds a page straight to a mode-0 listener, with no network, and returns the live list.
        new ImageListListener(0).onResponse(new JSONArray(json));
        return ImageDataMock.getImages();
    }

    @Test
    public void startLoadsImagesAndChecksVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN, Uri.parse(base))).create();
        // Waits until both images are stored and a "json: " line is logged under TAG.
        assertTrue(await(() -> ImageDataMock.getImages().size() == 2 && logged("TAG", "json: ")));
        assertEquals("b.png", ImageDataMock.getImages().get(1).getThumbnail_Url());
        assertEquals("http://127.0.0.1/new.apk", startedIntent().getDataString());
    }

    @Test
    public void imageListReplacesAppendsOrLeavesImages() throws Exception {
        // Trace: mode 0 with [a] leaves [a]; mode 1 with [b] gives [a, b]; mode 0 with [] keeps
        // both and logs; mode 0 with [c] leaves [c].
        assertEquals(1, images("[{\"thumbnail_Url\":\"a.png\"}]").size());
        new ImageListListener(1).onResponse(new JSONArray("[{\"thumbnail_Url\":\"b.png\"}]"));
        assertEquals("b.png", ImageDataMock.getImages().get(1).getThumbnail_Url());
        assertEquals(2, images("[]").size());
        assertTrue(logged("image", "nothing loaded"));
        assertEquals(1, images("[{\"thumbnail_Url\":\"c.png\"}]").size());
    }

    @Test
    public void versionCheckOpensApkOnlyWhenNewer() throws Exception {
        // version_code 1 is not newer, so no activity starts; 2 is, so an ACTION_VIEW intent for
        // the apk URL follows.
        new VersionInfoListener().onResponse(new JSONObject("{\"version_code\":1,\"apk_url\":\"http://x/a.apk\"}"));
        assertNull(startedIntent());
        assertTrue(logged("TAG", "version: up to date"));
        new VersionInfoListener().onResponse(new JSONObject("{\"version_code\":2,\"apk_url\":\"http://x/a.apk\"}"));
        Intent intent = startedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://x/a.apk", intent.getDataString());
    }

    @Test
    public void stringIsLogged() throws Exception {
        HttpTool.getString(base + "text");
        assertTrue(await(() -> logged("TAG", "success: hello")));
    }

    @Test
    public void errorIsLoggedAndNothingStored() throws Exception {
        // /missing has no context, so the server returns 404 and the error listener logs it under
        // the image tag.
        HttpTool.getImageList(base + "missing", 0);
        assertTrue(await(() -> logged("image", "error: ")));
        assertTrue(ImageDataMock.getImages().isEmpty());
    }
}
