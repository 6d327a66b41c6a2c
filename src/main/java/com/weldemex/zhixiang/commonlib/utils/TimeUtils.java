/*
 * Converts server timestamp strings and epoch values into display text for lists, chats,
 * countdowns and live tasks, and back into epoch numbers. Server times arrive as
 * "yyyy-MM-ddTHH:mm:ss", sometimes with a "+..." suffix. The converters cut off that suffix and
 * parse the rest with the shared static formats in the device's local zone. Display choices come
 * from comparing against the device clock (today, yesterday, this week, this year). Durations are
 * split into parts by integer division and zero-padded through unitFormat. Because the format
 * fields are shared static instances, the time zone that convertUTCTimeToMilliSecond sets on
 * DEFAULT_DATE_FORMAT is seen by every other user of that format.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static com.blankj.utilcode.util.StringUtils.getString;

/**
 * 时间日期的转化
 */

public class TimeUtils {

    /**
     * UTC时间解析格式
     */
    public static final SimpleDateFormat UTC_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * 默认
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 直播任务时间显示
     */
    public static final SimpleDateFormat LIVE_TASK_DATE_FORMAT = new SimpleDateFormat("MM月dd号 HH:mm");

    /**
     * 默认
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Minute-precision full date, used by getPostDays for anything not on the current day.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat TIME_FORMAT_HM = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat TIME_FORMAT_YDM = new SimpleDateFormat("yy/MM/dd");
    public static final SimpleDateFormat TIME_FORMAT_1 = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * The leading Chinese text and full-width colon are not ASCII letters, so SimpleDateFormat
     * copies them into the output unchanged before the date.
     */
    public static final SimpleDateFormat LOGIN_FORMAT = new SimpleDateFormat("登录时间：yyyy/MM/dd HH:mm:ss");

    /**
     * 一周拥有的毫秒数
     */
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Parses the UTC_DATE_FORMAT string and tells "today" apart by comparing yyyy-MM-dd renderings
     * of the value and of now. A same-day value gives only hours and minutes, for example "09:30",
     * and any other day gives "yyyy-MM-dd HH:mm".
     */
    public static String getPostDays(String oldPostTime) {
        Date date;
        Date currentDate = null;
        try {
            date = UTC_DATE_FORMAT.parse(oldPostTime);
        } catch (ParseException e) {
            // An unparsable string shows a short toast and yields an empty string instead of
            // throwing.
            ToastUtils.showShort("时间格式错误");
            return "";
        }
        if (TimeUtils.SIMPLE_DATE_FORMAT.format(date).equals(TimeUtils.SIMPLE_DATE_FORMAT.format(new Date()))) {
            //当天只显示时分
            return TIME_FORMAT_HM.format(date);
        }
        return DEFAULT_DATE_FORMAT_1.format(date);
    }


