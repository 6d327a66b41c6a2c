/*
 * Turns an HTML string into styled text for a TextView and makes its inline images tappable.
 * getHtmlTextSpan parses the HTML with an image getter bound to the target view, then
 * addImageClickListener prepares the view for link handling and a shared touch listener before
 * addImageClick lays an ImageClickSpan over each image's range. The touch listener keeps its
 * gesture state in static fields, so every TextView set up here shares one set of flags.
 */
package com.weldemex.itembank.utils.html;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlHelper {

    private Context mContext;
    private static Pattern IMAGE_FILTER = Pattern.compile("<[^>]+/?>", Pattern.DOTALL);
    public static Pattern IMAGE_URL_FILTER = Pattern.compile("src=['\"]([^>'\"]+)['\"][^>]+>", Pattern.DOTALL);

    private static float mShiftDownY;
    private static boolean mIsClickable = true;
    private static boolean mIsMove = false;

    /**
     * ACTION_DOWN records the Y, an ACTION_MOVE at a different Y sets mIsMove, and the next UP or
     * DOWN clears mIsMove and sets mIsClickable to false for that gesture. Returning false leaves
     * the event unconsumed, so the view and its LinkMovementMethod still receive it.
     */
    private static View.OnTouchListener tvTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mShiftDownY = event.getY();

                    if (mIsMove) {
                        mIsMove = false;
                        mIsClickable = false;
                    } else {
                        mIsClickable = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mIsMove) {
                        mIsMove = false;
                        mIsClickable = false;
                    } else {
                        mIsClickable = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mShiftDownY != event.getY()) {
                        mIsMove = true;
                    }
                    break;
            }
            return false;
        }
    };

    private HtmlHelper(Context context) {
        this.mContext = context;
    }

    /**
     * LinkMovementMethod routes taps on the view to clickable spans in its text; the span passed
     * in is modified in place and returned.
     */
    public static SpannableStringBuilder addImageClickListener(SpannableStringBuilder span, TextView textView, Context context) {
        HtmlHelper helper = new HtmlHelper(context);
        textView.setClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnTouchListener(tvTouchListener);
        return helper.addImageClick(span);
    }

    /**
     * Returns the first src value, or null when nothing matches; for <img src="a.png" /> the group
     * is a.png. The pattern needs at least one non-'>' character between the closing quote and
     * '>'.
     */
    private static String getImageUrl(String html) {
        String templateImgUrl = null;
        Matcher matcher = IMAGE_URL_FILTER.matcher(html);
        if (matcher.find()) {
            templateImgUrl = (matcher.group(1));
        }

        return templateImgUrl;
    }

    private SpannableStringBuilder addImageClick(SpannableStringBuilder htmlSpan) {
        // Every CharacterStyle is fetched and filtered to ImageSpan below; position counts only
        // images, so the n-th ImageSpan in getSpans order gets index n, and the ImageSpan itself
        // stays in place under the new span.
        CharacterStyle[] imageSpans = htmlSpan.getSpans(0, htmlSpan.length(), CharacterStyle.class);
        int position = 0;

        for (CharacterStyle span : imageSpans) {
            if (span instanceof ImageSpan) {
                ImageSpan imageSpan = (ImageSpan) span;
                String srcTag = imageSpan.getSource();
                ImageClickSpan myImageSpan = new ImageClickSpan(mContext, srcTag, position);
                int start = htmlSpan.getSpanStart(span);
                int end = htmlSpan.getSpanEnd(span);
                htmlSpan.setSpan(myImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                position++;
            }
        }

        return htmlSpan;
    }

    /**
     * The cast assumes Html.fromHtml returned a SpannableStringBuilder; the image getter gets the
     * same TextView so it can refresh it when images arrive.
     */
    public static SpannableStringBuilder getHtmlTextSpan(Context context, String source, TextView target) {
        return addImageClickListener((SpannableStringBuilder) Html.fromHtml(source, new OptionImageGetterHandler(context, target), new TagHandler()), target, context);
    }
}
