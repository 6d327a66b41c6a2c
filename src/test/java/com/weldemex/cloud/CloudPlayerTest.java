/*
 * Runs the cloud player and downloader against a Backend started for each test, with
 * HttpUtils.HOST pointed at its /cloud/ path so the SDK's service calls land there. Each test
 * loads a ResourcePlayer or enqueues a ResourceTask, then pumps the Robolectric main looper
 * through waitFor until the expected callback, view or file shows up. The caching test first
 * checks that port 8800 is free and skips when it is not. It then downloads the HLS resource,
 * checks the stored record and the file written under the resource folder, plays the resource
 * through the local proxy, and waits until the port is free again after both players are released.
 * setUp and tearDown must stay paired, because HttpUtils.HOST and the database instance are
 * static.
 */
package com.weldemex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.manager.Downloader;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.DownloadError;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The cloud player SDK against the backend's resource service: playing a resource by number and
 * token, caching an HLS resource and serving it from the local proxy on port 8800.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPlayerTest {

    /**
     * Started in setUp and stopped in tearDown; its url() is the base for both the host override
     * and the player's debug host, so player and downloader talk to the same service.
     */
    private Backend mBackend;
    private Context mContext;
    /**
     * HttpUtils.HOST as it was before setUp replaced it; tearDown puts it back so code run after
     * this class sees the default host.
     */
    private String mDefaultHost;

    @Before
    public void setUp() throws IOException {
        mBackend = Backend.start(null, 0);
        mContext = RuntimeEnvironment.getApplication();
        // the database singleton outlives the test's application
        ResourceDataBase.INSTANCE = null;
        // Runs after the reset above, so injection sees no instance left over from an earlier
        // test.
        ResourceDataBase.inject(mContext);
        mDefaultHost = HttpUtils.HOST;
        // Set only after the backend has started, because its url() is needed to build the host.
        HttpUtils.HOST = mBackend.url() + "/cloud/";
    }

    @After
    public void tearDown() {
        HttpUtils.HOST = mDefaultHost;
        mBackend.stop();
    }

    /**
     * Player parameters shared by the tests: HD definition, SSL flag "1" and the backend as debug
     * host, with the given listener receiving the player's prepared and error callbacks.
     */
    private PlayerParam param(String resNo, String token, PlayerEventListener listener) {
        return new PlayerParam.Builder()
                .setResNo(resNo)
                .setToken(token)
                .setSSL("1")
                .setDebugHost(mBackend.url() + "/cloud/")
                .setDefinition(ResourceDefinition.HD)
                .addPlayerEventListener(listener)
                .build();
    }

    /**
     * Polls the condition and advances the main looper by 50 ms between checks so that posted
     * callbacks run. It fails with "timed out" once 20 s of wall-clock time have passed. The
     * condition is checked before any idling, so a condition that is already true returns at once.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Reads a whole response body as UTF-8. HttpURLConnection's getInputStream throws an
     * IOException on an error status, which fails the calling test.
     */
    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Disconnects even when reading throws, so no proxy connection is left open.
            connection.disconnect();
        }
    }

    @Test
    public void playsResourceByNumberAndToken() {
        AtomicReference<String> prepared = new AtomicReference<>();
        ResourcePlayer player = new ResourcePlayer(mContext);
        player.load(param("v1001", "tok-v1001", new PlayerEventListener() {
            @Override
            public void onPrepared(String metas) {
                prepared.set(metas);
            }
        }));
        // Checks the view for null before the cast, and waits until its played list has at least
        // one entry.
        waitFor(() -> player.mMediaPlayerView != null && !((a.a.a.a.e.c) player.mMediaPlayerView).played.isEmpty());

        // The metas arrive as raw JSON text, so the check matches the serialized type field.
        assertTrue(prepared.get().contains("\"type\":\"VIDEO\""));
        // The expected entry is "v2 ", then the backend URL, then /cloud/hls/v1001/hd.m3u8, with
        // the token carried as a query parameter.
        assertEquals("v2 " + mBackend.url() + "/cloud/hls/v1001/hd.m3u8?token=tok-v1001",
                ((a.a.a.a.e.c) player.mMediaPlayerView).played.get(0));
        player.release();
    }

    @Test
    public void wrongTokenReportsTheServiceError() {
        AtomicReference<ResourceError> error = new AtomicReference<>();
        ResourcePlayer player = new ResourcePlayer(mContext);
        player.load(param("v1001", "stolen", new PlayerEventListener() {
            @Override
            public void onError(ResourceError e) {
                error.set(e);
            }
        }));
        // Only onError is overridden, so the wait ends on the error alone.
        waitFor(() -> error.get() != null);

        // The service's 403 for the wrong token reaches the listener as the error code.
        assertEquals(403, error.get().getCode());
        // No view was ever attached, because loading stopped at the error.
        assertEquals(null, player.mMediaPlayerView);
    }

    @Test
    public void cachesHlsResourceAndServesItLocally() throws Exception {
        // Binds a loopback socket on 8800 and closes it at once. If the bind throws, the port is
        // busy and Assume marks the test as skipped rather than failed.
        try (ServerSocket probe = new ServerSocket(8800, 1, InetAddress.getLoopbackAddress())) {
            probe.setReuseAddress(true);
        } catch (IOException busy) {
            Assume.assumeNoException("port 8800 is taken", busy);
        }
        StartHost.startProviders();
        // okdownload checks the free space before writing a segment
        ShadowStatFs.registerStats(Utils.getDownloadDirectory(1), 1000, 1000, 1000);
        // Counted down by taskEnd. The wait below also needs a non-empty file named v1001 inside
        // the v1001 folder.
        CountDownLatch ended = new CountDownLatch(1);
        // Holds the map that beforeStart delivers; the test later reads its segments entry.
        AtomicReference<Map<String, String>> parsed = new AtomicReference<>();
        ResourceTask task = new ResourceTask.Builder().setNo("v1001").setToken("tok-v1001")
                .setDefinition(ResourceDefinition.HD).setSSL("1").build();
        // Only beforeStart and taskEnd act. Both onError callbacks are empty, so a failed download
        // shows up as the 20 s timeout rather than as an error.
        Downloader.enqueue(task, new ResourceListener() {
            @Override
            public void beforeStart(Map<String, String> parseResult) {
                parsed.set(parseResult);
            }

            @Override
            public void taskStart(ResourceTask task) {
            }

            @Override
            public void infoReady(ResourceTask task, long totalLength) {
            }

            @Override
            public void progress(ResourceTask task, long currentOffset, String readableSpeed) {
            }

            @Override
            public void taskEnd(ResourceTask task) {
                ended.countDown();
            }

            @Override
            public void onError(DownloadTask task, EndCause cause, Exception realCause) {
            }

            @Override
            public void onError(DownloadError downloadError) {
            }
        });
        // The resource's folder under the download directory for argument 1; the file named v1001
        // inside it is the one checked below.
        File folder = new File(Utils.getDownloadDirectory(1), "v1001");
        waitFor(() -> ended.getCount() == 0 && new File(folder, "v1001").length() > 0);

        // Values in the parse result are strings. "3" matches the three segments seg_0 to seg_2.
        assertEquals("3", parsed.get().get("segments"));
        // Reads back the stored record for v1001. Length and offset both equal to 3 mean all three
        // segments counted as downloaded, and the stored content still names the backend's segment
        // URLs.
        M3U8Resource stored = new M3U8FileServiceImpl().getM3U8Resource("v1001");
        assertEquals(3, stored.getDownloadLength());
        assertEquals(3, stored.getDownloadOffset());
        assertTrue(stored.getContent().contains(mBackend.url() + "/cloud/hls/v1001/seg_0_hd.ts"));
        // The file's 16 characters are the same bytes the proxy later serves at /ext_x_key/v1001.
        assertEquals("k1001k1001k1001k", new String(Files.readAllBytes(new File(folder, "v1001").toPath()), StandardCharsets.UTF_8));

        // a complete download plays from the local proxy
        ResourcePlayer player = new ResourcePlayer(mContext);
        // The download is complete, so load picks the proxy playlist and attaches the view before
        // returning; the asserts below need no waitFor.
        player.load(param("v1001", "tok-v1001", new PlayerEventListener() {
        }));
        assertNotNull(player.mMediaPlayerView);
        assertEquals("v2 http://localhost:8800/playlist/v1001.m3u8", ((a.a.a.a.e.c) player.mMediaPlayerView).played.get(0));
        // Created before the try so that finally can release it even when an assertion fails
        // first.
        ResourcePlayer next = new ResourcePlayer(mContext);
        try {
            String playlist = get("http://127.0.0.1:8800/playlist/v1001.m3u8");
            // The served playlist points its key at the proxy's ext_x_key path, with the IV
            // attribute kept after it.
            assertTrue(playlist, playlist.contains("URI=\"http://localhost:8800/ext_x_key/v1001\",IV="));
            // Each segment line is rewritten to the proxy with ?schoolId=1 appended, here shown
            // for seg_2.
            assertTrue(playlist, playlist.contains("\nhttp://localhost:8800/v1001/seg_2_hd.ts?schoolId=1\n"));
            // The proxy answers a segment request with the segment body.
            assertEquals("segment 2 of v1001 at hd", get("http://127.0.0.1:8800/v1001/seg_2_hd.ts?schoolId=1"));
            // the next page's player starts offline before this one is released, and serves
            next.load(param("v1001", "tok-v1001", new PlayerEventListener() {
            }));
            // The key is fetched after next.load, so the server must still answer while two
            // players are loaded.
            assertEquals("k1001k1001k1001k", get("http://127.0.0.1:8800/ext_x_key/v1001"));
        } finally {
            // Both releases sit in finally so that they run even when an assertion above fails.
            player.release();
            next.release();
        }
        // both released: no server is left holding the port once its accept thread has woken up
        waitFor(() -> {
            try (ServerSocket free = new ServerSocket()) {
                free.setReuseAddress(true);
                free.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8800));
                return true;
            } catch (IOException busy) {
                return false;
            }
        });
    }
}
