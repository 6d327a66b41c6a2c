/*
 * Static helpers: dp/px conversion, a map update that returns all values, colored text appending,
 * stripping <p> wrappers from HTML stems, and scaling inline images to a display width. The
 * private constructor throws, so the class is used only through its static members.
 */
package com.weldemex.itembank.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConvertUtils {

    public static DecimalFormat df = new DecimalFormat("0.00");

    private ConvertUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(final float dpValue) {
        // Uses the app's display density and rounds half up: 10.3 dp at density 2 gives 20.6 +
        // 0.5, truncated to 21.
        final float scale = Utils.getApp().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param pxValue px值
     * @return dp值
     */
    public static int px2dp(final float pxValue) {
        // Reads density from Resources.getSystem() rather than from the app, then rounds the same
        // way as dp2px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 更新题目对应的值，并返回全部值
     *
     * @param postionMap
     * @param questionId
     * @param position
     */
    public static <T> List<T> convertResponse(HashMap<String, T> postionMap, String questionId, T position) {
        // Mutates the caller's map so that questionId maps to position. The returned list holds
        // every value in HashMap iteration order, not in the order questions were updated.
        List<T> pos = new ArrayList();
        if (postionMap.containsKey(questionId)) {
            postionMap.remove(questionId);
        }
        postionMap.put(questionId, position);
        for (HashMap.Entry<String, T> item : postionMap.entrySet()) {
            pos.add(item.getValue());
        }
        return pos;
    }

    /**
     * 在文字后追加指定颜色的文字
     *
     * @param c
     * @return
     */
    public static SpannableString getColorTextAfter(String c, String val, int color) {
        StringBuffer sb = new StringBuffer(c);
        int aft = sb.length();
        sb.append(val);
        SpannableString ss = new SpannableString(sb);
        // The color covers only val, from c's length to the end, and EXCLUSIVE_INCLUSIVE extends
        // it to text later inserted at the end. For example, c "Score:" with val "90" colors
        // characters 6 to 8.
        ss.setSpan(new ForegroundColorSpan(color), aft, sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * 过滤题干中的p标签
     *
     * @param stem
     * @return
     */
    public static String filterStem(String stem) {
        StringBuffer stemString = new StringBuffer();
        if (TextUtils.isEmpty(stem)) {
            return "";
        }
        // With DOTALL, the greedy group runs from the first <p> to the last </p>, so
        // "<p>a</p><p>b</p>" becomes "a</p><p>b"; quoteReplacement keeps $ and backslashes
        // literal.
        Pattern p = Pattern.compile("<p>([\\s\\S]*)</p>", Pattern.DOTALL);
        Matcher matcher = p.matcher(stem);
        while (matcher.find()) {
            matcher.appendReplacement(stemString, Matcher.quoteReplacement(matcher.group(1)));
        }
        matcher.appendTail(stemString);
        return stemString.toString();
    }

    public static String removePTag(String origin) {
        // Acts only when the string starts with "<p>". It then cuts at the last "</p>", dropping
        // anything after it, and needs that tag present, since lastIndexOf -1 makes substring
        // throw.
        if (origin.indexOf("<p>") == 0) {
            final String pTagRemoved = origin.replaceFirst("<p>", "");
            origin = pTagRemoved.substring(0, pTagRemoved.lastIndexOf("</p>"));
        }
        return origin;
    }

    /**
     * 按图片尺寸和显示宽度缩放图片，并旋转指定角度
     */
    public static Bitmap scaleImage(Bitmap resource, float width, int rotate) {
        int imageWidth = resource.getWidth();
        int imageHeight = resource.getHeight();
        float scale = 0f;

        // Thresholds are in dp. At density 2, a 200x20 px image meets the first case: scale is
        // 20/40 = 0.5, which would enlarge it to 400 px wide.
        if (imageHeight < ConvertUtils.dp2px(12) && imageWidth > ConvertUtils.dp2px(30)) {
            scale = (float) imageHeight / ConvertUtils.dp2px(20);
        } else if (imageWidth > ConvertUtils.dp2px(50) && imageHeight < ConvertUtils.dp2px(30)) {
            scale = (float) imageHeight / ConvertUtils.dp2px(40);
        } else if (imageHeight < ConvertUtils.dp2px(12)) {
            scale = (float) imageHeight / ConvertUtils.dp2px(20);
        } else if (imageHeight < ConvertUtils.dp2px(28)) {
            scale = (float) imageHeight / ConvertUtils.dp2px(28);
        } else {
            // Larger images shrink to the display width; scale is kept at least 1, so narrower
            // images are not enlarged.
            scale = (float) imageWidth / width;
            if (scale <= 1.0f) {
                scale = 1.0f;
            }
        }
        float matrixScale = 1.0f / scale;
        float scaledWidth = imageWidth * matrixScale;
        // Caps the result at width: with width 300, the 400 px example above is reset to 300/200 =
        // 1.5.
        if (scaledWidth > width) {
            matrixScale = width / imageWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(matrixScale, matrixScale);
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(resource, 0, 0, imageWidth > 0 ? imageWidth : 1,
                imageHeight > 0 ? imageHeight : 1, matrix, true);
    }


}
