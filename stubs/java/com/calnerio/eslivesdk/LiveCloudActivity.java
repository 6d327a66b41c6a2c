/*
 * Stand-in for the LiveCloud SDK's live room page (com.calnerio.eslivesdk, absent here). A host
 * that is not rebuilt: it opens with the room's url and ids in its intent, keeps the screen from
 * being captured when the video is protected, and, like a device that cannot reach LiveCloud,
 * shows that the room cannot be joined. A replay kept on disk (its url a playlist file) plays from
 * there: the page reads the playlist and keeps the segment files it plays in played (no decoding).
 */
package com.calnerio.eslivesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveCloudActivity extends AppCompatActivity {

    /** The segment files of the replay played from disk. */
    public final List<File> played = new ArrayList<>();

    public static void launch(Activity activity, String url, boolean isLive, boolean isGrantedPermission,
                              boolean isVideoProtect, String options) {
        Intent intent = new Intent(activity, LiveCloudActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isLive", isLive);
        intent.putExtra("isGrantedPermission", isGrantedPermission);
        intent.putExtra("isVideoProtect", isVideoProtect);
        if (options != null) {
            intent.putExtra("options", options);
        }
        Map<String, Object> jwt = LiveCloudUtils.parseJwt(url);
        start(activity, isLive, intent, String.valueOf(jwt.get("rid")), String.valueOf(jwt.get("kid")));
    }

    protected static void start(Activity activity, boolean isLive, Intent intent, String roomId, String accessKey) {
        intent.putExtra("isLive", isLive);
        intent.putExtra("roomId", roomId);
        intent.putExtra("accessKey", accessKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isVideoProtect", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        boolean live = getIntent().getBooleanExtra("isLive", false);
        String url = getIntent().getStringExtra("url");
        if (!live && url != null && new File(url).isFile() && playFromDisk(new File(url))) {
            message.setText("正在播放离线回放");
        } else {
            message.setText(live ? "无法连接直播间" : "无法加载直播回放");
        }
        setContentView(message);
    }

    /** The playlist's segments, next to it on disk; false when one is missing. */
    private boolean playFromDisk(File playlist) {
        try {
            for (String line : new String(Files.readAllBytes(playlist.toPath()), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                File segment = new File(playlist.getParentFile(), line);
                if (!segment.isFile()) {
                    return false;
                }
                played.add(segment);
            }
            return !played.isEmpty();
        } catch (IOException e) {
            return false;
        }
    }
}
