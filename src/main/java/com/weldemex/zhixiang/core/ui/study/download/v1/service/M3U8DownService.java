/*
 * Downloads v1 lessons on one background thread. startDown sends the lesson id and definition, and
 * onStartCommand queues a job for it. Each job gets the lesson's media URI and, for a master
 * playlist, picks a variant. It rewrites every key and segment reference to a numbered local name,
 * then saves the files in order while updating data_m3u8 and broadcasting progress. The static
 * sService lets other code reach the live instance; cancelling sets a flag the job checks and
 * shuts the executor down, and the next start creates a new executor.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.module.study.task.service.ITaskService;
import com.weldemex.zhixiang.core.module.study.task.service.TaskServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.util.PathHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧版（v1）视频课时下载：one lesson at a time, the lesson's HLS playlist and its segments and
 * keys go to the old per-user folder (videos/<userId>/<host>/<lessonId>) with a local playlist
 * beside them; progress goes to data_m3u8 and out as android.intent.action.DOWNLOAD_STATUS
 * (lessonId, status 3 progress, 1 finished, 4 error).
 */
public class M3U8DownService extends Service {

    private static final String LESSON_ID = "lessonId";
    private static final String COURSE_ID = "courseId";
    private static final String TITLE = "title";
    private static final String VIDEO_DEFINITION = "videoDefinition";

    /**
     * Set in onCreate and cleared in onDestroy, so getService returns null whenever no instance is
     * alive.
     */
    private static M3U8DownService sService;

    private final ITaskService mTaskService = new TaskServiceImpl();
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Not final because shutdownNow leaves an executor unusable and onStartCommand replaces it.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * volatile because it is written on the main thread and read on the executor thread between
     * files.
     */
    private volatile boolean isCancelled;

    public static void startDown(Context context, int lessonId, int courseId, String title, int videoDefinition) {
        Intent intent = new Intent(context, M3U8DownService.class);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(TITLE, title);
        intent.putExtra(VIDEO_DEFINITION, videoDefinition);
        context.startService(intent);
    }

    /**
     * @return the running service, or null when none runs
     */
    public static M3U8DownService getService() {
        return sService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only a lesson id above 0 starts work. A null intent is ignored.
        if (intent != null && intent.getIntExtra(LESSON_ID, 0) > 0) {
            int lessonId = intent.getIntExtra(LESSON_ID, 0);
            // A missing definition extra defaults to 2, which getVideoDefinitionName turns into
            // hd.
            String definition = M3U8Util.getVideoDefinitionName(intent.getIntExtra(VIDEO_DEFINITION, 2));
            // Cleared on every start, so downloads work again after cancelAllDownloadTask.
            isCancelled = false;
            if (mExecutor.isShutdown()) {
                mExecutor = Executors.newSingleThreadExecutor();
            }
            // Jobs run one at a time, in the order they arrive.
            mExecutor.execute(() -> download(lessonId, definition));
        }
        return START_NOT_STICKY;
    }

    /**
     * shutdownNow interrupts the running job and drops queued ones. The flag stops the running job
     * before its next file and keeps its failure from being broadcast as an error.
     */
    public void cancelAllDownloadTask() {
        isCancelled = true;
        mExecutor.shutdownNow();
    }