    /**
     * 把UTC转化一个Date类型
     *
     * @param dateTime
     * @return
     */
    public static Date getUTCtoDate(String dateTime) {
        // Starting from the current time means an unparsable string yields "now" rather than null,
        // since the parse exception is swallowed.
        Date date = new Date();
        try {
            date = UTC_DATE_FORMAT.parse(dateTime);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * 把UTC转化为毫秒
     *
     * @param dateTime
     * @return
     */
    public static long getMillisecond(String dateTime) {
        // Inherits the fallback above, so bad input gives the current epoch milliseconds rather
        // than an error value.
        return getUTCtoDate(dateTime).getTime();
    }

    /**
     * 将对应的UTC转为对应的象一个文件中一样的格式，使用一定要对应格式与时间字符串
     *
     * @param dateTime
     * @param patternString
     * @return
     */
    public static String getStringTime(String dateTime, String patternString) {
        // The input must match UTC_DATE_FORMAT. Both a failed parse and an invalid pattern
        // (IllegalArgumentException from the constructor) are caught and return "". For example, a
        // "...T08:05:00" value with "HH:mm" gives "08:05".
        String dateString = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(patternString);
            dateString = simpleDateFormat.format(UTC_DATE_FORMAT.parse(dateTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * 毫秒转为秒，向下取整
     *
     * @param second
     * @return
     */
    public static int ceilSecond(long second) {
        // Floors rather than truncates, so 1999 gives 1 and -1 gives -1 (plain integer division
        // would give 0).
        return (int) Math.floor(1.0 * second / 1000.0);
    }

    /**
     * 秒转为 mm:ss，满一小时转为 HH:mm:ss，超过99小时显示99:59:59
     *
     * @param time
     * @return
     */
    public static String convertSec2Min(int time) {
        // Zero or negative seconds render as "00:00".
        if (time <= 0) {
            return "00:00";
        }
        int minute = time / 60;
        // Below one hour only minutes and seconds are shown, e.g. 125 gives "02:05".
        if (minute < 60) {
            int second = time % 60;
            return unitFormat(minute) + ":" + unitFormat(second);
        }
        int hour = minute / 60;
        // From 100 hours (360000 s) upward the result is capped at "99:59:59".
        if (hour > 99) {
            return "99:59:59";
        }
        minute = minute % 60;
        // Seconds left after removing whole hours and minutes. For example, 3725 gives hour 1,
        // minute 2, second 5, which renders as "01:02:05".
        int second = time - hour * 3600 - minute * 60;
        return unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
    }

    /**
     * 秒转为 HH:mm:ss
     *
     * @param time
     * @return
     */
    public static String convertSec2Hour(int time) {
        // Unlike convertSec2Min, the hour field is always present, e.g. 125 gives "00:02:05".
        if (time <= 0) {
            return "00:00:00";
        }
        if (time < 3600) {
            return String.format("00:%s:%s", unitFormat(time / 60), unitFormat(time % 60));
        }
        // Hours are not capped; unitFormat only pads values below 10, so 360000 s gives
        // "100:00:00".
        int hour = time / 3600;
        int minute = (time - hour * 3600) / 60;
        int second = time % 60;
        return String.format("%s:%s:%s", unitFormat(hour), unitFormat(minute), unitFormat(second));
    }

    /**
     * 从毫秒转到x天x小时x分钟x秒
     *
     * @param time
     * @return
     */
    public static String getLeftTime(long time) {
        // Days, hours and minutes are appended only when positive, while seconds are appended
        // whenever non-negative, zero-padded below 10. Tracing 90061000 ms: 90061 s, day 1, hour
        // 25-24=1, minute 1501-1440-60=1, and second 90061-86400-3600-60=1. The result is each
        // count followed by its resource label, with seconds as "01".
        StringBuilder s = new StringBuilder();
        long second = time / 1000;
        long minute = second / 60;
        long day = minute / 60 / 24;
        String unTil;
        if (day > 0) {
            unTil = getString(R.string.label_time_day);
            s.append(day).append(unTil);
        }
        // Hours are taken from the total milliseconds, then the hours already counted as whole
        // days are removed.
        long hour = time / 60 / 60 / 1000 - 24 * day;
        if (hour > 0) {
            unTil = getString(R.string.label_time_hour);
            s.append(hour).append(unTil);
        }
        minute = minute - day * 24 * 60 - hour * 60;
        if (minute > 0) {
            unTil = getString(R.string.label_time_min);
            s.append(minute).append(unTil);
        }
        second = second - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        if (second >= 0) {
            if (second < 10) {
                s.append("0");
            }
            unTil = getString(R.string.label_time_second);
            s.append(second).append(unTil);
        }

        return s.toString();
    }

    /**
     * 从毫秒转到时、分、秒数组
     *
     * @param time
     * @return
     */
    public static String[] getLeftTimes(long time) {
        // Hours are not folded into days, so 90061000 ms gives {"25","01","01"}. Any part that
        // works out to zero or less keeps its "00" default.
        String[] times = new String[]{"00", "00", "00"};
        long hour = time / 60 / 60 / 1000;
        if (hour > 0) {
            times[0] = "" + hour;
            if (hour < 10) {
                times[0] = "0" + times[0];
            }
        }
        long minute = time / 1000 / 60;
        minute -= hour * 60;
        if (minute > 0) {
            times[1] = "" + minute;
            if (minute < 10) {
                times[1] = "0" + times[1];
            }
        }
        long second = time / 1000 - hour * 60 * 60 - minute * 60;
        if (second >= 0) {
            times[2] = "" + second;
            if (second < 10) {
                times[2] = "0" + times[2];
            }
        }

        return times;
    }


    /**
     * 获取时间
     *
     * @return
     */
    public static String getTime(long time) {
        // Formats epoch milliseconds with LIVE_TASK_DATE_FORMAT ("MM月dd号 HH:mm"), returning "" if
        // formatting throws.
        String dateString = "";
        try {
            Date date = new Date(time);
            dateString = LIVE_TASK_DATE_FORMAT.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Any exception, such as a null format or date, is printed and turns into "".
     */
    public static String getTime(SimpleDateFormat sdf, Date date) {
        String dateString = "";
        try {
            dateString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * A time sent as a string of unix seconds (the item bank's created_time), e.g. "1700000000".
     * Like the other overloads, a value that is not a number gives "".
     */
    public static String getTime(SimpleDateFormat sdf, String seconds) {
        try {
            // Surrounding whitespace is trimmed before parsing. The seconds are scaled to
            // milliseconds for the long overload, and a null string lands in the same catch as
            // non-numeric text.
            return getTime(sdf, Long.parseLong(seconds.trim()) * 1000);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as the Date overload but takes epoch milliseconds.
     */
    public static String getTime(SimpleDateFormat sdf, long time) {
        String dateString = "";
        try {
            Date date = new Date(time);
            dateString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Formats the current moment with the given format.
     */
    public static String getTime(SimpleDateFormat sdf) {
        String dateString = "";
        try {
            Date date = new Date();
            dateString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }


    /**
     * IM消息时间显示
     *
     * @param timeInMillis
     * @return
     */
    public static String getIMTime(long timeInMillis) {

        // A message from today shows only hours and minutes.
        if (DateUtils.isToday(timeInMillis)) {
            Date date = new Date(timeInMillis);
            return TIME_FORMAT_HM.format(date);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeInMillis);
            // Moving the value one calendar day forward and finding it is "today" means the
            // original fell on yesterday.
            calendar.add(Calendar.DATE, 1);
            if (DateUtils.isToday(calendar.getTimeInMillis())) {
                return getString(R.string.label_calendar_yesterday);
            }

            calendar.setTimeInMillis(timeInMillis);
            // A weekday name is used only when the value is within seven days of now (either
            // direction, via abs) and in the same WEEK_OF_YEAR as now. Week boundaries follow the
            // default Calendar's locale rules.
            if (Math.abs(System.currentTimeMillis() - timeInMillis) < ONE_WEEK
                    && calendar.get(Calendar.WEEK_OF_YEAR) == Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)) {
                int res;
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        res = R.string.label_calendar_sunday;
                        break;
                    case Calendar.MONDAY:
                        res = R.string.label_calendar_monday;
                        break;
                    case Calendar.TUESDAY:
                        res = R.string.label_calendar_tuesday;
                        break;
                    case Calendar.WEDNESDAY:
                        res = R.string.label_calendar_wednesday;
                        break;
                    case Calendar.THURSDAY:
                        res = R.string.label_calendar_thursday;
                        break;
                    case Calendar.FRIDAY:
                        res = R.string.label_calendar_friday;
                        break;
                    case Calendar.SATURDAY:
                        res = R.string.label_calendar_saturday;
                        break;
                    default:
                        // -1 marks "no label" so control falls through to the numeric date below.
                        res = -1;
                        break;
                }

                if (res != -1) {
                    return getString(res);
                }
            }

            // Older messages, or ones in a different week, show "yy/MM/dd".
            Date date = new Date(timeInMillis);
            return TIME_FORMAT_YDM.format(date);

        }
    }

    /**
     * Pads 0 to 9 with a leading zero; negatives and values of 10 or more are left as they are,
     * e.g. 7 gives "07" and -3 gives "-3".
     */
    private static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + i;
        } else {
            retStr = "" + i;
        }
        return retStr;
    }


    public static long convertMilliSec(String dateString) {
        try {
            // Drops everything from the first '+' and turns 'T' into a space so the string fits
            // "yyyy-MM-dd HH:mm:ss". The text is then parsed in DEFAULT_DATE_FORMAT's zone, and
            // any failure returns 0.
            dateString = dateString.split("[+]")[0];
            dateString = dateString.replace('T', ' ');
            Date date = DEFAULT_DATE_FORMAT.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            Log.d("AppUtil.convertMilliSec", e.toString());
        }
        return 0;
    }

    public static long convertUTCTimeToMilliSecond(String dateString) {
        try {
            // Resets the shared format to the device zone before parsing. The result is divided by
            // 1000, so it is whole seconds, and failures give 0.
            DEFAULT_DATE_FORMAT.setTimeZone(TimeZone.getDefault());
            return DEFAULT_DATE_FORMAT.parse(dateString.split("[+]")[0].replace('T', ' ')).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String convertWeekTime(String dateString) {

        try {
            dateString = dateString.split("[+]")[0];
            dateString = dateString.replace('T', ' ');

            Calendar calendar = Calendar.getInstance();
            Date date = DEFAULT_DATE_FORMAT.parse(dateString);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date);
            //今日
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            // 0 means today, 1 means yesterday (found by the same one-day shift as getIMTime), and
            // 2 means anything else.
            int days = DateUtils.isToday(date.getTime()) ? 0 : DateUtils.isToday(calendar.getTimeInMillis()) ? 1 : 2;

            int hour = calendar1.get(Calendar.HOUR_OF_DAY);
            int minus = calendar1.get(Calendar.MINUTE);
            // Hours and minutes come from the unshifted calendar and are padded to two digits.
            String hourStr = hour >= 10 ? hour + "" : "0" + hour;
            String minusStr = minus >= 10 ? minus + "" : "0" + minus;
            String time = hourStr + ":" + minusStr;
            //按日历日比较
            if (days == 0) {
                return time;
            }
            if (days == 1) {
                return getString(R.string.label_calendar_yesterday) + " " + time;
            }

            // Evaluation runs left to right, so the zero-based MONTH plus 1 is added numerically
            // before string concatenation. For example, MONTH 2 and day 14 render as "3", the
            // month label, "14", the date label, then the time.
            return calendar1.get(Calendar.MONTH) + 1 + getString(R.string.label_calendar_month) + calendar1.get(Calendar.DAY_OF_MONTH) + getString(R.string.label_calendar_date) + " " + time;

        } catch (Exception e) {
            Log.d("AppUtil.getPostDays", e.toString());
        }
        return "";

    }

    public static String conver2Date(long time) {
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is boxed
        // and formatted directly.
        return DEFAULT_DATE_FORMAT.format(time);
    }

    public static String convertMills2Date(long mill) {
        // Zero or negative input gives "".
        if (mill <= 0) {
            return "";
        }
        String cc = "";
        String dd = "";
        try {
            // With "yy/MM/dd HH:mm", characters 0 to 7 hold the date and index 9 onward holds the
            // time, which the substring calls below rely on.
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
            Date today = new Date(System.currentTimeMillis());
            Date date = new Date(mill);
            String time = sdf.format(today);
            dd = sdf.format(date);
            // Same calendar day as now gives only "HH:mm".
            if (time.substring(0, 8).equals(dd.substring(0, 8))) {

                return dd.substring(9);
            }
            long lt = System.currentTimeMillis() - mill;
            // A week or more in the past gives the full "yy/MM/dd HH:mm". Future values make lt
            // negative and take the weekday branch.
            if (lt >= ONE_WEEK) {
                return dd;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mill);
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 maps Sunday to 0
                // and Saturday to 6.
                int riqi = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                switch (riqi) {
                    case 0:
                        cc = getString(R.string.label_calendar_sunday);
                        break;
                    case 1:
                        cc = getString(R.string.label_calendar_monday);
                        break;
                    case 2:
                        cc = getString(R.string.label_calendar_tuesday);
                        break;
                    case 3:
                        cc = getString(R.string.label_calendar_wednesday);

                        break;
                    case 4:
                        cc = getString(R.string.label_calendar_thursday);

                        break;

                    case 5:
                        cc = getString(R.string.label_calendar_friday);

                        break;
                    case 6:
                        cc = getString(R.string.label_calendar_saturday);

                        break;
                }
            }

        } catch (Exception e) {
            Log.e("convertMills2Date", e.getMessage());
        }
        // Within the last week the result is the weekday name, a space, then the time.
        return cc + " " + dd.substring(9);
    }

    /**
     * 返回刚刚、x秒前、x分钟前、x小时前、x天前，超过30天返回日期
     *
     * @param createdTime
     * @return
     */
    public static String getPostDaysZero(String createdTime) {
        // Starting at 1 means a parse failure falls through to "1秒前".
        long time = 1;
        try {
            String dateString = createdTime.split("[+]")[0];
            dateString = dateString.replace('T', ' ');
            Date date = new Date();
            // Elapsed seconds since the parsed time, minus a fixed 8 hours (28800 s).
            time = (date.getTime() - DEFAULT_DATE_FORMAT.parse(dateString).getTime()) / 1000 - 8 * 60 * 60;

            // Thresholds are strict and checked from largest down. Over 30 days returns the raw
            // text before 'T'. Otherwise the count is whole days, hours or minutes by integer
            // division, e.g. 7300 s gives 2 with the hour label.
            if (time > 30 * 24 * 60 * 60) {
                return createdTime.split("T")[0];
            }
            if (time > 24 * 60 * 60) {
                time = time / (24 * 60 * 60);
                return time + getString(R.string.label_days_before);
            }
            if (time > 60 * 60) {
                time = time / (60 * 60);
                return time + getString(R.string.label_days_hour_before);
            }
            if (time > 60) {
                time = time / 60;
                return time + getString(R.string.label_days_min_before);
            }
            // Anything below one second, including future times, gives the "just now" label.
            // Values from 1 to 60 fall through to the seconds text, so exactly 60 gives "60秒前".
            if (time < 1) {
                return getString(R.string.label_days_current_time);

            }
        } catch (Exception e) {
            Log.d("AppUtil.getPostDays", e.toString());
        }

        return time + "秒前";
    }


    /**
     * 获取偏移offset天后当天0点的时间戳（秒）
     *
     * @param offset
     * @return
     */
    public static String getTodayStartTime(int offset) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // day+offset may leave the month; the lenient Calendar rolls it over, so day 31 with
        // offset 1 becomes the next month's 1st.
        int day = calendar.get(Calendar.DAY_OF_MONTH) + offset;
        calendar.set(year, month, day, 0, 0, 0);
        // set() does not clear MILLISECOND, and the division by 1000 drops those leftover
        // milliseconds, so the result is exactly midnight in epoch seconds.
        return "" + calendar.getTime().getTime() / 1000;
    }

    /**
     * Same day arithmetic as getTodayStartTime, but the time is set to 23:59:59 and the result is
     * returned as epoch seconds in a string.
     */
    public static String getTodayEndTime(int offset) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH) + offset;
        calendar.set(year, month, day, 23, 59, 59);
        return "" + calendar.getTime().getTime() / 1000;
    }

    /**
     * Today gives "HH:mm", another day this year gives "MM.dd HH:mm", and other years give
     * "yyyy.MM.dd HH:mm". A new format object is built on each call.
     */
    public static String getLiveTime(long time){
        if(DateUtils.isToday(time)){
            return getTime(new SimpleDateFormat("HH:mm"),time);
        }else{
            if(isThisYear(time)){
                return getTime(new SimpleDateFormat("MM.dd HH:mm"),time);
            }else{
                return getTime(new SimpleDateFormat("yyyy.MM.dd HH:mm"),time);
            }

        }
    }

    // 判断是否是今年
    public static boolean isThisYear(long time) {
        // android.text.format.Time works in the default zone; the year of the given moment is
        // stored before the same object is reset to now and compared.
        Time t = new Time();
        t.set(time);
        int year = t.year;
        t.set(System.currentTimeMillis());
        return year == t.year;
    }
}
