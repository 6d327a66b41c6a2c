package com.weldemex.cloud.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a WebVTT subtitle and shifts every cue time by an offset, so the subtitle stays in step
 * when a head clip is played before the resource.
 */
public class WebvttParser {

    private static final Pattern TIME = Pattern.compile("(?:(\\d+):)?(\\d{2}):(\\d{2})\\.(\\d{3})");

    /**
     * @param offset milliseconds added to every cue time
     * @return the subtitle text with the shifted times, "" if it cannot be read
     */
    public String parse(InputStream inputStream, long offset) {
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("-->")) {
                    line = shiftTimes(line, offset);
                }
                out.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return out.toString();
    }

    private String shiftTimes(String cueLine, long offset) {
        Matcher matcher = TIME.matcher(cueLine);
        StringBuffer shifted = new StringBuffer();
        while (matcher.find()) {
            long hours = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1));
            long millis = ((hours * 60 + Long.parseLong(matcher.group(2))) * 60
                    + Long.parseLong(matcher.group(3))) * 1000 + Long.parseLong(matcher.group(4));
            millis = Math.max(0, millis + offset);
            String time = String.format(Locale.US, "%02d:%02d:%02d.%03d", millis / 3600000,
                    millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
            matcher.appendReplacement(shifted, time);
        }
        matcher.appendTail(shifted);
        return shifted.toString();
    }
}
