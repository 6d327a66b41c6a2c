/*
 * A ViewPager whose height, when not fixed by its parent, becomes the natural height of its
 * tallest attached page. A pager given an exact height measures as usual.
 */
package com.weldemex.zhixiang.core.ui.study.course.question.marker.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 弹题的题目页：高度取各页中最高的一页，所以可放在 wrap_content 的弹窗里。
 */
public class QuestionViewPager extends ViewPager {

    public QuestionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height is kept as given, while AT_MOST and UNSPECIFIED both go on to measure
        // the pages.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // A spec of 0 with UNSPECIFIED lets each page report its full natural height. Only
                // pages attached as children right now are counted.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Example: pages 200 and 350 px tall give an exact height of 350. With no children the
            // pager gets height 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
