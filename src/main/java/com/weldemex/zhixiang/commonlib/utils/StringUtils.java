/*
 * Null-tolerant string helpers, including HTML clean-up and numbering of the fill-in blanks in
 * question stems.
 */
package com.weldemex.zhixiang.commonlib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * null 转成 ""
     */
    public static String isCheckNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * 去掉 html 里的图片标签
     */
    public static String removeImgSpan(String html) {
        // The match ignores case, each tag is cut up to its first '>', and null gives "".
        return html == null ? "" : html.replaceAll("(?i)<img[^>]*>", "");
    }

    /**
     * 题干里的每个填空 "[[]]" 换成带序号的下划线，如 "a[[]]b" -> "a<u>（1）</u>b"
     */
    public static StringBuffer parseStem(String stem) {
        Matcher matcher = Pattern.compile("(\\[\\[\\]\\])", Pattern.DOTALL).matcher(stem == null ? "" : stem);
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            // The counter is incremented before use, so numbering starts at 1. The replacement
            // holds no $ or \, so appendReplacement needs no escaping.
            matcher.appendReplacement(buffer, "<u>（" + ++index + "）</u>");
        }
        matcher.appendTail(buffer);
        return buffer;
    }
}
