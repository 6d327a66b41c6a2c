/*
 * Stand-in for the Baijiayun live SDK's FileUtils (vendor repository, not served): the MIME type
 * of a file name or URL from its extension (null when unknown).
 */
package com.baijiayun.livebase.utils;

import android.webkit.MimeTypeMap;

public class FileUtils {

    public static String getMimeType(String path) {
        if (path == null) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (extension == null || extension.isEmpty()) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
