/*
 * String helpers: joining a list of number strings into a sorted comma-separated list, and
 * formatting durations as clock text.
 */
package com.weldemex.itembank.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ItemCardStringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 字符串链表转换
     */
    public static String listToStr(List<String> strList) {
        StringBuilder builder = new StringBuilder();
        // Sorts the caller's list in place, ascending by the ints DigitalUtils.parseInt returns.
        Collections.sort(strList, new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                return DigitalUtils.parseInt(str1) - DigitalUtils.parseInt(str2);
            }
        });
        // Empty entries are skipped and the final trailing comma is removed, so entries "3", ""
        // and "7" give "3,7", and an all-empty list gives "".
        for (String l : strList) {
            if (TextUtils.isEmpty(l)) {
                continue;
            }
            builder.append(l).append(",");
        }
        int len = builder.length();
        if (len > 0) {
            builder.delete(len - 1, len);
        }
        return builder.toString();
    }

    public static String secondToString(long second) {
        return millisToString(second * 1000, false);
    }

    static String millisToString(long millis, boolean text) {
        boolean negative = millis < 0;
        millis = Math.abs(millis);

        // Truncates to whole seconds, then peels off seconds and minutes. What remains is the hour
        // count, which the millis > 0 checks below test.
        millis /= 1000;
        int sec = (int) (millis % 60);
        millis /= 60;
        int min = (int) (millis % 60);
        millis /= 60;
        int hours = (int) millis;

        String time;
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        format.applyPattern("00");
        // 3,725,000 ms gives "1h02min" in text form and "1:02:05" otherwise. 125,000 ms gives
        // "2min" or "2:05", and 45,000 ms in text form gives "45s".
        if (text) {
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + "h" + format.format(min) + "min";
            } else if (min > 0) {
                time = (negative ? "-" : "") + min + "min";
            } else {
                time = (negative ? "-" : "") + sec + "s";
            }
        } else {
            if (millis > 0) {
                time = (negative ? "-" : "") + hours + ":" + format.format(min) + ":" + format.format(sec);
            } else {
                time = (negative ? "-" : "") + min + ":" + format.format(sec);
            }
        }

        return time;
    }
}
