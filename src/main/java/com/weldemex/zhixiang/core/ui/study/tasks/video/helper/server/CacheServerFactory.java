package com.weldemex.zhixiang.core.ui.study.tasks.video.helper.server;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.zhixiang.core.util.database.SqliteUtil;

import java.io.IOException;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * 旧版 m3u8 缓存的本地播放服务（localhost:8800）：/playlist/{lessonId}.m3u8 给出缓存的播放列表
 * （分片已指向本地文件），/ext_x_key/{name} 给出缓存的解密 key。一个进程只有一个服务。
 */
public class CacheServerFactory {

    private static final int PORT = 8800;
    private static final CacheServerFactory INSTANCE = new CacheServerFactory();

    private CacheServer mServer;
    private SqliteUtil mSqliteUtil;
    private String mHost;
    private int mUserId;
    private int mLessonId;

    public static CacheServerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Stopping first closes the server of the previous lesson; a second bind on port 8800 would
     * fail with an IOException that is only logged.
     */
    public synchronized void start(Context context, String host, int userId, int lessonId) {
        stop();
        mSqliteUtil = SqliteUtil.getUtil(context);
        mHost = host;
        mUserId = userId;
        mLessonId = lessonId;
        resume();
    }

    /**
     * Stops serving until resume; the lesson stays remembered.
     */
    public synchronized void pause() {
        if (mServer != null) {
            mServer.stop();
            mServer = null;
        }
    }

    public synchronized void resume() {
        // Does nothing while a server runs, and before start or after stop, when there is no
        // database helper.
        if (mServer != null || mSqliteUtil == null) {
            return;
        }
        CacheServer server = new CacheServer();
        try {
            // Daemon mode keeps the listening thread from holding the process open. If the bind
            // fails, mServer stays null, so a later resume tries again.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            mServer = server;
        } catch (IOException e) {
            LogUtils.e("cache server not started: " + e.getMessage());
        }
    }

    public synchronized void stop() {
        pause();
        mSqliteUtil = null;
    }

    private class CacheServer extends NanoHTTPD {

        CacheServer() {
            super("127.0.0.1", PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String uri = session.getUri();
            SqliteUtil sqliteUtil;
            String host;
            int userId;
            int lessonId;
            // serve runs on the server's own threads; copying the fields under the factory lock
            // gives one consistent set even if start runs at the same moment.
            synchronized (CacheServerFactory.this) {
                sqliteUtil = mSqliteUtil;
                host = mHost;
                userId = mUserId;
                lessonId = mLessonId;
            }
            // A request arriving after stop gets 404, not a query on a dropped helper.
            if (sqliteUtil == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "");
            }
            // Only the current lesson's playlist is served; a request for another lesson id falls
            // through to 404. The query filters by user, lesson and host, and the first matching
            // row wins.
            if (uri.equals("/playlist/" + lessonId + ".m3u8")) {
                List<String> playLists = sqliteUtil.query(cursor -> cursor.getString(0),
                        "select play_list from data_m3u8 where userId=? and lessonId=? and host=?",
                        String.valueOf(userId), String.valueOf(lessonId), host);
                if (!playLists.isEmpty()) {
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", playLists.get(0));
                }
            } else if (uri.startsWith("/ext_x_key/")) {
                // The key column holds the URI without its leading slash: "/ext_x_key/abc" is
                // looked up as "ext_x_key/abc".
                List<String> keys = sqliteUtil.query(cursor -> cursor.getString(0),
                        "select value from data_cache where type=? and key=?",
                        "m3u8_key", uri.substring(1));
                if (!keys.isEmpty()) {
                    return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", keys.get(0));
                }
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "");
        }
    }
}
