package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small text label on a course card (e.g. a discount).
 */
public class ESLabelView extends AppCompatTextView {

    public ESLabelView(Context context) {
        super(context);
    }

    public ESLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
