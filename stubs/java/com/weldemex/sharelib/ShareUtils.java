/*
 * Stand-in for the maker's share library com.weldemex.sharelib (no file of it here): starts the
 * share SDK and shares a link to one platform through ShareSDK (with the ShareSDK stand-in the
 * share fails, i.e. nothing is shared, unless a test lets shares succeed).
 */
package com.weldemex.sharelib;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ShareUtils {

    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDebug = debug;
    }

    public static boolean isInit() {
        return sContext != null;
    }

    /** Shares title, text, link and picture to the platform with that NAME. */
    public static void share(String platformName, String title, String text, String url, String imageUrl,
                             PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            throw new IllegalArgumentException("Unknown platform " + platformName);
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
