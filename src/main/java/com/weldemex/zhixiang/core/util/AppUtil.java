/*
 * Static helpers that each answer one device or app question: network state read from the active
 * network's capabilities, the app's storage root and its free space, whether picture-in-picture is
 * both present and allowed, HTML-to-text conversion, JPEG compression under a size cap, and
 * turning an image uri into a file path. The storage helpers all go through getAppStorage, so the
 * root chosen there decides where getWorkSpace points and which partition getPhoneSpace measures.
 */
package com.weldemex.zhixiang.core.util;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;

import com.weldemex.zhixiang.commonlib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用与设备的杂项：网络状态、存储位置与剩余空间、画中画支持、图片压缩保存、取图片路径
 */
public class AppUtil {

    public static boolean isNetAvailable(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWiFiConnect(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Returns null when there is no manager or no active network. getNetworkCapabilities can
     * itself return null. Both callers treat null as false.
     */
    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || manager.getActiveNetwork() == null) {
            return null;
        }
        return manager.getNetworkCapabilities(manager.getActiveNetwork());
    }

    /**
     * 系统允许本应用进入画中画（Android 8.0 起）
     */
    public static boolean isSupportPictureInPicture(Context context) {
        // The check short-circuits: below O the feature and app-op checks never run, because the
        // picture-in-picture op exists only from O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts, so ignored, errored or default modes are all reported as
        // unsupported.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * 应用文件根目录（外部存储的应用目录，不可用时为内部 files 目录）
     */
    public static File getAppStorage() {
        Context context = Utils.getApp();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, which triggers the
        // fallback to the internal files directory.
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * 旧版缓存的工作目录（缓存迁移从 getAppStorage()/videos 读旧文件，两者同一根目录）
     */
    public static File getWorkSpace() {
        return getAppStorage();
    }

    /**
     * 应用存储所在分区的剩余空间，如 "1.5G"
     */
    public static String getPhoneSpace() {
        StatFs statFs = new StatFs(getAppStorage().getAbsolutePath());
        // getAvailableBytes counts the space usable by this app. For example, 1610612736 bytes
        // becomes "1.5G".
        return ConvertUtilsEx.convertFromBytes(statFs.getAvailableBytes());
    }

    /**
     * 课程简介等 html 转成纯文本
     */
    public static String coverCourseAbout(String about) {
        if (TextUtils.isEmpty(about)) {
            return "";
        }
        // trim strips leading and trailing whitespace, such as newlines left by block tags.
        return Html.fromHtml(about).toString().trim();
    }

    /**
     * 按质量递减压缩成 JPEG，直到不大于 maxKb 千字节（或质量降到 10），写到 path
     */
    public static void saveCompress(Bitmap bitmap, String path, long maxKb) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // out.size() / 1024 counts whole kilobytes, so a slight excess is floored away. Quality
        // steps down by 10 from 100 and stops at the first result within maxKb. It never drops
        // below 10, and the last attempt is written even if it is still over the cap.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Write errors are printed and swallowed, so the method returns normally either way.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 图片 uri 对应的文件路径：file uri 直接取路径，content uri 查媒体库的 DATA 列
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri carries its path directly. Any other scheme is queried through the content
        // resolver.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A null cursor or an empty result gives null. try-with-resources closes the cursor
            // even when the method returns from inside the block.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
