/*
 * Writes fixture files under the external app files folder and passes requests straight into two
 * file servers, neither of which is ever started on a socket. The two servers are the
 * NanoHTTPD-based HttpServer and the HttpCore-based FileHandler. Each test places files inside the
 * two served folders and one file a level above the files folder, then checks the body and MIME
 * type of good paths. It also checks that a path climbing out with ".." or naming a missing file
 * gets no response.
 */
package com.calnerio.eslivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.blankj.utilcode.util.PathUtils;
import com.calnerio.eslivesdk.cache.FileHandler;
import com.calnerio.eslivesdk.server.HttpServer;

import android.os.Environment;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import fi.iki.elonen.NanoHTTPD;

/**
 * The live player's local file servers answer files under live_cloud_player and live_cloud_replay
 * of the app's files folder, and nothing that climbs out of it. Requests are handed to the
 * handlers directly (no socket).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFileServerTest {

    /**
     * Runs before each test, because every fixture path in write is built on the external app
     * files path. That path resolves only while storage reads as mounted.
     */
    @Before
    public void mountStorage() {
        // the servers' folder is the app's external files folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Stops the test here if no folder resolves, rather than letting fixtures land somewhere
        // the servers never look.
        assertFalse(PathUtils.getExternalAppFilesPath().isEmpty());
    }

    /**
     * Creates any missing parent folders and overwrites the file as UTF-8. A relative path of
     * "../secret.txt" puts the file beside the files folder, outside both served roots.
     */
    private static File write(String relative, String text) throws IOException {
        File file = new File(PathUtils.getExternalAppFilesPath(), relative);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * The session is a dynamic proxy that answers getUri with the given path and returns null for
     * every other method. The servers' serve methods are therefore expected to decide from the URI
     * alone.
     */
    private static NanoHTTPD.Response serve(HttpServer server, String uri) {
        NanoHTTPD.IHTTPSession session = (NanoHTTPD.IHTTPSession) Proxy.newProxyInstance(
                LiveFileServerTest.class.getClassLoader(), new Class<?>[]{NanoHTTPD.IHTTPSession.class},
                (proxy, method, args) -> "getUri".equals(method.getName()) ? uri : null);
        return server.serve(session);
    }

    /**
     * Reads the whole response stream, so each response's data can be read only once.
     */
    private static String body(NanoHTTPD.Response response) throws IOException {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void nanoServerServesPlayerAndReplayFilesOnly() throws IOException {
        write("live_cloud_player/index.html", "<html>live</html>");
        write("live_cloud_replay/r1/play.m3u8", "#EXTM3U");
        write("../secret.txt", "outside");
        // The server is constructed but never started; serve is called on it directly.
        HttpServer server = new HttpServer(0);

        NanoHTTPD.Response page = serve(server, "/live_cloud_player/index.html");
        assertEquals("text/html", page.getMimeType());
        assertEquals("<html>live</html>", body(page));
        // a path without a known prefix is looked up under live_cloud_player
        assertEquals("<html>live</html>", body(serve(server, "/index.html")));
        NanoHTTPD.Response replay = serve(server, "/live_cloud_replay/r1/play.m3u8");
        assertEquals("application/vnd.apple.mpegurl", replay.getMimeType());
        assertEquals("#EXTM3U", body(replay));

        // From live_cloud_player, "../.." climbs past the files folder to secret.txt. The expected
        // null is the same result a missing file gets below.
        assertNull(serve(server, "/live_cloud_player/../../secret.txt"));
        assertNull(serve(server, "/live_cloud_player/missing.js"));
    }

    @Test
    public void httpCoreHandlerServesFilesAndRefusesClimbingOut() throws Exception {
        write("live_cloud_replay/r2/seg0.ts", "ts-bytes");
        write("../secret.txt", "outside");
        FileHandler handler = new FileHandler(7);

        // The response starts as 200 OK and handle is expected to attach the file as its entity.
        // The status itself is never checked.
        BasicHttpResponse ok = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        handler.handle(new BasicHttpRequest("GET", "/live_cloud_replay/r2/seg0.ts"), ok, null);
        assertEquals("video/mp2t", ok.getEntity().getContentType().getValue());
        assertEquals("ts-bytes", EntityUtils.toString(ok.getEntity()));

        BasicHttpResponse refused = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        handler.handle(new BasicHttpRequest("GET", "/live_cloud_replay/../../secret.txt"), refused, null);
        // A refused path leaves the response without an entity.
        assertNull(refused.getEntity());
    }
}
