/*
 * Formats a byte count as a short, readable size string using the platform Formatter.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;
import android.text.format.Formatter;

public class FormatFileSizeUtils {

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
