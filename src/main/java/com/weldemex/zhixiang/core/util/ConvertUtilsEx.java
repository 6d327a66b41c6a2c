/*
 * Formats a byte count as a short size string for display.
 */
package com.weldemex.zhixiang.core.util;

import java.util.Locale;

public class ConvertUtilsEx {

    /**
     * 字节数转成易读大小：B、K、M、G，保留一位小数，如 1536 -> "1.5K"
     */
    public static String convertFromBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G", "T"};
        double value = bytes;
        int index = -1;
        // Each division moves up one unit, stopping below 1024 or at T. For example, 5242880
        // divides twice to 5.0 at index 1, giving "5.0M", and larger sizes stay in T, such as
        // "2048.0T".
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[index]);
    }
}
