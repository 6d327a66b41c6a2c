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
     * The format covers only hours, minutes and seconds; the milliseconds after the comma are
     * handled as text.
     */
    public final static SimpleDateFormat TIME_FORMAT_HMS = new SimpleDateFormat("HH:mm:ss");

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
            // Any existing target file is replaced, not appended to.
            if (delaySRT.exists()) {
                delaySRT.delete();
            }
            FileIOUtils.createOrExistsFile(delaySRT);
            writer = new BufferedWriter(new FileWriter(delaySRT));
            fileReader = new FileReader(originalSRT);
            reader = new BufferedReader(fileReader);
            String line = reader.readLine();
            boolean isTimeLine = false;
            int num = 1;
            // A line equal to the next expected index ("1", then "2", ...) marks the following
            // line as a time line. Numbering must start at 1 and run without gaps, or later cues
            // stay unshifted.
            while (line != null) {
                if (isTimeLine) {
                    line = shiftSubtitle(line, delayTime);
                    isTimeLine = false;
                }
                writer.write(line);
                writer.newLine();
                // Each line is flushed, so a failure midway leaves every line before it in the
                // target.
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
        // This expects "start --> end" with ",mmm" on both sides; a line without them throws and
        // stops the copy. A parse failure returns an empty line instead.
        String[] time = line.split(" --> ");
        String startTime = time[0];
        String endTime = time[1];
        String startTimeShi = startTime.split(",")[0];
        String endTimeShi = endTime.split(",")[0];
        try {
            // Only whole seconds shift and the millisecond text is kept. Example: 00:00:36,046
            // with -1500 gives 36.0 s - 1.5 s = 34.5 s, written as 00:00:34,046.
            Date startDate = getTimeValueSSS(TIME_FORMAT_HMS.parse(startTimeShi), timeDelay);
            Date endDate = getTimeValueSSS(TIME_FORMAT_HMS.parse(endTimeShi), timeDelay);
            repairTimeLine = String.format("%s,%s --> %s,%s",
                    TIME_FORMAT_HMS.format(startDate), startTime.split(",")[1],
                    TIME_FORMAT_HMS.format(endDate), endTime.split(",")[1]);
            System.out.println(repairTimeLine);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return repairTimeLine;
    }

    private static Date getTimeValueSSS(Date date, long timeDelay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + timeDelay);
        return calendar.getTime();
    }
}
