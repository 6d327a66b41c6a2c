/*
 * String helpers that join list or map values with a separator, format a duration as clock or
 * short text, and map a video definition code to a localized label.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;

import com.weldemex.zhixiang.core.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StringUtilsEx {

    /**
     * List to String 按指定符号拼接
     */
    public static String listToString(List list, String split) {
        // A null element appears as "null". For [a, b] with ",", the builder holds "a,b," before
        // the trim gives "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        for (Object obj : list) {
            stringBuilder.append(obj).append(split);
        }
        // The whole trailing separator is removed. An empty list gives an empty string.
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - split.length());
        }
        return stringBuilder.toString();
    }

    public static String mapToString(Map<Object, Object> map, String split, boolean isSort) {
        // Only values are joined. Sorting orders them by key, which needs mutually comparable
        // keys. The trailing separator is removed the same way.
        Map<Object, Object> resultMap = isSort ? new TreeMap<>(map) : map;
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Object, Object> entry : resultMap.entrySet()) {
            stringBuilder.append(entry.getValue()).append(split);
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.setLength(stringBuilder.length() - split.length());
        }
        return stringBuilder.toString();
    }

    /**
     * Second to String
     */
    public static String secondToString(long second) {
        // Uses clock style, so 125 seconds gives "2:05".
        return millisToString(second * 1000, false);
    }

    /**
     * Truncates to whole seconds and splits the value into hours, minutes and seconds, then adds
     * the sign back as a prefix. For example, 3723000 ms gives "1:02:03", or "1h02min" in text
     * mode.
     */
    static String millisToString(long millis, boolean text) {
        boolean minus = (millis < 0);
        millis = Math.abs(millis);

        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        // Locale.US keeps ASCII digits on any device locale, and the "00" pattern pads minutes and
        // seconds to two digits.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        if (text) {
            // After the divisions, millis holds the hour count, so this branch runs only for an
            // hour or more. Text mode drops the seconds once there is a full minute: 125 s gives
            // "2min", while -5000 ms gives "-5s".
            if (millis > 0) {
                time = (minus ? "-" : "") + hours + "h" + format.format(min) + "min";
            } else if (min > 0) {
                time = (minus ? "-" : "") + min + "min";
            } else {
                time = (minus ? "-" : "") + sec + "s";
            }
        } else {
            if (millis > 0) {
                time = (minus ? "-" : "") + hours + ":" + format.format(min) + ":" + format.format(sec);
            } else {
                time = (minus ? "-" : "") + min + ":" + format.format(sec);
            }
        }

        return time;
    }

    /**
     * A null name throws, as any switch on a String does; an unknown code gives an empty string.
     */
    public static String getDefinitionStringName(Context context, String name) {
        switch (name) {
            case "SHD":
                return context.getResources().getString(R.string.video_shd);
            case "HD":
                return context.getResources().getString(R.string.video_hd);
            case "SD":
                return context.getResources().getString(R.string.video_sd);
            case "VIDEO_2K":
                return context.getResources().getString(R.string.video_2k_text);
            case "VIDEO_4K":
                return context.getResources().getString(R.string.video_4k_text);
            default:
                return "";
        }
    }
}
