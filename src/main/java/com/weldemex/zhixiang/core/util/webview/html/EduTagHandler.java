/*
 * Hooks into Html.fromHtml as a tag handler and edits the growing output as each unknown tag opens
 * and closes. List tags only add line breaks and bullets, while del and s leave a zero-length mark
 * span where they open and, on closing, swap that mark for a strikethrough over the text between.
 * newLine and lastMark are the helpers these steps share.
 */
package com.weldemex.zhixiang.core.util.webview.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 不处理的标签：列表项前加圆点并换行，列表结束换行；del / s 加删除线
 */
public class EduTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are matched in lower case, so "LI" and "li" act the same.
        String name = tag.toLowerCase();
        switch (name) {
            case "li":
                if (opening) {
                    newLine(output);
                    // Only the opening tag adds the bullet; the closing li does nothing, since the
                    // next item or the list end supplies the break.
                    output.append("• ");
                }
                break;
            case "ul":
            case "ol":
                newLine(output);
                break;
            case "del":
            case "s":
                if (opening) {
                    // A zero-length SPAN_MARK_MARK span records where the struck text starts; text
                    // appended later lands after it, so its start stays put.
                    output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
                } else {
                    Object mark = lastMark(output);
                    // With no open mark, start equals the length and nothing is struck; with a
                    // mark at 4 and output of length 9, characters 4 to 8 are struck.
                    int start = mark == null ? output.length() : output.getSpanStart(mark);
                    if (mark != null) {
                        output.removeSpan(mark);
                    }
                    // An empty range, as in "<s></s>", adds no span.
                    if (start < output.length()) {
                        output.setSpan(new StrikethroughSpan(), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                break;
            default:
                break;
        }
    }

    private static void newLine(Editable output) {
        // Adds a break only after existing text that does not already end in one, so nested lists
        // or a list at the very start give no blank lines.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }

    /**
     * Returns the last StrikethroughSpan in getSpans order whose flags are exactly SPAN_MARK_MARK;
     * finished strikethroughs carry SPAN_EXCLUSIVE_EXCLUSIVE and are skipped.
     */
    private static Object lastMark(Editable output) {
        StrikethroughSpan[] spans = output.getSpans(0, output.length(), StrikethroughSpan.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            if (output.getSpanFlags(spans[i]) == Spannable.SPAN_MARK_MARK) {
                return spans[i];
            }
        }
        return null;
    }
}
