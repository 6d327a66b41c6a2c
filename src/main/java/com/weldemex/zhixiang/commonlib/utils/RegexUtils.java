/*
 * Checks simple mobile numbers and collects every match of a regex in a text.
 */
package com.weldemex.zhixiang.commonlib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * A 1 followed by ten digits, eleven characters in all; Pattern.matches requires the whole
     * input to match.
     */
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";

    /**
     * 简单手机号：1 开头的 11 位数字
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static List<String> getMatches(String regex, CharSequence input) {
        List<String> matches = new ArrayList<>();
        if (input == null) {
            return matches;
        }
        // The regex is compiled on each call, and an invalid one throws PatternSyntaxException.
        // For example, "\\d+" on "a12b3" gives ["12", "3"].
        Matcher matcher = Pattern.compile(regex).matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }
}
