/*
 * Copies an SRT subtitle file to a new file, moving every recognized time line by a fixed number
 * of milliseconds. delay reads the source line by line and writes each line out. A running cue
 * counter spots the index line that comes before each time line. shiftSubtitle parses both ends of
 * that line with TIME_FORMAT_HMS, and getTimeValueSSS adds the delay. Errors are printed, not
 * thrown, so a failure part way leaves a partly written target file.
 */
package com.weldemex.zhixiang.core.util;

import com.weldemex.zhixiang.commonlib.utils.FileIOUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * desc: SRT字幕文件调整时间
 * <p>
 * 字幕文件SRT分为3部分，下面以其中一段为例：
 * |序号|
 * 1
 * |时间|
 * 00:00:36,046 --> 00:00:38,048
 * |字幕内容|
 * 字幕内容一
 */

public class SRTUtils {
    /**
     * The format covers hours, minutes, seconds and the milliseconds after the comma.
     */
    public final static SimpleDateFormat TIME_FORMAT_HMS = new SimpleDateFormat("HH:mm:ss,SSS");

    /**
     * 调整时间
     *
     * @param originalSRT 原SRT文件
     * @param delaySRT    目标SRT文件
     * @param delayTime   调整时间 正为后延，负为前移
     */
    public static void delay(File originalSRT, File delaySRT, long delayTime) {
        FileReader fileReader = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            // The target is recreated empty before any line is written.
            if (delaySRT.exists()) {
                delaySRT.delete();
            }
            FileIOUtils.createOrExistsFile(delaySRT);
            writer = new BufferedWriter(new FileWriter(delaySRT));
            fileReader = new FileReader(originalSRT);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            boolean isTimeLine = false;
            // num is the next cue index expected. It starts at 1 and advances only when a line
            // equals it: reading "1" sets num to 2 and marks the following line for shifting.
            int num = 1;
            while (line != null) {
                if (isTimeLine) {
                    line = shiftSubtitle(line, delayTime);
                    isTimeLine = false;
                }
                writer.write(line);
                writer.newLine();
                // Each line is flushed as soon as it is written and also echoed to standard
                // output.
                writer.flush();
                System.out.println(line);
                if (("" + num).equals(line)) {
                    num++;
                    isTimeLine = true;
                }
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String shiftSubtitle(String line, long timeDelay) {
        String repairTimeLine = "";
        // This expects "start --> end"; a line without the arrow throws and stops the copy. A time
        // without ",mmm" fails to parse and returns an empty line instead.
        String[] time = line.split(" --> ");
        String startTime = time[0];
        String endTime = time[1];
        try {
            // The milliseconds shift too. Example: 00:00:36,046 with -1500 gives 00:00:34,546.
            Date startDate = getTimeValueSSS(TIME_FORMAT_HMS.parse(startTime), timeDelay);
            Date endDate = getTimeValueSSS(TIME_FORMAT_HMS.parse(endTime), timeDelay);
            repairTimeLine = String.format("%s --> %s",
                    TIME_FORMAT_HMS.format(startDate), TIME_FORMAT_HMS.format(endDate));
            System.out.println(repairTimeLine);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return repairTimeLine;
    }

    /**
     * The parsed value carries only a time of day, so a shift across midnight wraps. For example,
     * 00:00:01,000 with -1500 formats as 23:59:59,500.
     */
    private static Date getTimeValueSSS(Date date, long timeDelay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + timeDelay);
        return calendar.getTime();
    }
}
