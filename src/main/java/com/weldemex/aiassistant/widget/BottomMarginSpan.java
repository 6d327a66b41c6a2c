/*
 * Adds margin pixels (or removes them, when negative) below the last line covered by this span by
 * enlarging that line's font metrics.
 */
package com.weldemex.aiassistant.widget;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/**
 * 在所覆盖文字的最后一行下方加（负数为减）margin 像素的间距，用于调整标题与正文的距离。
 */
public class BottomMarginSpan implements LineHeightSpan {
    private final int mMargin;

    public BottomMarginSpan(int margin) {
        mMargin = margin;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        // chooseHeight runs for each line the span touches; only a line ending at or after the
        // span's end gets the margin, so with a margin of 20 only the last line grows by 20 px.
        if (text instanceof Spanned && end >= ((Spanned) text).getSpanEnd(this)) {
            fm.descent += mMargin;
            fm.bottom += mMargin;
        }
    }
}
