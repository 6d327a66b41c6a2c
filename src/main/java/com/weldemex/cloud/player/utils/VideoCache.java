package com.weldemex.cloud.player.utils;

import android.content.Context;

import java.io.File;

/**
 * The media the player caches while playing, in the app's cache folder. A school may keep played
 * videos cached (setCached(true)); otherwise clear drops them when a player is released.
 */
public class VideoCache {

    public static final String CACHE_DIR = "cloud_video_cache";

    private static volatile boolean sCached;

    public static void setCached(boolean cached) {
        sCached = cached;
    }

    public static void clear(Context context) {
        if (!sCached) {
            com.weldemex.cloud.core.utils.FileUtils.delete(new File(context.getCacheDir(), CACHE_DIR));
        }
    }
}
