/*
 * Draws the platform's horizontal bar style, then paints the percentage text over the bar's right
 * end, centred vertically.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 横向进度条，进度右侧写出百分比（0-100）。
 */
public class ESProgressBar extends ProgressBar {

    private final Paint mPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ESProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        mPercentPaint.setColor(Color.parseColor("#FF333333"));
        mPercentPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPercentPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is scaled to the max, which is floored at 1 to avoid dividing by zero. Example:
        // 30 of 60 shows 50%, and integer division turns 1 of 3 into 33%.
        String percent = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        // Ascent is negative, so subtracting half of descent + ascent puts the text's middle on
        // the view's centre line.
        float baseline = getHeight() / 2f - (mPercentPaint.descent() + mPercentPaint.ascent()) / 2f;
        // With the right alignment set in the constructor, the text ends at the right padding
        // edge.
        canvas.drawText(percent, getWidth() - getPaddingRight(), baseline, mPercentPaint);
    }
}
