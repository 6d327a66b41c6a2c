package com.weldemex.itembank.utils;

import java.util.Locale;

public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Countdown clock: 65000 ms gives "1:05", 3725000 ms gives "1:02:05". Below 0 shows 0:00.
     */
    public static String getLeftTime(long millis) {
        return ItemCardStringUtils.secondToString(Math.max(0, millis) / 1000);
    }

    /**
     * Clock with hours, minutes and seconds always shown: 65000 ms gives "00:01:05".
     */
    public static String getLeftTimeWithHours(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Redo button countdown: 65000 ms gives "1:05后可重做".
     */
    public static String getRedoLeftTime(long millis) {
        return getLeftTime(millis) + "后可重做";
    }
}
