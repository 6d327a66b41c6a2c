/*
 * Static helpers for local files and for images in the shared media store. The file checks return
 * a sentinel for null or missing input rather than throwing. Two routes hand files to other apps:
 * a FileProvider uri with read grants for every matching activity, or a media-store content uri.
 * Saving a web image first downloads it on an io thread, then writes it as a JPEG into the media
 * store, and reports the result in a toast.
 */
package com.weldemex.zhixiang.core.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.weldemex.zhixiang.commonlib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * 文件：是否存在、长度、删除、MIME 类型、对外分享的 uri，把网络图片存进相册
 */
public class FileUtils {

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Returns -1 for null, for a missing path and for a directory, so -1 can't be told apart from
     * an error.
     */
    public static long getFileLength(File file) {
        return file != null && file.isFile() ? file.length() : -1;
    }

    /**
     * An absent file counts as deleted and returns true; a null path throws from the File
     * constructor.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * 由扩展名得 MIME 类型，未知时为任意类型
     */
    public static String getMIMEType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (type != null) {
                return type;
            }
        }
        return "*/*";
    }

    /**
     * 给其他应用打开的 uri（FileProvider，授权方为 包名 + ".fileprovider"）
     */
    public static Uri getUriFromFile(File file) {
        Context context = Utils.getApp();
        // The authority must match a FileProvider declared by the app, otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 图片在媒体库中的 content uri；不在媒体库时登记进去
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String path = imageFile.getAbsolutePath();
        // Looks the image up by exact absolute path in the DATA column; the cursor is closed by
        // try-with-resources before any insert.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        // No row matched, so a new row is registered for the path; insert can return null, and
        // that null is returned as is.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 让能处理 intent 的应用都能读 uri
     */
    public static void grantUriPermission(Activity activity, Intent intent, Uri uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only activities that accept the default category are granted access, matching those an
        // implicit startActivity could pick.
        List<ResolveInfo> resolveInfos = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfos) {
            activity.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * 图片以 JPEG 存入相册；媒体库要具体的类型（utilcode 的 save2Album 给 image/*，Android 11 起被拒）
     */
    public static boolean saveBitmap2Album(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // The name comes from the current time in milliseconds, so two saves within the same
        // millisecond get the same display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // A null stream or a failed compression both return false; quality 100 is the highest
            // JPEG setting.
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载图片并存入相册，结果以提示告知
     */
    public static void saveImage2Picture(Context context, String imageUrl) {
        // The application context is captured so that the background task does not keep the
        // calling activity alive.
        Context appContext = context.getApplicationContext();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() throws Throwable {
                // submit().get() blocks this io thread until the download finishes; a load failure
                // throws and ends in onFail.
                return saveBitmap2Album(appContext, Glide.with(appContext).asBitmap().load(imageUrl).submit().get());
            }

            @Override
            public void onSuccess(Boolean saved) {
                ToastUtils.showShort(Boolean.TRUE.equals(saved) ? "已保存到相册" : "保存失败");
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtils.showShort("保存失败");
            }
        });
    }
}