    @Override
    public void onDestroy() {
        cancelAllDownloadTask();
        sService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void download(int lessonId, String definition) {
        // With no logged-in user there is no id for the record or the path, so the job ends
        // without any status.
        if (ApiTokenUtils.getUserInfo() == null) {
            return;
        }
        int userId = ApiTokenUtils.getUserInfo().id;
        String host = WeldemexApp.app.domain;
        try {
            // Blocks the executor thread until the task request returns. A failure, or an empty
            // media URI, goes to the catch and broadcasts status 4.
            LessonItemBean lesson = mTaskService.getTask(lessonId, WeldemexApp.app.token).toBlocking().first();
            if (TextUtils.isEmpty(lesson.mediaUri)) {
                throw new IOException("no media");
            }
            HttpUrl playlistUrl = HttpUrl.get(lesson.mediaUri);
            String playlist = fetch(playlistUrl);
            // A master playlist marks its variants with #EXT-X-STREAM-INF. One variant is chosen
            // by definition and its media playlist replaces the master.
            if (playlist.contains("#EXT-X-STREAM-INF")) {
                playlistUrl = pickVariant(playlistUrl, playlist, definition);
                playlist = fetch(playlistUrl);
            }
            List<String> localLines = new ArrayList<>();
            List<HttpUrl> files = new ArrayList<>();
            // Each key URI and each segment line is resolved against the playlist's URL, added to
            // files, and replaced in the local copy by its 1-based position. For example, a key
            // followed by two segments becomes 1.ts, 2.ts and 3.ts, with the key included.
            for (String line : playlist.split("\n")) {
                line = line.trim();
                if (line.startsWith("#EXT-X-KEY") && line.contains("URI=\"")) {
                    int start = line.indexOf("URI=\"") + 5;
                    int end = line.indexOf('"', start);
                    files.add(playlistUrl.resolve(line.substring(start, end)));
                    // Only the quoted URI is replaced, so the tag's other attributes stay as they
                    // were.
                    line = line.substring(0, start) + localName(files.size()) + line.substring(end);
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    files.add(playlistUrl.resolve(line));
                    line = localName(files.size());
                }
                localLines.add(line);
            }
            List<String> urls = new ArrayList<>();
            for (HttpUrl file : files) {
                urls.add(file.toString());
            }
            String playList = GsonUtils.parseString(urls);
            // The total is written before any file with 0 done, so the record stays unfinished
            // until the last file is counted.
            M3U8Util.updateProgress(this, userId, lessonId, host, playList, files.size(), 0);
            for (int i = 0; i < files.size(); i++) {
                // Checked before each file, so a cancel leaves the record at its last counted file
                // and broadcasts nothing.
                if (isCancelled) {
                    return;
                }
                // File i is saved as localName(i + 1), the same name written into the local
                // playlist.
                save(files.get(i), PathHelper.getOldM3u8File(host, userId, lessonId, localName(i + 1)));
                M3U8Util.updateProgress(this, userId, lessonId, host, playList, files.size(), i + 1);
                sendStatus(lessonId, 3);
            }
            // Written only after every file is saved. The lines keep the source's tags and order,
            // with the references replaced by local names.
            try (OutputStream out = new FileOutputStream(PathHelper.getOldM3u8File(host, userId, lessonId, "local.m3u8"))) {
                out.write(TextUtils.join("\n", localLines).getBytes("UTF-8"));
            }
            sendStatus(lessonId, 1);
        } catch (Exception e) {
            // A transfer that fails because of a cancel is not reported as an error.
            if (!isCancelled) {
                sendStatus(lessonId, 4);
            }
        }
    }

    /**
     * Gives each numbered file the .ts suffix, keys included.
     */
    private static String localName(int index) {
        return index + ".ts";
    }

    /**
     * The variant whose line names the definition (sd, hd, shd), else the first one.
     */
    private static HttpUrl pickVariant(HttpUrl masterUrl, String master, String definition) {
        String first = null;
        String[] lines = master.split("\n");
        // Stops one line short of the end because each variant URI sits on the line after its
        // STREAM-INF tag.
        for (int i = 0; i < lines.length - 1; i++) {
            if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                String uri = lines[i + 1].trim();
                if (first == null) {
                    first = uri;
                }
                // Lowercase containment test on the URI or the tag line, and the first variant in
                // file order wins. For example, with hd a shd variant listed earlier is chosen,
                // because shd contains hd.
                if (uri.toLowerCase().contains(definition) || lines[i].toLowerCase().contains(definition)) {
                    return masterUrl.resolve(uri);
                }
            }
        }
        return masterUrl.resolve(first);
    }

    private String fetch(HttpUrl url) throws IOException {
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // The whole playlist is read into memory as a string. try-with-resources closes the
            // response.
            return response.body().string();
        }
    }

    private void save(HttpUrl url, File target) throws IOException {
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Streams the body to the target in 8192-byte chunks instead of holding a segment in
            // memory. A non-success status throws before the file is opened.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }

    private void sendStatus(int lessonId, int status) {
        Intent intent = new Intent("android.intent.action.DOWNLOAD_STATUS");
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("status", status);
        // Limits the broadcast to this app, where DownloadStatusReceiver reads lessonId and
        // status.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
